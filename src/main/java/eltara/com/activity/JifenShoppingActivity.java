/*
 * Builds the points shop screen: a title bar with a help icon, links to the exchange record and
 * my-points screens, and a goods grid and banner loaded from the server. initView requests the
 * index data through Api.intrgraindex and passes the callback field. When the reply's code is 1,
 * the callback fills a two-column goods grid through initJC and then the banner through
 * initBanner. Each goods tile opens JSGoodDetailActivity with the item's id, and a footer under
 * the grid opens JFListActivity.
 */
package eltara.com.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import eltara.com.base.FloImageLoader;
import eltara.com.domain.Common;
import eltara.com.domain.CommonIntegral;
import eltara.com.domain.JfShop;
import eltara.com.utils.UIHelper;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tamic.novate.callback.RxResultCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class JifenShoppingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sw_rcy_like)
    SwipeRecyclerView sw_rcy_like;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.rl_record)
    RelativeLayout rl_record;
    @BindView(R.id.rl_mind_jf)
    RelativeLayout rl_mind_jf;
    @BindView(R.id.rcy)
    SwipeRecyclerView rcy;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.img_right)
    ImageView img_right;
    private ArrayList<String> mRecommendList;
    private BaseRecyclerAdapter<String> adapter;
    private ArrayList<String> mLikeList;
    private BaseRecyclerAdapter<String> adapter_like;

    @Override
    public int setResLayout() {
        return R.layout.activity_jifenshop;
    }

    /**
     * Wires the screen in a fixed order: initView starts the request, initClick attaches the
     * button handlers, then the title text and the right-hand icon are set. The reply is handled
     * later in callback, not here.
     */
    @Override
    public void allowData() {
        initView();
        initClick();
        tv_title.setText("积分商城");
        img_right.setImageResource(R.drawable.kf);
    }


    @Override
    public void initView() {
        setState(mContext, rl_title);
        // The callback field is already assigned here, because field initializers run before any
        // method of the instance.
        new Api(mContext).intrgraindex(callback);
    }

    /**
     * Shows the goods from the index reply in a two-column grid. Each tile uses the item_jc layout
     * and is filled from one CommonIntegral.
     */
    private void initJC(List<CommonIntegral> list) {

        GridLayoutManager manager = new GridLayoutManager(mContext, 2
        );
        rcy.setLayoutManager(manager);
        BaseRecyclerAdapter jcAdapter = new BaseRecyclerAdapter<CommonIntegral>(mContext, list, R.layout.item_jc) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommonIntegral item, int position, boolean isScrolling) {
                XUILinearLayout ll_main = holder.getView(R.id.ll_main);
                // Rounds the tile corners with a radius of 12 dp converted to pixels for the
                // screen density, for example about 24 px on a density of 2.
                ll_main.setRadius(DensityUtils.dp2px(12));
                holder.setImage(R.id.img, item.getImage());
                holder.setText(R.id.tv_name, item.getName());
                // String concatenation turns the points price into text before it goes to setText.
                holder.setText(R.id.tv_price, "" + item.getIntrgra_price());
                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tapped good's id under the "id" extra.
                        startActivity(new Intent(
                                mContext, JSGoodDetailActivity.class
                        ).putExtra("id", item.getId()));
                    }
                });

            }
        };
        // The footer is attached before the adapter is set. Each call of initJC adds one more
        // footer to rcy.
        rcy.addFooterView(footView());
        rcy.setAdapter(jcAdapter);
    }

    /**
     * Inflates the foot_jf footer with no parent, so the list supplies its layout parameters when
     * it adds the view. Its ll_foot area opens JFListActivity.
     */
    private View footView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.foot_jf, null);
        UIHelper.preventRepeatedClick(view.findViewById(R.id.ll_foot), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, JFListActivity.class));
            }
        });
        return view;
    }

    private void initRcy() {
        sw_rcy.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        sw_rcy.setLayoutManager(manager);

        adapter = new BaseRecyclerAdapter<String>(mContext, mRecommendList, R.layout.item_jfshop_recommend) {
            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_title, item);

            }
        };
        sw_rcy.setAdapter(adapter);
    }

    private void initRcyLike() {
        sw_rcy_like.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        sw_rcy_like.setLayoutManager(manager);

        adapter_like = new BaseRecyclerAdapter<String>(mContext, mLikeList, R.layout.item_jfshop_like) {
            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_title, item);

            }
        };
        sw_rcy_like.setAdapter(adapter_like);
    }

    @Override
    public void initClick() {

        //兑换记录
        UIHelper.preventRepeatedClick(rl_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        mContext, ChangeRecordActivity.class
                ));
            }
        });
        //我的积分
        UIHelper.preventRepeatedClick(rl_mind_jf, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        mContext, MindjfActivity.class
                ));
            }
        });
        //客服
        UIHelper.preventRepeatedClick(img_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen built by MQIntentBuilder when the title bar's right-hand icon
                // is tapped.
                Intent intent = new MQIntentBuilder(mContext).build();
                startActivity(intent);

            }
        });

    }

    /**
     * Handles the index reply. On code 1 it builds the goods grid from getList and the banner from
     * getBanner, in that order. Any other code, a cancel or an error leaves both areas unfilled,
     * because those handlers do nothing.
     */
    private RxResultCallback<JfShop> callback = new RxResultCallback<JfShop>() {
        @Override
        public void onNext(Object tag, int code, String message, JfShop bean) {
            if (code == 1) {
                initJC(bean.getList());
                initBanner(banner, bean.getBanner());
            }
        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {

        }
    };

    /**
     * Copies each banner entry's image into a list in the same order, so two Common entries give
     * two image strings. It then sets circle indicators on the right, the accordion transition and
     * no auto play. start is called last so that it runs after every setting.
     */
    private void initBanner(Banner banner, List<Common> list) {
        List<String> images = new ArrayList<>();
        for (Common entry : list) {
            images.add(entry.getImage());
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new FloImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Accordion);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.start();
    }

}
