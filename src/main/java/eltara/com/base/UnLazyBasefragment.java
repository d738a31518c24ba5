/*
 * Base fragment that inflates its layout in onCreateView and runs four subclass hooks in a fixed
 * order: findView, initData, initView, initClick. findViewByID caches lookups by id in a
 * SparseArray, and it returns null until the view has been inflated. When a hidden fragment is
 * shown again, onHiddenChanged calls showAgain for subclasses to override.
 */
package eltara.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xuexiang.xui.utils.StatusBarUtils;

public abstract class UnLazyBasefragment extends Fragment {
    private SparseArray<View> mViews;
    public View convertView;
    public Context mContext;
    public MainApplication mapp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // The cast requires the app's Application class to be MainApplication.
        mapp = (MainApplication) getActivity().getApplication();
        convertView = inflater.inflate(getLayoutId(), container, false);
        // The cache is recreated before findView runs, so lookups in the hooks never return views
        // from an earlier inflation.
        mViews = new SparseArray<>();
        findView();
        initData();
        initView();
        initClick();
        return convertView;
    }

    protected abstract void findView();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initClick();

    protected abstract int getLayoutId();

    protected <E extends View> E findViewByID(int id) {
        View view;
        if (convertView != null) {
            view = mViews.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                mViews.put(id, view);
            }
        } else {
            return null;
        }
        return (E) view;
    }

    /**
     * Pushes rl below the status bar by setting its top margin to the bar's height. For a 24 px
     * bar the margins become (0, 24, 0, 0), and any other margins are cleared.
     */
    public void setState(Context mContext, View rl) {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        if (rl.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) (rl.getLayoutParams())).setMargins(0, statusBarHeight, 0, 0);
        }
    }

    public void showAgain() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showAgain();
        }
    }
}
