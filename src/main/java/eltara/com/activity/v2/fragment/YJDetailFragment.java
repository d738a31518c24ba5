/*
 * Loads a paged list of Crash records from the partnerorder API for one type and shows them in a
 * pull-to-refresh list with load-more paging. Pull-to-refresh resets page to 1 and load-more
 * raises it. Both hand their reply to the shared callBack, which replaces the rows on page 1 and
 * appends them on later pages. The type comes from the arguments Bundle and is read in initView.
 * Tapping a row's check button opens YjDetailListActivity with that record's id.
 */
package eltara.com.activity.v2.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseFragment;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.domain.Crash;
import eltara.com.domain.UserInfo;
import eltara.com.utils.DateFormat;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultLoadMoreView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YJDetailFragment extends BaseFragment {
    private UserInfo user;
    private BaseRecyclerAdapter<Crash> adapter;
    /**
     * Page of the latest request, starting at 1; the refresh handler resets it, load-more raises
     * it and a failed load-more lowers it again.
     */
    private int page = 1;
    private int type = 0;

    private PtrFrameLayout ptrRefresh;
    private SwipeRecyclerView sw_rcy;
    private LinearLayout ll_nodata;

    /**
     * Sets no arguments, so initView keeps type at 0 for a fragment made this way.
     */
    public YJDetailFragment() {

    }

    /**
     * The type passed here is sent with every partnerorder request; it is kept in the arguments,
     * so the no-argument constructor the system re-creates the fragment with gets it back.
     */
    @SuppressLint("ValidFragment")
    public YJDetailFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    /**
     * Rows backing the adapter; they are changed in place, never replaced, so the adapter built on
     * this list keeps seeing every update.
     */
    private List<Crash> mdatalist = new ArrayList<>();
    private RxDefindListResultCallBack<List<Crash>> callBack = new RxDefindListResultCallBack<List<Crash>>() {
        @Override
        public void onMindNext(Object tag, int code, String message, int total, List<Crash> list) {

            // Rows the loaded pages cover at ten per page; for example page 3 gives 30.
            // UIHelper.isMore gets this with the server total and the list view.
            int pages = page * 10;
            if (code == 1) {
                // Page 1 means a refresh, so old rows are cleared before the new ones are added,
                // while later pages append. A code other than 1 leaves the rows as they were, but
                // the adapter update and the view switching below still run.
                if (page == 1) {
                    mdatalist.clear();
                }
                mdatalist.addAll(list);
            }

            adapter.notifyDataSetChanged();
            UIHelper.isMore(total, pages, sw_rcy);
            ptrRefresh.refreshComplete();

            // With no rows at all, the no-data view takes the place of the refresh layout; for
            // example, page 1 returning an empty list right after the clear.
            if (mdatalist.size() == 0) {
                ptrRefresh.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                ptrRefresh.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }

        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {
            // A failed load-more gives its page back and ends the load, so the next one asks for
            // that page again.
            if (page > 1) {
                page--;
                sw_rcy.loadMoreFinish(false, true);
            }
            ptrRefresh.refreshComplete();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.list2;
    }

    @Override
    protected void getViews() {
        ptrRefresh = findView(R.id.ptrRefresh);
        sw_rcy = findView(R.id.sw_rcy);
        ll_nodata = findView(R.id.ll_nodata);
    }

    @Override
    protected void initView() {
        user = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        // Reads the type put there by the one-argument constructor; with no arguments it stays 0.
        if (getArguments() != null) type = getArguments().getInt("type");

        initRcy();
        initHead();
    }


    @Override
    protected void initData() {
        getData();
    }

    /**
     * Starts the refresh header animation if the layout has been found, then asks for the current
     * page with the current type.
     */
    private void getData() {
        if (ptrRefresh != null) {
            ptrRefresh.autoRefresh();
        }
        new Api(mContext).partnerorder(page, type, callBack);
    }

    private void initHead() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        ptrRefresh.setHeaderView(header);
        ptrRefresh.addPtrUIHandler(header);
        ptrRefresh.disableWhenHorizontalMove(true);
        // Every pull-to-refresh reloads from page 1, so the callback clears the old rows before
        // adding the reply.
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                new Api(mContext).partnerorder(page, type, callBack);
            }
        });
    }

    private void initRcy() {
        sw_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseRecyclerAdapter<Crash>(mContext, mdatalist, R.layout.item_yj) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Crash item, int position, boolean isScrolling) {
                holder.setText(R.id.tv1, item.getHhr_name());
                holder.setText(R.id.tv_tag, item.getLevel());
                // Type 1 gets the first label in red; types 2 and 3 get the second label and any
                // other type the third, both in orange.
                if (item.getType() == 1) {
                    holder.setTextandColor(R.id.tv_state, "待付款", "#E60B30");
                } else if (item.getType() == 2 || item.getType() == 3) {
                    holder.setTextandColor(R.id.tv_state, "已付款", "#F96C3C");
                } else {
                    holder.setTextandColor(R.id.tv_state, "已完成", "#F96C3C");
                }
                // The create time is turned into a string first, then formatted by
                // DateFormat.time2str as year-month-day hours:minutes:seconds.
                holder.setText(R.id.tv_3, DateFormat.time2str(""+item.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.tv2, item.getOut_trade_no());
                holder.setText(R.id.tv4, "+" + item.getContribute());

                holder.setViewClickLisenter(R.id.tv_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id goes as a String extra under "id", the key YjDetailListActivity
                        // reads in its initView.
                        startActivity(new Intent(mContext, YjDetailListActivity.class).putExtra("id", item.getId() + ""));
                    }
                });

            }
        };

        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(mContext);
        sw_rcy.addFooterView(loadMoreView);
        sw_rcy.setLoadMoreView(loadMoreView);
        // Each scroll to the end asks for the next page with the same type; if the request fails,
        // onError steps page back so it is asked for again.
        sw_rcy.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                new Api(mContext).partnerorder(page, type, callBack);
            }
        });
        // Called with the same arguments onError uses to close a failed load, before the adapter
        // is attached.
        sw_rcy.loadMoreFinish(false, true);
        sw_rcy.setAdapter(adapter);


    }

}
