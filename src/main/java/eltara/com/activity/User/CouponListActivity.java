/*
 * Lets the user pick a coupon for an order, or decline one, and hands the choice back over
 * EventBus. allowData reads the "price", "goods_id" and "ids" extras and sends them to Api.coupon.
 * When the reply has code 1, initRcy fills the list. Tapping a row, or the tv_no view, posts a
 * MessageEvent tagged "coupon" and closes the screen. The event carries the chosen CommonCoupon,
 * or null when no coupon is chosen, so the receiver tells the two cases apart by whether the
 * object is null.
 */
package eltara.com.activity.User;

import android.os.Handler;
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
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.domain.CommonCoupon;
import eltara.com.domain.MessageEvent;
import eltara.com.utils.UIHelper;
import eltara.com.widget.LoadingDialog;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_no)
    TextView tv_no;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;

    /**
     * Stays null until initRcy runs for a reply with code 1. The row click handler reads it to
     * redraw the list.
     */
    private BaseRecyclerAdapter<CommonCoupon> adapter ;
    /**
     * Position of the most recently tapped row, captured from the binding position just before the
     * list is redrawn.
     */
    private int po_select;

    @Override
    public void allowData() {
        String price = getIntent().getStringExtra("price");
        String goods_id = getIntent().getStringExtra("goods_id");
        String ids = getIntent().getStringExtra("ids");
        // Any code other than 1 leaves the list unfilled. The loading dialog is still closed on
        // that path.
        new Api(mContext).coupon(price,goods_id,ids,new RxDefindListResultCallBack<List<CommonCoupon>>(){
            @Override
            public void onMindNext(Object tag, int code, String msg, int count, List<CommonCoupon> coupons) {
               if (code == 1){
                   initRcy(coupons);
               }
                // Runs after the code check, so the dialog closes on both successful and
                // unsuccessful replies.
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                LoadingDialog.closeLoadDialog();
                UIHelper.showMsg(mContext, "服务器出错");
            }
        });
        setState(mContext,rl_title);
        tv_title.setText("优惠券选择");
        initView();
        initClick();
    }

    @Override
    public void initView() {


    }

    @Override
    public void initClick() {
        // The "no coupon" path posts the same "coupon" tag with a null object, then finishes
        // without waiting.
        UIHelper.preventRepeatedClick(tv_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent m = new MessageEvent();
                m.setTAG("coupon");
                m.setObj(null);
                EventBus.getDefault().post(m);
                finish();
            }
        });
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_coupon;
    }


    /**
     * Each call builds a new layout manager and a new adapter over the given list, replacing any
     * earlier ones.
     */
    private void initRcy(List<CommonCoupon> coupons) {
        LinearLayoutManager l = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(l);
        adapter = new BaseRecyclerAdapter<CommonCoupon>(mContext, coupons,
                R.layout.item_coupon) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommonCoupon item, int position, boolean isScrolling) {
                // Appending "" turns the value into text; a null value would show as the word
                // "null".
                holder.setText(R.id.tv_price,item.getReduce()+"");
                holder.setText(R.id.tv_sm,item.getTerm()+"");
                holder.setText(R.id.tv_name,item.getName()+"");
                holder.setText(R.id.tv_term,item.getTerm()+"");
                holder.setText(R.id.tv_time,item.getUse_time());

                // Type 0 shows tv_use and any other type hides it. Both branches are set because
                // recycled rows keep their earlier visibility.
                if (item.getType() != 0){
                    holder.setViewsVisable(R.id.tv_use,false);
                }else {
                    holder.setViewsVisable(R.id.tv_use,true);
                }
                holder.setViewClickLisenter(R.id.fl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value passed when this row was bound, so it is the
                        // tapped row's index at bind time.
                        po_select = position;
                        adapter.notifyDataSetChanged();
                        // The event post and finish run 300 ms after the redraw request, on a
                        // Handler created on the current thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MessageEvent m = new MessageEvent();
                                m.setTAG("coupon");
                                // The event carries the bound CommonCoupon itself, not a copy or
                                // an index.
                                m.setObj(item);
                                EventBus.getDefault().post(m);
                                finish();

                            }
                        },300);

                    }
                });


            }
        };
        sw_rcy.setAdapter(adapter);
    }


}
