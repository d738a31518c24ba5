/*
 * Shows one points-exchange item and starts its exchange. allowData reads the int "id" extra, sets
 * up the listeners and title, and requests the item with intrgrashow. The callback fills the
 * views, then attaches the address row and the exchange button. The address row opens
 * MindAddressActivity with type 1001. A newly chosen address comes back as an EventBus "address"
 * event, which replaces the row's text, so registering in onCreate and unregistering in onDestroy
 * must stay paired.
 */
package eltara.com.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.CommonJCDeatil;
import eltara.com.domain.JCGood;
import eltara.com.domain.MessageEvent;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.HtmlFromUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.LineControllerView;
import eltara.com.widget.TagTextView;

import com.tamic.novate.callback.RxResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//商品详情
public class JSGoodDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_org_price)
    TextView tv_org_price;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_sm)
    TagTextView tv_sm;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.line_address)
    LineControllerView line_address;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;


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
            case "address"://更新收货地址
                Addr addr = (Addr) event.getObj();
                line_address.setContent(addr.getSide());
                break;
        }
    }

    @Override
    public void allowData() {
        // Falls back to 0 when the extra is missing, and 0 is then sent as the item id.
        int id = getIntent().getIntExtra("id", 0);
        // The listener is attached before initView checks rb1, so that first check goes through it
        // and shows the detail text.
        initClick();
        initView();
        new Api(mContext).intrgrashow(id, callback);
    }

    @Override
    public void initView() {
        setState(mContext, rl_title);
        tv_title.setText("积分兑换");
        rb1.setChecked(true);
    }

    @Override
    public void initClick() {
        // Only rb1 has a listener, so the detail text hides whenever rb1 becomes unchecked, for
        // example when another radio button takes the check.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    tv_detail.setVisibility(View.VISIBLE);
                } else {
                    tv_detail.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A field initializer, so it exists before allowData passes it to the request.
     */
    private RxResultCallback<JCGood> callback = new RxResultCallback<JCGood>() {
        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {
        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {
        }

        @Override
        public void onNext(Object tag, int code, String result, JCGood data) {
            // Nothing changes unless code is 1 and data is present, so on failure both clicks stay
            // unattached.
            if (code == 1) {
                if (data != null) {
                    // final so the click listeners below can capture it and read its id later.
                    final CommonJCDeatil deatil = data.getArr();
                    GlideUtils.into4(mContext, deatil.getImage(), img);
                    tv_sm.setContentAndTag(deatil.getName(), deatil.getTag(), R.layout.item_good_tag);
                    tv_price.setText(deatil.getIntrgra_price() + "");
                    tv_org_price.setText("原价:" + deatil.getOld_intrgra_price());
                    // setFlags replaces every paint flag with exactly these two: strike-through
                    // for the old price, plus anti-aliasing.
                    tv_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
                    HtmlFromUtils.setTextFromHtml(JSGoodDetailActivity.this, tv_detail, deatil.getContent());
                    // A null or empty side shows an empty row, not the literal "null".
                    if (TextUtils.isEmpty(deatil.getSide())) {
                        line_address.setContent("");
                    } else {
                        line_address.setContent(deatil.getSide());
                    }
                    // The clicks are attached only after a successful load, so tapping before then
                    // does nothing.
                    UIHelper.preventRepeatedClick(line_address, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(mContext, MindAddressActivity.class).putExtra("type", 1001));
                        }
                    });
                    UIHelper.preventRepeatedClick(tv_next, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id is passed as a String, while this screen reads its own id as
                            // an int.
                            startActivity(new Intent(mContext, SettleDownJFActivity.class)
                                    .putExtra("id", deatil.getId() + ""));
                        }
                    });
                    // Type 1 disables the button and keeps its layout text. Any other type enables
                    // it and changes its label.
                    if (deatil.getType() == 1) {
                        tv_next.setEnabled(false);
                    } else {
                        tv_next.setEnabled(true);
                        tv_next.setText("立即兑换");
                    }
                }
            }
        }
    };

    @Override
    public int setResLayout() {
        return R.layout.activity_js_good_detail;
    }
}
