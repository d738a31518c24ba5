/*
 * Shows the detail of one withdrawal, identified by the "id" intent extra. api.detail returns a
 * list of TXDetail rows, and each row is drawn as a card with its amounts and its own nested list
 * of Good items. A badge on the title shows how many rows the reply held. initRcy runs before the
 * request so that the adapter exists when the callback notifies it.
 */
package eltara.com.activity.v2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.domain.Good;
import eltara.com.domain.TXDetail;
import eltara.com.utils.UIHelper;

import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TXXiangqingActivity extends BaseActivity {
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
    /**
     * The "id" extra, passed unchanged to api.detail; it is null if the extra is absent.
     */
    private String id;
    /**
     * Backing list of the outer adapter; rows are only ever added to it.
     */
    private List<TXDetail> mdatalist = new ArrayList<>();
    private BaseRecyclerAdapter<TXDetail> adapter;
    private Badge badge1;
    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_tx_xiangqing;
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        setStateColor(TXXiangqingActivity.this,rl_title,getResources().getColor(R.color.white));
        img_right.setVisibility(View.GONE);
        tv_title.setText("提现明细");
        // The badge is attached to the title view and gets a number only from a code-1 reply.
        badge1 = new BadgeView(mContext).bindTarget(tv_title)
                .setGravityOffset(0, 0, true);
        initRcy();
        Api api = new Api(mContext);
        api.detail(id,new RxDefindListResultCallBack<List<TXDetail>>() {
            @Override
            public void onMindNext(Object tag, int code, String msg, int pageCount, List<TXDetail> data) {
                // Only code 1 adds rows.
                if (code == 1){
                    // The badge counts the rows in this reply, so 3 rows give 3. Errors and
                    // cancellations leave both the list and the badge untouched.
                    mdatalist.addAll(data);
                    adapter.notifyDataSetChanged();
                    badge1.setBadgeNumber(data.size());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    @Override
    public void initClick() {

    }
    private void initRcy() {
        sw_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseRecyclerAdapter<TXDetail>(mContext, mdatalist, R.layout.item_tx_detail) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final TXDetail item, final int position, boolean isScrolling) {
                // Amounts get the unit 元 appended, so a contribution of 12.5 shows as "12.5元".
                // apply_balance and out_trade_no are shown as received.
                holder.setText(R.id.contribute,item.getContribute()+"元");
                holder.setText(R.id.apply_balance,item.getApply_balance());
                holder.setText(R.id.out_trade_no,item.getOut_trade_no());
                holder.setText(R.id.order_price,item.getOrder_price()+"元");
                // Each bind gives the inner list a new adapter over this row's goods, so a
                // recycled card shows only the current row's items.
                RecyclerView rcy = holder.getView(R.id.rcy);
                rcy.setLayoutManager(new LinearLayoutManager(mContext));
                BaseRecyclerAdapter<Good> adapter = new BaseRecyclerAdapter<Good>(mContext,item.getGoods(),R.layout.yj) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, Good data, int position, boolean isScrolling) {
                        holder.setImage(R.id.img,data.getGoods_img());
                        holder.setText(R.id.name,data.getName());
                        holder.setText(R.id.level,data.getLevel());
                        holder.setText(R.id.status_text,data.getStatus_text());
                        holder.setText(R.id.concession,data.getConcession()+"元");
                        // The quantity is shown with a leading X, so 2 becomes "X2".
                        holder.setText(R.id.count,"X"+data.getNum());

                    }
                };
                // Decorations add up, so the divider goes on the inner list only at its first bind,
                // not again when the row is recycled.
                if (rcy.getItemDecorationCount() == 0) {
                    rcy.addItemDecoration(UIHelper.getDiver(mContext,1));
                }
                rcy.setAdapter(adapter);

            }
        };
        // The outer divider is added once here, outside convert, so rebinding rows never adds it
        // again.
        sw_rcy.addItemDecoration(UIHelper.getDiver(mContext, 10));
        sw_rcy.setAdapter(adapter);

    }

}
