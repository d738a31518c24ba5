/*
 * Lets the user supply an invite code in one of three ways and checks it with the server. The user
 * can type the code and press tv_jh, scan a QR code, or pick a partner in RecomdList. The scan
 * button requests camera and storage permissions, then starts the XQRCode scanner with request
 * code 4001. onActivityResult passes a matching OK result to handleScanResult, which writes the
 * extracted code into et_num and then calls CheckAndJump. CheckAndJump reads et_num when it runs,
 * so the scan path must set the field first. A code of 1 opens ConfirmRecomdActivity with the
 * Invite; other codes show the server message.
 */
package eltara.com.activity.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Invite;
import eltara.com.utils.UIHelper;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class RegistActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.tv_jh)
    TextView tv_jh;
    @BindView(R.id.tv_chose)
    TextView tv_chose;
    @BindView(R.id.img_scan)
    ImageView img_scan;
    /**
     * Permissions for the scan request, rebuilt each time the scan button is pressed.
     */
    private String[] perArr;

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setStateColor(this, rl_title, getResources().getColor(R.color.white));
        tv_title.setText("输入邀请码");
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_jh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates whatever is currently in et_num.
                CheckAndJump();
            }
        });
        UIHelper.preventRepeatedClick(img_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                perArr = new String[]{"android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"};

                // Runtime permission flow: a rationale dialog when one is needed, onDenied on
                // refusal, and onGranted to start scanning.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(perArr)
                        .rationale(new Rationale<List<String>>() {
                            @Override
                            public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                                new MaterialDialog.Builder(mContext)
                                        .content("没有这个权限我们也玩不转的啊!亲,是否重新打开以重新授权")
                                        .positiveText("好的")
                                        .negativeText("我不")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Retries the same permission request; the negative
                                                // button adds no callback, so the request is not
                                                // retried.
                                                executor.execute();
                                            }
                                        })
                                        .show();

                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                    }
                }).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 4001 must equal the requestCode checked in onActivityResult, or the scan
                        // result is ignored.
                        XQRCode.startScan(RegistActivity.this, 4001);
                    }
                }).start();
            }
        });
        UIHelper.preventRepeatedClick(tv_chose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the choice over to RecomdList, which makes its own invite request for the
                // selected partner.
                startActivity(new Intent(mContext,RecomdList.class));
            }
        });
    }

    private void CheckAndJump() {
        // Only surrounding whitespace is trimmed; an empty string is not checked here and is sent
        // as is.
        final String s = et_num.getText().toString().trim();
        new Api(mContext).invite(s, new RxResultCallback<Invite>() {
            @Override
            public void onNext(Object tag, int code, String msg, Invite detail) {
                // Code 1 is the only success path; otherwise msg from the response is shown in a
                // dialog.
                if(code==1){
                    // The Invite travels as the "detail" extra, the same key RecomdList uses.
                    startActivity(new Intent(mContext,ConfirmRecomdActivity.class).putExtra("detail",detail));
                }else{
                    new MaterialDialog.Builder(mContext)
                            .content(msg)
                            .positiveText("重新输入")
                            .show();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_regist2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results for other requests are ignored.
        if (resultCode == RESULT_OK && requestCode == 4001) {
            handleScanResult(data);
        }
    }

    /**
     * Returns without any message when data or its extras are null.
     */
    private void handleScanResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // RESULT_SUCCESS carries the scanned text and RESULT_FAILED means the scan failed;
                // any other type is silently ignored.
                if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_SUCCESS) {
                    String result = bundle.getString(XQRCode.RESULT_DATA);
                    // The marker "invitecode=" must appear; empty or marker-less text gets the
                    // wrong-code message.
                    if (!TextUtils.isEmpty(result)&&result.contains("invitecode=")) {
                        // Example: "a?invitecode=AB12" splits into ["a?", "AB12"], so et_num
                        // becomes "AB12". If the marker occurs twice, only the text between the
                        // first and second occurrence is used.
                        String[] split = result.split("invitecode=");
                        // When the marker ends the string, split drops the trailing empty piece
                        // and leaves one element, so this check fails.
                        if (split.length > 1) {
                            et_num.setText(split[1]);
                            // Runs only after et_num is set, since CheckAndJump reads the code
                            // from that field.
                            CheckAndJump();
                        } else {
                            UIHelper.showMsg(mContext, "请扫描正确二维码");
                        }
                    } else {
                        UIHelper.showMsg(mContext, "请扫描正确二维码");
                    }
                } else if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_FAILED) {
                    UIHelper.showMsg(mContext, "请扫描正确二维码");
                }
            }
        }
    }
}
