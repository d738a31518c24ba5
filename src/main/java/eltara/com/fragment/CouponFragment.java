/*
 * Shows the user's coupons, handed in at construction, and lets the user redeem a code. Below them
 * it pages in a two-column grid of recommended goods each time the scroll view reaches its bottom.
 * getViews binds widgets and button handlers, initView builds both lists and the scroll listener,
 * and initData requests page 1. Every later page is requested by the scroll listener, which shares
 * page, loading and more with recommendcallback. Goods rows change their own cart count in place
 * and repaint only their position while the matching server call runs.
 */
package eltara.com.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.CouponCenterActivity;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseFragment;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.controller.UiController;
import eltara.com.domain.CommonCoupon;
import eltara.com.domain.Goods;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.Divider;
import eltara.com.widget.LoadingDialog;
import eltara.com.widget.TagTextView;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.textview.label.LabelTextView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultLoadMoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {
    private EditText ed_cdkey;
    SwipeRecyclerView sw_rcy_recommon, sw_rcy_coupon;
    private List<CommonCoupon> mdataList;
    private BaseRecyclerAdapter<CommonCoupon> adapter;
    private BaseRecyclerAdapter<Goods> recommadapter;
    private NestedScrollView scrollview;
    private TextView tv_get;
    private View tv_change;

    /**
     * Backing list of recommadapter. Pages are only ever appended, so its size is the count of
     * goods received so far, which recommendcallback compares with the server total.
     */
    private List<Goods> recommendList=new ArrayList<>();
    /**
     * Number of the last page requested. initData asks for 1, the scroll listener adds one before
     * each request, and onError subtracts one again.
     */
    private int page=1;
    // A page is on its way; more pages are left to load.
    private boolean loading, more = true;
    private UserInfo user;

    /**
     * The system recreates fragments through this no-argument constructor; mdataList is then
     * filled only from the arguments in initRcyCoupon.
     */
    public CouponFragment() {
    }

    @SuppressLint("ValidFragment")
    public CouponFragment(List<CommonCoupon> mdataList) {
        this.mdataList = mdataList;
        // Kept in the arguments too, which the system hands back to a recreated fragment.
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be Serializable, such as an ArrayList; any other
        // List throws ClassCastException here.
        bundle.putSerializable("list", (Serializable) mdataList);
        setArguments(bundle);
    }

    @Override
    protected void getViews() {
        ed_cdkey = findView(R.id.ed_cdkey);
        sw_rcy_recommon = findView(R.id.sw_rcy_recommon);
        sw_rcy_coupon = findView(R.id.sw_rcy_coupon);
        scrollview = findView(R.id.scrollview);
        tv_get = findView(R.id.tv_get);
        tv_change = findView(R.id.tv_change);
        UIHelper.preventRepeatedClick(tv_get, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished after the coupon center is opened, so going back
                // does not return to this screen.
                startActivity(new Intent(mContext, CouponCenterActivity.class));
                getActivity().finish();
            }
        });
        UIHelper.preventRepeatedClick(tv_change, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so no request is sent for
                // it.
                String code = ed_cdkey.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    UIHelper.showMsg(mContext, "兑换码不能为空");
                    return;
                }
                // The dialog is closed again in onNext and in onError.
                LoadingDialog.getInstance(getActivity()).showLoadDialog("");
                new Api(mContext).exchange(code, new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        // The server message is shown whatever its result code; the coupon list
                        // above is not reloaded.
                        RestFulResult mRestFulResult = JsonUtil.toObject(response, RestFulResult.class);
                        UIHelper.showMsg(mContext, mRestFulResult.getMsg());
                        LoadingDialog.closeLoadDialog();
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        LoadingDialog.closeLoadDialog();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        initRcyCoupon();
        initRcy();
        user= (UserInfo) SharePreferenceUtils.getObject(mContext,"userinfo");
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 底部
                if (more && !loading && scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The flag is raised before the request, so further scroll events at the same
                    // bottom position do not ask for the next page again.
                    loading = true;
                    page=page+1;
                    new Api(mContext).shop(page+"",recommendcallback);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Raising the flag here keeps a scroll to the bottom that comes before page 1 arrives from
        // also requesting page 2.
        loading = true;
        new Api(mContext).shop(page+"",recommendcallback);
    }

    private void initRcyCoupon() {
        if (getArguments() != null) {
            // The arguments win over the constructor's field, so a recreated fragment gets its
            // list back from the bundle.
            mdataList = (List<CommonCoupon>) getArguments().getSerializable("list");
        }
        // With nested scrolling off, the outer NestedScrollView takes the scroll gestures; its
        // bottom test drives the paging.
        sw_rcy_coupon.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy_coupon.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter<CommonCoupon>(mContext, mdataList, R.layout.item_coupon) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommonCoupon item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_price, item.getReduce() + "");
                // tv_sm and tv_term are both filled from getTerm.
                holder.setText(R.id.tv_sm, item.getTerm() + "");
                holder.setText(R.id.tv_name, item.getName() + "");
                holder.setText(R.id.tv_term, item.getTerm() + "");
                holder.setText(R.id.tv_time, item.getUse_time());
                // The use button shows only for type 0 coupons; every other type hides it.
                if (item.getType()!=0) {
                    holder.setViewsVisable(R.id.tv_use,false);
                } else {
                    holder.setViewsVisable(R.id.tv_use,true);
                }
                holder.setViewClickLisenter(R.id.tv_use, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CatalogueActivity.class));
                    }
                });
            }
        };
        // In SwipeRecyclerView the arguments are dataEmpty and hasMore, so the list is marked as
        // not empty with more to load.
        sw_rcy_coupon.loadMoreFinish(false, true);
        sw_rcy_coupon.setAdapter(adapter);
    }

    private void initRcy() {
        sw_rcy_recommon.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        sw_rcy_recommon.setLayoutManager(manager);
        recommadapter = new BaseRecyclerAdapter<Goods>(mContext, recommendList, R.layout.item_sp_home_child) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods item, int position, boolean isScrolling) {
                if (position == 0 || position == 1) {
                    holder.setViewsVisable(R.id.view, true);
                } else {
                    holder.setViewsVisable(R.id.view, false);
                }
                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holders are rebound as they scroll, so this listener is set again on
                        // each bind and always opens the item currently shown.
                        startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("id", item.getId()));
                    }
                });
                // v_type 0 shows the plain price; any other value shows the block price.
                if(item.getV_type()==0) {
                    holder.setText(R.id.tv_price, "¥ " + item.getPrice() + "");
                }else {
                    holder.setText(R.id.tv_price, "¥ " + item.getBlock_price() + "");
                }
                holder.setText(R.id.tv_introduce, item.getProperty());
                holder.setImage(R.id.img, item.getGoods_img());
                ((TagTextView) holder.getView(R.id.tv_title)).setContentAndTag(item.getName(), item.getTag(), R.layout.item_ziying);

                XUILinearLayout mXUILinearLayout = holder.getView(R.id.xui);
                mXUILinearLayout.setRadius(DensityUtils.dp2px(12));
                LabelTextView tv_label = holder.getView(R.id.tv_label);
                if (TextUtils.isEmpty(item.getGive_text())) {
                    tv_label.setVisibility(View.GONE);
                } else {
                    tv_label.setLabelText(item.getGive_text());
                    tv_label.setVisibility(View.VISIBLE);
                }
                ImageView img_out = holder.getView(R.id.img_out);
                // A g of 0 swaps the cart controls for the out-of-stock block; aog then picks the
                // reminder label and its selected state.
                if (item.getG() == 0) {
                    //缺货
                    img_out.setVisibility(View.VISIBLE);
                    holder.setViewsVisable(R.id.rl_no, true);
                    holder.setViewsVisable(R.id.rl_num_yes, false);
                    TextView tv_tixing = holder.getView(R.id.tv_tixing);
                    if (item.getAog() == 0) {
                        //可以设置
                        tv_tixing.setText("到货提醒");
                        tv_tixing.setSelected(true);
                    } else {
                        //已经设置
                        tv_tixing.setText("已设置提醒");
                        tv_tixing.setSelected(false);
                    }
                } else {
                    //正常
                    img_out.setVisibility(View.GONE);
                    holder.setViewsVisable(R.id.rl_no, false);
                    holder.setViewsVisable(R.id.rl_num_yes, true);
                    //是否加入购物车
                    if (item.getCart_num() > 0) {
                        holder.setViewsVisable(R.id.ll_card, true);
                        holder.setViewsVisable(R.id.img_card, false);
                        TextView tv_card = holder.getView(R.id.tv_card);
                        tv_card.setText(item.getCart_num() + "");
                    } else {
                        holder.setViewsVisable(R.id.ll_card, false);
                        holder.setViewsVisable(R.id.img_card, true);
                    }
                }
                holder.setViewClickLisenter(R.id.img_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Api(mContext).addcart(item.getId(), "1", new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String response) {
                                RestFulResult restFulResult = JsonUtil.toObject(response, RestFulResult.class);
                                UIHelper.showMsg(mContext, restFulResult.getMsg());
                                // Only code 1 sets the local count to 1; repainting the row then
                                // swaps the cart icon for the stepper showing 1.
                                if (restFulResult.getCode() == 1) {
                                    item.setCart_num(1);
                                    sw_rcy_recommon.getAdapter().notifyItemChanged(position);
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
                });
                holder.setViewClickLisenter(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count changes locally and the row repaints before the server call.
                        // resultCallback ignores the reply, so the local count stays whatever the
                        // server answers. Taking 1 down to 0 turns the row back into the cart icon
                        // through the check at 237.
                        item.setCart_num(item.getCart_num() - 1);
                        sw_rcy_recommon.getAdapter().notifyItemChanged(position);
                        new Api(mContext).cartedit(item.getId() + "", item.getCart_num(), resultCallback);
                    }
                });
                holder.setViewClickLisenter(R.id.tv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setCart_num(item.getCart_num() + 1);
                        sw_rcy_recommon.getAdapter().notifyItemChanged(position);
                        new Api(mContext).cartedit(item.getId() + "", item.getCart_num(), resultCallback);
                    }
                });
                holder.setViewClickLisenter(R.id.tv_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is prefilled with the current count, and the item, list and
                        // position are passed along with the shared resultCallback.
                        UiController.showInputDialog(mContext, "修改购物车数量", item.getCart_num() + "", 1, 7, item, sw_rcy_recommon, position, resultCallback);
                    }
                });
                holder.setViewClickLisenter(R.id.tv_tixing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // aog is checked again at click time, so a row whose reminder was already
                        // set only shows a message.
                        if (item.getAog() == 0) {
                            //可以设置
                            UiController.ShowDialog(mContext, item, sw_rcy_recommon, position);
                        } else {
                            //已经设置
                            UIHelper.showMsg(mContext, "已设置到货通知，请勿重复提交");
                        }
                    }
                });
            }
        };
        DefaultLoadMoreView defaultLoadMoreView = new DefaultLoadMoreView(mContext);
        // The same view serves as footer and as load-more view, so the loadMoreFinish calls below
        // change what this footer shows.
        sw_rcy_recommon.addFooterView(defaultLoadMoreView);
        sw_rcy_recommon.setLoadMoreView(defaultLoadMoreView);
        sw_rcy_recommon.loadMoreFinish(false, true);
        // A 4 dp divider in the bg_f2 colour separates the grid cells.
        Divider divider = Divider.builder().height(DensityUtils.dp2px(4)).color(mContext.getResources().getColor(R.color.bg_f2)).build();
        sw_rcy_recommon.addItemDecoration(divider);
        sw_rcy_recommon.setAdapter(recommadapter);
    }

    /**
     * Shared by the first request in initData and by every scroll request, so it clears loading
     * for both.
     */
    private RxDefindListResultCallBack<List<Goods>> recommendcallback = new RxDefindListResultCallBack<List<Goods>>() {
        @Override
        public void onMindNext(Object tag, int code, String msg, int total, List<Goods> list) {
            loading = false;
            if (code == 1) {
                recommendList.addAll(list);
                // Example: with total 25 and pages of 10, the list holds 10, then 20, then 25, so
                // more stays true until the third page sets it false.
                more = total > recommendList.size();
                recommadapter.notifyDataSetChanged();
                // These branches follow the same comparison as more; the second leaves the footer
                // in its has-more state.
                if(total<=recommendList.size()){
                    sw_rcy_recommon.loadMoreFinish(false, false);
                }else if(total>recommendList.size()){
                    sw_rcy_recommon.loadMoreFinish(false, true);
                }
            }
        }

        @Override
        public void onError(Object tag, Throwable e) {
            // After an error, the footer is reset to "more available" so that scrolling to the
            // bottom can retry the same page.
            loading = false;
            page = page - 1;
            sw_rcy_recommon.loadMoreFinish(false, true);
        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }
    };

    /**
     * Shared by the stepper and dialog cart edits. Every outcome is ignored, so the count already
     * shown on the row is kept.
     */
    private RxStringCallback resultCallback = new RxStringCallback() {
        @Override
        public void onNext(Object tag, String response) {

        }

        @Override
        public void onError(Object tag, Throwable e) {

        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }
}
