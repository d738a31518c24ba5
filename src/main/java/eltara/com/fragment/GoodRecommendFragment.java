/*
 * Shows six fixed titles, built in initView, in a three-column grid set up by initData; initRcy
 * reads mdateList, so initView has to run before initData.
 */
package eltara.com.fragment;

import android.support.v7.widget.GridLayoutManager;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.BaseFragment;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public class GoodRecommendFragment extends BaseFragment {
    private ArrayList<String> mdateList;
    private SwipeRecyclerView sw_rcy;

    @Override
    protected void getViews() {
        sw_rcy = findView(R.id.sw_rcy);
    }

    @Override
    protected void initView() {
        // A new list is built on every call, so the adapter created later gets the list from the
        // latest run.
        mdateList = new ArrayList<>();
        mdateList.add("推荐商品1");
        mdateList.add("推荐商品2");
        mdateList.add("推荐商品3");
        mdateList.add("推荐商品4");
        mdateList.add("推荐商品5");
        mdateList.add("推荐商品6");
    }

    @Override
    protected void initData() {
        initRcy();
    }

    private void initRcy() {
        sw_rcy.setNestedScrollingEnabled(false);
        // Three columns put the six titles in two rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        sw_rcy.setLayoutManager(manager);
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(mContext, mdateList, R.layout.item_good_recommend) {
            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_title, item);
            }
        };
        sw_rcy.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good;
    }
}
