/*
 * Builds the user's account page: a profile header, account counters, order-status shortcuts and a
 * two-column, paged grid of recommended goods whose cart quantities can be edited in place.
 * initData reads the cached profile and sends two requests: one whose result fills the counters
 * through callback, and one for page 1 of goods, handled by recommendcallback. Scrolling to the
 * end appends later pages to the same recommendList. Cart edits go to the server and then refresh
 * the badge on the host activity's cart tab through updataCartCount. Tapping the avatar runs a
 * chain of popup, permission request, photo picker, onActivityResult, upload and finally updata.
 */
package eltara.com.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.CouponCenterActivity;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.JifenShoppingActivity;
import eltara.com.activity.MessageActivity;
import eltara.com.activity.MindjfActivity;
import eltara.com.activity.OrderStatusActivity;
import eltara.com.activity.User.MindCartActivity;
import eltara.com.activity.User.MindCollectActivity;
import eltara.com.activity.User.MindCouponActivity;
import eltara.com.activity.User.MindInfoActivtiy;
import eltara.com.activity.v2.TXActivity;
import eltara.com.activity.v2.VertifyActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.base.UnLazyBasefragment;
import eltara.com.controller.UiController;
import eltara.com.domain.CommonResult;
import eltara.com.domain.Goods;
import eltara.com.domain.MindCommon;
import eltara.com.domain.MindInfo;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PhotoUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.DialogDefindHelper;
import eltara.com.widget.Divider;
import eltara.com.widget.TagTextView;

import com.billy.android.swipe.SmartSwipeRefresh;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;
import com.xuexiang.xui.widget.textview.label.LabelTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * The fragment is driven by the hook methods of UnLazyBasefragment. mContext and findViewByID are
 * not declared here, so they come from that base class. findView must run before initData and
 * initView, because both use the views it assigns. initData must run before initView, because
 * initView reads user.
 */
public class HomeFragment5 extends UnLazyBasefragment {


    /**
     * View references assigned in findView. ll_ye is not given a click listener in initClick;
     * callback binds it once account data arrives.
     */
    private TextView tv_name,tv_order_more,tv_money,tv_integral,tv_coupon,tv_collect, tv_cart,tv_vip;
    private LinearLayout ll_state_1,ll_state_2,ll_state_3,ll_state_4,ll_coupon,ll_card;
    private ImageView  img_add,img_set;
    private RoundedImageView img_head;
    private LinearLayout ll2_1,ll2_2,ll2_3,ll2_4,ll2_6,ll_jf,ll_ye;
    /**
     * Profile read from shared preferences in initData. updata stores fresh data in preferences
     * but does not reassign this field, so upload keeps sending the nickname loaded at start.
     */
    private UserInfo user;

    private NestedScrollView scrollview;
    private SwipeRecyclerView sw_rcy;
    /**
     * Adapter over recommendList. The load-more and refresh callbacks call notifyDataSetChanged on
     * it after changing the list.
     */
    public BaseRecyclerAdapter<Goods> adapter;
    /**
     * Backing list that the adapter shares. recommendcallback clears and refills it, while the
     * load-more loader appends to it.
     */
    private List<Goods> recommendList = new ArrayList<>();
    /**
     * 1-based number of the last goods page requested. onLoadMore increments it before each
     * request, and update resets it to 1.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home5;
    }

    @Override
    protected void findView() {
        scrollview = findViewByID(R.id.scrollview);
        sw_rcy = findViewByID(R.id.sw_rcy);
        tv_order_more = findViewByID(R.id.tv_order_more);
        tv_money = findViewByID(R.id.tv_money);
        tv_integral = findViewByID(R.id.tv_integral);
        tv_coupon = findViewByID(R.id.tv_coupon);
        tv_collect = findViewByID(R.id.tv_collect);
        tv_cart = findViewByID(R.id.tv_cart);
        tv_vip = findViewByID(R.id.tv_vip);
        ll_coupon = findViewByID(R.id.ll_coupon);

        img_head = findViewByID(R.id.img_head);
        tv_name = findViewByID(R.id.tv_name);

        img_add = findViewByID(R.id.img_add);
        img_set = findViewByID(R.id.img_set);
        ll2_2 = findViewByID(R.id.ll2_2);
        ll2_1 = findViewByID(R.id.ll2_1);
        ll2_3 = findViewByID(R.id.ll2_3);
        ll2_4 = findViewByID(R.id.ll2_4);
        ll2_6 = findViewByID(R.id.ll2_6);

        ll_state_1 = findViewByID(R.id.ll_state_1);
        ll_state_2 = findViewByID(R.id.ll_state_2);
        ll_state_3 = findViewByID(R.id.ll_state_3);
        ll_state_4 = findViewByID(R.id.ll_state_4);
        ll_card = findViewByID(R.id.ll_card);
        ll_jf = findViewByID(R.id.ll_jf);
        ll_ye = findViewByID(R.id.ll_ye);

        // The badge is attached to the first order-status entry and offset by 7 dp converted to
        // pixels. callback sets its number from the wait_pay count.
        badge1 = new BadgeView(mContext).bindTarget(ll_state_1)
                .setGravityOffset(DensityUtils.dp2px(mContext, 7), 0, true);

    }

    /**
     * Holds the address returned by imagesave; upload passes it to uploadsinfo as the new avatar.
     */
    private Badge badge1;
    private String headAddress;
    /**
     * Last media list returned by PictureSelector in onActivityResult.
     */
    private List<LocalMedia> imgsList;
    /**
     * Permission set for the current popup action; each choice in showPopWindows overwrites it
     * before starting the request.
     */
    private String[] perArr;

    @Override
    protected void initData() {

        // Runs first so that the adapter exists before either network callback calls
        // notifyDataSetChanged on it.
        initRcy();

        // Cached profile stored under the "userinfo" key. initView reads it without a null check,
        // so a profile must already be stored under this key.
        user = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        // Account counters, the pending-payment badge and the banner image arrive through
        // callback.
        new Api(mContext).MindInfo(callback);

        // Requests the first goods page (page is 1 here) into recommendcallback, which replaces
        // the list contents.
        new Api(mContext).shop(""+page,recommendcallback);


    }

    /**
     * Sets up the goods grid: layout, row binding with cart controls, divider, animation settings
     * and load-more paging.
     */
    private void initRcy() {
        // Nested scrolling is turned off so that the grid moves with the outer NestedScrollView
        // instead of scrolling on its own.
        sw_rcy.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        sw_rcy.setLayoutManager(manager);
        // convert binds one Goods row. The click handlers it installs capture item and position,
        // and they call notifyItemChanged on that position after changing the item.
        adapter = new BaseRecyclerAdapter<Goods>(mContext, recommendList, R.layout.item_sp_home_child) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods item, int position, boolean isScrolling) {

                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("id", item.getId()));
                    }
                });

                // A v_type of 0 shows the regular price. Any other value shows the block price.
                if (item.getV_type() == 0){
                    holder.setText(R.id.tv_price, "¥ " + item.getPrice());
                }else {
                    holder.setText(R.id.tv_price, "¥ " + item.getBlock_price());
                }
                holder.setText(R.id.tv_introduce,item.getProperty());
                holder.setImage(R.id.img, item.getGoods_img());
                TagTextView tagTextView = holder.getView(R.id.tv_title);
                tagTextView.setContentAndTag(item.getName(),item.getTag(),R.layout.item_ziying);


                XUILinearLayout linearLayout = holder.getView(R.id.xui);
                linearLayout.setRadius(DensityUtils.dp2px(12));

                LabelTextView labelTextView = holder.getView(R.id.tv_label);
                String giveText = item.getGive_text();
                // TextUtils.isEmpty is true for both null and "", so the label is hidden in either
                // case and shown with the text otherwise.
                if (TextUtils.isEmpty(giveText)){
                    labelTextView.setVisibility(View.GONE);
                }else {
                    labelTextView.setLabelText(item.getGive_text());
                    labelTextView.setVisibility(View.VISIBLE);
                }

                ImageView imgOut = holder.getView(R.id.img_out);

                // When getG() is 0, the row shows the img_out overlay and the rl_no block with the
                // tv_tixing button, and hides the quantity area rl_num_yes. Any other value
                // reverses this.
                if (item.getG() == 0) {
                    imgOut.setVisibility(View.VISIBLE);
                    holder.setViewsVisable(R.id.rl_no, true);
                    holder.setViewsVisable(R.id.rl_num_yes, false);
                    TextView tixing = holder.getView(R.id.tv_tixing);
                    // The aog flag picks both the button text and its selected state. With 0, the
                    // button is selected; with any other value, it is unselected.
                    if (item.getAog() == 0) {
                        tixing.setText("到货提醒");
                        tixing.setSelected(true);
                    } else {
                        tixing.setText("已设置提醒");
                        tixing.setSelected(false);
                    }
                } else {
                    imgOut.setVisibility(View.GONE);
                    holder.setViewsVisable(R.id.rl_no, false);
                    holder.setViewsVisable(R.id.rl_num_yes, true);

                    // A positive cart_num shows the stepper (ll_card) with the count and hides the
                    // add icon. For example, cart_num 2 shows "2". Zero or less shows only the
                    // img_card add icon.
                    if (item.getCart_num()>0) {
                        holder.setViewsVisable(R.id.ll_card, true);
                        holder.setViewsVisable(R.id.img_card,false);
                        TextView card = holder.getView(R.id.tv_card);
                        card.setText(""+item.getCart_num());
                    } else {
                        holder.setViewsVisable(R.id.ll_card, false);
                        holder.setViewsVisable(R.id.img_card,true);

                    }
                }

                // Adds one unit of this item to the cart and shows the server message. Only on
                // code 1 does it set the local count to 1 and rebind the row, which switches it to
                // the stepper, and then refresh the tab badge.
                holder.setViewClickLisenter(R.id.img_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Api(mContext).addcart(item.getId(), "1", new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String response) {
                                RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);

                                UIHelper.showMsg(mContext, result.getMsg());
                                if (result.getCode() == 1) {
                                    item.setCart_num(1);
                                    sw_rcy.getAdapter().notifyItemChanged(position);

                                    updataCartCount();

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
                });

                holder.setViewClickLisenter(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Decrements the local count and rebinds before sending, so the row
                        // updates without waiting for the server. cartedit receives the new
                        // absolute count. For example, going from 3 to 2 sends 2. Going from 1 to
                        // 0 makes cart_num > 0 false on rebind, so the add icon returns.
                        item.setCart_num(item.getCart_num() - 1);
                        sw_rcy.getAdapter().notifyItemChanged(position);

                        new Api(mContext).cartedit(""+item.getId(), item.getCart_num(), resultCallback);

                    }
                });

                holder.setViewClickLisenter(R.id.tv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same flow as the minus button, but one higher. For example, going from 2
                        // to 3 rebinds and sends 3, and resultCallback then refreshes the tab
                        // badge.
                        item.setCart_num(item.getCart_num() + 1);
                        sw_rcy.getAdapter().notifyItemChanged(position);

                        new Api(mContext).cartedit(""+item.getId(), item.getCart_num(), resultCallback);


                    }
                });

                holder.setViewClickLisenter(R.id.tv_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens an input dialog prefilled with the current count. The item, grid
                        // and position are passed so that UiController can update the row, and
                        // resultCallback receives the edit response.
                        UiController.showInputDialog(mContext, "修改购物车数量", item.getCart_num() + "", 1, 7, item, sw_rcy, position, resultCallback);
                    }
                });


                holder.setViewClickLisenter(R.id.tv_tixing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an aog of 0 opens the reminder dialog, which gets the item and
                        // position to update the row. Otherwise a message is shown and no request
                        // is made.
                        if (item.getAog() == 0) {
                            UiController.ShowDialog(mContext, item, sw_rcy, position);
                        }else {
                            UIHelper.showMsg(mContext,"已设置到货通知，请勿重复提交");
                        }
                    }
                });

            }
        };

        // Divider of 4 dp between grid items, in the bg_f2 color.
        Divider divider = Divider.builder()
                .height(DensityUtils.dp2px(4))
                .color(mContext.getResources().getColor(R.color.bg_f2))
                .build();
        sw_rcy.addItemDecoration(divider);
        ((SimpleItemAnimator) sw_rcy.getItemAnimator()).setSupportsChangeAnimations(false);
        sw_rcy.setAdapter(adapter);


        // Attaches paging to the grid with pull-to-refresh disabled, so only the load-more path
        // fetches data. onRefresh only logs.
        SmartSwipeRefresh.behindMode(sw_rcy, false)

                .disableRefresh()
                .startLoadMore()
                .setDataLoader(new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
                    @Override
                    public void onRefresh(SmartSwipeRefresh refresh) {

                        Log.e("ssr", "onRefresh");

                    }

                    @Override
                    public void onLoadMore(SmartSwipeRefresh ssr) {

                        // The page is advanced before the request. For example, after the initial
                        // load page goes from 1 to 2 and "2" is requested.
                        page++;
                        new Api(mContext).shop(""+page,new RxDefindListResultCallBack<List<Goods>>() {
                            @Override
                            public void onMindNext(Object tag, int code, String info, int total, List<Goods> response) {
                                if (code == 1) {
                                    // Appends to the existing list rather than replacing it, so
                                    // the size checked below counts every item loaded so far.
                                    recommendList.addAll(response);
                                    adapter.notifyDataSetChanged();
                                    // Compares the server's total with the items held. For
                                    // example, with total 25 and pages of 10, sizes 10 and 20
                                    // leave more to load, and 25 sets no-more-data.
                                    if (total<=recommendList.size()){
                                        ssr.setNoMoreData(true);
                                    }else if (total>recommendList.size()){
                                        ssr.setNoMoreData(false);
                                    }
                                    // Ends the loading state on a code-1 response. onError also
                                    // calls finished so that the indicator stops after a failed
                                    // request.
                                    ssr.finished(true);
                                }
                            }

                            @Override
                            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                            }

                            @Override
                            public void onError(Object tag, com.tamic.novate.Throwable e) {
                                ssr.finished(true);
                            }
                        });
                    }
                });

    }

    /**
     * Fills the header from the cached profile. A user type of 1 hides the tv_vip entry, and any
     * other type leaves it as laid out.
     */
    @Override
    protected void initView() {

        tv_name.setText(user.getNickname());
        GlideUtils.head(mContext, user.getPhoto(), img_head);

        if (user.getType() == 1) {
            tv_vip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initClick() {
        // Every handler is wrapped by UIHelper.preventRepeatedClick. The order-status entries pass
        // the tab to open under the extra key "positon", spelled as it appears here.
        UIHelper.preventRepeatedClick(ll_state_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, OrderStatusActivity.class).putExtra("positon", 1));
            }
        });

        UIHelper.preventRepeatedClick(ll_state_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(mContext, OrderStatusActivity.class).putExtra("positon", 2));

            }
        });

        UIHelper.preventRepeatedClick(ll_state_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, OrderStatusActivity.class).putExtra("positon", 3));

            }
        });

        UIHelper.preventRepeatedClick(ll_state_4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, OrderStatusActivity.class).putExtra("positon", 3));

            }
        });

        UIHelper.preventRepeatedClick(findViewByID(R.id.img_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MessageActivity.class));
            }
        });

        // No "positon" extra is added here, so OrderStatusActivity opens with whatever default it
        // applies.
        UIHelper.preventRepeatedClick(tv_order_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, OrderStatusActivity.class));
            }
        });

        UIHelper.preventRepeatedClick(ll_coupon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindCouponActivity.class));

            }
        });

        UIHelper.preventRepeatedClick(img_set, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindInfoActivtiy.class));
            }
        });

        UIHelper.preventRepeatedClick(ll2_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindCollectActivity.class));
            }
        });

        UIHelper.preventRepeatedClick(ll2_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CouponCenterActivity.class));
            }
        });


        UIHelper.preventRepeatedClick(ll2_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the catalogue with the fixed cid string "12".
                startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("cid", "12"));
            }
        });

        UIHelper.preventRepeatedClick(ll2_4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent comes from the chat SDK's MQIntentBuilder rather than from a local
                // activity class.
                Intent intent = new MQIntentBuilder(mContext).build();
                startActivity(intent);
            }
        });


        UIHelper.preventRepeatedClick(tv_vip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, VertifyActivity.class));

            }
        });


        UIHelper.preventRepeatedClick(ll2_6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, JifenShoppingActivity.class));
            }
        });

        UIHelper.preventRepeatedClick(ll_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindCartActivity.class));
            }
        });

        // Opens the camera/gallery popup that starts the avatar-change chain.
        UIHelper.preventRepeatedClick(img_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindows();
            }
        });

        UIHelper.preventRepeatedClick(ll_jf, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindjfActivity.class));
            }
        });

    }


    /**
     * Handles the account-info response. On code 1 with non-null data, it fills the five counters
     * and the pending-payment badge and binds the balance click. The banner is loaded for any
     * code-1 response, even when getData() is null.
     */
    private RxResultCallback<MindInfo> callback = new RxResultCallback<MindInfo>() {
        @Override
        public void onNext(Object tag, int code, String info, MindInfo data) {

            if (code == 1) {
                if (data.getData() != null) {
                    MindCommon mindCommon = data.getData();
                    tv_money.setText("" + mindCommon.getMoney());
                    tv_coupon.setText("" + mindCommon.getCoupon());
                    tv_integral.setText("" + mindCommon.getIntegral());
                    tv_collect.setText("" + mindCommon.getCollect());
                    tv_cart.setText("" + mindCommon.getCart());
                    // Reads the badge count from data.getCart(), separately from the getData()
                    // object used for the counters.
                    badge1.setBadgeNumber(data.getCart().getWait_pay());

                    // The ll_ye listener is rebound on each response so that it captures the
                    // latest mindCommon. This means updataCenter also updates the balance check
                    // below.
                    UIHelper.preventRepeatedClick(ll_ye, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A positive balance opens TXActivity. A balance of 0 or less switches
                            // the host's viewPager to index 2 instead, which requires the host to
                            // be a HomeActivity.
                            if (mindCommon.getMoney() >0){
                                startActivity(new Intent(mContext, TXActivity.class));

                            }else {
                                ((HomeActivity) getActivity()).viewPager.setCurrentItem(2);
                            }
                        }
                    });
                }

                GlideUtils.into(mContext,data.getBanner(),img_add);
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
     * Used for the first page and for update(), so it clears the list before adding. Unlike the
     * load-more loader, it does not change the no-more-data state.
     */
    private RxDefindListResultCallBack<List<Goods>> recommendcallback = new RxDefindListResultCallBack<List<Goods>>() {
        @Override
        public void onMindNext(Object tag, int code, String info, int total, List<Goods> response) {
            if (code == 1) {
                recommendList.clear();
                recommendList.addAll(response);
                adapter.notifyDataSetChanged();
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
     * Shared callback for cartedit requests and the quantity dialog. It ignores the response body
     * and refreshes the cart tab badge on any onNext.
     */
    private RxStringCallback resultCallback = new RxStringCallback() {
        @Override
        public void onNext(Object tag, String response) {
            updataCartCount();
        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {

        }
    };


    /**
     * Reloads the profile from the server. On code 1, it writes the profile back to preferences
     * under "userinfo" and updates the name and avatar views.
     */
    public void updata() {
        new Api(mContext).userinfo(new RxResultCallback<UserInfo>() {
            @Override
            public void onNext(Object tag, int code, String info, UserInfo data) {
                if (code == 1) {
                    SharePreferenceUtils.putObject(mContext, "userinfo", data);
                    tv_name.setText(data.getNickname());
                    GlideUtils.head(mContext, data.getPhoto(), img_head);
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


    /**
     * Shows a three-option popup anchored on the avatar. tv_1 requests camera and storage
     * permissions and takes a photo, tv_2 requests storage permissions and opens the gallery
     * picker, and tv_3 only closes the popup.
     */
    private void showPopWindows() {

        new BasePopupWindows(getActivity(), R.layout.pop_cam_gra, img_head) {
            @Override
            public void convert(View view) {

                TextView tv1 = view.findViewById(R.id.tv_1);
                TextView tv2 = view.findViewById(R.id.tv_2);
                TextView tv3 = view.findViewById(R.id.tv_3);

                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The camera path also needs both storage permissions.
                        perArr = new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        };
                        AndPermission.with(mContext)
                                .runtime().permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");

                                        dissmiss();

                                        new DialogDefindHelper.Builder(mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View view) {

                                                TextView tv_message = view.findViewById(R.id.tv_message);
                                                TextView tv_confirm = view.findViewById(R.id.tv_confirm);
                                                TextView tv_title = view.findViewById(R.id.tv_title);
                                                tv_title.setText("权限提醒");
                                                tv_message.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        executor.execute();
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }.createCancel(false).show();

                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    // Denial ends the flow with a message and closes the popup. No
                                    // photo action runs.
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {

                                        // 500 is the compression size in KB given to PhotoUtil.
                                        PhotoUtil.takePhoto(getActivity(), 500);

                                        // Closes the popup after the camera launch. The photo
                                        // comes back through onActivityResult, which handles
                                        // PictureConfig.REQUEST_CAMERA.
                                        dissmiss();

                                    }
                                })
                                .start();

                    }
                });

                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The gallery path asks only for the two storage permissions.
                        perArr = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        };
                        AndPermission.with(mContext).runtime().permission(perArr)
                                .rationale(new Rationale<List<String>>() {

                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");

                                        dissmiss();

                                        new DialogDefindHelper.Builder(mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View view) {

                                                TextView tv_message = view.findViewById(R.id.tv_message);
                                                TextView tv_confirm = view.findViewById(R.id.tv_confirm);
                                                TextView tv_title = view.findViewById(R.id.tv_title);
                                                tv_title.setText("权限提醒");
                                                tv_message.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        executor.execute();
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }.createCancel(false).show();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        // Launches the gallery picker. The selection is read in
                                        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                                        PhotoUtil.selectMulitiPhoto(getActivity(), 1, 1, 3, true, 500, null);
                                        dissmiss();
                                    }
                                })
                                .start();
                        // Runs right after start() returns, so this option closes the popup
                        // without waiting for the permission outcome.
                        dissmiss();
                    }
                });

                // Cancel option: it only closes the popup.
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmiss();
                    }
                });
            }
        };

    }


    /**
     * Receives the picker or camera result. A single upload path is chosen from it and shown on
     * the avatar at once, and then sent to the server.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {


        String path = "";

        // Both cases, and the call to super, sit inside this check, so a null intent returns
        // without any of them.
        if (intent != null) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    imgsList = PictureSelector.obtainMultipleResult(intent);

                    // The loop overwrites path on each pass, so only the last media item counts,
                    // with its compressed path preferred. For example, picking two images keeps
                    // the second one. If the list is empty, path keeps its initial value and is
                    // still passed to loadFile and upload.
                    for (LocalMedia media : imgsList) {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                    }

                    // The avatar shows the local file before the upload finishes, so the header
                    // changes without waiting for the server.
                    GlideUtils.loadFile(mContext, path, img_head);
                    upload(path);


                    break;
                // The camera result is read the same way as a gallery pick, using the same
                // last-item, compressed-first rule.
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    imgsList = PictureSelector.obtainMultipleResult(intent);

                    for (LocalMedia media : imgsList) {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                    }

                    GlideUtils.loadFile(mContext, path, img_head);
                    upload(path);

                    break;

            }
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Two-step avatar update: imagesave stores the file, then uploadsinfo saves the returned
     * address together with the cached nickname, and a successful response triggers updata to
     * reload the profile.
     */
    private void upload(String path) {

        new Api(mContext).imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The raw body is parsed as a CommonResult whose data field is the stored
                    // image address. Reading the body can throw IOException, which is caught
                    // below, and in that case uploadsinfo is not sent.
                    headAddress = JsonUtil.toObject(responseBody.string(), CommonResult.class).getData();
                    new Api(mContext).uploadsinfo(user.getNickname(), headAddress, new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            updata();
                        }

                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                        }

                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable e) {

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Re-requests the account info into callback. This refreshes the counters and the badge, and
     * rebinds the balance click.
     */
    public void updataCenter() {
        new Api(mContext).MindInfo(callback);
    }


    /**
     * Fetches the cart total and shows it on the host's cart tab. It is called after an add, any
     * cartedit response and the quantity dialog.
     */
    private void updataCartCount() {

        new Api(mContext).cartcount(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                if (result.getCode() == 1) {

                    // The data field is turned into a string and then parsed with Integer.valueOf.
                    // A value that is not an integer throws NumberFormatException.
                    String cartCount = result.getData() + "";
                    // Requires the host to be a HomeActivity whose tab at index 3 has a custom
                    // view containing tv_card.
                    TextView card = ((HomeActivity) getActivity()).tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_card);

                    // For example, a count of 5 shows "5", and a count of 0 hides the tab badge.
                    if (Integer.valueOf(cartCount) > 0) {
                        card.setVisibility(View.VISIBLE);
                        card.setText(cartCount);
                    } else {
                        card.setVisibility(View.GONE);
                    }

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


    /**
     * Goes back to page 1 and reloads through recommendcallback, which replaces the list, so the
     * next load-more requests page 2.
     */
    public void update() {
        page =1;
        new Api(mContext).shop(""+page,recommendcallback);
    }

}
