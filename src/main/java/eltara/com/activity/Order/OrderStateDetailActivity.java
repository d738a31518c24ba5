/*
 * Shows one order's details, loaded by id, and offers the actions that fit its status: cancel,
 * pay, track shipping, remind, confirm receipt, request after-sales, review, or withdraw an
 * after-sales request. The flow runs allowData, then initView, which fetches the order, fills the
 * text fields, adds status-specific buttons to ll_fun, flattens the goods into mdataList and calls
 * initRcy to show them. Paying goes through a popup and a storage-permission check, then to the
 * Alipay path (payAli, then the SDK on a worker thread, then mHandler) or the WeChat path (wxAli,
 * then WX_Pay). The field orderid is shared: it starts as the order id from the intent and becomes
 * the trade number once payment is granted. Every network callback ignores errors and
 * cancellations.
 */
package eltara.com.activity.Order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.OrderFeedActivity;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.adapter.DoubleViewRecylerAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Goods;
import eltara.com.domain.Order;
import eltara.com.domain.OrderType;
import eltara.com.domain.OrderTypeDetail;
import eltara.com.domain.PayResult;
import eltara.com.domain.PaySign;
import eltara.com.domain.RestFul;
import eltara.com.domain.WxPayResult;
import eltara.com.utils.DateFormat;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.DialogHelper;
import eltara.com.widget.LoadingDialog;
import eltara.com.widget.WX_Pay;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for a single order; the layout comes from setResLayout and the views are bound by
 * ButterKnife.
 */
public class OrderStateDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_feed)
    TextView tv_feed;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.tv_p1)
    TextView tv_p1;
    @BindView(R.id.tv_p2)
    TextView tv_p2;
    @BindView(R.id.tv_p3)
    TextView tv_p3;
    @BindView(R.id.tv_p4)
    TextView tv_p4;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_name2)
    TextView tv_name2;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_fun)
    LinearLayout ll_fun;
    /**
     * Built once in initRcy over mdataList, after the order has loaded.
     */
    private DoubleViewRecylerAdapter<Goods> adapter;
    /**
     * Holds the "orderid" intent extra until a payment is granted; from then on it holds the
     * out_trade_no, which the Alipay success branch forwards.
     */
    private String orderid;
    /**
     * Permissions requested right before paying; set again on every pay click.
     */
    private String perArr[];
    /**
     * Flat list of goods rows with a name-only header row before each shop group; the adapter
     * reads it, and it is also passed whole to the after-sales and review screens.
     */
    private List<Goods> mdataList = new ArrayList<>();

    @Override
    public void allowData() {
        // Read before initView, because the order request needs this id; if the extra is missing,
        // orderid stays null.
        orderid = getIntent().getStringExtra("orderid");
        tv_title.setText("订单详情");
        initView();
        initClick();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        setState(mContext, rl_title);

        // Asynchronous fetch; nothing on the screen is filled until onNext runs with resCode 1,
        // and failures leave the screen blank.
        new Api(mContext).orderInfo(orderid, new RxResultCallback<Order>() {
            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onNext(Object tag, int resCode, String resMsg, Order response) {
                // Only code 1 counts as success here, while the WeChat pay callback treats 0 as
                // its failure code.
                if (resCode == 1) {

                    // Default text for any status not handled below; status 6 also keeps it and
                    // leaves tv_status unset.
                    String detail = "订单编号\n";

                    // Each status sets the status label, builds the detail text and appends its
                    // buttons; the buttons show in ll_fun in the order they are added, and ll_fun
                    // is never cleared, so running this again would duplicate them.
                    switch (response.getType()){
                        case 2:
                            tv_status.setText("待付款");
                            // create_time is turned into a string by appending "" and then
                            // formatted with the given pattern by DateFormat.time2str.
                            detail = "订单编号\n创建时间:  "
                                    + DateFormat.time2str(response.getCreate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            TextView textView1 = createBtn1("取消订单");
                            UIHelper.preventRepeatedClick(textView1, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CancelOrder(response.getOrder_id() + "");
                                }
                            });
                            ll_fun.addView(textView1);

                            // Starts payment with the trade number and the price, not with
                            // order_id.
                            TextView textView2 = createBtn2("立即付款");
                            UIHelper.preventRepeatedClick(textView2, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pay(response.getOut_trade_no(), response.getPrice());
                                }
                            });
                            ll_fun.addView(textView2);
                            break;
                        case 3:
                            tv_status.setText("待发货");
                            detail = "订单编号\n创建时间:  "
                                    + DateFormat.time2str(response.getCreate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            // The second time line is formatted from update_time in the same way
                            // as create_time.
                            detail+="支付时间:  "
                                    + DateFormat.time2str(response.getUpdate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            // Tracking opens the logistics screen keyed by out_trade_no.
                            TextView textView3 = createBtn1("查看物流");
                            UIHelper.preventRepeatedClick(textView3, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkFeed(response.getOut_trade_no());
                                }
                            });
                            ll_fun.addView(textView3);

                            TextView textView4 = createBtn1("提醒发货");
                            UIHelper.preventRepeatedClick(textView4, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    reMindSend();
                                }
                            });
                            ll_fun.addView(textView4);
                            break;
                        case 4:
                            tv_status.setText("待收货");
                            detail = "订单编号\n创建时间:  "
                                    + DateFormat.time2str(response.getCreate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            detail+="支付时间:  "
                                    + DateFormat.time2str(response.getUpdate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            // Confirming receipt sends order_id and closes the screen on any
                            // reply.
                            TextView textView5 = createBtn2("确认收货");
                            ll_fun.addView(textView5);
                            UIHelper.preventRepeatedClick(textView5, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    Confirm(response.getOrder_id() + "");
                                }
                            });
                            TextView textView6 = createBtn1("查看物流");
                            UIHelper.preventRepeatedClick(textView6, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkFeed(response.getOut_trade_no());

                                }
                            });
                            ll_fun.addView(textView6);

                            break;
                        case 5:
                            tv_status.setText("订单已完成");
                            detail = "订单编号\n创建时间:  "
                                    + DateFormat.time2str(response.getCreate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            detail+="支付时间:  "
                                    + DateFormat.time2str(response.getUpdate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            TextView textView7 = createBtn1("申请售后");
                            UIHelper.preventRepeatedClick(textView7, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Hands mdataList to the next screen, header rows included;
                                    // the cast works because ArrayList is Serializable.
                                    startActivity(new Intent(mContext,ApplyRefundActivity.class)
                                            .putExtra("id",response.getOrder_id() + "")
                                            .putExtra("list", (Serializable) mdataList));

                                }
                            });

                            ll_fun.addView(textView7);
                            TextView textView8 = createBtn2("评价");
                            UIHelper.preventRepeatedClick(textView8, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(mContext,OrderCommonActivity.class)
                                            .putExtra("id",response.getOrder_id() + "")
                                            .putExtra("list", (Serializable) mdataList));

                                }
                            });
                            ll_fun.addView(textView8);
                            break;
                        case 6:
                            // Status 6 adds only a label with no click handler.
                            TextView textView9 = createBtn1("已评价");
                            ll_fun.addView(textView9);
                            break;
                        case 7:
                            tv_status.setText("申请售后中");
                            detail = "订单编号\n创建时间:  "
                                    + DateFormat.time2str(response.getCreate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            detail+="支付时间:  "
                                    + DateFormat.time2str(response.getUpdate_time() + "","yyyy-MM-dd HH:mm:ss")
                                    +  "\n";
                            TextView textView10 = createBtn1("申请售后中");
                            ll_fun.addView(textView10);
                            TextView textView11 = createBtn1("取消申请");
                            UIHelper.preventRepeatedClick(textView11, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Withdraws the after-sales request; the shared callback field
                                    // decides whether to close the screen.
                                    new Api(mContext).delapplf(response.getOrder_id()+"",callback);
                                }
                            });
                            ll_fun.addView(textView11);
                            break;
                    }
                    // These setters run after the switch, for every status, whether or not it
                    // matched a case.
                    tv_price.setText(response.getRetail_price());
                    // Assumes getAddress() is non-null on a successful reply.
                    tv_name2.setText(response.getAddress().getName());
                    tv_phone.setText(response.getAddress().getMobile());
                    tv_address.setText(response.getAddress().getSide());
                    tv_p1.setText(response.getPrice());
                    tv_p2.setText("免运费");
                    tv_p3.setText(response.getReduce());
                    tv_p4.setText(response.getPrice());
                    tv_detail.setText(detail);

                    // Goods come in two groups, selfarr and outerarr; each group that has items
                    // adds one header row and then its items.
                    OrderType orderType = response.getGoods_list();
                    OrderTypeDetail selfarr = orderType.getSelfarr();
                    if(selfarr.getList()!=null&&selfarr.getList().size()>0){
                        // Header row: only the name is set, and the adapter treats an id of 0 as a
                        // header. For example, 2 self items and 1 outer item give 5 rows, with
                        // headers at positions 0 and 3.
                        Goods goods1 = new Goods();
                        goods1.setName(selfarr.getShop_name());
                        mdataList.add(goods1);
                        mdataList.addAll(selfarr.getList());
                    }
                    OrderTypeDetail outerarr = orderType.getOuterarr();
                    if (outerarr.getList()!=null&&outerarr.getList().size()>0){
                    Goods goods2 = new Goods();
                        goods2.setName(outerarr.getShop_name());
                        mdataList.add(goods2);
                        mdataList.addAll(outerarr.getList());
                    }
                    // Runs only after mdataList is filled, so the adapter gets the complete list.
                    initRcy();

                }
            }
        });
    }

    /**
     * Sets up the goods list as a vertical linear list with two row kinds, headers and goods.
     */
    private void initRcy() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(layoutManager);

        List<Integer> layouts = new ArrayList<Integer>();
        layouts.add(R.layout.item_good_title);
        layouts.add(R.layout.item_good);
        // The layout list has two entries: the title layout first, the goods layout second.
        adapter = new DoubleViewRecylerAdapter<Goods>(mContext, mdataList, layouts) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods item, int position) {
                // A row with id 0 is a shop header and shows only its name; any other id is a
                // goods row.
                if (item.getId()==0){
                    holder.setText(R.id.tv_name,item.getName());
                } else {
                    holder.setImage(R.id.img, item.getGoods_img());
                    holder.setText(R.id.tv_name, item.getName());
                    holder.setText(R.id.tv_price,"¥"  + item.getPrice());
                    holder.setText(R.id.tv_count, "x" + item.getNum());

                    // An is_advance value of 1 shows tv_type with the advance text; the else
                    // branch hides it again, because recycled holders may still have it visible
                    // from an earlier row.
                    if (item.getIs_advance()==1){
                        holder.setText(R.id.tv_type,item.getAdvance_text());
                        holder.setViewsVisable(R.id.tv_type,true);
                    } else {
                        holder.setViewsVisable(R.id.tv_type,false);
                    }


                }
            }

            @Override
            public int setItemType(int position) {
                // Uses the same id-0 rule as convert, so a header row gets type 0 and a goods row
                // gets type 1.
                if(mdataList.get(position).getId()==0){
                    return 0;
                }
                return 1;
            }

            @Override
            public int setSpanSize(int position) {
                // Not used by the layout logic here, since the list uses a LinearLayoutManager.
                return 0;
            }
        };

        sw_rcy.setAdapter(adapter);

    }

    /**
     * Outlined action button; createBtn2 builds the same shape with white text on a filled
     * background.
     */
    private TextView createBtn1(String name) {
        TextView tv = new TextView(mContext);
        tv.setText(name);
        tv.setTextColor(getResources().getColor(R.color.text_5d));

        tv.setTextSize(DensityUtils.dp2px(6));

        // Gives 15dp of padding on the sides and 5dp on top and bottom.
        int verticalPadding = DensityUtils.dp2px(5);
        int margin = DensityUtils.dp2px(10);
        int horizontalPadding = DensityUtils.dp2px(15);
        tv.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a right margin is set, so buttons placed side by side are 10dp apart and the last
        // one still has 10dp after it.
        layoutParams.setMargins(0, 0,margin, 0);
        tv.setLayoutParams(layoutParams);


        tv.setBackgroundResource(R.drawable.shape_line_bb_25dp);
        return tv;
    }
    /**
     * Filled variant used for the main action of a status: pay, confirm receipt or review.
     */
    private TextView createBtn2(String name) {
        TextView tv = new TextView(mContext);
        tv.setText(name);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(DensityUtils.dp2px(6));
        int verticalPadding = DensityUtils.dp2px(5);
        int margin = DensityUtils.dp2px(10);
        int horizontalPadding = DensityUtils.dp2px(15);
        tv.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0,margin, 0);
        tv.setLayoutParams(layoutParams);
        tv.setBackgroundResource(R.drawable.shape_blue_25);
        return tv;
    }


    /**
     * Sends the remind request; the argument 1 is passed as is and not derived from this order.
     */
    private void reMindSend() {
        new Api(mContext).remind(1, new RxStringCallback() {
            @Override
            public void onError(Object tag, Throwable e) {
            }
            @Override
            public void onCancel(Object tag, Throwable e) {
            }
            @Override
            public void onNext(Object tag, String response) {
                // The success message appears on any reply, whatever the response body contains.
                UIHelper.showMsg(mContext, "提醒发货成功");
            }
        });
    }

    /**
     * The extra is named out_trade_no, and callers pass the order's trade number.
     */
    private void checkFeed(String orderId) {
        startActivity(new Intent(mContext, OrderFeedActivity.class).putExtra("out_trade_no",orderId));
    }

    /**
     * Asks for confirmation first; the cancel request is sent only when the dialog's confirm
     * button is pressed.
     */
    private void CancelOrder(String id){
        new DialogHelper.Builder(mContext)
                .setMessage("您确定要取消订单吗?")
                .setConfirm("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Api(mContext).cancel_order(id, new RxStringCallback() {

                            @Override
                            public void onError(Object tag, Throwable e) {

                            }

                            @Override
                            public void onCancel(Object tag, Throwable e) {

                            }

                            @Override
                            public void onNext(Object tag, String response) {
                                // Closes the screen on any reply, without checking the body.
                                finish();
                            }
                        });

                    }
                })
                .create()
                .show();
    }

    /**
     * Unlike cancelling, there is no confirmation dialog; a tap sends the request at once.
     */
    private void Confirm(String id){

        new Api(mContext).affirm_order(id,new RxStringCallback() {
            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onNext(Object tag, String response) {
                finish();
            }
        });
    }

    /**
     * Opens the payment-method popup anchored on ll_fun; payment starts only after the pay button
     * is pressed and the storage permission is granted.
     */
    private  void pay(String out_trade_no, String price){

        BasePopupWindows morep =
                new BasePopupWindows(this, R.layout.pay_type,ll_fun) {
                    @Override
                    public void convert(View view) {

                        ImageView btn_back = view.findViewById(R.id.btn_back);
                        TextView tv_price = view.findViewById(R.id.tv_price);
                        RelativeLayout rl_pay1 = view.findViewById(R.id.rl_pay1);
                        CheckBox cb1 = view.findViewById(R.id.cb1);
                        RelativeLayout rl_pay2 = view.findViewById(R.id.rl_pay2);
                        CheckBox cb2 = view.findViewById(R.id.cb2);
                        Button btn_pay = view.findViewById(R.id.btn_pay);

                        // Tapping a whole row checks its box, and the checked-change listeners
                        // below then uncheck the other box.
                        rl_pay1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cb1.setChecked(true);
                            }
                        });
                        rl_pay2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cb2.setChecked(true);
                            }
                        });
                        // One-way exclusion: checking one box clears the other, but unchecking
                        // does not check anything.
                        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    cb2.setChecked(false);
                                }
                            }
                        });
                        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    cb1.setChecked(false);
                                }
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
                                // The permission is requested again on each pay click;
                                // AndPermission runs onGranted right away if it is already held.
                                perArr = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                                AndPermission.with(mContext)
                                        .runtime()
                                        .permission(perArr)
                                        .rationale(new Rationale<List<String>>() {
                                            @Override
                                            public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                                                UIHelper.showMsg(mContext,"因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                                getAppDetailSettingIntent();
                                            }
                                        })
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                UIHelper.showMsg(mContext,"因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                            }
                                        })
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {

                                                // Overwrites orderid so the Alipay success branch in
                                                // mHandler forwards the trade number.
                                                orderid = out_trade_no;
                                                // Only cb1 selects Alipay; every other state,
                                                // including neither box checked, takes the WeChat
                                                // branch.
                                                if (cb1.isChecked()) {
                                                    payAli(out_trade_no, price);
                                                    dissmiss();

                                                } else {
                                                    wxAli(out_trade_no, price);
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

    /**
     * WeChat payment: the server returns the signed fields, and WX_Pay starts the client payment
     * with them.
     */
    private void wxAli(String out_trade_no,String price) {

        LoadingDialog.getInstance(this).showLoadDialog("");
        // The method string "wx" chooses the typed WxPayResult reply; payAli sends "ali" and reads
        // the reply as a raw string.
        new Api(mContext).pay("wx",out_trade_no, price, new RxResultCallback<WxPayResult>() {
            @Override
            public void onError(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();

            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onNext(Object tag, int resCode, String msg, WxPayResult response) {
                // Code 0 means the server did not return pay parameters, so the method only closes
                // the loading dialog.
                if (resCode == 0) {

                    LoadingDialog.closeLoadDialog();
                } else {

                    if (response != null) {
                        String appid = response.getAppid();//应用APPID
                        String noncestr = response.getNoncestr();//随机字符串
                        String partnerid = response.getPartnerid();//商户号
                        String prepayid = response.getPrepayid();//支付交易会话ID
                        String sign = response.getSign();//签名
                        String timestamp = response.getTimestamp();     //时间戳
                        // WX_Pay.pay takes the fields in this exact order: appid, partnerid,
                        // prepayid, sign, timestamp, noncestr.
                        new WX_Pay(mContext).pay(appid,partnerid,prepayid,sign,timestamp,noncestr);

                        LoadingDialog.closeLoadDialog();
                    }
                }
            }
        });

    }

    /**
     * Alipay payment: the server returns a signed order string, the SDK runs it on a background
     * thread, and the result goes back to the UI thread through mHandler.
     */
    private void payAli(String out_trade_no,String price) {

        LoadingDialog.getInstance(this).showLoadDialog("");
        new Api(mContext).pay("ali",out_trade_no, price, new RxStringCallback() {

            @Override
            public void onError(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onNext(Object tag, String response) {
                // The reply is parsed as PaySign, and its data field is the order string given to
                // the SDK.
                PaySign SignBean = new Gson().fromJson(response, new TypeToken<PaySign>() {
                }.getType());
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread
                // rather than on the UI thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderStateDetailActivity.this);
                        Map<String, String> result = alipay.payV2(SignBean.getData(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Posts to mHandler so the result is handled on the main thread, where
                        // views and activities can be touched.
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // Closes the loading dialog once the thread has started, not when payment
                // finishes.
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * Tags the messages posted after payV2; mHandler acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    int i = 1;
                    // First maps the SDK status string to an index, then the index to a message;
                    // any unlisted status becomes -1 and falls to the generic failure text.
                    switch (resultStatus) {
                        case "9000":
                            i = 0;
                            break;
                        case "8000":
                            i = 1;
                            break;
                        case "4000":
                            i = 2;
                            break;
                        case "5000":
                            i = 3;
                            break;
                        case "6001":
                            i = 4;
                            break;
                        case "6002":
                            i = 5;
                            break;
                        case "6004":
                            i = 6;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    // Indexes 1 and 6, from statuses 8000 and 6004, show the same message; only
                    // index 0 leaves the screen.
                    switch (i) {
                        case 0:
                            //支付成功
                            UIHelper.showMsg(mContext, "支付成功");
                            // Passes orderid, which now holds the out_trade_no set when the
                            // permission was granted, not the id this screen was opened with.
                            startActivity(new Intent(mContext,OrderStateFinishActivtiy.class)
                                    .putExtra("orderid",orderid));
                            finish();
                            break;
                        case 1:
                            UIHelper.showMsg(mContext, "正在处理中");
                            break;
                        case 2:
                            UIHelper.showMsg(mContext, "订单支付失败");

                            break;
                        case 3:
                            UIHelper.showMsg(mContext, "重复请求");

                            break;
                        case 4:
                            UIHelper.showMsg(mContext, "已取消支付");

                            break;
                        case 5:
                            UIHelper.showMsg(mContext, "网络连接出错");

                            break;
                        case 6:
                            UIHelper.showMsg(mContext, "正在处理中");
                            break;

                        default:
                            UIHelper.showMsg(mContext, "支付失败");

                    }
                    break;
                }

            }
        }
    };

    /**
     * Shared by the withdraw-after-sales request: it parses the reply as RestFul, closes the
     * screen only when the code is 1, and shows the server message in every case.
     */
    private RxStringCallback callback  = new RxStringCallback() {
        @Override
        public void onError(Object tag, Throwable e) {

        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }

        @Override
        public void onNext(Object tag, String str) {
            // Assumes the body is a RestFul JSON object.
            RestFul restFul = JsonUtil.toObject(str,RestFul.class);
            if (restFul.getCode() == 1){
                finish();
            }
            // Still runs after finish(), because finish() does not stop the method, so the message
            // is shown even when the screen closes.
            UIHelper.showMsg(mContext,restFul.getMsg());
        }
    };

    /**
     * Left empty; all click handlers are set when the order loads in initView.
     */
    @Override
    public void initClick() {

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_order_detail;
    }



}
