/*
 * Signs the user in by password or by SMS captcha, and sends an already signed-in user straight to
 * HomeActivity. The persisted "login" flag is read in initView. Both login callbacks set that flag
 * to true and store the returned UserInfo under "userinfo" when the code is 1. The cb_login_type
 * checkbox picks the mode: checked calls Api.login, unchecked calls Api.loginCaptcha, and its
 * change listener swaps the labels and the captcha button's visibility. The captcha button stays
 * disabled while a request runs and, on success, a 60-second myCountTimer counts down on it.
 * Camera and storage permission requests go through EasyPermissions when an activity result with
 * code AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE comes back.
 */
package eltara.com.activity.User;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.WebviewActivity;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivtiy extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.cb_login_type)
    CheckBox cb_login_type;
    @BindView(R.id.tv_psw)
    TextView tv_psw;
    @BindView(R.id.btn_yzm)
    Button btn_yzm;
    @BindView(R.id.tv_xy1)
    TextView tv_xy1;
    @BindView(R.id.tv_xy2)
    TextView tv_xy2;

    /**
     * A fresh timer is created for each successful captcha send. It is only assigned inside that
     * callback.
     */
    private myCountTimer timer;
    /**
     * Filled in by requestPermission, which both checks the permissions and requests them.
     */
    private String[] perArr;

    @Override
    public void allowData() {
        initView();
        initClick();

    }

    @Override
    public void initView() {
        // Defaults to false, so a first launch stays on the login form.
        boolean isLogin = SharePreferenceUtils.getBoolean(mContext,"login",false);
        if (isLogin){
            startActivity(new Intent(mContext,HomeActivity.class));
            // Finishing removes the login screen, so going back from HomeActivity does not return
            // here.
            finish();
        }
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_regist, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,ChoseRegistActivity.class));

            }
        });
        UIHelper.preventRepeatedClick(tv_xy1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open WebviewActivity and differ only in the "type" extra
                // passed, 6002 here and 6001 below.
                startActivity(new Intent(mContext,WebviewActivity.class).putExtra("type",6002));

            }
        });
        UIHelper.preventRepeatedClick(tv_xy2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,WebviewActivity.class).putExtra("type",6001));

            }
        });
        UIHelper.preventRepeatedClick(tv_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = et_phone.getText().toString().trim();
                String psw = et_psw.getText().toString().trim();
                // The phone number is checked first, so when both fields are empty only the phone
                // prompt is shown.
                if (TextUtils.isEmpty(phone)){
                    UIHelper.showMsg(mContext,"请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(psw)){
                    UIHelper.showMsg(mContext,"请输入密码/验证码");
                    return;
                }
                // Checked means password mode: the change listener hides the captcha button and
                // labels the field as the password in that state.
                if (cb_login_type.isChecked()){
                    new Api(mContext).login(phone, psw, new RxResultCallback<UserInfo>() {
                        @Override
                        public void onNext(Object tag, int code, String msg, UserInfo data) {
                            UIHelper.showMsg(mContext,msg);
                            if (code == 1){
                                // Storing UserInfo before setting the flag means the flag is never
                                // set without stored user data in this path.
                                SharePreferenceUtils.putObject(mContext,"userinfo",data);
                                SharePreferenceUtils.putBoolean(mContext,"login",true);
                                startActivity(new Intent(mContext,HomeActivity.class));
                                finish();
                            }

                        }

                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                        }

                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable e) {

                        }
                    });
                }else {
                    // In this branch the et_psw field holds the SMS captcha, not a password.
                    new Api(mContext).loginCaptcha(phone, psw, new RxResultCallback<UserInfo>() {
                        @Override
                        public void onNext(Object tag, int code, String msg, UserInfo data) {
                            UIHelper.showMsg(mContext,msg);
                            if (code == 1){
                                SharePreferenceUtils.putObject(mContext,"userinfo",data);
                                SharePreferenceUtils.putBoolean(mContext,"login",true);
                                startActivity(new Intent(mContext,HomeActivity.class));
                                finish();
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

            }
        });

        UIHelper.preventRepeatedClick(btn_yzm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    UIHelper.showMsg(mContext,"请输入手机号");
                    return;
                }
                // Disabling before the request blocks repeat sends. The button is enabled again on
                // an error, on a code other than 1, or on non-zero data.
                btn_yzm.setEnabled(false);
                // The "1" argument is passed as is. The reply arrives as a raw string and is
                // parsed into RestFulResult here.
                new Api(mContext).getCaptcha(phone, "1", new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        RestFulResult result = JsonUtil.toObject(response,RestFulResult.class);
                        UIHelper.showMsg(mContext,result.getMsg());
                        if (result.getCode() == 1){
                            // getData is cast straight to int. Only a value of 0 starts the
                            // countdown, which keeps the button locked.
                            if ((int) result.getData() == 0) {
                                // 60000 ms with a 1000 ms interval gives about sixty ticks, each
                                // showing the remaining seconds.
                                timer = new myCountTimer(60000, 1000,btn_yzm);
                                timer.start();
                            }else {
                                btn_yzm.setEnabled(true);
                            }
                        }else {
                            btn_yzm.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        btn_yzm.setEnabled(true);
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }
                });

            }
        });

        // Fires only when the checked state changes, so the labels shown at first come from the
        // layout itself.
        cb_login_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tv_psw.setText("密码");
                    btn_yzm.setVisibility(View.GONE);
                    cb_login_type.setText("验证码登录");
                }else {
                    tv_psw.setText("验证码");
                    btn_yzm.setVisibility(View.VISIBLE);
                    cb_login_type.setText("密码登录");
                }

            }
        });
    }

    private void requestPermission() {
        //获取照相、存储权限
        perArr = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE};
        // Permissions are requested only when at least one is missing, using request code 1001.
        if (!EasyPermissions.hasPermissions(this, perArr)) {
            EasyPermissions.requestPermissions(this, "APP需要这些基础权限", 1001, perArr);
        }
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_login;
    }


    /**
     * Being a static nested class, it holds no implicit reference to the activity; it reaches the
     * screen only through btn.
     */
    private static class myCountTimer extends CountDownTimer {
        private Button btn;

        /**
         * This form leaves btn unset; only the three-argument constructor is used in this class.
         */
        public myCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public myCountTimer(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setEnabled(false);
            // Integer division truncates: 59400 ms remaining shows as 59 seconds.
            btn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the full duration has passed.
            btn.setEnabled(true);
            btn.setText("发送验证码");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing. Only a permanent denial opens the dialog that leads to app
        // settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result with request code AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE returns,
        // requestPermission checks the permissions again and requests any still missing.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requestPermission();
        }
    }
}
