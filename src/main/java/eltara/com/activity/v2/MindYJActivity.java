/*
 * Commission screen. It requests the asset figures and, when the reply code is 1, fills the amount
 * labels, renders the explanatory text as HTML and enables the withdraw action. The withdraw
 * action opens `TXActivity` with the withdrawable amount. Tapping the hint row toggles the hint
 * panel, tracked by the `show` flag.
 */
package eltara.com.activity.v2;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.CommonYJ;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxResultCallback;

/**
 * 我的佣金
 */
public class MindYJActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_hint)
    RelativeLayout rl_hint;
    @BindView(R.id.ll_hint)
    LinearLayout ll_hint;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_tx)
    TextView tv_tx;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Tracks whether `ll_hint` is treated as visible; it starts true, so the first tap hides the
     * panel.
     */
    private boolean show = true;

    @Override
    public void allowData() {
        // Runs before `initView`, so the title bar state is set before any data arrives.
        setState(mContext, rl_title);
        initView();
        initClick();
    }

    @Override
    public void initView() {
        tv_title.setText("我的佣金");
        Api api = new Api(mContext);
        // Only code 1 fills the screen; other codes, errors and cancels leave the labels and the
        // withdraw action unset.
        api.asset(0, new RxResultCallback<CommonYJ>() {
            @Override
            public void onNext(Object o, int code, String msg, CommonYJ data) {
                if (code == 1) {
                    initUI(data);
                }
            }

            @Override
            public void onError(Object o, com.tamic.novate.Throwable throwable) {

            }

            @Override
            public void onCancel(Object o, com.tamic.novate.Throwable throwable) {

            }
        });

    }

    @Override
    public void initClick() {
        rl_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: `show` true hides the panel and flips to false; the next tap shows it
                // again and sets true.
                ll_hint.setVisibility(show ? View.GONE : View.VISIBLE);
                show = !show;
            }
        });

    }

    private void initUI(CommonYJ data) {
        // The labels are filled in the order of the response fields, and `tv2` holds the same
        // withdrawable amount that the withdraw action passes on.
        tv_count.setText(data.getAll_account());
        tv2.setText(data.getWithdraw_account());
        tv3.setText(data.getApply_account());
        tv4.setText(data.getStay_account());
        tv5.setText(data.getWin_account());
        tv6.setText(data.getFuture_account());
        tv7.setText(data.getNot_account());
        // The text is parsed as HTML, so markup in `word` is rendered rather than shown raw.
        tv8.setText(Html.fromHtml(data.getWord()));
        // The withdraw listener is attached only after data loads, so `tv_tx` does nothing before
        // a successful response.
        UIHelper.preventRepeatedClick(tv_tx, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the withdrawable amount under the `count` extra for the next screen.
                startActivity(new Intent(mContext,TXActivity.class)
                .putExtra("count",data.getWithdraw_account()));
            }
        });

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_mindyj;
    }
}
