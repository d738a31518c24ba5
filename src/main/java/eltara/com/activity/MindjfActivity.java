/*
 * Shows the user's point balance and a grid of goods. initView styles the title bar in the text_03
 * color with white text, hides the right-hand icon and calls Api.myintrgra. On code 1 the balance
 * goes into tv_intrgra and the returned CommonCoupon list fills a two-column grid. Tiles reuse the
 * item_jc layout and the foot_jf footer of the points shop: a tile opens JSGoodDetailActivity with
 * its id, and the footer opens JFListActivity. Cancel and error replies leave the balance and grid
 * unfilled.
 */
package eltara.com.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.js.JFListActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.CommonCoupon;
import eltara.com.domain.MindIntrgra;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxResultCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class MindjfActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_intrgra)
    TextView tv_intrgra;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    private BaseRecyclerAdapter<CommonCoupon> adapter;

    @Override
    public int setResLayout() {
        return R.layout.activity_mindjs;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        rl_title.setBackgroundColor(getResources().getColor(R.color.text_03));
        tv_title.setText("我的积分");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        img_right.setVisibility(View.GONE);
        // The status area gets the same color as the title bar background set above.
        setStateColor(this,rl_title,getResources().getColor(R.color.text_03));


        new Api(mContext).myintrgra(new RxResultCallback<MindIntrgra>() {
            @Override
            public void onNext(Object tag, int code, String message, MindIntrgra bean) {
                if (code == 1) {
                    // String concatenation turns the balance into text before it reaches setText.
                    tv_intrgra.setText("" + bean.getIntrgra());
                    initRcy(bean.getArr());

                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    private void initRcy(List<CommonCoupon> list) {
        // Stops the grid from taking part in nested scrolling with a scrolling parent.
        sw_rcy.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(mContext, 2
        );
        sw_rcy.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter<CommonCoupon>(mContext, list, R.layout.item_jc) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommonCoupon item, int position, boolean isScrolling) {
                XUILinearLayout ll_main = holder.getView(R.id.ll_main);
                // Uses a 12 dp corner radius converted to pixels for the device density, as on the
                // points shop tiles.
                ll_main.setRadius(DensityUtils.dp2px(12));
                holder.setImage(R.id.img, item.getImage());
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_price, "" + item.getIntrgra_price());
                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(
                                mContext, JSGoodDetailActivity.class
                        ).putExtra("id", item.getId()));
                    }
                });

            }
        };
        // The footer is added before setAdapter. Each call of initRcy adds another footer to
        // sw_rcy.
        sw_rcy.addFooterView(footView());
        sw_rcy.setAdapter(adapter);


    }

    private View footView() {
        // The footer is inflated without a parent, and its ll_foot area opens JFListActivity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.foot_jf, null);
        UIHelper.preventRepeatedClick(view.findViewById(R.id.ll_foot), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, JFListActivity.class));
            }
        });
        return view;
    }


    @Override
    public void initClick() {

    }
}
