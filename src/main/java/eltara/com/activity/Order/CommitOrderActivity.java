/*
 * Drives the order-confirmation screen for buying one goods item. It fills the goods card from the
 * GoodsInfo intent extra, asks the server (goodsmit) for the priced order with its default
 * address, coupon count, freight and discount, and loads salesperson names for a picker. Address
 * and coupon choices made on other screens come back as EventBus MessageEvents, which update
 * addressid, couponid and the shown totals. Tapping pay sends orderbuy, then a popup offers Alipay
 * (cb1) or WeChat (cb2). Once a storage permission is granted, the order number is kept in orderid
 * and the chosen payment starts. The Alipay result returns through mHandler and a wxpay event also
 * navigates; both open OrderStateFinishActivtiy with orderid and close this screen.
 */
package eltara.com.activity.Order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.User.CouponListActivity;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.base.ActivityCollector;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.CommonCoupon;
import eltara.com.domain.GoodsInfo;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.OrderInfo;
import eltara.com.domain.PayResult;
import eltara.com.domain.PaySign;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.domain.WxPayResult;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PaySubmitResult;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.LoadingDialog;
import eltara.com.widget.WX_Pay;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tamic.novate.callback.RxListCallback;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most state lives in fields because its parts run at different times: server callbacks fill pay
 * and sellList, EventBus handlers change addressid and couponid, and the pay popup reads all of
 * them later when orderbuy is sent.
 */
public class CommitOrderActivity extends BaseActivity {
    @BindView(R.id.et_hint)
    EditText et_hint;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_price_total1)
    TextView tv_price_total1;
    @BindView(R.id.tv_price_total2)
    TextView tv_price_total2;
    @BindView(R.id.tv_price_total3)
    TextView tv_price_total3;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.ll_good)
    LinearLayout ll_good;
    @BindView(R.id.tv_name2)
    TextView tv_name2;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_count2)
    TextView tv_count2;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    @BindView(R.id.rl_sell)
    RelativeLayout rl_sell;
    @BindView(R.id.tv_sell)
    TextView tv_sell;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_price_yh)
    TextView tv_price_yh;
    @BindView(R.id.tv_zen)
    TextView tv_zen;
    @BindView(R.id.tv_coupon_name)
    TextView tv_coupon_name;


    /**
     * Goods passed in as the GoodsInfo extra. When it is null the goods card is hidden. The coupon
     * row reads bean.getId(), so that row depends on this being set.
     */
    private GoodsInfo bean;
    /**
     * Quantity from the count intent extra, kept as a String. It goes to goodsmit and orderbuy
     * unchanged, and in the coupon branch it is also sent as the last orderbuy argument.
     */
    private String count;
    /**
     * Server pricing from goodsmit. It stays null until that response arrives. The coupon event
     * and the coupon row both read its price strings, so they depend on it being set first.
     */
    private PaySubmitResult pay;
    /**
     * Address id sent with orderbuy. It starts at 0, is set from the server's default address in
     * the goodsmit response, and is replaced by any later address event.
     */
    private int addressid = 0;
    /**
     * Selected coupon id. 0 means no coupon, both at the start and after a coupon event with a
     * null object. It decides which orderbuy branch runs when pay is tapped.
     */
    private int couponid = 0;
    /**
     * Value of the id intent extra (0 when absent), sent as a string to goodsmit and orderbuy.
     */
    private int id;
    /**
     * Salesperson names from the sell request, with a placeholder added at index 0. It stays null
     * until that request succeeds with flag 1.
     */
    private List<String> sellList;


    /**
     * Registering here and unregistering in onDestroy ties the MessageEvent subscription to this
     * activity's lifetime, so events posted after destruction do not reach its views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN) because every branch changes views. Events are
     * told apart only by their TAG string, and unknown tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        switch (event.getTAG()) {
            case "address":
                // The address case copies the chosen Addr into the three address labels. More
                // importantly, it copies it into addressid, which is what orderbuy actually sends.
                Addr obj = (Addr) event.getObj();
                tv_name2.setText(obj.getName());
                tv_phone.setText(obj.getMobile());
                tv_address.setText(obj.getSide() + obj.getAddress());
                addressid = obj.getId();
                break;
            // Reached when a wxpay event is posted. It opens the finish screen with the stored
            // orderid without looking at the event object, so orderid must already have been set
            // in onGranted.
            case "wxpay":
                startActivity(new Intent(mContext, OrderStateFinishActivtiy.class).putExtra("orderid", orderid));
                finish();
                break;
            case "coupon":
                // A null object means the coupon was cleared. couponid returns to 0 and the totals
                // are rebuilt from the unreduced server prices in pay.
                if (event.getObj() == null) {
                    tv_zen.setVisibility(View.GONE);
                    tv_coupon_name.setText("");
                    couponid = 0;
                    tv_price_total1.setText("" + Float.valueOf(pay.getPrice()));
                    tv_price_total2.setText("" + Float.valueOf(pay.getOriginal_price()));
                    tv_price_total3.setText("" + Float.valueOf(pay.getPrice()));
                } else {
                    CommonCoupon obj1 = (CommonCoupon) event.getObj();
                    couponid = obj1.getId();
                    // Each total is the server price minus the coupon reduction, recomputed from
                    // the original strings in pay every time, so picking another coupon does not
                    // stack reductions. Example: price "100" with reduce 20 gives the label
                    // "80.0".
                    tv_price_total1.setText("" + (Float.valueOf(pay.getPrice()) - obj1.getReduce()));
                    tv_price_total2.setText("" + (Float.valueOf(pay.getOriginal_price()) - obj1.getReduce()));
                    tv_price_total3.setText("" + (Float.valueOf(pay.getPrice()) - obj1.getReduce()));
                    tv_coupon_name.setText(obj1.getName());
                    // tv_zen gets its text from ext.getPresent() in the goodsmit response, but it
                    // is only made visible for coupons whose is_together equals 1.
                    if (obj1.getIs_together() == 1) {
                        tv_zen.setVisibility(View.VISIBLE);
                    } else {
                        tv_zen.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_order_commit;
    }

    /**
     * Reads the intent extras, fills the goods card, and issues the goodsmit and sell requests.
     * initView and initClick run both when goods are present and when they are not.
     */
    @Override
    public void allowData() {
        tv_title.setText("提交订单");
        bean = (GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
        if (bean != null) {
            count = getIntent().getStringExtra("count");
            id = getIntent().getIntExtra("id", 0);
            // Only the first image in goods_img is shown, so the list is expected to hold at least
            // one entry.
            GlideUtils.into(mContext, bean.getGoods_img().get(0), img);
            tv_name.setText(bean.getName());
            // The stored userinfo decides which unit price is shown: type 1 sees the member price
            // and any other type sees the retail price. Both branches show the same quantity. Only
            // the displayed unit price differs; the totals come from the server.
            if (((UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo")).getType() == 1) {
                tv_price.setText("¥" + bean.getMember_price());
                tv_count.setText("x" + count);
                tv_count2.setText(count);
            } else {
                tv_price.setText("¥" + bean.getRetail_price());
                tv_count.setText("x" + count);
                tv_count2.setText(count);
            }
            // An is_advance value of 1 shows the advance text as a tag; any other value hides it.
            if (bean.getIs_advance() == 1) {
                tv_type.setText(bean.getAdvance_text());
                tv_type.setVisibility(View.VISIBLE);
            } else {
                tv_type.setVisibility(View.GONE);
            }
            // goodsmit returns the priced order for this quantity and id. Its cancel and error
            // callbacks do nothing, so in those cases pay stays null and the labels keep their
            // layout defaults.
            new Api(mContext).goodsmit(count, "" + id, new RxResultCallback<PaySubmitResult>() {
                @Override
                public void onNext(Object tag, int flag, String s, PaySubmitResult ext) {
                    pay = ext;
                    // tv_price_total1 gets the bare price, while the other two get a ¥ prefix. All
                    // three are rewritten later by the coupon event.
                    tv_price_total1.setText("" + ext.getPrice());
                    tv_price_total2.setText("¥" + ext.getOriginal_price());
                    tv_price_total3.setText("¥" + ext.getPrice());
                    tv_name2.setText(ext.getAddr().getName());
                    tv_phone.setText(ext.getAddr().getMobile());
                    tv_address.setText(ext.getAddr().getSide() + ext.getAddr().getAddress());
                    tv_coupon.setText("" + ext.getCoupon());
                    tv_zen.setText("(含赠送:" + ext.getPresent() + ")");
                    // Seeds addressid with the server's default address, so an order can be sent
                    // without opening the address screen.
                    addressid = ext.getAddr().getId();
                    tv_freight.setText("¥" + ext.getFreight_price());
                    tv_price_yh.setText("¥" + ext.getYh_price());
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable throwable) {

                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable throwable) {

                }
            });
            // Loads salesperson names for the picker. Only a response with flag 1 stores them.
            new Api(mContext).sell(new RxListCallback<List<String>>() {
                @Override
                public void onNext(Object tag, int flag, String s, List<String> result) {
                    if (flag == 1) {
                        sellList = result;
                        // Index 0 becomes the no-selection entry (不选择), and setSelectOptions(0)
                        // opens the picker on it. Example: a server list of two names becomes
                        // three entries, and options1 of 2 selects the second name.
                        sellList.add(0, "不选择");
                    }
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable throwable) {

                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable throwable) {

                }
            });
            // The picker is rebuilt on every tap from the current sellList, so a tap before the
            // sell response has filled it does nothing.
            UIHelper.preventRepeatedClick(rl_sell, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sellList == null) {
                        return;
                    }
                    OptionsPickerView build = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Only the text is kept. orderbuy later sends tv_sell's trimmed text,
                            // so choosing index 0 sends the placeholder string itself.
                            tv_sell.setText(sellList.get(options1));
                        }
                    })
                            .setTitleText("销售员选择")
                            .setSelectOptions(0)
                            .build();
                    build.setPicker(sellList);
                    build.show();
                }
            });
        } else {
            // Without goods the card is hidden and none of the requests above are made.
            ll_good.setVisibility(View.GONE);
        }
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // setState comes from BaseActivity and is given the title bar layout.
        setState(mContext, rl_title);
    }

    @Override
    public void initClick() {

        // Opens the address list with type 1001 through startActivity, not for a result. A new
        // address reaches this screen only through the address event.
        UIHelper.preventRepeatedClick(ll_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindAddressActivity.class).putExtra("type", 1001));
            }
        });

        /**
         * 优惠券
         */
        UIHelper.preventRepeatedClick(rl_coupon, new View.OnClickListener() {
            // Passes pay's price and the goods id to the coupon list, so a tap before the goodsmit
            // response has set pay does nothing. The picked coupon comes back as a coupon event.
            @Override
            public void onClick(View v) {
                if (pay == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CouponListActivity.class);
                intent.putExtra("price", pay.getPrice());
                intent.putExtra("goods_id", "" + bean.getId());
                startActivity(intent);
            }
        });

        /**
         * 确认下单
         */
        UIHelper.preventRepeatedClick(tv_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two branches send the same order data except for the last orderbuy argument:
                // an empty string without a coupon, and count with one. Only the coupon branch
                // refreshes the cart badge after the permission is granted. Otherwise the payment
                // popup built in each branch is the same.
                if (couponid == 0) {
                    // Address, coupon, the remark from et_hint and the salesperson text are all
                    // read at tap time, so the latest event and picker choices are the ones sent.
                    new Api(mContext).orderbuy(count, "" + id, addressid, couponid,
                            et_hint.getText().toString().trim(),
                            tv_sell.getText().toString().trim(),
                            "",
                            new RxStringCallback() {
                                @Override
                                public void onNext(Object tag, String s) {
                                    // The response string is parsed into OrderInfo. Its data
                                    // carries the order number and price used for payment, not the
                                    // totals shown on screen.
                                    OrderInfo bean = JsonUtil.toObject(s, OrderInfo.class);
                                    OrderInfo.Info order = bean.getData();
                                    LoadingDialog.closeLoadDialog();
                                    // The popup is anchored to tv_pay, and its views are wired in
                                    // convert each time it is created.
                                    new BasePopupWindows(CommitOrderActivity.this, R.layout.pay_type, tv_pay) {
                                        @Override
                                        public void convert(View view) {
                                            ImageView btn_back = view.findViewById(R.id.btn_back);
                                            TextView tv_price = view.findViewById(R.id.tv_price);
                                            RelativeLayout rl_pay1 = view.findViewById(R.id.rl_pay1);
                                            CheckBox cb1 = view.findViewById(R.id.cb1);
                                            RelativeLayout rl_pay2 = view.findViewById(R.id.rl_pay2);
                                            CheckBox cb2 = view.findViewById(R.id.cb2);
                                            Button btn_pay = view.findViewById(R.id.btn_pay);
                                            // Tapping a row checks its box. The checked-change
                                            // listeners below then uncheck the other box, so at
                                            // most one method is selected at a time.
                                            rl_pay1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cb1.setChecked(true);
                                                }
                                            });
                                            rl_pay2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cb2.setChecked(true);
                                                }
                                            });
                                            // Only a change to checked clears the other box.
                                            // Unchecking does nothing, so the pair can also end up
                                            // with neither box checked.
                                            cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    if (isChecked) {
                                                        cb2.setChecked(false);
                                                    }
                                                }
                                            });
                                            cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    if (isChecked) {
                                                        cb1.setChecked(false);
                                                    }
                                                }
                                            });
                                            //返回
                                            btn_back.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dissmiss();
                                                }
                                            });
                                            //确定支付
                                            btn_pay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The permission list is stored in the perArr field
                                                    // before the runtime request is made.
                                                    perArr = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                                                    // AndPermission shows the rationale dialog when the
                                                    // user has refused before. Its positive button
                                                    // re-runs the request through executor, while the
                                                    // negative button just closes the dialog. A final
                                                    // denial only shows a message, so no payment starts
                                                    // without the permission.
                                                    AndPermission.with(mContext)
                                                            .runtime()
                                                            .permission(perArr)
                                                            .rationale(new Rationale<List<String>>() {
                                                                @Override
                                                                public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                                                    new MaterialDialog.Builder(mContext)
                                                                            .title("提示")
                                                                            .content("因为您拒绝授予权限,无法体验该功能,是否重新授权?")
                                                                            .cancelable(false)
                                                                            .negativeText("取消")
                                                                            .positiveText("授权")
                                                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                                @Override
                                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                                    executor.execute();
                                                                                }
                                                                            })
                                                                            .show();

                                                                }
                                                            })
                                                            .onDenied(new Action<List<String>>() {
                                                                @Override
                                                                public void onAction(List<String> permissions) {
                                                                    UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                                                }
                                                            })
                                                            .onGranted(new Action<List<String>>() {
                                                                @Override
                                                                public void onAction(List<String> permissions) {
                                                                    // orderid is kept in a field because the Alipay
                                                                    // result handler and the wxpay event run later,
                                                                    // outside this closure, and both pass it to the
                                                                    // finish screen.
                                                                    orderid = order.getOrderno();
                                                                    //拉起支付
                                                                    if (cb1.isChecked()) {
                                                                        // cb1 selects Alipay. Whenever cb1 is unchecked,
                                                                        // including when neither box is checked, the WeChat
                                                                        // path in the else branch runs. The popup is
                                                                        // dismissed right after the request starts, not
                                                                        // after payment ends.
                                                                        payAli(order.getOrderno(), "" + order.getPrice());
                                                                        dissmiss();
                                                                    } else {
                                                                        wxAli(order.getOrderno(), "" + order.getPrice());
                                                                        dissmiss();
                                                                    }
                                                                }
                                                            })
                                                            .start();
                                                }
                                            });

                                        }
                                    };
                                }

                                // On failure only the loading dialog is closed; no message is
                                // shown.
                                @Override
                                public void onError(Object tag, com.tamic.novate.Throwable e) {
                                    LoadingDialog.closeLoadDialog();
                                }

                                @Override
                                public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                                }
                            });
                } else {
                    // Coupon branch: the same call as above, but with count as the last argument.
                    new Api(mContext).orderbuy(count, "" + id, addressid, couponid,
                            et_hint.getText().toString().trim(),
                            tv_sell.getText().toString().trim(),
                            count,
                            new RxStringCallback() {
                                @Override
                                public void onNext(Object tag, String s) {
                                    OrderInfo bean = JsonUtil.toObject(s, OrderInfo.class);
                                    OrderInfo.Info order = bean.getData();
                                    LoadingDialog.closeLoadDialog();
                                    new BasePopupWindows(CommitOrderActivity.this, R.layout.pay_type, tv_pay) {
                                        @Override
                                        public void convert(View view) {
                                            ImageView btn_back = view.findViewById(R.id.btn_back);
                                            TextView tv_price = view.findViewById(R.id.tv_price);
                                            RelativeLayout rl_pay1 = view.findViewById(R.id.rl_pay1);
                                            CheckBox cb1 = view.findViewById(R.id.cb1);
                                            RelativeLayout rl_pay2 = view.findViewById(R.id.rl_pay2);
                                            CheckBox cb2 = view.findViewById(R.id.cb2);
                                            Button btn_pay = view.findViewById(R.id.btn_pay);
                                            rl_pay1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cb1.setChecked(true);
                                                }
                                            });
                                            rl_pay2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cb2.setChecked(true);
                                                }
                                            });
                                            cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    if (isChecked) {
                                                        cb2.setChecked(false);
                                                    }
                                                }
                                            });
                                            cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    if (isChecked) {
                                                        cb1.setChecked(false);
                                                    }
                                                }
                                            });
                                            //返回
                                            btn_back.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dissmiss();
                                                }
                                            });
                                            //确定支付
                                            btn_pay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    perArr = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                                                    AndPermission.with(mContext)
                                                            .runtime()
                                                            .permission(perArr)
                                                            .rationale(new Rationale<List<String>>() {
                                                                @Override
                                                                public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                                                    new MaterialDialog.Builder(mContext)
                                                                            .title("提示")
                                                                            .content("因为您拒绝授予权限,无法体验该功能,是否重新授权?")
                                                                            .cancelable(false)
                                                                            .negativeText("取消")
                                                                            .positiveText("授权")
                                                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                                @Override
                                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                                    executor.execute();
                                                                                }
                                                                            })
                                                                            .show();

                                                                }
                                                            })
                                                            .onDenied(new Action<List<String>>() {
                                                                @Override
                                                                public void onAction(List<String> permissions) {
                                                                    UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                                                }
                                                            })
                                                            .onGranted(new Action<List<String>>() {
                                                                @Override
                                                                public void onAction(List<String> permissions) {
                                                                    // In this branch, besides storing orderid, the home
                                                                    // screen's cart badge is refreshed before payment
                                                                    // starts.
                                                                    orderid = order.getOrderno();
                                                                    //刷新购物车数量
                                                                    CartCount();
                                                                    //拉起支付
                                                                    if (cb1.isChecked()) {
                                                                        payAli(order.getOrderno(), "" + order.getPrice());
                                                                        dissmiss();
                                                                    } else {
                                                                        wxAli(order.getOrderno(), "" + order.getPrice());
                                                                        dissmiss();
                                                                    }
                                                                }
                                                            })
                                                            .start();
                                                }
                                            });
                                        }
                                    };
                                }

                                @Override
                                public void onError(Object tag, com.tamic.novate.Throwable e) {
                                    LoadingDialog.closeLoadDialog();
                                }

                                @Override
                                public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                                }
                            });
                }
            }
        });

    }


    /**
     * 获取微信支付信息
     *
     * @param no
     * @param price
     */
    private void wxAli(String no, String price) {
        // Requests WeChat payment parameters for the order number and price, with a loading dialog
        // shown while waiting, and hands them to WX_Pay. This method does not wait for or handle
        // the payment outcome.
        LoadingDialog.getInstance(this).showLoadDialog("");
        new Api(mContext).pay("wx", no, price, new RxResultCallback<WxPayResult>() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onNext(Object tag, int flag, String s, WxPayResult response) {
                // A flag of 0 is treated as a refusal from the server: the dialog closes and no
                // payment starts.
                if (flag == 0) {
                    LoadingDialog.closeLoadDialog();
                } else if (response != null) {
                    String appid = response.getAppid();
                    String noncestr = response.getNoncestr();
                    String partnerid = response.getPartnerid();
                    String prepayid = response.getPrepayid();
                    String sign = response.getSign();
                    String timestamp = response.getTimestamp();
                    WX_Pay wx_pay = new WX_Pay(mContext);
                    // WX_Pay.pay takes its arguments as appid, partnerid, prepayid, sign,
                    // timestamp, noncestr. That is a different order from the one the getters are
                    // read in, so this call must stay matched to WX_Pay's parameter order.
                    wx_pay.pay(appid, partnerid, prepayid, sign, timestamp, noncestr);
                    LoadingDialog.closeLoadDialog();
                }
            }
        });
    }


    /**
     * Order number of the order being paid. It is set in onGranted just before payment starts and
     * read by the wxpay event and the Alipay result handler.
     */
    private String orderid;


    /**
     * 获取支付宝支付信息
     *
     * @param no
     * @param price
     */
    private void payAli(String no, String price) {
        // Asks the server to sign an Alipay order for the given number and price. It then runs the
        // blocking PayTask.payV2 on a new thread and reports the result map to mHandler on the
        // main thread.
        LoadingDialog.getInstance(this).showLoadDialog("");
        new Api(mContext).pay("ali", no, price, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                // The response JSON is parsed into PaySign, and its data string is the signed
                // order info passed unchanged to payV2.
                PaySign SignBean = new Gson().fromJson(s, new TypeToken<PaySign>() {
                }.getType());
                final String orderInfo = SignBean.getData();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the Alipay flow ends, which is why it runs on
                        // payThread rather than on the main thread. The result map travels back in
                        // a Message whose what is SDK_PAY_FLAG.
                        PayTask alipay = new PayTask(CommitOrderActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);

                    }
                };
                // 启动线程
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The dialog closes as soon as the thread starts; mHandler reports the outcome
                // later.
                LoadingDialog.closeLoadDialog();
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


    /**
     * Message code that links the payment thread's message to the SDK_PAY_FLAG case in mHandler.
     * Messages with any other what are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created during field initialization, so it is bound to the looper of the thread constructing
     * the activity, which is the main thread. That lets handleMessage update views and start
     * activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the Map sent by the payment thread; the cast matches what
                    // payRunnable puts in msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    switch (resultStatus) {
                        // Only status 9000 opens the finish screen with orderid and closes this
                        // one. Every other status just shows a message and leaves the user on this
                        // screen. 8000 and 6004 show the same in-progress message.
                        case "9000":
                            UIHelper.showMsg(mContext, "支付成功");
                            startActivity(new Intent(mContext, OrderStateFinishActivtiy.class).putExtra("orderid", orderid));
                            finish();
                            break;
                        case "8000":
                            UIHelper.showMsg(mContext, "正在处理中");
                            break;
                        case "4000":
                            UIHelper.showMsg(mContext, "订单支付失败");
                            break;
                        case "5000":
                            UIHelper.showMsg(mContext, "重复请求");
                            break;
                        case "6001":
                            UIHelper.showMsg(mContext, "已取消支付");
                            break;
                        case "6002":
                            UIHelper.showMsg(mContext, "网络连接出错");
                            break;
                        case "6004":
                            UIHelper.showMsg(mContext, "正在处理中");
                            break;
                        // Any status not listed above, including an unexpected string, shows the
                        // general failure message.
                        default:
                            UIHelper.showMsg(mContext, "支付失败");
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    //刷新首页购物车数量角标
    private void CartCount() {
        // Fetches the cart item count and writes it into the badge of the fourth tab (index 3) of
        // the running HomeActivity.
        new Api(mContext).cartcount(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                RestFulResult restFulResult = JsonUtil.toObject(s, RestFulResult.class);
                // Only code 1 updates the badge. Other codes, cancels and errors leave it
                // unchanged.
                if (restFulResult.getCode() == 1) {
                    String txt = restFulResult.getData() + "";
                    // Relies on a HomeActivity being registered in ActivityCollector, and on tab 3
                    // having a custom view that contains tv_card.
                    TextView textView = ActivityCollector.getActivity(HomeActivity.class).tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_card);
                    // The data must parse as an integer. A count of 3 shows the badge with the
                    // text "3"; a count of 0 or below hides it.
                    if (Integer.valueOf(txt) > 0) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(txt);
                    } else {
                        textView.setVisibility(View.GONE);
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
     * Permission list for the payment request, assigned just before each request in the pay popup.
     */
    private String[] perArr;
}
