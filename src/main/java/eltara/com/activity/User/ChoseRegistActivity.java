/*
 * Registration screen that takes a phone number, an SMS code and a password entered twice. The
 * code button requests a captcha with type "2" and, when the reply has code 1 and data 0, starts a
 * 60-second countdown that keeps the button disabled. The rb1 radio switches the submit button
 * between two flows that send the same regist call. The direct flow finishes on success, while the
 * next-step flow then opens RegistInfoActivty with the phone number. The remaining links dial a
 * fixed number or open WebviewActivity with a "type" extra.
 */
package eltara.com.activity.User;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.WebviewActivity;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.LoadingDialog;

import com.tamic.novate.callback.RxStringCallback;

public class ChoseRegistActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_yzm)
    EditText et_yzm;
    @BindView(R.id.tv_yzm)
    TextView tv_yzm;
    @BindView(R.id.et_psd1)
    EditText et_psd1;
    @BindView(R.id.et_psd2)
    EditText et_psd2;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_xy1)
    TextView tv_xy1;
    @BindView(R.id.tv_xy2)
    TextView tv_xy2;

    /**
     * Holds the latest countdown; each successful captcha request creates and starts a new one.
     */
    private myCountTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_chose_regist;
    }

    @Override
    public void allowData() {
        initClick();
        initView();
        setState(mContext, rl_title);
    }

    @Override
    public void initView() {
        // The button label follows rb1 alone: checked shows 注册 (register), unchecked shows 下一步
        // (next step); until rb1 changes, the label comes from the layout.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tv_next.setText("注册");
                }else {
                    tv_next.setText("下一步");
                }
            }
        });
        tv_title.setText("注册");
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_yzm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = et_phone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    UIHelper.showMsg(mContext,"请输入手机号");
                    return;
                }
                // The button is disabled before the request so it cannot be tapped again while
                // waiting; the reply and error handlers enable it again unless a countdown starts.
                tv_yzm.setEnabled(false);
                Api api = new Api(mContext);
                api.getCaptcha(phone, "2", new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        // The raw reply is parsed into RestFulResult, and its message is shown
                        // whatever the code.
                        RestFulResult restFulResult = JsonUtil.toObject(response,RestFulResult.class);
                        UIHelper.showMsg(mContext,restFulResult.getMsg());
                        if(restFulResult.getCode() == 1){
                            // data is read as an Integer; only 0 starts the countdown, so a
                            // success code with any other value just re-enables the button.
                            if((Integer) restFulResult.getData()==0){
                                timer = new myCountTimer(60000, 1000,tv_yzm);
                                timer.start();
                            }else {
                                tv_yzm.setEnabled(true);
                            }
                        }else {
                            tv_yzm.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        tv_yzm.setEnabled(true);
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }
                });
            }
        });

        UIHelper.preventRepeatedClick(tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = et_phone.getText().toString().trim();
                String code = et_yzm.getText().toString().trim();
                String psd1 = et_psd1.getText().toString().trim();
                String psd2 = et_psd2.getText().toString().trim();

                // Both branches check the same fields in the same order and send the same regist
                // call; they differ only in what happens on success.
                if(rb1.isChecked()){
                    if(TextUtils.isEmpty(phone)){
                        UIHelper.showMsg(mContext,"请输入手机号");
                        return;
                    }

                    if(TextUtils.isEmpty(code)){
                        UIHelper.showMsg(mContext,"请输入验证码");
                        return;
                    }
                    if(TextUtils.isEmpty(psd1)){
                        UIHelper.showMsg(mContext,"请输入密码");
                        return;
                    }
                    if(TextUtils.isEmpty(psd2)){
                        UIHelper.showMsg(mContext,"请再次输入密码");
                        return;
                    }

                    // The trimmed passwords are compared, so leading and trailing spaces are
                    // dropped both for this check and for the value sent.
                    if(!psd1.equals(psd2)){
                        UIHelper.showMsg(mContext,"两次密码输入不一致,请自行检查");
                        return;
                    }

                    // The loading dialog appears only after every check passes, so the early
                    // returns never leave it open.
                    LoadingDialog.getInstance(ChoseRegistActivity.this).showLoadDialog("");
                    Api api = new Api(mContext);
                    api.regist(phone, code, psd1, new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {

                            RestFulResult restFulResult = JsonUtil.toObject(response,RestFulResult.class);
                            UIHelper.showMsg(mContext,restFulResult.getMsg());
                            String token = (String) restFulResult.getData();

                            // On code 1 the screen finishes; the dialog is closed afterwards
                            // whatever the code.
                            if(restFulResult.getCode() == 1){
                                finish();
                            }
                            LoadingDialog.closeLoadDialog();
                        }

                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable e) {
                            LoadingDialog.closeLoadDialog();
                        }

                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                        }
                    });
                }else{
                    // In this branch the dialog is closed before the checks as well as after the
                    // reply.
                    LoadingDialog.closeLoadDialog();
                    if(TextUtils.isEmpty(phone)){
                        UIHelper.showMsg(mContext,"请输入手机号");
                        return;
                    }

                    if(TextUtils.isEmpty(code)){
                        UIHelper.showMsg(mContext,"请输入验证码");
                        return;
                    }
                    if(TextUtils.isEmpty(psd1)){
                        UIHelper.showMsg(mContext,"请输入密码");
                        return;
                    }
                    if(TextUtils.isEmpty(psd2)){
                        UIHelper.showMsg(mContext,"请再次输入密码");
                        return;
                    }

                    if(!psd1.equals(psd2)){
                        UIHelper.showMsg(mContext,"两次密码输入不一致,请自行检查");
                        return;
                    }

                    LoadingDialog.getInstance(ChoseRegistActivity.this).showLoadDialog("");
                    Api api = new Api(mContext);
                    api.regist(phone, code, psd1, new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {

                            RestFulResult restFulResult = JsonUtil.toObject(response,RestFulResult.class);
                            UIHelper.showMsg(mContext,restFulResult.getMsg());
                            String token = (String) restFulResult.getData();
                            // Here the dialog closes before the success check, so it is already
                            // gone when the next screen starts.
                            LoadingDialog.closeLoadDialog();

                            if(restFulResult.getCode() == 1){
                                // phone is final so the anonymous callback can read it; it is
                                // passed on as the "phone" extra, and finish() removes this screen
                                // from the back stack.
                                startActivity(new Intent(mContext,RegistInfoActivty.class).putExtra("phone",phone));
                                finish();
                            }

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

        UIHelper.preventRepeatedClick(tv_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.callPhone(mContext,"02100000000");
            }
        });

        UIHelper.preventRepeatedClick(tv_xy1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "type" extra differs between the two links: 6002 here and 6001 for
                // tv_xy2.
                startActivity(new Intent(mContext,WebviewActivity.class).putExtra("type",6002));
            }
        });

        UIHelper.preventRepeatedClick(tv_xy2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,WebviewActivity.class).putExtra("type",6001));
            }
        });
    }

    /**
     * A static nested class, so it keeps no implicit reference to the activity, only to the button
     * it relabels.
     */
    private static class myCountTimer extends CountDownTimer {
        private TextView btn;
        public myCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public myCountTimer(long millisInFuture, long countDownInterval, TextView btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, so it stays off for the whole countdown.
            btn.setEnabled(false);
            // Integer division floors the seconds: with 59800 ms left the label reads 59秒后重发
            // ("resend in 59 s").
            btn.setText(millisUntilFinished/1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled again and its label is reset to 发送验证码
            // ("send code").
            btn.setEnabled(true);
            btn.setText("发送验证码");
        }
    }

}
