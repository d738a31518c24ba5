/*
 * Shows one partner order's detail: its contribution, trade number and price in header texts and
 * its goods in a list. initView takes the id from the launching Intent, sets up the refresh header
 * and the list, then requests partnerorderinfo. Pull-to-refresh repeats that request with the same
 * id. Both paths reply to one callback, which fills the shared goods list and the header texts
 * from the first record.
 */
package eltara.com.activity.v2.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Good;
import eltara.com.domain.TXDetail;

import com.tamic.novate.callback.RxListCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YjDetailListActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ptrRefresh)
    PtrFrameLayout ptrRefresh;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.contribute)
    TextView contribute;
    @BindView(R.id.out_trade_no)
    TextView out_trade_no;
    @BindView(R.id.order_price)
    TextView order_price;


    private BaseRecyclerAdapter<Good> adapter;
    private String id;
    /**
     * Goods rows backing the adapter; cleared and refilled in place on each good reply, so the
     * adapter built on this list sees the change.
     */
    private List<Good> mdataList = new ArrayList<>();

    private RxListCallback callback = new RxListCallback<List<TXDetail>>() {
        @Override
        public void onNext(Object tag, int code, String msg, List<TXDetail> listdata) {
            // Only the first record is shown; a reply with an empty list or a code other than 1
            // changes nothing but ends the refresh.
            ptrRefresh.refreshComplete();
            if (code == 1 && listdata.size() > 0) {
                TXDetail data = listdata.get(0);

                mdataList.clear();
                // Goods replace the old rows rather than being added to them, so a refresh shows
                // each item once.
                mdataList.addAll(data.getGoods());

                // Contribution and order price are shown with a "¥" prefix; the trade number is
                // shown as it comes.
                contribute.setText("¥" + data.getContribute());
                out_trade_no.setText(data.getOut_trade_no());
                order_price.setText("¥" + data.getOrder_price());

                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {
            // A failed request only stops the refresh animation; whatever was shown before stays.
            ptrRefresh.refreshComplete();
        }
    };

    @Override
    public int setResLayout() {
        return R.layout.aty_yj_detail_list;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // Set by YJDetailFragment from the record's id; null if the Intent has no such extra, and
        // it is then passed to partnerorderinfo as null.
        id = getIntent().getStringExtra("id");

        setStateColor(this, rl_title, getResources().getColor(R.color.white));
        img_right.setVisibility(View.GONE);
        tv_title.setText("详情");

        // Header and list are set up before the first request, so the reply finds the adapter and
        // the refresh layout ready.
        initHead();
        initRcy();
        new Api(mContext).partnerorderinfo(id, callback);
    }

    private void initHead() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        ptrRefresh.setHeaderView(header);
        ptrRefresh.addPtrUIHandler(header);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the same id; a good reply replaces all the shown data.
                new Api(mContext).partnerorderinfo(id, callback);
            }
        });
    }

    private void initRcy() {
        // Keeps the list out of nested scrolling with its parent views.
        sw_rcy.setNestedScrollingEnabled(false);
        sw_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseRecyclerAdapter<Good>(mContext, mdataList, R.layout.yj) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Good good, int position, boolean isScrolling) {
                holder.setImage(R.id.img, good.getGoods_img());
                holder.setText(R.id.name, good.getName());
                holder.setText(R.id.level, good.getLevel());
                // Each goods row hides its status text.
                holder.setViewsVisable(R.id.status_text, false);
                // Concession gets a "元" suffix and quantity an "X" prefix; for example a quantity
                // of 2 shows as X2.
                holder.setText(R.id.concession, good.getConcession() + "元");
                holder.setText(R.id.count, "X" + good.getNum());
            }
        };
        sw_rcy.setAdapter(adapter);
    }

    @Override
    public void initClick() {

    }

}
