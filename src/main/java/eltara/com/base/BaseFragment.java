package eltara.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the list fragments: inflates getLayoutId(), then calls getViews, initView and initData
 * in that order, with mContext already set; once, as the view is kept for the fragment's life.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) { // a page is built once; a pager's later calls get the same view
            mContext = getActivity();
            rootView = inflater.inflate(getLayoutId(), container, false);
            getViews();
            initView();
            initData();
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void getViews();

    protected abstract void initView();

    protected abstract void initData();

    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }
}
