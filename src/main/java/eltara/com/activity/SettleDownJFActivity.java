/*
 * Confirms a points-redemption order for one goods item whose id arrives as the "id" intent extra.
 * allowData asks the server for the order preview, and the resulting map fills the address, goods
 * and points views. The chosen shipping address lives in address, which can be set in three ways:
 * by the preview, by an EventBus "address" event, or by reloading the address list after an
 * "addaddress" event. The next button needs address to be set, asks for confirmation, places the
 * order with the goods id and address id, and on success opens JSResultActivity and closes this
 * screen.
 */
package eltara.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.User.AddressActivity;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.callback.HttpState;
import eltara.com.domain.Addr;
import eltara.com.domain.Goods;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.RestFul;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.DialogHelper;
import eltara.com.widget.LineControllerView;

import com.alibaba.fastjson.JSONObject;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tamic.novate.callback.RxListCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettleDownJFActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_good)
    LinearLayout llGood;
    @BindView(R.id.line_jf)
    LineControllerView lineJf;
    @BindView(R.id.tv_jf)
    TextView tvJf;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Goods id taken from the intent; it is sent with both the preview request and the order
     * request.
     */
    private String id;
    /**
     * Currently selected shipping address; it stays null until one arrives, and the next button
     * checks it before ordering.
     */
    private Addr address;

    @Override
    public int setResLayout() {

        return R.layout.aty_jf_settle;
    }

    /**
     * Shared handler for reloading addresses: only a code of 1 is accepted, and the first address
     * in the list becomes the selection and is shown.
     */
    private RxListCallback<List<Addr>> callback = new RxListCallback<List<Addr>>() {
        @Override
        public void onNext(Object tag, int code, String resulet, List<Addr> addrs) {
            if (code == 1) {
                SettleDownJFActivity.this.address = addrs.get(0);
                tvName2.setText(address.getName());
                tvPhone.setText(address.getMobile());
                tvAddress.setText(address.getSide());
            }

        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {

        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for as long as the activity lives and unregistered in onDestroy, so events
        // from address screens can update this one while it is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes to TextViews directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        switch (event.getTAG()) {
            // An "address" event carries the chosen Addr in getObj(), and it replaces the current
            // selection.
            case "address":
                address = (Addr) event.getObj();
                tvName2.setText(address.getName());
                tvPhone.setText(address.getMobile());
                tvAddress.setText(address.getSide());
                break;

            // An "addaddress" event carries no address, so the list is fetched again and the first
            // entry is taken through callback.
            case "addaddress":
                new Api(mContext).addrlist(callback);

                break;
        }
    }

    @Override
    public void allowData() {
        id = getIntent().getStringExtra("id");
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.kf);
        setState(mContext, rlTitle);
        tvTitle.setText("确认订单");
        initView();
        initClick();


        // The preview response gives the address, goods and points price at once; Success reads
        // the "addr", "goods" and "intrgra_price" keys from the parsed map.
        new Api(mContext).intrgraconvert(id, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String resulet) {

                UIHelper.FormatHttp(resulet, new HttpState() {
                    @Override
                    public void Success(String message, Map<String, Object> map) {

                        // The address is read first, and it may be absent, in which case address
                        // stays null.
                        initAddress(map.get("addr"));

                        initGood(map.get("goods"));

                        initState(map);

                    }

                    @Override
                    public void Fail(String message) {

                    }
                });

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });

    }

    private void initState(Map<String, Object> map) {
        // Concatenating with an empty string turns the value into text; a missing key would show
        // as "null".
        String jf = "" + map.get("intrgra_price");
        lineJf.setContent(jf + "积分");
        tvJf.setText(jf + "积分");
    }

    private void initGood(Object goods) {
        // Expects the "goods" value to be a fastjson JSONObject, which it then converts to Goods.
        Goods gd = ((JSONObject) goods).toJavaObject(Goods.class);

        GlideUtils.into(mContext, gd.getImage(), img);
        tvName.setText(gd.getName());
        // The points cost is placed on a second line under the number, inside the price view.
        tvPrice.setText(gd.getIntrgra() + "\n积分");
    }

    private void initAddress(Object addr) {
        // A missing "addr" is skipped, which leaves the address views blank and makes the next
        // button ask the user to add an address.
        if (addr != null) {
            address = ((JSONObject) addr).toJavaObject(Addr.class);
            tvName2.setText(address.getName());
            tvPhone.setText(address.getMobile());
            tvAddress.setText(address.getSide());
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(llAddress, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens address selection with "type" set to 1001; the selection comes back
                // through the "address" event, not through an activity result.
                startActivity(new Intent(mContext, MindAddressActivity.class).putExtra("type", 1001));
            }
        });

        UIHelper.preventRepeatedClick(imgRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header icon opens the screen built by MQIntentBuilder.
                Intent intent = new MQIntentBuilder(mContext).build();
                startActivity(intent);
            }
        });

        UIHelper.preventRepeatedClick(tvNext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no address, the order is not placed; the dialog can instead open
                // AddressActivity, and a newly added address comes back through the "addaddress"
                // event.
                if (address == null) {
                    new DialogHelper.Builder(mContext)
                            .setMessage("你还没设置收货地址,现在设置?")
                            .setConfirm("设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mContext, AddressActivity.class));

                                }
                            }).create().show();
                    return;
                }

                new MaterialDialog.Builder(mContext)
                        .content("是否兑换该商品")
                        .negativeText("再看看")
                        .positiveText("确认")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The dialog closes before the request is sent; nothing blocks a
                                // second confirmation while the request is still in flight.
                                dialog.dismiss();

                                Api api = new Api(mContext);
                                api.intrgraorder(id, address.getId() + "", new RxStringCallback() {
                                    @Override
                                    public void onNext(Object tag, String resulet) {

                                        // The raw response is parsed into RestFul, and its message
                                        // is always shown, whether the order succeeded or failed.
                                        RestFul result = JsonUtil.toObject(resulet, RestFul.class);
                                        UIHelper.showMsg(mContext, result.getMsg());
                                        if (result.getCode() == 1) {

                                            // On code 1 the returned data is passed on as the
                                            // result screen's "id", and this screen finishes so
                                            // that back navigation skips the confirmed order.
                                            startActivity(new Intent(mContext, JSResultActivity.class).putExtra("id", result.getData()));
                                            finish();

                                        }

                                    }

                                    @Override
                                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                                        UIHelper.showMsg(mContext, "服务器出错");
                                    }

                                    @Override
                                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                                    }
                                });

                            }
                        }).build().show();


            }
        });
    }
}
