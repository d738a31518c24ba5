/*
 * Shows a paged list of Team rows with pull-to-refresh, fetched by Api.particular for the type
 * held in the fragment arguments. It uses the same page-counter scheme as TXDetailFragment:
 * refresh resets page to 1 and load-more increments it. A single callback replaces or appends
 * rows, and it steps page back after a failed load-more. This list has no empty-state view.
 */
package eltara.com.activity.v2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseFragment;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.domain.Team;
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

public class TeamDetailFragment extends BaseFragment {
    private PtrFrameLayout ptrRefresh;
    private SwipeRecyclerView sw_rcy;


    /**
     * Page of the latest request. It is set before each request and read by the callback.
     */
    private int page = 1;
    private int type = 0;

    private List<Team> mdatalist = new ArrayList<>();
    private BaseRecyclerAdapter<Team> adapter;

    /**
     * No-arg constructor keeps the fragment re-creatable by the system; type then comes back from
     * the arguments.
     */
    public TeamDetailFragment() {

    }

    @SuppressLint("ValidFragment")
    public TeamDetailFragment(int type) {
        // Kept in the arguments, so it survives the system re-creating the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list;
    }

    @Override
    protected void getViews() {
        ptrRefresh = findView(R.id.ptrRefresh);
        sw_rcy = findView(R.id.sw_rcy);
    }

    @Override
    protected void initView() {
        // Read before the list and header are set up, so every request uses the type from the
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
                // Reset so the callback clears the old rows before adding the new ones.
                page = 1;
                new Api(mContext).particular(page, type, callBack);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        if (ptrRefresh != null) {
            ptrRefresh.autoRefresh();
        }
        new Api(mContext).particular(page, type, callBack);
    }

    private void initRcy() {
        sw_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseRecyclerAdapter<Team>(mContext, mdatalist, R.layout.item_team) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Team item, int position, boolean isScrolling) {
                // setHead loads the photo into the avatar view. The contribute value gets a
                // leading plus sign and num gets a text suffix.
                holder.setHead(R.id.photo, item.getPhoto());
                holder.setText(R.id.create_time, DateFormat.time2str(item.getCreate_time() + "", "yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.nickname, item.getNickname());
                holder.setText(R.id.contribute, "+" + item.getContribute());
                holder.setText(R.id.num, item.getNum() + "个成员");

            }
        };

        DefaultLoadMoreView view = new DefaultLoadMoreView(mContext);
        sw_rcy.addFooterView(view);
        sw_rcy.setLoadMoreView(view);
        sw_rcy.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increased before the request so the callback knows which page arrived.
                page++;
                new Api(mContext).particular(page, type, callBack);
            }
        });
        // Starting load-more state: data not empty, more available.
        sw_rcy.loadMoreFinish(false, true);
        sw_rcy.addItemDecoration(Divider.builder().color(getResources().getColor(R.color.bg_f2)).height(10).build());
        sw_rcy.setAdapter(adapter);
    }

    private RxDefindListResultCallBack<List<Team>> callBack = new RxDefindListResultCallBack<List<Team>>() {

        @Override
        public void onMindNext(Object tag, int code, String msg, int total, List<Team> list) {
            // For example, page 2 means 20 rows expected so far, which UIHelper.isMore compares
            // with total.
            int mnum = page * 10;
            // Only code 1 updates the list; other values leave it unchanged.
            if (code == 1) {
                // Page 1 replaces the rows and later pages append.
                if (page == 1) {
                    mdatalist.clear();
                }
                mdatalist.addAll(list);
            }
            adapter.notifyDataSetChanged();
            UIHelper.isMore(total, mnum, sw_rcy);
            // Ends the refresh header whatever the response code was.
            ptrRefresh.refreshComplete();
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
            // Also runs when page 1 fails, so a failed refresh still ends.
            ptrRefresh.refreshComplete();
        }
    };

}
