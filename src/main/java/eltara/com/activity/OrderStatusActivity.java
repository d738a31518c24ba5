/*
 * Hosts the order list as four tabbed pages and carries out payment for an order chosen in one of
 * them. initTab builds the pager. pay shows a popup where one of two methods is picked; once the
 * storage permission is granted, the order id is stored in orderid and either payAli or wxAli
 * runs. On success, both paths open OrderStateFinishActivtiy with orderid and close this screen.
 * The ali path does this through mHandler when the status is 9000; the wx path does it through a
 * "wxpay" MessageEvent posted on EventBus, which is registered from onCreate to onDestroy.
 */
package eltara.com.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.Order.OrderStateFinishActivtiy;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.PayResult;
import eltara.com.domain.PaySign;
import eltara.com.domain.WxPayResult;
import eltara.com.fragment.MindGoodStatusFragment;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.LoadingDialog;
import eltara.com.widget.WX_Pay;

import com.alipay.sdk.app.PayTask;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderStatusActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private TabLayoutFragmentAdapter adpter;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragmentList;
    /**
     * Reassigned on every pay click with the single permission to request.
     */
    private String[] perArr;
    /**
     * Written in the granted callback just before a payment starts, and read when either the wxpay
     * event or the ali result reports success.
     */
    private String orderid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means MessageEvent receives posts only
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread, so it can start an activity directly. Only the "wxpay" tag
     * reacts; every other tag falls through the switch and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent MessageEvent) {

        String tag = MessageEvent.getTAG();
        switch (tag) {
            case "wxpay":
                startActivity(new Intent(mContext, OrderStateFinishActivtiy.class)
                        .putExtra("orderid", orderid));
                finish();
                break;
        }

    }

    @Override
    public void allowData() {

        initView();
        initClick();
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_order_status;
    }

    @Override
    public void initView() {
        setState(mContext, rl_title);
        tv_title.setText("我的订单");
        initTab();
    }

    private void initTab() {
        // The extra key is spelled "positon" and defaults to 0, the first tab; for example, 2
        // selects the third fragment and the third title.
        int positon = getIntent().getIntExtra("positon", 0);
        fragmentList = new ArrayList<>();
        // Fragments and titles are paired by index in the adapter, so both lists must keep the
        // same length and order; each fragment gets its number, 1 to 4.
        fragmentList.add(new MindGoodStatusFragment(1));
        fragmentList.add(new MindGoodStatusFragment(2));
        fragmentList.add(new MindGoodStatusFragment(3));
        fragmentList.add(new MindGoodStatusFragment(4));
        title = new ArrayList<>();
        title.add("全部");
        title.add("待付款");
        title.add("待发货");
        title.add("待收货");
        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragmentList, title);
        viewPager.setAdapter(adpter);
        tabLayout.setViewPager(viewPager);
        // Position 0 is already the pager's starting page, so only nonzero values need
        // setCurrentItem.
        if (positon != 0) {
            viewPager.setCurrentItem(positon);
        }

    }

    @Override
    public void initClick() {

    }

    /**
     * Opens the pay_type popup anchored to viewPager. The listeners capture out_trade_no and
     * totalPrice, which are used only after the user confirms and the permission is granted.
     */
    public void pay(String out_trade_no, String totalPrice) {
        new BasePopupWindows(this, R.layout.pay_type, viewPager) {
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
                // The two checked-change listeners make the boxes mutually exclusive: checking one
                // unchecks the other. The uncheck does not cascade back, because each listener
                // acts only when b is true. Clicking a row always checks its box and never toggles
                // it.
                cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) cb2.setChecked(false);
                    }
                });

                cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) cb1.setChecked(false);
                    }
                });
                btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dissmiss();
                    }
                });
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        perArr = new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                        };
                        // Payment waits on the storage permission. The rationale path shows a
                        // message and opens the app settings, denial only shows a message, and
                        // only the granted path pays.
                        AndPermission.with(mContext).runtime()
                                .permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        getAppDetailSettingIntent();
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
                                        orderid = out_trade_no;
                                        // cb1 selects the ali path; every other state, including
                                        // neither box checked, selects wx. The popup is dismissed
                                        // right after the request starts, not when it finishes.
                                        if (cb1.isChecked()) {
                                            payAli(out_trade_no, totalPrice);
                                            dissmiss();

                                        } else {
                                            wxAli(out_trade_no, totalPrice);
                                            dissmiss();
                                        }
                                    }
                                }).start();

                    }
                });

            }
        };
    }


    /**
     * Starts the wx payment. The server's pay response for channel "wx" carries the appid,
     * partnerid, prepayid, sign, timestamp and noncestr that are handed to WX_Pay. The outcome
     * arrives later through the wxpay MessageEvent, not here.
     */
    private void wxAli(String out_trade_no, String totalPrice) {
        LoadingDialog.getInstance(this).showLoadDialog("");
        new Api(mContext).pay("wx", out_trade_no, totalPrice, new RxResultCallback<WxPayResult>() {
            @Override
            public void onNext(Object tag, int code, String message, WxPayResult response) {
                // Code 0 only closes the loading dialog; for any other code, the fields are read
                // only from a non-null response.
                if (code==0) LoadingDialog.closeLoadDialog();
                else if (response != null){
                    String appid = response.getAppid();
                    String noncestr = response.getNoncestr();
                    String partnerid = response.getPartnerid();
                    String prepayid = response.getPrepayid();
                    String sign = response.getSign();
                    String timestamp = response.getTimestamp();
                    WX_Pay wx_pay= new WX_Pay(mContext);
                    wx_pay.pay(appid,partnerid,prepayid,sign,timestamp,noncestr);
                    LoadingDialog.closeLoadDialog();
                }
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
     * The what value that marks Handler messages carrying a payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    String result = "";
                    // 判断resultStatus 为9000则代表支付成功，为非“9000”则代表可能支付失败
                    switch (resultStatus) {
                        case "9000":
                            result = "支付成功";
                            break;
                        case "4000":
                            result = "订单支付失败";
                            break;
                        case "5000":
                            result = "重复请求";
                            break;
                        case "6001":
                            result = "已取消支付";
                            break;
                        case "6002":
                            result = "网络连接出错";
                            break;
                        case "6004":
                            result = "正在处理中";
                            break;
                        case "8000":
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，“正在处理中”
                            result = "正在处理中";
                            break;
                        default:
                            result = "支付失败";
                            break;
                    }
                    UIHelper.showMsg(mContext, result);
                    // Only 9000 moves on to the finish screen; every other status, including the
                    // pending ones, leaves this screen open after the toast.
                    if ("9000".equals(resultStatus)) {
                        startActivity(new Intent(mContext, OrderStateFinishActivtiy.class)
                                .putExtra("orderid", orderid));
                        OrderStatusActivity.this.finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts the ali payment. The response string for channel "ali" is parsed with Gson into a
     * PaySign, whose data is the order string handed to payV2.
     */
    private void payAli(String out_trade_no, final String totalPrice) {
        LoadingDialog.getInstance(this).showLoadDialog("");
        new Api(mContext).pay("ali", out_trade_no, totalPrice, new RxStringCallback(){
            @Override
            public void onNext(Object tag, String response) {
                com.google.gson.Gson gson = new Gson();
                final PaySign SignBean = gson.fromJson(response, new TypeToken<PaySign>() {
                }.getType());
                // payV2 blocks until it has a result, so it runs on a new thread and posts its
                // result map to mHandler with what set to SDK_PAY_FLAG.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderStatusActivity.this);
                        Map<String, String> result = alipay.payV2(SignBean.getData(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The loading dialog closes as soon as the thread starts, before the payment
                // itself finishes.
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
}
