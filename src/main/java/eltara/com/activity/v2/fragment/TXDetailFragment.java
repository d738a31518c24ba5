/*
 * Shows rows fetched by Api.withdraw for one type in a list with pull-to-refresh and load-more.
 * The type comes from the fragment arguments. Pull-to-refresh resets page to 1 and load-more
 * increments it; both call the same callback, which replaces the rows on page 1 and appends them
 * on later pages. The shared page counter links each request to how its response is applied and to
 * the rollback on error. When the list ends up empty, the list area is hidden and the no-data view
 * is shown.
 */
package eltara.com.activity.v2.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import eltara.com.R;
import eltara.com.activity.v2.TXXiangqingActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseFragment;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.domain.Crash;
import eltara.com.utils.DateFormat;
import eltara.com.utils.UIHelper;
import eltara.com.widget.Divider;

import com.tamic.novate.Throwable;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultLoadMoreView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TXDetailFragment extends BaseFragment {
    private PtrFrameLayout ptrRefresh;
    private SwipeRecyclerView sw_rcy;
    private LinearLayout ll_nodata;

    /**
     * 1-based page of the latest request. The callback reads it to choose between replacing and
     * appending rows and to work out the expected row count.
     */
    private int page = 1;
    /**
     * Passed with every request; it stays 0 unless the arguments carry a value.
     */
    private int type = 0;

    /**
     * Backing list shared with the adapter and changed in place, so the adapter only shows the
     * changes after notifyDataSetChanged.
     */
    private List<Crash> mdatalist = new ArrayList<>();
    private BaseRecyclerAdapter<Crash> adapter;

    /**
     * No-arg constructor keeps the fragment re-creatable by the system; type then comes back from
     * the arguments.
     */
    public TXDetailFragment() {

    }

    @SuppressLint("ValidFragment")
    public TXDetailFragment(int type) {
        // Kept in the arguments, which the system hands back when it re-creates the fragment
        // through the no-arg constructor.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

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
        // Runs before initRcy and initHead, so every request set up there uses the type from the
        // arguments.
        if (getArguments() != null) type = getArguments().getInt("type");
        initRcy();
        initHead();
    }

    private void initHead() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        ptrRefresh.setHeaderView(header);
        ptrRefresh.addPtrUIHandler(header);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before the request, so the callback treats the response as page 1 and
                // clears the old rows.
                page = 1;
                new Api(mContext).withdraw(page, type, callBack);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        if (ptrRefresh != null) {
            // The null check covers the case where getViews did not find the refresh layout.
            ptrRefresh.autoRefresh();
        }
        new Api(mContext).withdraw(page, type, callBack);
    }

    private void initRcy() {
        sw_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseRecyclerAdapter<Crash>(mContext, mdatalist, R.layout.item_crash) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Crash item, int position, boolean isScrolling) {
                holder.setText(R.id.tv1, item.getPay_way());
                // Concatenating with "" turns the numeric timestamp into the string that time2str
                // takes.
                holder.setText(R.id.tv2, DateFormat.time2str(item.getCreate_time() + "", "yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.tv3, item.getAdd_money());
                holder.setText(R.id.tv5, item.getBalance());
                holder.setText(R.id.tv6, item.getPractical());
                holder.setText(R.id.tv7, item.getService());

                // Statuses 1 to 4 each colour tv4 differently. Any other value falls through
                // without setting a colour.
                switch (item.getStatus()) {
                    case 1:
                        holder.setTextandColor(R.id.tv4, item.getStatus_text(), "#FEB312");
                        break;
                    case 2:
                        holder.setTextandColor(R.id.tv4, item.getStatus_text(), "#E51C23");
                        break;
                    case 3:
                        holder.setTextandColor(R.id.tv4, item.getStatus_text(), "#8BC34A");
                        break;
                    case 4:
                        holder.setTextandColor(R.id.tv4, item.getStatus_text(), "#B3B3B3");
                        break;
                    default:
                        break;
                }
                holder.setText(R.id.tv4, item.getStatus_text());
                holder.setViewClickLisenter(R.id.tv_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is sent as a string extra, so the detail screen has to read it as
                        // a string.
                        startActivity(new Intent(mContext, TXXiangqingActivity.class).putExtra("id", item.getId() + ""));
                    }
                });
            }
        };

        DefaultLoadMoreView view = new DefaultLoadMoreView(mContext);
        sw_rcy.addFooterView(view);
        sw_rcy.setLoadMoreView(view);
        sw_rcy.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increased before the request so the callback sees the page being loaded. onError
                // steps it back if that load fails.
                page++;
                new Api(mContext).withdraw(page, type, callBack);
            }
        });
        // Sets the starting load-more state: data not empty, more available.
        sw_rcy.loadMoreFinish(false, true);
        sw_rcy.addItemDecoration(Divider.builder().color(getResources().getColor(R.color.bg_f2)).height(40).build());
        sw_rcy.setAdapter(adapter);
    }

    private RxDefindListResultCallBack<List<Crash>> callBack = new RxDefindListResultCallBack<List<Crash>>() {

        @Override
        public void onMindNext(Object tag, int code, String msg, int total, List<Crash> list) {
            // Number of rows expected through this page at 10 per page. For example, page 3 gives
            // 30, which isMore compares with the server's total.
            int mnum = page * 10;
            // Only code 1 is taken as success; otherwise the list is left as it was but the UI
            // still refreshes.
            if (code == 1) {
                // Page 1 replaces the rows and later pages append, so a refresh never duplicates
                // earlier rows.
                if (page == 1) {
                    mdatalist.clear();
                }
                mdatalist.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // Uses total against the expected count to decide whether load-more stays
            // enabled.
            UIHelper.isMore(total, mnum, sw_rcy);
            ptrRefresh.refreshComplete();

            // Checked after every response, including non-success codes, so an empty first load
            // still shows ll_nodata.
            if (mdatalist.size() == 0) {
                ptrRefresh.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                ptrRefresh.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancel(Object tag, Throwable e) {
        }

        @Override
        public void onError(Object tag, Throwable e) {
            // A failed load-more gives its page back and ends the load, so the next one asks for
            // that page again.
            if (page > 1) {
                page--;
                sw_rcy.loadMoreFinish(false, true);
            }
            // Runs for every failure, page 1 included, so the refresh header does not stay in its
            // refreshing state.
            ptrRefresh.refreshComplete();
        }
    };

}
