/*
 * Login screen that signs in with a phone number and an SMS verification code. On start it jumps
 * straight to the home screen when a saved `login` flag is true, and it asks for camera and
 * storage permissions. Tapping login checks the inputs and the agreement checkbox, then calls the
 * login API and saves the returned user info. Users whose `partner_type` is 0 go on to
 * registration; everyone else gets the `login` flag set and goes home. The code button requests a
 * captcha and, on success, starts a 60-second resend countdown, which `onDestroy` cancels.
 */
package eltara.com.activity.v2;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.WebviewActivity;
import eltara.com.base.Api;
import eltara.com.base.BaseCordinActivity;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity2 extends BaseCordinActivity {

    /**
     * Bound by the generated `LoginActivity2_ViewBinding`, so these fields are null before binding
     * and after unbinding.
     */
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    @BindView(R.id.ed_num)
    EditText ed_num;
    @BindView(R.id.btn_yzm)
    Button btn_yzm;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_xy1)
    TextView tv_xy1;
    @BindView(R.id.tv_xy2)
    TextView tv_xy2;
    @BindView(R.id.cb)
    CheckBox cb;
    /**
     * Permission names passed to AndPermission in `requestPermission`.
     */
    private String[] perArr;
    /**
     * Resend countdown. It stays null until a captcha request succeeds, is replaced on each later
     * success, and is cancelled in `onDestroy`.
     */
    private myCountTimer timer;

    @Override
    public void allowData() {
        // `initView` may already have called `finish`, but `finish` does not return early, so
        // `initClick` still wires the listeners.
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // The flag is written only in the login success branch for non-zero `partner_type`, so a
        // user sent to registration sees this screen again on the next launch.
        if (SharePreferenceUtils.getBoolean(mContext, "login", false)) {
            startActivity(new Intent(mContext, HomeActivity.class));
            finish();
        }
        // Runs whether or not the activity is finishing, because the branch above has no return.
        requestPermission();
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_login, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so whitespace-only input counts as empty.
                String phone = ed_phone.getText().toString().trim();
                String code = ed_num.getText().toString().trim();
                // Checks run in order phone, code, agreement; the first failure shows its message
                // and stops, so no request is sent.
                if (TextUtils.isEmpty(phone)) {
                    UIHelper.showMsg(mContext, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    UIHelper.showMsg(mContext, "请输入验证码");
                    return;
                }
                if (!cb.isChecked()) {
                    UIHelper.showMsg(mContext, "请阅读并勾选协议,否则无法进行操作");
                    return;
                }
                Api api = new Api(mContext);
                api.login2(phone, code, new RxResultCallback<UserInfo>() {
                    @Override
                    public void onNext(Object tag, int resultCode, String msg, UserInfo userInfo) {
                        // The server message is shown for every result code, success or not.
                        UIHelper.showMsg(mContext, msg);
                        // Only result code 1 counts as success; any other code just shows the
                        // message above.
                        if (resultCode == 1) {
                            // User info is saved under `userinfo` before routing, so both the
                            // registration and home screens can read it.
                            SharePreferenceUtils.putObject(mContext, "userinfo", userInfo);
                            // `partner_type` 0 opens registration without finishing this screen or
                            // setting the `login` flag, so Back returns here.
                            if (userInfo.getPartner_type() == 0) {
                                startActivity(new Intent(mContext, RegistActivity.class));
                            } else {
                                // Persisting this flag is what lets `initView` skip the login
                                // screen next time.
                                SharePreferenceUtils.putBoolean(mContext, "login", true);
                                startActivity(new Intent(mContext, HomeActivity.class));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }
                });
            }
        });

        UIHelper.preventRepeatedClick(btn_yzm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = ed_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UIHelper.showMsg(mContext, "请输入手机号");
                    return;
                }
                // Disabled before the request to block repeat sends; it is re-enabled by the error
                // and non-starting branches below, or by the timer's `onFinish`.
                btn_yzm.setEnabled(false);
                Api api = new Api(mContext);
                api.getCaptcha(phone, "2", new RxStringCallback() {
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        btn_yzm.setEnabled(true);
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onNext(Object tag, String s) {
                        // Example: `code` 1 with `data` 0 starts the countdown; `code` 1 with any
                        // other `data`, or any other `code`, re-enables the button right away.
                        RestFulResult result = JsonUtil.toObject(s, RestFulResult.class);
                        UIHelper.showMsg(mContext, result.getMsg());
                        if (result.getCode() == 1) {
                            if (((Integer) result.getData()).intValue() == 0) {
                                // 60000 ms in 1000 ms steps gives about sixty ticks; the timer is
                                // kept in a field so `onDestroy` can cancel it.
                                timer = new myCountTimer(60000, 1000, btn_yzm);
                                timer.start();
                            } else {
                                btn_yzm.setEnabled(true);
                            }

                        } else {
                            btn_yzm.setEnabled(true);
                        }
                    }

                });
            }
        });

        UIHelper.preventRepeatedClick(tv_xy1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement links open the same web view and differ only in the `type` extra.
                startActivity(new Intent(mContext, WebviewActivity.class).putExtra("type", 6001));
            }
        });

        UIHelper.preventRepeatedClick(tv_xy2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, WebviewActivity.class).putExtra("type", 6002));
            }
        });
    }

    private void requestPermission() {
        perArr = new String[]{
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        // The rationale dialog's positive button resumes the pending request through
        // `executor.execute`. Denial shows a message, and a grant triggers nothing further.
        AndPermission.with(mContext)
                .runtime()
                .permission(perArr)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        new MaterialDialog.Builder(mContext)
                                .title("温馨提示")
                                .content("为了让你能更好的体验本App,请打开基础的权限")
                                .negativeText("取消")
                                .positiveText("授权")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        executor.execute();
                                    }
                                }).build().show();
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

                    }
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further `onTick` and `onFinish` calls on the button once the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int setResLayout() {
        // Layout whose ids the bound fields above refer to.
        return R.layout.activity_login2;
    }

    /**
     * Static, so it holds no reference to the activity, but it does hold the button until it
     * finishes or is cancelled when the screen is destroyed.
     */
    private static class myCountTimer extends CountDownTimer {
        /**
         * Set only by the three-argument constructor, and both callbacks dereference it, so build
         * the timer with that form.
         */
        private Button btn;

        public myCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public myCountTimer(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling again on every tick keeps the button locked for the whole countdown, even
            // if something re-enabled it.
            btn.setEnabled(false);
            // Integer division floors: 59400 ms left shows as 59 seconds.
            btn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Restores the enabled state and the initial label, which allows another send.
            btn.setEnabled(true);
            btn.setText("发送验证码");
        }
    }
}
