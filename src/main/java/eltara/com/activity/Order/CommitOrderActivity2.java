/*
 * Drives a checkout screen for the cards passed in through the intent: it asks the server to price
 * them, shows the delivery address, totals and a grouped goods list, then places the order and
 * starts payment. allowData wires everything in order: initRcy builds the adapter, cartmit fills
 * pay, addressid and contentList, sell loads the seller choices, and initClick attaches the click
 * handlers. The address and coupon screens report back through EventBus "address" and "coupon"
 * events, which update addressid, couponid and the shown totals. The pay button calls orderadd,
 * then opens a popup that sends the order to payAli or wxAli. The Alipay result comes back through
 * mHandler, and the other channel's result comes back through a "wxpay" event; both lead to
 * OrderStateFinishActivtiy with orderid.
 */
package eltara.com.activity.Order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import eltara.com.activity.User.CouponListActivity;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.adapter.DoubleViewRecylerAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.Card;
import eltara.com.domain.CommonCoupon;
import eltara.com.domain.Goods;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.OrderInfo;
import eltara.com.domain.OrderType;
import eltara.com.domain.OrderTypeDetail;
import eltara.com.domain.PayResult;
import eltara.com.domain.PaySign;
import eltara.com.domain.WxPayResult;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PaySubmitResult;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.LoadingDialog;
import eltara.com.widget.TagTextView;
import eltara.com.widget.WX_Pay;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tamic.novate.Throwable;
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds all checkout state in instance fields (pay, addressid, couponid, outSize, selfSize,
 * orderid). The network callbacks, EventBus events and popup listeners all read and write these
 * same fields.
 */
public class CommitOrderActivity2 extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_name2)
    TextView tv_name2;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.rl_sell)
    RelativeLayout rl_sell;
    @BindView(R.id.tv_sell)
    TextView tv_sell;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    @BindView(R.id.et_hint)
    EditText et_hint;
    @BindView(R.id.tv_price_total2)
    TextView tv_price_total2;
    @BindView(R.id.tv_price_total3)
    TextView tv_price_total3;
    @BindView(R.id.tv_price_yh)
    TextView tv_price_yh;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_coupon_name)
    TextView tv_coupon_name;
    /**
     * Renders contentList. It is created in initRcy, and every change to the list or to couponid
     * must be followed by notifyDataSetChanged for the rows to redraw.
     */
    private DoubleViewRecylerAdapter<Goods> adapter;

    /**
     * Pricing result from cartmit. It stays null until that request's onNext runs, yet the coupon
     * event handler and the coupon click both call methods on it.
     */
    private PaySubmitResult pay;
    /**
     * Seller names for the picker. The field is only assigned when the sell request answers with
     * code 1, and a placeholder entry is then put at index 0.
     */
    private List<String> sellList;
    /**
     * Rebuilt on every pay tap as the single permission asked for before payment starts.
     */
    private String[] perArr;
    private int counts = 0;
    /**
     * Flat row list for the adapter. For each group it holds a header row (commitType 1), that
     * group's goods rows, then a footer row (commitType 2).
     */
    private List<Goods> contentList=new ArrayList<>();
    /**
     * Order number of the order being paid. It is set just before payment starts, so that both
     * success paths can hand it to the finish screen.
     */
    private String orderid;

    @Override
    public int setResLayout() {
        return R.layout.activity_order_commit2;
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        switch (event.getTAG()) {
            // The address screen opened from ll_address posts an Addr. Its name, phone and side
            // plus address replace what cartmit first showed.
            case "address":
                Addr addr = (Addr) event.getObj();
                tv_name2.setText(addr.getName());
                tv_phone.setText(addr.getMobile());
                tv_address.setText(addr.getSide() + addr.getAddress());
                // The order is placed with this id, so changing the address here changes where
                // orderadd sends the goods.
                addressid = addr.getId();
                break;

            case "coupon":
                // A null payload means no coupon. The totals fall back to pay's unreduced values
                // and couponid returns to 0.
                if (event.getObj() == null) {

                    tv_coupon_name.setText("");
                    // A zero couponid sends the pay tap into its first branch, where it passes 0
                    // for both counts. It also makes the footers hide tv_zen.
                    couponid = 0;
                    tv_price_total2.setText("" + Float.valueOf(pay
                            .getOriginal_price()));
                    tv_price_total3.setText("" + Float.valueOf(pay
                            .getPrice()));
                    // Footer rows read couponid to decide whether tv_zen is visible, so the list
                    // is redrawn whenever couponid changes.
                    adapter.notifyDataSetChanged();

                    return;
                }
                CommonCoupon coupon = (CommonCoupon) event.getObj();

                // A non-zero couponid makes the pay tap take the second branch, which sends
                // selfSize and outSize to orderadd.
                couponid = coupon.getId();

                // Both totals are shown with the coupon's reduce already taken off. For example,
                // an original price of 100 and a price of 90 with a reduce of 10 display 90.0 and
                // 80.0.
                tv_price_total2.setText("" + (Float.valueOf(pay
                        .getOriginal_price()) - coupon.getReduce()));

                tv_price_total3.setText("" + (Float.valueOf(pay
                        .getPrice()) - coupon.getReduce()));
                tv_coupon_name.setText(coupon.getName());
                adapter.notifyDataSetChanged();


                break;

            // Posted when the non-Alipay payment finishes. It opens the finish screen with the
            // order number saved in orderid, then closes this screen.
            case "wxpay":
                startActivity(new Intent(mContext, OrderStateFinishActivtiy.class).putExtra("orderid",orderid));
                finish();
                break;
        }
    }

    /**
     * Cards passed in under the "list" extra. getSelectListId turns them into the id string used
     * by cartmit, orderadd and the coupon screen.
     */
    private List<Card> mdataList = new ArrayList<>();

    /**
     * Starts at 0. It is set from cartmit's address and overwritten by any "address" event.
     */
    private int addressid = 0;
    /**
     * Total quantity of the goods in the outer group, summed while building that group's footer.
     */
    private int outSize;
    /**
     * Total quantity of the goods in the self group; it is passed to orderadd when a coupon is chosen.
     */
    private int selfSize;

    @Override
    public void allowData() {
        tv_title.setText("提交订单");

        // The "list" extra is cast to a list of Card without a check. Its ids feed every later
        // request through getSelectListId.
        mdataList = (List<Card>) getIntent().getSerializableExtra("list");


        // Must run before cartmit is sent, because the cartmit callback fills contentList and
        // calls adapter.notifyDataSetChanged.
        initRcy();

        // Asks the server to price the selected cards. The reply fills the header views and
        // address, sets addressid, and builds the grouped rows.
        new Api(mContext).cartmit(getSelectListId(), new RxResultCallback<PaySubmitResult>() {
            @Override
            public void onNext(Object tag, int code, String msg, PaySubmitResult paySubmitResult) {
                pay = paySubmitResult;
                // These labels get a ¥ prefix here, but the coupon handler later rewrites the two
                // totals without it.
                tv_price_total2.setText("¥" + pay.getOriginal_price());
                tv_price_total3.setText("¥" + pay.getPrice());
                tv_price_yh.setText("¥" + pay.getYh_price());
                tv_freight.setText("¥" + pay.getFreight_price());
                tv_name2.setText(pay.getAddr().getName());
                tv_phone.setText(pay.getAddr().getMobile());
                tv_address.setText(pay.getAddr().getSide() + pay.getAddr().getAddress());
                tv_coupon.setText("" + pay.getCoupon());
                // The default address id from the pricing reply is what orderadd sends, unless the
                // user picks another address.
                addressid = pay.getAddr().getId();


                // The goods come back split into an outer group and a self group. Each non-empty
                // group becomes a header, its items and a footer in contentList.
                OrderType goods = paySubmitResult.getGoods();

                OrderTypeDetail outerarr = goods.getOuterarr();
                List<Goods> outList = outerarr.getList();
                // An empty group adds no rows at all, so the list can show one section, two
                // sections or none.
                if (outList.size() > 0) {


                    // The header row only needs commitType 1 and the shop name. The adapter shows
                    // nothing else for it.
                    Goods groupGoods = new Goods();
                    groupGoods.setCommitType(1);
                    groupGoods.setName(outerarr.getShop_name());
                    contentList.add(groupGoods);
                    contentList.addAll(outList);
                    Goods goods1 = new Goods();
                    goods1.setCommitType(2);

                    // The footer count is the sum of item quantities, not the number of items. For
                    // example, items with num 2 and 3 give a footer count of 5.
                    outSize = 0;
                    for (Goods good : outList) {
                        outSize = outSize + good.getNum();
                    }

                    goods1.setFootNum(outSize);
                    // The footer also carries the group's present text and total price, which the
                    // adapter shows in tv_zen and tv_price_total.
                    goods1.setPresent(outerarr.getOuter_present());
                    goods1.setTotalPrice(outerarr.getOuter_price());
                    contentList.add(goods1);


                }

                // The self group is handled the same way as the outer group and is added after it,
                // so its section always appears below.
                OrderTypeDetail selfarr = goods.getSelfarr();
                List<Goods> selfList = selfarr.getList();
                if (selfList.size() > 0) {
                    Goods groupGoods = new Goods();
                    groupGoods.setCommitType(1);
                    groupGoods.setName(selfarr.getShop_name());
                    contentList.add(groupGoods);
                    contentList.addAll(selfList);
                    Goods goods1 = new Goods();
                    goods1.setCommitType(2);

                    selfSize = 0;
                    for (Goods good : selfList) {
                        selfSize = selfSize + good.getNum();
                    }
                    goods1.setFootNum(selfSize);
                    goods1.setPresent(selfarr.getSelf_present());
                    goods1.setTotalPrice(selfarr.getSelf_price());
                    contentList.add(goods1);

                }

                // A single redraw after both groups have been added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });

        // Loads the seller names for the picker. Until this answers with code 1, sellList stays
        // null.
        new Api(mContext).sell(new RxListCallback<List<String>>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<String> list) {
                if (code == 1) {
                    sellList = list;
                    // Puts a fixed first entry in front of the names. Because the picker opens on
                    // selection 0, this entry is the default.
                    sellList.add(0, "不选择");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });

        // Opens a one-level picker over sellList. The chosen text is written into tv_sell, which
        // orderadd later sends trimmed as the seller field.
        UIHelper.preventRepeatedClick(rl_sell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to pick until the seller request has filled sellList.
                if (sellList == null) {
                    return;
                }
                // options1 indexes sellList directly, and that includes the placeholder at 0, so
                // choosing it writes the placeholder text into tv_sell.
                OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        tv_sell.setText(sellList.get(options1));
                    }
                }).setTitleText("销售员选择")
                        .setSelectOptions(0)
                        .build();


                pvCustomOptions.setPicker(sellList);


                pvCustomOptions.show();


            }
        });

        // The click handlers are attached only after the requests have been sent, and their
        // replies may still be pending.
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext, rl_title);
        // Tells other subscribers to recompute cart state. The payload is null, so only the tag
        // carries meaning.
        EventBus.getDefault().post(new MessageEvent("calCard", null));
    }

    @Override
    public void initClick() {


        // Sets up the same seller picker as allowData on rl_sell.
        UIHelper.preventRepeatedClick(rl_sell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellList == null) {
                    return;
                }

                OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tv_sell.setText(sellList.get(options1));
                    }
                }).setTitleText("销售员选择")
                        .setSelectOptions(0)
                        .build();

                pvCustomOptions.setPicker(sellList);

                pvCustomOptions.show();

            }
        });

        // The type extra 1001 is passed to the address screen. The chosen address comes back to
        // this activity as an "address" event.
        UIHelper.preventRepeatedClick(ll_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindAddressActivity.class)
                        .putExtra("type", 1001));
            }
        });


        // Sends pay's price and the same card id string to the coupon screen, so a tap before the
        // pricing reply has set pay does nothing. The chosen coupon, or null, comes back as a
        // "coupon" event.
        UIHelper.preventRepeatedClick(rl_coupon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pay == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CouponListActivity.class);
                intent.putExtra("price", pay.getPrice());
                intent.putExtra("ids", getSelectListId());
                startActivity(intent);
            }
        });

        // Places the order, then shows the payment-method popup. The branch depends on whether a
        // coupon is chosen.
        UIHelper.preventRepeatedClick(tv_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no coupon, both count arguments sent to orderadd are 0; with a coupon,
                // selfSize and outSize are sent instead.
                if (couponid == 0) {
                    // Arguments, in order: card ids, address id, coupon id, trimmed remark text,
                    // trimmed seller text, then two counts, both 0 here.
                    new Api(mContext).orderadd(getSelectListId(),
                            addressid,
                            couponid,
                            et_hint.getText().toString().trim(),
                            tv_sell.getText().toString().trim(),
                            0,
                            0,
                            new RxStringCallback() {
                                @Override
                                public void onNext(Object tag, String msg) {
                                    // The raw reply string is parsed into OrderInfo. Its data
                                    // supplies the order number and price used by the payment
                                    // calls.
                                    OrderInfo orderInfo = JsonUtil.toObject(msg, OrderInfo.class);


                                    OrderInfo.Info order = orderInfo.getData();

                                    // Closes the shared loading dialog before the popup appears.
                                    LoadingDialog.closeLoadDialog();
                                    // The popup is built from the pay_type layout and anchored at
                                    // tv_pay. convert wires its views each time it is inflated.
                                    new BasePopupWindows(CommitOrderActivity2.this, R.layout.pay_type, tv_pay) {
                                        @Override
                                        public void convert(View view) {


                                            ImageView btn_back = view.findViewById(R.id.btn_back);

                                            TextView tv_price = view.findViewById(R.id.tv_price);

                                            RelativeLayout rl_pay1 = view.findViewById(R.id.rl_pay1);
                                            CheckBox cb1 = view.findViewById(R.id.cb1);
                                            RelativeLayout rl_pay2 = view.findViewById(R.id.rl_pay2);
                                            CheckBox cb2 = view.findViewById(R.id.cb2);


                                            Button btn_pay = view.findViewById(R.id.btn_pay);


                                            // Tapping a whole row checks its box. The change
                                            // listeners below then uncheck the other box.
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

                                            // Together, these two listeners keep at most one
                                            // method checked. Checking cb1 clears cb2, and
                                            // checking cb2 clears cb1.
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


                                            // Closes the popup without paying. The order already
                                            // exists on the server at this point.
                                            btn_back.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dissmiss();
                                                }
                                            });

                                            btn_pay.setOnClickListener(
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            // Payment is only started after this storage
                                                            // permission is granted.
                                                            perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                            // AndPermission runs the request. A rationale dialog
                                                            // can re-ask, a denial only shows a message, and a
                                                            // grant starts the chosen payment.
                                                            AndPermission.with(mContext)
                                                                    .runtime()
                                                                    .permission(perArr)
                                                                    .rationale(new Rationale<List<String>>() {
                                                                        @Override
                                                                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                                                                            // The dialog cannot be cancelled by tapping outside
                                                                            // it. Only the positive button calls
                                                                            // executor.execute, which asks for the permission
                                                                            // again.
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
                                                                                    }).show();
                                                                        }
                                                                    })
                                                                    .onDenied(new Action<List<String>>() {
                                                                        @Override
                                                                        public void onAction(List<String> permissions) {
                                                                            // A denial ends the flow with a message. Nothing is
                                                                            // paid, and the popup stays open.
                                                                            UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                                                        }
                                                                    }).onGranted(new Action<List<String>>() {
                                                                @Override
                                                                public void onAction(List<String> permissions) {
                                                                    // Storage permission are allowed.


                                                                    orderid = order.getOrderno();
                                                                    // Only cb1 picks Alipay. Any other state, including
                                                                    // neither box checked, goes to wxAli. Both calls get
                                                                    // the server's order number and price.
                                                                    if (cb1.isChecked()) {

                                                                        payAli(order.getOrderno(), "" + order.getPrice());
                                                                        dissmiss();

                                                                    } else {

                                                                        wxAli(order.getOrderno(), "" + order.getPrice());
                                                                        dissmiss();


                                                                    }


                                                                }
                                                            }).start();


                                                        }
                                                    }
                                            );


                                        }
                                    };
                                    // Posted right after the popup is created, whether or not the
                                    // user goes on to pay.
                                    EventBus.getDefault().post(new MessageEvent("calCard", null));

                                }

                                @Override
                                public void onError(Object tag, Throwable e) {
                                    // On failure the loading dialog is closed, and no popup is
                                    // shown.
                                    LoadingDialog.closeLoadDialog();
                                }

                                @Override
                                public void onCancel(Object tag, Throwable e) {

                                }


                            });
                } else {
                    // Same flow as the branch above. The only difference is that selfSize and
                    // outSize are sent as the two counts, because a coupon is chosen.
                    new Api(mContext).orderadd(getSelectListId(), addressid, couponid, et_hint.getText().toString().trim(), tv_sell.getText().toString().trim(), selfSize, outSize, new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String msg) {
                            // Parsed the same way as in the no-coupon branch.
                            OrderInfo orderInfo = JsonUtil.toObject(msg, OrderInfo.class);


                            OrderInfo.Info order = orderInfo.getData();

                            LoadingDialog.closeLoadDialog();
                            // Same payment popup as in the first branch, wired the same way.
                            new BasePopupWindows(CommitOrderActivity2.this, R.layout.pay_type, tv_pay) {
                                @Override
                                public void convert(View view) {

                                    ImageView btn_back = view.findViewById(R.id.btn_back);

                                    TextView tv_price = view.findViewById(R.id.tv_price);

                                    RelativeLayout rl_pay1 = view.findViewById(R.id.rl_pay1);
                                    CheckBox cb1 = view.findViewById(R.id.cb1);
                                    RelativeLayout rl_pay2 = view.findViewById(R.id.rl_pay2);
                                    CheckBox cb2 = view.findViewById(R.id.cb2);


                                    Button btn_pay = view.findViewById(R.id.btn_pay);


                                    // Row taps check their box, as in the first branch.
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

                                    // Keeps the two payment boxes from both being checked.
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


                                    btn_back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dissmiss();
                                        }
                                    });

                                    // Asks for the storage permission, then pays by the checked
                                    // method once it is granted.
                                    btn_pay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            AndPermission.with(mContext)
                                                    .runtime()
                                                    .permission(perArr)
                                                    .rationale(new Rationale<List<String>>() {
                                                        @Override
                                                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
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
                                                                    }).show();
                                                        }
                                                    })
                                                    .onDenied(new Action<List<String>>() {
                                                        @Override
                                                        public void onAction(List<String> permissions) {
                                                            UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                                        }
                                                    }).onGranted(new Action<List<String>>() {
                                                @Override
                                                public void onAction(List<String> permissions) {
                                                    // Storage permission are allowed.


                                                    orderid = order.getOrderno();
                                                    // As above, cb1 means Alipay and every other state
                                                    // means wxAli.
                                                    if (cb1.isChecked()) {

                                                        payAli(order.getOrderno(), "" + order.getPrice());
                                                        dissmiss();

                                                    } else {

                                                        wxAli(order.getOrderno(), "" + order.getPrice());
                                                        dissmiss();


                                                    }


                                                }
                                            }).start();

                                        }
                                    });


                                }
                            };
                            // Posted once the popup exists, as in the first branch.
                            EventBus.getDefault().post(new MessageEvent("calCard", null));

                        }

                        @Override
                        public void onError(Object tag, Throwable e) {
                            // Closes the loading dialog when the order request fails.
                            LoadingDialog.closeLoadDialog();
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {

                        }


                    });
                }


            }
        });
    }

    /**
     * Sets up the goods list. Nested scrolling is turned off so the list scrolls along with the
     * page around it.
     */
    private void initRcy() {
        sw_rcy.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);

        sw_rcy.setLayoutManager(manager);
        // The layouts are listed in the order of the commitType values that setItemType returns: 0
        // for a goods row, 1 for a header and 2 for a footer.
        List<Integer> type = new ArrayList<>();
        type.add(R.layout.item_good);
        type.add(R.layout.item_good_title);
        type.add(R.layout.item_good_foot);

        adapter = new DoubleViewRecylerAdapter<Goods>(
                mContext,
                contentList,
                type) {
            // Fills a row according to its commitType. Goods rows from the server keep whatever
            // commitType they were given, which is used here as a plain goods row.
            @Override
            public void convert(BaseRecyclerHolder holder, Goods item,
                                int position) {


                // Header rows only carry the shop name set in the cartmit callback.
                if (item.getCommitType() == 1) {

                    holder.setText(R.id.tv_name, item.getName());

                } else if (item.getCommitType() == 2) {
                    // The tv_zen present text is shown only while a coupon is chosen. This is why
                    // the coupon handler redraws the list.
                    if (couponid==0){
                        holder.setViewsVisable(R.id.tv_zen, false);
                    }else {
                        holder.setViewsVisable(R.id.tv_zen, true);
                    }
                    // Footer rows show the summed quantity, the present text and the group total
                    // from the footer row built in the cartmit callback.
                    holder.setText(R.id.tv_count, "" + item.getFootNum());
                    holder.setText(R.id.tv_zen, " (含赠送:" + item.getPresent() + ") ");
                    holder.setText(R.id.tv_price_total, "" + item.getTotalPrice());
                } else {

                    // Plain goods row: image, quantity as x plus num, and ¥ plus price.
                    holder.setImage(R.id.img, item.getGoods_img());
                    holder.setText(R.id.tv_count, "x" + item.getNum());
                    holder.setText(R.id.tv_price, "¥" + item.getPrice());
                    TagTextView tagTextView = holder.getView(R.id.tv_name);

                    // A null tag is replaced by an empty string, so every row uses the same tag
                    // layout.
                    if (item.getTag() != null) {
                        tagTextView.setContentAndTag(item.getName(), item.getTag(), R.layout.item_ziying2);
                    } else {
                        tagTextView.setContentAndTag(item.getName(), "", R.layout.item_ziying2);
                    }

                    // The advance label is shown only when is_advance is 1; any other value hides
                    // it.
                    if (item.getIs_advance() == 1) {
                        holder.setText(R.id.tv_type, item.getAdvance_text());
                        holder.setViewsVisable(R.id.tv_type, true);
                    } else {
                        holder.setViewsVisable(R.id.tv_type, false);
                    }





                }
            }

            @Override
            public int setItemType(int i) {

                // The row type is the commitType of the item at that position, so contentList and
                // the adapter have to stay in step.
                return contentList.get(i).getCommitType();
            }

            @Override
            public int setSpanSize(int i) {
                return 0;
            }
        };

        // Adds a divider between the rows through UIHelper.getDiver.
        sw_rcy.addItemDecoration(UIHelper.getDiver(mContext, 1));


        sw_rcy.setAdapter(adapter);
    }


    /**
     * The what value mHandler matches for Alipay results sent from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 0 means no coupon. It is set by the "coupon" event, and read by the pay click and by the
     * footer rows.
     */
    private int couponid = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    switch (payResult.getResultStatus()) {
                        // Only this status string moves on to the finish screen. It posts calCard,
                        // passes orderid, and closes this screen.
                        case "9000": {
                            UIHelper.showMsg(mContext, "支付成功");


                            MessageEvent messageEvent=new MessageEvent();
                            messageEvent.setTAG("calCard");
                            EventBus.getDefault().post(messageEvent);
                            startActivity(new Intent(mContext, OrderStateFinishActivtiy.class).putExtra("orderid", orderid));
                            finish();
                            break;
                        }
                        // Every other status only shows its own message. The activity stays open,
                        // so the user can try paying again.
                        case "8000": {
                            UIHelper.showMsg(mContext, "正在处理中");
                            break;
                        }
                        case "4000": {
                            UIHelper.showMsg(mContext, "订单支付失败");
                            break;
                        }
                        case "5000": {
                            UIHelper.showMsg(mContext, "重复请求");
                            break;
                        }
                        case "6001": {
                            UIHelper.showMsg(mContext, "已取消支付");
                            break;
                        }
                        case "6002": {
                            UIHelper.showMsg(mContext, "网络连接出错");
                            break;
                        }
                        case "6004": {
                            UIHelper.showMsg(mContext, "正在处理中");
                            break;
                        }
                        // Any status not listed falls through to a generic failure message.
                        default: {
                            UIHelper.showMsg(mContext, "支付失败");
                        }
                    }
                }
            }
        }
    };

    /**
     * Requests signed parameters for the "wx" channel for this order, then hands them to WX_Pay.
     * The result comes back later as a "wxpay" event.
     */
    private void wxAli(String orderno, String price) {

        // The loading dialog is shown here and closed on error, on cancel, or after the server
        // answers.
        LoadingDialog.getInstance(this).showLoadDialog("");
        new Api(mContext).pay("wx",orderno, price, new RxResultCallback<WxPayResult>() {
            @Override
            public void onError(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onNext(Object tag, int id, String msg, WxPayResult result) {


                // An id of 0 from the server only closes the dialog, and no payment is started.
                if (id == 0) {
                    LoadingDialog.closeLoadDialog();


                } else if (result != null) {


                    String appid = result.getAppid();
                    String noncestr = result.getNoncestr();
                    String partnerid = result.getPartnerid();
                    String prepayid = result.getPrepayid();
                    String sign = result.getSign();
                    String timestamp = result.getTimestamp();
                    // Every field WX_Pay needs comes from the server reply. The app supplies none
                    // of them itself.
                    new WX_Pay(mContext).pay(appid, partnerid, prepayid, sign, timestamp, noncestr);

                    LoadingDialog.closeLoadDialog();

                }


            }

        });


    }



    /**
     * Gets the signed Alipay order string from the server, then runs PayTask on a new thread and
     * posts the result to mHandler.
     */
    private void payAli(String orderno, String price) {
        LoadingDialog.getInstance(this).showLoadDialog("");
        new Api(mContext).pay("ali",orderno, price, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String msg) {



                // The reply is parsed into PaySign. Its data is the order string passed to payV2.
                PaySign SignBean = new Gson().fromJson(msg,new TypeToken<PaySign>() {}.getType());
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 blocks until the payment screen returns, so it runs off the main
                        // thread. The true argument asks the SDK to show its loading UI.
                        PayTask alipay = new PayTask(CommitOrderActivity2.this);
                        Map<String, String> result = alipay.payV2(SignBean.getData(), true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Sends the result map to the main thread, where mHandler turns the status
                        // into a message or moves on to the finish screen.
                        mHandler.sendMessage(msg);

                    }
                };
                // Alipay call runs on a background thread
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // Closes the dialog as soon as the thread starts, not when payment ends. From then
                // on, progress is shown by the SDK's own screen.
                LoadingDialog.closeLoadDialog();


            }

            @Override
            public void onError(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

        });
    }


    /**
     * Joins the card ids with commas. For example, cards 3 and 7 build "3,7," and then return
     * "3,7"; an empty list returns an empty string.
     */
    private String getSelectListId() {
        String ids = "";

        for (Card card : mdataList) {
            ids += card.getId() + ",";
        }
        // Removes the trailing comma the loop always adds. It only runs if at least one id was
        // appended.
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }


}
