/*
 * Shows the logistics details of one order, identified by the out_trade_no intent extra. initView
 * makes two chained requests. The first fills the goods image, the count, and the express and odd
 * texts. Only when that response's type is nonzero does a second request fetch the wuliu entries,
 * which are reversed and handed to initRcy to fill the list. Errors and cancellations in either
 * request do nothing, so the views keep whatever they showed before.
 */
package eltara.com.activity;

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
import eltara.com.domain.Logistic;
import eltara.com.domain.wuliu;
import eltara.com.utils.DateFormat;
import eltara.com.utils.GlideUtils;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxListCallback;
import com.tamic.novate.callback.RxResultCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OrderFeedActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_gs)
    TextView tv_gs;
    @BindView(R.id.tv_dh)
    TextView tv_dh;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @Override
    public int setResLayout() {
        return R.layout.activity_order_feed;
    }

    @Override
    public void allowData() {

        setState(mContext, rl_title);
        tv_title.setText("物流信息");
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // If the extra is missing, this is null and is passed unchanged to logistics.
        String out_trade_no = getIntent().getStringExtra("out_trade_no");
        new Api(mContext).logistics(out_trade_no, new RxResultCallback<Logistic>() {
            @Override
            public void onNext(Object tag, int code, String message, Logistic response) {
                // Only code 1 fills the views; any other code leaves them unchanged and makes no
                // second request.
                if (code == 1) {
                    GlideUtils.into(mContext, response.getGoods_image(), img);
                    tv_count.setText(response.getCount()+"件商品");
                    tv_gs.setText(response.getExpress());
                    tv_dh.setText(response.getOdd());
                    // Type 0 skips the second lookup, so the list stays empty; any other type
                    // calls lookexp with the odd and com_no taken from this same response.
                    if (response.getType() != 0) {
                        new Api(mContext).lookexp(response.getOdd(), response.getCom_no(), new RxListCallback<List<wuliu>>() {
                            @Override
                            public void onNext(Object tag, int code, String message, List<wuliu> response) {
                                if (code == 1){
                                    // The list is reversed in place before display, and position 0
                                    // is the row that gets the true marker; for example, entries
                                    // [A, B, C] are shown as C, B, A with C marked.
                                    Collections.reverse(response);
                                    initRcy(response);
                                }
                            }

                            @Override
                            public void onError(Object tag, Throwable e) {

                            }

                            @Override
                            public void onCancel(Object tag, Throwable e) {

                            }
                        });
                    }

                }
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });

    }

    /**
     * Builds a vertical list in which each row shows the entry's datetime split into an MM-dd text
     * and an HH-mm text, plus its remark. Each call installs a fresh layout manager and adapter,
     * replacing any earlier ones.
     */
    private void initRcy(List<wuliu> response) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(layoutManager);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<wuliu>(mContext, response, R.layout.item_wuliu) {
            @Override
            public void convert(BaseRecyclerHolder holder, wuliu item, int position, boolean isScrolling) {
               Date date= DateFormat.str2date(item.getDatetime());
                holder.setText(R.id.tv_date1,DateFormat.date2str(date,"MM-dd"));
                holder.setText(R.id.tv_date2,DateFormat.date2str(date,"HH-mm"));
                holder.setText(R.id.tv_state,item.getRemark());
               View view= holder.getView(R.id.view);
               // Every row sets its background explicitly, which also resets rows the recycler
               // reuses; only position 0 gets shape_oval_true.
               if (position==0){
                   view.setBackgroundResource(R.drawable.shape_oval_true);
                   }else {
                   view.setBackgroundResource(R.drawable.shape_oval_false);
               }
            }
        };
        sw_rcy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
    }
}
