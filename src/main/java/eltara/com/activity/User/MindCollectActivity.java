/*
 * Shows the user's saved goods as a list, where a row tap opens GoodsDetailActivity for that item.
 * allowData sends the collectlist request first, and the list is built only when a successful
 * response arrives. On resultCode 1 the callback copies the items into mDataList and then runs
 * initRcyCollect. That method creates the adapter, a header titled "已收藏的商品" and a divider. Each
 * row shows the price, description, image and a name with an optional tag, and hides the cart and
 * reminder controls its shared row layout carries.
 */
package eltara.com.activity.User;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.domain.collect;
import eltara.com.utils.UIHelper;
import eltara.com.widget.TagTextView;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.textview.label.LabelTextView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MindCollectActivity extends BaseActivity {


    //显示的商品列表
    private BaseRecyclerAdapter<collect> adapter;


    @BindView(R.id.scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.sw_rcy_collect)
    SwipeRecyclerView sw_rcy_collect;
    private List<collect> mDataList = new ArrayList<>();
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;


    @Override
    public int setResLayout() {
        return R.layout.activity_collect;
    }

    @Override
    public void allowData() {
        new Api(mContext).collectlist(callBack);
        setState(mContext,rl_title);
        initClick();
        initView();
    }

    /**
     * Only resultCode 1 shows anything; countNum is ignored. Cancels and errors leave the screen
     * without a list, because the adapter is created only here.
     */
    private RxDefindListResultCallBack<List<collect>> callBack = new RxDefindListResultCallBack<List<collect>>() {
        @Override
        public void onMindNext(Object tag, int resultCode, String msg, int countNum, List<collect> collects) {
            if (resultCode == 1) {
                mDataList.clear();
                mDataList.addAll(collects);
                initRcyCollect();
            }
        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }

        @Override
        public void onError(Object tag, Throwable e) {

        }
    };


    @Override
    public void initView() {
        img_right.setVisibility(View.GONE);
        tv_title.setText("我的收藏");
    }

    @Override
    public void initClick() {

    }

    /**
     * 收藏商品列表的初始化
     */
    private void initRcyCollect() {
        // Nested scrolling is turned off for the list. It sits in a screen that also binds a
        // NestedScrollView.
        sw_rcy_collect.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy_collect.setLayoutManager(manager);
        // The adapter wraps mDataList itself, so the rows reflect the list as filled by the
        // callback just before.
        adapter = new BaseRecyclerAdapter<collect>(mContext, mDataList, R.layout.item_catalogue_small) {
            @Override
            public void convert(BaseRecyclerHolder holder, collect item, int position, boolean isScrolling) {
                // Each bind sets a fresh listener capturing this row's item, so a recycled view
                // opens the goods it currently shows.
                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("id", item.getId()));

                    }
                });
                // V_type 0 shows the regular price; any other value shows block_price. For
                // example, with v_type 2, price 30 and block_price 25, the row shows "¥ 25".
                if (item.getV_type() == 0) {
                    holder.setText(R.id.tv_price, "¥ " + item.getPrice());
                } else {
                    // 像活动的价格
                    holder.setText(R.id.tv_price, "¥ " + item.getBlock_price());
                }

                holder.setText(R.id.tv_introduce, item.getProperty());
                holder.setImage(R.id.img, item.getGoods_img());
                TagTextView tagView = holder.getView(R.id.tv_title);
                // Only the first tag is shown; when tag is null an empty tag string is passed
                // instead.
                if (item.getTag() != null) {
                    tagView.setContentAndTag(item.getName(),item.getTag()[0], R.layout.item_ziying2);

                } else {
                    tagView.setContentAndTag(item.getName(),"", R.layout.item_ziying2);
                }


                // The shared row layout also serves cart-style lists. Here the label, out-of-stock
                // image, card, delete, add, reminder and rl_no parts are all hidden.
                LabelTextView labelTextView = holder.getView(R.id.tv_label);
                labelTextView.setVisibility(View.GONE);
                ImageView imageView = holder.getView(R.id.img_out);
                imageView.setVisibility(View.GONE);
                holder.setViewsVisable(R.id.img_card, false);
                holder.setViewsVisable(R.id.tv_del, false);
                holder.setViewsVisable(R.id.tv_add, false);
                holder.setViewsVisable(R.id.tv_card, false);
                holder.setViewsVisable(R.id.tv_tixing, false);
                holder.setViewsVisable(R.id.rl_no, false);

            }
        };

        //添加headerview
        View view = View.inflate(mContext, R.layout.item_head, null);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText("已收藏的商品");
        sw_rcy_collect.addHeaderView(view);

        sw_rcy_collect.addItemDecoration(UIHelper.getDiver(mContext, 1));
        sw_rcy_collect.setAdapter(adapter);

    }

    private RxStringCallback resultCallback = new RxStringCallback() {
        @Override
        public void onCancel(Object tag, Throwable e) {

        }

        @Override
        public void onNext(Object tag, String response) {
        }

        @Override
        public void onError(Object tag, Throwable e) {

        }
    };



    public MindCollectActivity() {
    }

}
