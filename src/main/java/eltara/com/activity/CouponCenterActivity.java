/*
 * On start, requests the coupon data through Api.securities, shows each image entry in a banner,
 * and lists the coupon array with a tv_get button in every row. Tapping an enabled button sends
 * that coupon's id to Api.convert while a loading dialog is shown, displays the server's message,
 * then fetches the data again and refills the same list in place. A refresh can only start from a
 * row the adapter has drawn, so mdatalist and adapter are already set when it runs.
 */
package eltara.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.base.FloImageLoader;
import eltara.com.domain.CouponCenter;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.LoadingDialog;

import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.banner)
    Banner banner;
    private List<CouponCenter.coupon> mdatalist;
    private BaseRecyclerAdapter<CouponCenter.coupon> adapter;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;

    @Override
    public void allowData() {
        setState(mContext, rl_title);
        initView();
        initClick();
        ll_right.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        new Api(mContext).securities(new RxResultCallback<CouponCenter>() {
            @Override
            public void onNext(Object tag, int responseCode, String message, CouponCenter couponCenter) {
                // Only a response code of 1 builds the banner and the list. Any other code, an
                // error or a cancel leaves both empty and shows no message.
                if (responseCode==1)
                {
                    initBanner(banner,couponCenter.getImage());
                    // This list is the one handed to the adapter. The refresh edits it in place
                    // and then calls notifyDataSetChanged.
                    mdatalist=couponCenter.getArr();
                    initRcy();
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

    /**
     * Each successful load creates a new adapter over the current mdatalist. LinearLayoutManager
     * makes the list vertical by default.
     */
    private void initRcy() {
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        adapter=new BaseRecyclerAdapter<CouponCenter.coupon>(mContext,mdatalist,R.layout.item_coupon_center) {
            @Override
            public void convert(BaseRecyclerHolder holder, CouponCenter.coupon item, int position, boolean isScrolling) {
                holder.setImage(R.id.img,item.getImage());
                holder.setText(R.id.tv_title,item.getName());
                holder.setText(R.id.tv_price,item.getTerm());
                holder.setText(R.id.tv_sm,item.getTerm_content());
                TextView tv_get = holder.getView(R.id.tv_get);
                // Only type 1 leaves the button enabled. Every other type disables it, and a
                // disabled view does not fire its click listener.
                if (item.getType()==1)
                {
                    tv_get.setEnabled(true);
                }else {
                    tv_get.setEnabled(false);
                }
                // The listener is set again each time a row is bound, so a recycled row always
                // acts on the coupon it currently shows.
                holder.setViewClickLisenter(R.id.tv_get, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The dialog is closed on every outcome of the request: after a
                            // response, on error and on cancel.
                            LoadingDialog.getInstance(CouponCenterActivity.this).showLoadDialog("");
                        new Api(mContext).convert(item.getId(), new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String response) {
                                // The message from the server is shown whatever the result, before
                                // the list is reloaded.
                                RestFulResult result =JsonUtil.toObject(response,RestFulResult.class);
                                UIHelper.showMsg(mContext,result.getMsg());
                                LoadingDialog.closeLoadDialog();
                                // Reloads the coupons so that each row's type, and therefore its
                                // button state, reflects the conversion. The banner keeps its
                                // first images.
                                new Api(mContext).securities(new RxResultCallback<CouponCenter>() {
                                    @Override
                                    public void onNext(Object tag, int responseCode, String message, CouponCenter couponCenter) {
                                        if (responseCode==1)
                                        {
                                            mdatalist.clear();
                                            mdatalist.addAll(couponCenter.getArr());
                                            adapter.notifyDataSetChanged();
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
                            public void onError(Object tag, com.tamic.novate.Throwable e) {
                                LoadingDialog.closeLoadDialog();
                            }

                            @Override
                            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                                LoadingDialog.closeLoadDialog();
                            }
                        });
                    }
                });
            }
        };
        sw_rcy.setAdapter(adapter);
    }

    /**
     * Copies each entry's image into the banner list; for example, three entries give three
     * slides. The banner uses circle indicators on the right, accordion transitions, no auto play,
     * and FloImageLoader to load each image.
     */
    private void initBanner(Banner banner, List<CouponCenter.coupon> data) {
        ArrayList list=new ArrayList<>();
        for (int i=0;i<data.size();i++)
        {
            list.add(data.get(i).getImage());
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new FloImageLoader());
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Accordion);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.start();
    }

    @Override
    public void initClick() {

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_couponcenter;
    }
}
