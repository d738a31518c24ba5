/*
 * Shows one product's detail page and lets the user buy it, add it to the cart, ask for a restock
 * reminder, collect it or share a poster of it. allowData reads the product id from the intent and
 * fires the detail and cart-count requests. The detail callback fills the banner, prices, spec
 * list and promotion rows, then picks between a normal purchase layout and a flash-sale layout
 * whose countdown MyHandler refreshes every second. Click handlers built in initClick open
 * quantity popups that either start CommitOrderActivity or call addcart. They read the info field,
 * which is only set once the detail response has arrived. createShared downloads a poster bitmap
 * on a background thread into bitHai, which the share popup later sends to WechatShareManager or
 * saves to the public Pictures folder. Registering with EventBus between onCreate and onDestroy
 * lets an "address" event update the shipping-area text.
 */
package eltara.com.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.Order.CommitOrderActivity;
import eltara.com.activity.User.AddressActivity;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.activity.User.MindCartActivity;
import eltara.com.activity.v2.VertifyActivity;
import eltara.com.adapter.CommonAdapter;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.adapter.ViewHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.base.FloImageLoader2;
import eltara.com.base.MainApplication;
import eltara.com.domain.Addr;
import eltara.com.domain.Common;
import eltara.com.domain.GoodDetail;
import eltara.com.domain.GoodsInfo;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.RestFul;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.domain.activityarr;
import eltara.com.domain.couponarr;
import eltara.com.fragment.GoodRecommendFragment;
import eltara.com.utils.HtmlFromUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.utils.WechatShareManager;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.DialogHelper;
import eltara.com.widget.ListViewForScrollView;
import eltara.com.widget.TagTextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.ThumbViewInfo;
import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends BaseActivity {


    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.lv)
    ListViewForScrollView lv;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_side)
    TextView tv_side;
    @BindView(R.id.tv_sms)
    TextView tv_sms;
    @BindView(R.id.tv_openvip)
    TextView tv_openvip;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_vipprice)
    TextView tv_vipprice;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.img_collect)
    ImageView img_collect;
    @BindView(R.id.tv_org_price)
    TextView tv_org_price;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.img_shared)
    ImageView img_shared;
    @BindView(R.id.tv_has_sale)
    TextView tv_has_sale;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.rl_add_cart)
    RelativeLayout rl_add_cart;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.tv_sale_out)
    TextView tv_sale_out;
    @BindView(R.id.tv_no_stock)
    TextView tv_no_stock;
    @BindView(R.id.ll_no_sale_out)
    LinearLayout ll_no_sale_out;
    @BindView(R.id.rl_vip)
    RelativeLayout rl_vip;
    @BindView(R.id.ll_ms)
    LinearLayout ll_ms;
    @BindView(R.id.tv_miaosha)
    TextView tv_miaosha;
    @BindView(R.id.tv_miaosha_minter)
    TextView tv_minter;
    @BindView(R.id.tv_miaosha_second)
    TextView tv_second;
    @BindView(R.id.tv_miaosha_shi)
    TextView tv_shi;
    @BindView(R.id.ll_tag_vip)
    LinearLayout ll_tag_vip;
    @BindView(R.id.tv_introduce)
    TagTextView tv_introduce;
    @BindView(R.id.tv_ms)
    TextView tv_ms;
    @BindView(R.id.tv_tag_ls)
    TextView tv_tag_ls;
    @BindView(R.id.ll_yh)
    LinearLayout ll_yh;
    @BindView(R.id.tv_tj)
    TextView tv_tj;

    /**
     * Product id taken from the "id" intent extra, with 1 used when the extra is missing. It is
     * sent with every request on this page and is forwarded to CommitOrderActivity.
     */
    private int id;
    /**
     * Product data from the detail response's show block. It stays null until the detail callback
     * succeeds, and the popups and order intents read it at click time.
     */
    private GoodsInfo info;
    /**
     * Holds the two recommendation pages. Each index pairs with the same index in title when both
     * are handed to TabLayoutFragmentAdapter.
     */
    private ArrayList<Fragment> fragmentList;
    private TabLayoutFragmentAdapter adpter;
    private ArrayList<String> title;
    /**
     * Cached copy of the "userinfo" object in SharePreferenceUtils. The purchase handlers reload
     * it before each address check, so a newly saved address is seen without restarting the page.
     */
    private UserInfo userInfo;
    /**
     * Created only when the share icon is clicked, so the two WeChat share helpers assume a share
     * click has already happened.
     */
    private WechatShareManager mShareManager;


    /**
     * Handler bound to the thread that creates the activity, which is the main thread. A message
     * with what 1 shows its obj string in a MaterialDialog; saveImage posts its completion text
     * here so the dialog is built on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                new MaterialDialog.Builder(mContext)
                        .content((String) message.obj)
                        .positiveText("好的")
                        .show();
            }
        }
    };
    /**
     * Handles the product detail request started in allowData, and the countdown's reload at the
     * sale's start or end. onCancel and onError are empty, so
     * a failed request leaves the page with its layout defaults.
     */
    private RxResultCallback<GoodDetail> callback = new RxResultCallback<GoodDetail>() {

        @Override
        public void onCancel(Object tag, Throwable e) {

        }

        @Override
        public void onError(Object tag, Throwable e) {

        }

        @Override
        public void onNext(Object tag, int code, String msg, GoodDetail response) {
            // Only a result code of 1 fills the page; any other code leaves it untouched.
            if (code == 1) {
                // Without a show block nothing is drawn. The poster request is also skipped,
                // because createShared reads the price from that block.
                if (response.getShow() == null) {

                    return;
                }
                // The poster request starts before any view work so the download can run while the
                // page is being filled.
                createShared(response);
                info = response.getShow();
                List<Common> info1 = response.getInfo();
                // The spec table is shown only when the server sent at least one name/value pair;
                // otherwise the list is hidden.
                if (info1 != null && info1.size() > 0) {
                    initlv(info1);
                } else {
                    lv.setVisibility(View.GONE);
                }
                if (response.getShow().getGoods_img() != null) {
                    initBanner(banner, info.getGoods_img());
                }

                //商品类型 一直处理
                tv_price.setText(info.getRetail_price());
                tv_vipprice.setText(info.getMember_price());
                tv_has_sale.setText(info.getInitial_sales_plus());
                // seckill_type 0 selects the normal purchase layout. Any other value switches to
                // the flash-sale layout handled in the else branch below.
                if (response.getSeckill_type() == 0) {

                    rl_vip.setVisibility(View.VISIBLE);
                    ll_ms.setVisibility(View.GONE);
                    // gs_num is the stock count. With stock, the restock button is hidden. With
                    // none, the purchase row ll_no_sale_out is hidden and tv_sale_out is shown,
                    // which opens ShowDialog to request a reminder.
                    if (info.getGs_num() > 0) {
                        tv_sale_out.setVisibility(View.GONE);
                    } else {
                        ll_no_sale_out.setVisibility(View.GONE);
                        tv_sale_out.setVisibility(View.VISIBLE);
                    }
                    // A response type of 1 shows the ll_tag_vip tag and hides the member-price
                    // block rl_vip. Any other type does the reverse and also shows tv_tag_ls;
                    // tv_tj is hidden either way.
                    if (response.getType() == 1) {
                        rl_vip.setVisibility(View.GONE);
                        ll_tag_vip.setVisibility(View.VISIBLE);
                        tv_tag_ls.setVisibility(View.GONE);
                        tv_tj.setVisibility(View.GONE);
                    } else {
                        tv_tj.setVisibility(View.GONE);
                        rl_vip.setVisibility(View.VISIBLE);
                        tv_tag_ls.setVisibility(View.VISIBLE);
                        ll_tag_vip.setVisibility(View.GONE);
                    }
                    tv_org_price.setText(" 建议零售价 ¥ " + info.getPrice() + " ");
                    // setFlags replaces every paint flag, so anti-aliasing is ORed back in
                    // together with the strike-through used for the suggested retail price.
                    tv_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // Products with is_advance 1 relabel the buy button and recolor it and the
                    // add-to-cart button to mark a pre-purchase.
                    if (info.getIs_advance() == 1) {
                        tv_pay.setText("预采购");
                        tv_pay.setBackgroundColor(getResources().getColor(R.color.bg_red_ff));
                        tv_add.setTextColor(getResources().getColor(R.color.bg_red_ff));
                        tv_add.setBackgroundColor(getResources().getColor(R.color.bg_yellow));
                    }
                } else {
                    // The flash-sale layout hides the normal buy, add-to-cart, member-price and
                    // bottom-bar controls and shows the countdown block and the tv_ms button
                    // instead.
                    tv_add.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_org_price.setVisibility(View.GONE);
                    ll_tag_vip.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    rl_vip.setVisibility(View.GONE);
                    ll_ms.setVisibility(View.VISIBLE);
                    tv_ms.setVisibility(View.VISIBLE);
                    tv_tag_ls.setVisibility(View.GONE);
                    if (response.getSeckill_type() == 1) {
                        //未开始
                        tv_miaosha.setText("距离限时购开始");
                        tv_ms.setText("秒杀未开始");
                        tv_ms.setEnabled(false);
                        tv_ms.setBackgroundColor(getResources().getColor(R.color.text_ab));
                        // The server time is in seconds; appending "000" turns it into
                        // milliseconds for Date. For example, 90 becomes "90000", which parses to
                        // 90000 ms.
                        String s = String.valueOf(response.getLimit_begin_time()) + "000";
                        time = Long.valueOf(s);

                        // A new MyHandler starts counting down toward the begin time. The first
                        // empty message runs countDown at once, and each run schedules the next
                        // one a second later.
                        mMyHandler = new MyHandler(GoodsDetailActivity.this, time, tv_shi, tv_minter, tv_second);
                        mMyHandler.sendEmptyMessage(1);

                    } else if (response.getSeckill_type() == 2) {
                        //进行中
                        tv_miaosha.setText("距离限时购结束");
                        tv_ms.setText("立即秒杀");
                        tv_ms.setEnabled(true);
                        tv_ms.setBackgroundColor(getResources().getColor(R.color.bg_red_ff));
                        // Same seconds-to-milliseconds step as the not-started case, but counting
                        // toward the finish time.
                        String s = String.valueOf(response.getLimit_finish_time()) + "000";
                        time = Long.valueOf(s);

                        mMyHandler = new MyHandler(GoodsDetailActivity.this, time, tv_shi, tv_minter, tv_second);
                        mMyHandler.sendEmptyMessage(1);
                    } else if (response.getSeckill_type() == 3) {
                        //已结束
                        tv_miaosha.setText("距离限时购已结束");
                        tv_ms.setText("秒杀已结束");
                        tv_ms.setEnabled(false);
                        tv_ms.setBackgroundColor(getResources().getColor(R.color.text_ab));
                        // An ended sale has nothing to count toward, so the time block is hidden
                        // and no handler is started.
                        rl_miaosha_time.setVisibility(View.GONE);
                    }
                    // With no stock left, every flash-sale control is hidden and only the no-stock
                    // label tv_no_stock remains.
                    if (info.getGs_num() > 0) {
                        tv_sale_out.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                        tv_ms.setVisibility(View.GONE);
                        ll_no_sale_out.setVisibility(View.GONE);
                        tv_sale_out.setVisibility(View.GONE);
                        tv_no_stock.setVisibility(View.VISIBLE);
                    }
                    // The flash-sale buy button opens a quantity popup capped by the product's
                    // seckill_num before going to CommitOrderActivity.
                    UIHelper.preventRepeatedClick(tv_ms, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The ended state is also refused here, in addition to the button
                            // being disabled above.
                            if (response.getSeckill_type() == 3) {
                                return;
                            }
                            userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
                            // seckill_num drives the quantity rules below. 0 pins the count at 0,
                            // -1 allows any count, and a positive value is the upper limit.
                            final int num = response.getShow().getSeckill_num();


                            // A user without a saved address is sent to AddressActivity through a
                            // confirm dialog, and no popup is opened.
                            if (userInfo.getAddr() == null) {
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

                            // BasePopupWindows inflates pop_count anchored to ll_bottom and calls
                            // convert with the inflated view, where the stepper and the next
                            // button are wired.
                            new BasePopupWindows(GoodsDetailActivity.this, R.layout.pop_count, ll_bottom) {
                                @Override
                                public void convert(View content) {

                                    Button btn_del = content.findViewById(R.id.btn_del);
                                    Button btn_add = content.findViewById(R.id.btn_add);
                                    final EditText ed_count = content.findViewById(R.id.ed_count);
                                    TextView tv_next = content.findViewById(R.id.tv_next);
                                    // Starting count: 0 when the limit is 0, otherwise 1.
                                    if (num == 0) {
                                        ed_count.setText("0");
                                    } else if (num == -1) {
                                        ed_count.setText("1");
                                    } else {
                                        ed_count.setText("1");
                                    }
                                    btn_add.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Parses the field as an integer, so the field is
                                            // expected to hold digits. With a limit of 3, the plus
                                            // button steps 1 to 2 to 3, and further presses at 3
                                            // do nothing.
                                            // A cleared field holds no number, and is left as it is.
                                            if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                                return;
                                            }
                                            Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                            if (num == 0) {
                                                ed_count.setText("0");
                                            } else if (num == -1) {
                                                ed_count.setText(s + 1 + "");
                                            } else {
                                                if (s >= num) {
                                                    return;
                                                } else {
                                                    ed_count.setText(s + 1 + "");
                                                }
                                            }
                                        }
                                    });

                                    btn_del.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                                return;
                                            }
                                            Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                            // The minus button never goes below 1.
                                            if (s <= 1) {
                                                return;
                                            }
                                            ed_count.setText(s - 1 + "");
                                        }
                                    });

                                    ed_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                        @Override
                                        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                                            // Runs on the keyboard's search action. A typed count
                                            // of 1 or more is rewritten in plain form, so "05"
                                            // becomes "5". A count below 1 is reset to 1, or to 0
                                            // when the limit is 0.
                                            if (i == EditorInfo.IME_ACTION_SEARCH) {
                                                if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                                    return false;
                                                }
                                                Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                                if (s >= 1) {
                                                    if (num == 0) {
                                                        ed_count.setText("0");
                                                    } else if (num == -1) {
                                                        ed_count.setText(s + "");
                                                    } else {
                                                        if (s >= num) {
                                                            // At or above a positive limit, the typed text is
                                                            // left as entered. Returning false in every path
                                                            // lets the default editor action still run.
                                                            return false;
                                                        } else {
                                                            ed_count.setText(s + "");
                                                        }
                                                    }
                                                } else {
                                                    if (num == 0) {
                                                        ed_count.setText("0");
                                                    } else {
                                                        ed_count.setText("1");
                                                    }

                                                }
                                            }
                                            return false;
                                        }
                                    });


                                    // Hands the product, the count as a trimmed string and the
                                    // product id to CommitOrderActivity, then closes the popup.
                                    tv_next.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String count = ed_count.getText().toString().trim();
                                            startActivity(new Intent(mContext, CommitOrderActivity.class)
                                                    .putExtra("GoodsInfo", info)
                                                    .putExtra("count", count)
                                                    .putExtra("id", id));
                                            dissmiss();
                                        }
                                    });
                                }
                            };
                        }
                    });
                }
                // These settings apply to both layouts, after the branch has chosen which views
                // are visible.
                tv_org_price.setText(" 建议零售价 ¥ " + info.getPrice() + " ");
                tv_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // TagTextView renders the product name with its tag using the item_ziying_good
                // layout.
                tv_introduce.setContentAndTag(info.getName(), info.getTag(), R.layout.item_ziying_good);
                tv_sms.setText(info.getAccount());

                //优惠
                // A reload at the sale's start or end builds these rows again.
                ll_yh.removeAllViews();
                if (info != null) {
                    // The rebate row is always inflated and added with its header, but its body
                    // text is filled only when goods_one_scale is present.
                    View fl = LayoutInflater.from(mContext).inflate(R.layout.fl, null);
                    TextView tv_sale_info = fl.findViewById(R.id.tv_sale_info1);

                    TextView tit = fl.findViewById(R.id.head);
                    tit.setText("返利");
                    if (response.getGoods_one_scale() != null) {
                        DecimalFormat myformat = new DecimalFormat("#0.00");


                        // "#0.00" gives exactly two decimals and at least one integer digit, e.g.
                        // 3.5 becomes "3.50" and 12 becomes "12.00".
                        String one = myformat.format(response.getGoods_one_scale());

                        String two = myformat.format(response.getGoods_two_scale());


                        String text = "合伙人单品返利: " + "一级" + one + "元,二级" + two + "元";
                        SpannableStringBuilder spanbuilder = new SpannableStringBuilder(text);
                        // The label prefix is 9 characters and is followed by a 2-character level
                        // label, so the first span covers 0 to 11. With one "3.50" and two "1.20",
                        // the spans fall at 0–11 gray, 11–15 amount, 15–16 unit, then 17–19 second
                        // level label, 19–23 amount and 23–24 unit, leaving the comma at 16
                        // uncolored.
                        spanbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_66)), 0, "合伙人单品返利: ".length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_e6)), "合伙人单品返利: ".length() + 2, "合伙人单品返利: ".length() + 2 + one.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_66)), "合伙人单品返利: ".length() + 2 + one.length(), "合伙人单品返利: ".length() + 2 + one.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_66)), "合伙人单品返利: ".length() + 2 + one.length() + 2, "合伙人单品返利: ".length() + 2 + one.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_e6)), "合伙人单品返利: ".length() + 2 + one.length() + 4, "合伙人单品返利: ".length() + 2 + one.length() + 4 + two.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_66)), "合伙人单品返利: ".length() + 2 + one.length() + 4 + two.length(), "合伙人单品返利: ".length() + 2 + one.length() + 4 + two.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_sale_info.setText(spanbuilder);
                    }
                    ll_yh.addView(fl);
                }
                // Each activity entry becomes one mz row, using its name as the header and its val
                // as the text, appended to ll_yh after the rebate row.
                if (info.getActivity_arr().size() > 0) {

                    for (activityarr activityItem : info.getActivity_arr()) {
                        View fl1 = LayoutInflater.from(mContext).inflate(R.layout.mz, null);
                        TextView tv_sale_info = fl1.findViewById(R.id.tv_sale_info1);
                        TextView tit = fl1.findViewById(R.id.head);

                        tv_sale_info.setText(activityItem.getVal());
                        tit.setText(activityItem.getName());
                        ll_yh.addView(fl1);
                    }
                }


                // The coupon row is added only when coupon_arr and its val list are present. Each
                // string in val becomes an item_yh chip built by infoview inside the row's fl
                // container.
                if (info.getCoupon_arr() != null && info.getCoupon_arr().getVal() != null) {
                    couponarr couponarr = info.getCoupon_arr();
                    View yh = LayoutInflater.from(mContext).inflate(R.layout.yhq, null);
                    LinearLayout fl = yh.findViewById(R.id.fl);
                    TextView tit = yh.findViewById(R.id.head);
                    tit.setText(couponarr.getName());
                    for (String s : couponarr.getVal()) {
                        View view = infoview(s);
                        fl.addView(view);
                    }
                    ll_yh.addView(yh);
                }
                tv_side.setText(info.getSide());
                tv_freight.setText(info.getFreight());

                // The goods_content HTML is rendered into tv_detail by HtmlFromUtils.
                HtmlFromUtils.setTextFromHtml(GoodsDetailActivity.this, tv_detail, info.getGoods_content());

                Log.e("tag", info.getGoods_content());

                // collect 1 shows the filled collect icon; any other value shows the empty one.
                if (info.getCollect() == 1) {
                    img_collect.setImageResource(R.drawable.collect_t);
                } else {
                    img_collect.setImageResource(R.drawable.collect_f);
                }
                // aog 1 means a restock reminder already exists. This gives the same disabled text
                // that ShowDialog sets after a successful submit.
                if (info.getAog() == 1) {
                    tv_sale_out.setText("已设置提醒");
                    tv_sale_out.setEnabled(false);
                }
            }

        }
    };
    /**
     * Flash-sale target in milliseconds, either the begin or the finish time depending on the sale
     * state.
     */
    private Long time;
    private String[] perArr;
    /**
     * Poster bitmap written by the download thread in createShared and read by the share options.
     * It stays null until that download finishes.
     */
    private Bitmap bitHai;
    /**
     * Countdown handler for the current flash sale. A new detail response replaces the reference.
     */
    private MyHandler mMyHandler;
    @BindView(R.id.rl_miaosha_time)
    RelativeLayout rl_miaosha_time;

    /**
     * Registers for EventBus events; the matching unregister is in onDestroy.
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
        // Ends the flash-sale countdown, which would otherwise go on once a second.
        if (mMyHandler != null) {
            mMyHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Delivered on the main thread. Only the "address" tag is acted on: its obj is cast to Addr
     * and its side replaces the shipping-area text. Other tags fall through the switch with no
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent messageEvent) {
        String tag = messageEvent.getTAG();
        switch (tag) {
            case "address":

                //刷新地址
                Addr addr = (Addr) messageEvent.getObj();
                tv_side.setText(addr.getSide());

                break;
        }
    }


    @Override
    public int setResLayout() {
        return R.layout.activity_goods;
    }

    /**
     * Views and clicks are set up before id is read. This works because the handlers read id only
     * when clicked, and the detail request is sent only after id is set.
     */
    @Override
    public void allowData() {
        initView();
        initClick();
        id = getIntent().getIntExtra("id", 1);
        userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        new Api(mContext).GoodDetail(id, callback);

        //购物车数量
        new Api(mContext).cartcount(new RxStringCallback() {
            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onNext(Object tag, String response) {
                RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                if (result.getCode() == 1) {
                    // data is turned into a string and parsed as an integer. For example, 3 gives
                    // "3", which shows the badge with "3"; 0 hides it.
                    String text = result.getData() + "";
                    if (Integer.valueOf(text) > 0) {
                        tv_card.setVisibility(View.VISIBLE);
                        tv_card.setText(text);
                    } else {
                        tv_card.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Applies BaseActivity's setState to the title bar, then builds the recommendation tabs.
     */
    @Override
    public void initView() {
        setState(mContext, rl_title);
        initTab();
    }

    /**
     * Asks the server for a share poster for this product, sending the id, the user's id and the list
     * price. A code of 0 hides the share icon. Otherwise the returned URL is fetched on a new
     * thread, because Android forbids network I/O on the main thread, and the decoded bitmap is
     * stored in bitHai.
     */
    private void createShared(GoodDetail response) {

        new Api(mContext).goods_photo(id + "", userInfo.getId() + "", response.getShow().getPrice(), new RxStringCallback() {
            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onNext(Object tag, String response) {
                RestFul result = JsonUtil.toObject(response, RestFul.class);

                if (result.getCode() == 0) {
                    img_shared.setVisibility(View.GONE);
                    return;
                } else {
                    final String haibao = result.getData();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Opens a connection to the poster URL and decodes its body.
                                // If the decoding returns null or an IOException occurs, bitHai
                                // stays null and the share click does nothing.
                                HttpURLConnection conn = (HttpURLConnection) new URL(haibao).openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                try (InputStream is = conn.getInputStream()) {
                                    bitHai = BitmapFactory.decodeStream(is);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        });
    }

    /**
     * Both tabs use their own GoodRecommendFragment instance. The titles are added in the same
     * order as the fragments so each tab label matches its page.
     */
    private void initTab() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new GoodRecommendFragment());
        fragmentList.add(new GoodRecommendFragment());
        title = new ArrayList<>();
        title.add("相似推荐");
        title.add("同类热销排行");
        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragmentList, title);
        viewPager.setAdapter(adpter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initClick() {

        // The buy button checks for a saved address first. If one exists, it opens a quantity
        // popup that ends in CommitOrderActivity; this popup has no upper limit, unlike the
        // flash-sale one.
        UIHelper.preventRepeatedClick(tv_pay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the detail has arrived there is no product to buy.
                if (info == null) {
                    return;
                }
                userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
                if (userInfo.getAddr() == null) {
                    new DialogHelper.Builder(mContext)
                            .setMessage("你还没设置收货地址,现在设置?")
                            .setConfirm("设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mContext, AddressActivity.class));
                                }
                            }).create().show();
                } else {
                    new BasePopupWindows(GoodsDetailActivity.this, R.layout.pop_count, ll_bottom) {
                        @Override
                        public void convert(View content) {

                            Button btn_del = content.findViewById(R.id.btn_del);
                            Button btn_add = content.findViewById(R.id.btn_add);
                            final EditText ed_count = content.findViewById(R.id.ed_count);
                            TextView tv_next = content.findViewById(R.id.tv_next);
                            ImageView img_dismiss = content.findViewById(R.id.img_dismiss);
                            TextView tv_type = content.findViewById(R.id.tv_type);
                            TextView tv_price2 = content.findViewById(R.id.tv_price);
                            UIHelper.preventRepeatedClick(img_dismiss, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dissmiss();
                                }
                            });
                            tv_next.setEnabled(true);
                            // Pre-purchase products show their advance_text and a recolored next
                            // button in the popup.
                            if (info.getIs_advance() == 1) {
                                tv_type.setText(info.getAdvance_text());
                                tv_type.setVisibility(View.VISIBLE);
                                tv_next.setBackgroundColor(getResources().getColor(R.color.bg_red_ff));
                            }
                            UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
                            // Users of type 1 see the member price in the popup; everyone else
                            // sees the retail price.
                            if (userInfo.getType() == 1) {
                                tv_price2.setText("¥" + info.getMember_price());
                            } else {
                                tv_price2.setText("¥" + info.getRetail_price());
                            }
                            btn_add.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                        return;
                                    }
                                    Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                    // The plus button has no cap in this popup.
                                    ed_count.setText(s + 1 + "");
                                }
                            });

                            btn_del.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                        return;
                                    }
                                    Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                    // The minus button stops at 1.
                                    if (s == 1) {
                                        return;
                                    }
                                    ed_count.setText(s - 1 + "");
                                }
                            });

                            ed_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                                        if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                            return false;
                                        }
                                        Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                        // On the keyboard's search action, a typed 0 is left in
                                        // place, and any other number is rewritten in plain form,
                                        // so "007" becomes "7".
                                        if (s == 0) {

                                            return false;
                                        }
                                        ed_count.setText(s + "");
                                    }
                                    return false;
                                }
                            });


                            tv_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The count goes to the order screen as the trimmed text of
                                    // the field, not as a number.
                                    String count = ed_count.getText().toString().trim();
                                    startActivity(new Intent(mContext, CommitOrderActivity.class)
                                            .putExtra("GoodsInfo", info)
                                            .putExtra("count", count)
                                            .putExtra("id", id));
                                    dissmiss();
                                }
                            });
                        }
                    };
                }
            }
        });

        // Toggles the collected state on the server. The server message is shown whatever the
        // result. On code 1, a data value of 1 shows the filled icon and anything else shows the
        // empty one.
        UIHelper.preventRepeatedClick(ll_collect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Api(mContext).collect(id, new RxStringCallback() {
                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }

                    @Override
                    public void onError(Object tag, Throwable e) {

                    }

                    @Override
                    public void onNext(Object tag, String response) {
                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                        UIHelper.showMsg(mContext, result.getMsg());
                        Integer type = (Integer) result.getData();
                        if (result.getCode() == 1) {
                            if (type == 1) {
                                img_collect.setImageResource(R.drawable.collect_t);
                            } else {
                                img_collect.setImageResource(R.drawable.collect_f);
                            }
                        }
                    }
                });
            }
        });

        // The add-to-cart button reuses the pop_count popup with the same stepper rules. It
        // relabels the next button and calls addcart instead of opening the order screen.
        UIHelper.preventRepeatedClick(tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null) {
                    return;
                }
                new BasePopupWindows(GoodsDetailActivity.this, R.layout.pop_count, ll_bottom) {
                    @Override
                    public void convert(View content) {

                        Button btn_del = content.findViewById(R.id.btn_del);
                        Button btn_add = content.findViewById(R.id.btn_add);
                        final EditText ed_count = content.findViewById(R.id.ed_count);
                        TextView tv_next = content.findViewById(R.id.tv_next);
                        ImageView img_dismiss = content.findViewById(R.id.img_dismiss);
                        TextView tv_type = content.findViewById(R.id.tv_type);
                        TextView tv_price = content.findViewById(R.id.tv_price);
                        UIHelper.preventRepeatedClick(img_dismiss, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dissmiss();
                            }
                        });
                        if (info.getIs_advance() == 1) {
                            tv_type.setText(info.getAdvance_text());
                            tv_type.setVisibility(View.VISIBLE);
                            tv_next.setBackgroundColor(getResources().getColor(R.color.bg_red_ff));
                        }
                        UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
                        if (userInfo.getType() == 1) {
                            tv_price.setText("¥" + info.getMember_price());
                        } else {
                            tv_price.setText("¥" + info.getRetail_price());
                        }
                        tv_next.setText("确定");
                        btn_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                    return;
                                }
                                Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                ed_count.setText(s + 1 + "");
                            }
                        });

                        btn_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                    return;
                                }
                                Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                if (s == 1) {
                                    return;
                                }
                                ed_count.setText(s - 1 + "");
                            }
                        });

                        ed_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                                if (i == EditorInfo.IME_ACTION_SEARCH) {
                                    if (TextUtils.isEmpty(ed_count.getText().toString().trim())) {
                                        return false;
                                    }
                                    Integer s = Integer.valueOf(ed_count.getText().toString().trim());
                                    if (s == 0) {

                                        return false;
                                    }
                                    ed_count.setText(s + "");
                                }
                                return false;
                            }
                        });


                        tv_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The popup is closed before the request, so the count is read
                                // from the field after dismissal.
                                dissmiss();
                                String count = ed_count.getText().toString().trim();
                                new Api(mContext).addcart(id, count, new RxStringCallback() {
                                    @Override
                                    public void onCancel(Object tag, Throwable e) {

                                    }

                                    @Override
                                    public void onError(Object tag, Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object tag, String response) {
                                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                                        UIHelper.showMsg(mContext, result.getMsg());
                                        // A hidden badge is taken to mean the cart was empty, so
                                        // it is set to "1" without a request. A visible badge is
                                        // refreshed from the server through carCount.
                                        if (tv_card.getVisibility() == View.GONE) {
                                            tv_card.setVisibility(View.VISIBLE);
                                            tv_card.setText("1");
                                        } else {
                                            carCount();
                                        }
                                    }
                                });
                            }
                        });
                    }
                };
            }
        });


        //跳转购物车
        UIHelper.preventRepeatedClick(rl_add_cart, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MindCartActivity.class));
            }
        });

        UIHelper.preventRepeatedClick(tv_openvip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, VertifyActivity.class));
            }
        });
        // Opens the address list with a type extra of 1001.
        UIHelper.preventRepeatedClick(ll_address, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MindAddressActivity.class)
                        .putExtra("type", 1001));
            }
        });

        // The restock button opens the reminder dialog and passes itself in, so the dialog can
        // disable it after submitting.
        UIHelper.preventRepeatedClick(tv_sale_out, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog(tv_sale_out);
            }
        });
        // Sharing needs the downloaded poster. Until bitHai is set the click does nothing; after
        // that a popup anchored to ll_address offers two WeChat targets and saving to the gallery.
        UIHelper.preventRepeatedClick(img_shared, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitHai == null) {
                    return;
                }
                //分享
                mShareManager = WechatShareManager.getInstance(mContext);
                new BasePopupWindows(GoodsDetailActivity.this, R.layout.pop_shared, ll_address) {
                    @Override
                    public void convert(View content) {
                        TextView tv_cancel = content.findViewById(R.id.tv_cancel);
                        LinearLayout ll1 = content.findViewById(R.id.ll1);
                        LinearLayout ll2 = content.findViewById(R.id.ll2);
                        LinearLayout ll3 = content.findViewById(R.id.ll3);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dissmiss();
                            }
                        });
                        ll1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both WeChat options pass the same bitmap to sharePictureByBitmap
                                // and differ only in the second argument, 0 here and 1 below.
                                wxSharedFriend(bitHai);
                            }
                        });
                        ll2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                wxSharedPYQ(bitHai);
                            }
                        });
                        ll3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //保存相册
                                download();
                            }
                        });
                    }
                };

            }
        });


        UIHelper.preventRepeatedClick(img_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //客服入口
                Intent mqIntent = new MQIntentBuilder(mContext).build();
                startActivity(mqIntent);
            }
        });
    }

    /**
     * Builds a reminder form prefilled with the saved nickname and mobile. The stepper keeps the
     * ed_card count at or above 1 and ignores text that is not a number. Confirm requires a name
     * and a phone, sends them with the product id and the count through aog, and marks the passed
     * restock button as set.
     */
    public void ShowDialog(final TextView tv_sale_out) {
        //弹出框
        final UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        final MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.pop_tixing, false).build();
        View view = materialDialog.getCustomView();
        final EditText ed_name = view.findViewById(R.id.ed_name);
        final EditText ed_phone = view.findViewById(R.id.ed_phone);
        TextView tv_sub = view.findViewById(R.id.tv_del);
        TextView tv_add = view.findViewById(R.id.tv_add);
        final EditText ed_card = view.findViewById(R.id.ed_card);
        ImageView img_close = view.findViewById(R.id.img_close);
        TextView tv_comfirm = view.findViewById(R.id.tv_comfirm);
        ed_name.setText(userInfo.getNickname());
        ed_phone.setText(userInfo.getMobile());
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Text that is not an integer is left untouched because the exception is
                // swallowed.
                String s = ed_card.getText().toString().trim();

                try {
                    Integer i = Integer.valueOf(s);
                    i = i + 1;
                    ed_card.setText(i + "");

                } catch (Exception e) {

                }
            }
        });

        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = ed_card.getText().toString().trim();
                try {
                    Integer i = Integer.valueOf(s);
                    // The minus button stops at 1.
                    if (i <= 1) {
                        return;
                    }
                    i = i - 1;
                    ed_card.setText(i + "");

                } catch (Exception e) {

                }
            }
        });

        ed_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the field loses focus, a number of 1 or more is rewritten in plain form,
                // e.g. "05" becomes "5". Smaller numbers and non-numeric text are left as typed.
                if (!b) {
                    String s = ed_card.getText().toString().trim();
                    try {
                        Integer i = Integer.valueOf(s);
                        if (i < 1) {
                            return;
                        }
                        ed_card.setText(i + "");

                    } catch (Exception e) {

                    }
                }
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });


        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = ed_name.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    UIHelper.showMsg(mContext, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    UIHelper.showMsg(mContext, "请输入联系方式");
                    return;
                }
                // The count text is sent as typed, without the checks applied to name and phone.
                String card = ed_card.getText().toString().trim();
                new Api(mContext).aog(id + "", username, phone, card, new RxStringCallback() {
                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }

                    @Override
                    public void onError(Object tag, Throwable e) {

                    }

                    @Override
                    public void onNext(Object tag, String response) {
                        // A refusal shows the server's message and leaves the dialog open. Code 1
                        // closes it and disables the button with the reminder-set text, matching
                        // what an aog value of 1 shows on the next load.
                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                        if (result.getCode() != 1) {
                            UIHelper.showMsg(mContext, result.getMsg());
                            return;
                        }
                        UIHelper.showMsg(mContext, "提交成功");
                        materialDialog.dismiss();
                        tv_sale_out.setText("已设置提醒");
                        tv_sale_out.setEnabled(false);

                    }
                });
            }
        });

        materialDialog.show();
    }

    /**
     * Binds each spec entry's name and value into an item_good_form row of the spec list.
     */
    private void initlv(List<Common> list) {
        CommonAdapter<Common> commonAdapter = new CommonAdapter<Common>(mContext, list, R.layout.item_good_form) {
            @Override
            public void convert(ViewHolder holder, Common bannerBean, int position) {
                holder.setText(R.id.tv_title, bannerBean.getName());
                holder.setText(R.id.tv_content, bannerBean.getValue());

            }
        };
        lv.setAdapter(commonAdapter);
    }

    private void initBanner(Banner banner2, List<String> list) {
        //设置banner样式
        banner2.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner2.setImageLoader(new FloImageLoader2());
        //设置图片集合
        banner2.setImages(list);
        //设置banner动画效果
        banner2.setBannerAnimation(Transformer.Accordion);
        //设置自动轮播
        banner2.isAutoPlay(false);
        //设置指示器位置（当banner模式中有指示器时）
        banner2.setIndicatorGravity(BannerConfig.RIGHT);
        // The application-wide preview list is cleared and refilled from this product's image
        // URLs, so it holds only the latest banner's images in banner order.
        MainApplication.getInstance().imglist.clear();
        for (String s : list) {
            Rect rect = new Rect();
            // Each preview entry gets an empty Rect as its thumbnail bounds.
            ThumbViewInfo info1 = new ThumbViewInfo(s);
            info1.setBounds(rect);
            MainApplication.getInstance().imglist.add(info1);
        }

        // A tap opens GPreviewBuilder on the shared list at the tapped index, with a dot indicator
        // and single-fling mode.
        banner2.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //跳转图片预览页面
                GPreviewBuilder.from(GoodsDetailActivity.this)
                        .to(IP.class)
                        .setData(MainApplication.getInstance().imglist)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .start();
            }
        });
        // start is called last so that all the settings above apply to the first display.
        banner2.start();
    }

    /**
     * Inflates one item_yh chip holding a single coupon text; the caller adds it to the coupon
     * row.
     */
    private View infoview(String content) {
        View view = getLayoutInflater().inflate(R.layout.item_yh, null, false);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(content);
        return view;
    }


    /**
     * Same badge refresh as in allowData: a count above 0 shows the badge with that number, and 0
     * hides it.
     */
    private void carCount() {
        //购物车数量
        new Api(mContext).cartcount(new RxStringCallback() {
            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onNext(Object tag, String response) {
                RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                if (result.getCode() == 1) {
                    String text = result.getData() + "";
                    if (Integer.valueOf(text) > 0) {
                        tv_card.setVisibility(View.VISIBLE);
                        tv_card.setText(text);
                    } else {
                        tv_card.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void wxSharedFriend(Bitmap bitHai) {
        mShareManager.sharePictureByBitmap(bitHai, 0);
    }

    private void wxSharedPYQ(Bitmap bitHai) {
        mShareManager.sharePictureByBitmap(bitHai, 1);
    }

    /*存图片*/
    public void download() {
        perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        AndPermission.with(mContext)
                .runtime()
                .permission(perArr)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                        getAppDetailSettingIntent();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        saveImage(bitHai);

                    }
                })
                .start();
    }

    private void saveImage(Bitmap bt) {
        //默认保存路径
        //获取随机数
        String filename = "JPEG_down" + (new Random().nextInt(10)) + ".jpg";
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File fileSavePath = new File(pictures, "test.html");
        // If the folder is missing and cannot be created, the method returns with no message to
        // the user.
        if (!fileSavePath.exists()) {
            if (!fileSavePath.mkdirs()) {
                return;
            }
        }
        File imageFile = new File(fileSavePath, filename);
        String path = imageFile.getAbsolutePath();
        try {
            OutputStream fout = new FileOutputStream(imageFile);
            // Writes the bitmap as JPEG at full quality (100), then closes the stream. If that
            // fails, nothing is scanned and no dialog is shown, as when the folder cannot be made.
            bt.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The media-scan broadcast lets the gallery index the new file. The dialog text then goes
        // through the main-thread handler.
        galleryAddPic(path);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = "图片下载完毕,可以到系统相册查看";
        handler.sendMessage(message);
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri so the system scans that single path.
     */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    /**
     * Static handler that reaches the activity through a WeakReference. It keeps its own copy of
     * the target time and the three label views it updates; those views hold the activity, so
     * onDestroy removes its queued messages.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GoodsDetailActivity> mWeakReference;
        private long time;
        private TextView tv_shi;
        private TextView tv_minter;
        private TextView tv_second;

        public MyHandler(GoodsDetailActivity activity, long time, TextView tv_shi, TextView tv_minter, TextView tv_second) {

            mWeakReference = new WeakReference<GoodsDetailActivity>(activity);
            this.time = time;

            this.tv_shi = tv_shi;
            this.tv_minter = tv_minter;
            this.tv_second = tv_second;

        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            GoodsDetailActivity activity = mWeakReference.get();
            // Each what-1 message redraws the countdown and queues the next one a second later.
            // The loop stops once the activity has been garbage-collected, or at the target time,
            // when the sale has begun or ended: then the detail is loaded again for its new state,
            // a second later, so a server whose clock is behind is not asked again at once.
            if (message.what == 1 && activity != null) {
                if (time <= System.currentTimeMillis()) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new Api(activity).GoodDetail(activity.id, activity.callback);
                        }
                    }, 1000);
                    return;
                }
                countDown(time);
                sendEmptyMessageDelayed(1, 1000);
            }
        }

        public void countDown(Long time) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting the current time to whole seconds and parsing it back drops the
            // milliseconds, so the difference is always counted in whole seconds of the present.
            String nowtime = sdf.format(new Date(System.currentTimeMillis()));

            try {
                Date targetTime = new Date(time);
                Date nowTime = sdf.parse(nowtime);

                long diff = targetTime.getTime() - nowTime.getTime();//毫秒级差值
                // Hours are not wrapped at 24. For example, a diff of 90061000 ms gives 90061 s,
                // so hours 25, minutes 1501 % 60 = 1 and seconds 90061 % 60 = 1, shown as "25",
                // "01", "01".
                long hours = diff / 1000 / 60 / 60;
                long minutes = (diff / 1000 / 60) % 60;
                long seconds = (diff / 1000) % 60;

                tv_shi.setText("0" + hours);


                // Pads to two digits, e.g. 7 is shown as "07" and 12 as "12"; minutes and seconds
                // below use the same rule.
                if (hours >= 10) {
                    tv_shi.setText(hours + "");
                } else {
                    tv_shi.setText("0" + hours);
                }

                if (minutes >= 10) {
                    tv_minter.setText(minutes + "");
                } else {
                    tv_minter.setText("0" + minutes);
                }

                if (seconds >= 10) {
                    tv_second.setText(seconds + "");
                } else {
                    tv_second.setText("0" + seconds);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
