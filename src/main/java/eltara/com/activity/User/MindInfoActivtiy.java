/*
 * Runs the signed-in user's profile screen: the stored UserInfo fills the nickname, phone, address
 * and avatar, and taps open a web page, the address screen, an avatar picker, save or log out. A
 * new avatar comes back through onActivityResult, is previewed at once and uploaded, and the
 * server's reply is kept in headAddress. Save sends the trimmed nickname with either that uploaded
 * value or the stored photo, posts an update event and closes the screen. allowData loads user in
 * initView before wiring the handlers that read it.
 */
package eltara.com.activity.User;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.WebviewActivity;
import eltara.com.activity.v2.LoginActivity2;
import eltara.com.base.ActivityCollector;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.CommonResult;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.UserInfo;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PhotoUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.DialogDefindHelper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamic.novate.callback.RxStringCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class MindInfoActivtiy extends BaseActivity {
    @BindView(R.id.tv_exit)
    TextView tv_exit;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.ll_xy)
    LinearLayout ll_xy;
    /**
     * Loaded in initView from shared preferences under "userinfo". The save handler and the upload
     * error path read its photo.
     */
    private UserInfo user;
    /**
     * Replaced on every popup tap with the permission list for that option.
     */
    private String[] perArr;//权限

    @Override
    public int setResLayout() {
        return R.layout.activity_mind_info;
    }

    @Override
    public void allowData() {
        setState(mContext,rl_title);
        // initView must come first because it loads user, which the save and upload handlers read
        // later.
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // After logout this key holds an empty UserInfo rather than nothing, since the exit
        // handler stores new UserInfo() under it.
        user = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        tv_title.setText("我的");
        tv_right.setVisibility(View.GONE);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.msg);
        // Only an address with a non-empty side is shown; otherwise tv_address keeps the text it
        // has from the layout.
        if (user.getAddr() != null && !TextUtils.isEmpty(user.getAddr().getSide())) {
            String side = user.getAddr().getSide();
            String address = user.getAddr().getAddress();
            String pro = "";
            // Both parts skip null and the literal text "null". So side "null" with address "12
            // Road" gives "12 Road", and side "North" with address null gives "North".
            if (side == null || "null".equals(side)) {
            } else {
                pro = pro + side;
            }
            if (address == null || "null".equals(address)) {
            } else {
                pro = pro + address;
            }
            tv_address.setText(pro);
        }
        ed_name.setText(user.getNickname());
        tv_phone.setText(user.getMobile());
        // The stored photo is loaded into the avatar view through GlideUtils.head.
        GlideUtils.head(mContext, user.getPhoto(), img_head);
    }

    /**
     * Set only by a successful upload reply and null until then, which the save handler treats the
     * same as empty.
     */
    private String headAddress;
    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(ll_xy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebviewActivity with the int extra "type" set to 6003.
                startActivity(new Intent(mContext, WebviewActivity.class).putExtra("type",6003));
            }
        });
        UIHelper.preventRepeatedClick(tv_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty when no new avatar was uploaded (an upload's loading dialog holds save off
                // until its reply), and then the stored photo is sent.
                if (TextUtils.isEmpty(headAddress)) {
                    // Both branches make the same call and differ only in the photo argument.
                    new Api(mContext).uploadsinfo(ed_name.getText().toString().trim(), user.getPhoto(), new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            // On success a MessageEvent tagged "updata" is posted on the default
                            // EventBus for any subscriber, and then the screen closes.
                            MessageEvent event = new MessageEvent();
                            event.setTAG("updata");
                            EventBus.getDefault().post(event);
                            finish();
                        }

                        // A cancelled request does nothing and leaves the screen open.
                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                        }

                        // On failure a message is shown and the screen stays open, so the edited
                        // name remains and save can be tapped again.
                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable e) {
                            UIHelper.showMsg(mContext, "服务器出错");
                        }
                    });
                } else {
                    new Api(mContext).uploadsinfo(ed_name.getText().toString().trim(), headAddress, new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            MessageEvent event = new MessageEvent();
                            event.setTAG("updata");
                            EventBus.getDefault().post(event);
                            finish();
                        }

                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                        }

                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable e) {
                            UIHelper.showMsg(mContext, "服务器出错");
                        }
                    });
                }
            }
        });
        UIHelper.preventRepeatedClick(rl_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindows();
            }
        });
        UIHelper.preventRepeatedClick(tv_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the login flag and overwrites the stored user with an empty
                // UserInfo, which the next initView would then read.
                SharePreferenceUtils.putBoolean(mContext, "login", false);
                SharePreferenceUtils.putObject(mContext, "userinfo", new UserInfo());
                // HomeActivity is finished only if ActivityCollector still returns an instance of
                // it.
                HomeActivity activity = ActivityCollector.getActivity(HomeActivity.class);
                if (activity != null) {
                    activity.finish();
                }
                // The login screen is started before this one finishes.
                startActivity(new Intent(mContext, LoginActivity2.class));
                finish();
            }
        });
        UIHelper.preventRepeatedClick(ll_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindAddressActivity.class));
            }
        });
    }


    /**
     * Shows a three-option popup from pop_cam_gra anchored on tv_right. tv_1 takes a photo, tv_2
     * picks one from the gallery, and tv_3 only closes the popup.
     */
    private void showPopWindows() {
        new BasePopupWindows(MindInfoActivtiy.this, R.layout.pop_cam_gra, tv_right) {
            @Override
            public void convert(View popView) {

                TextView tv_1 = popView.findViewById(R.id.tv_1);
                TextView tv_2 = popView.findViewById(R.id.tv_2);
                TextView tv_3 = popView.findViewById(R.id.tv_3);
                tv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera path asks for CAMERA plus both storage permissions, while the
                        // gallery path below asks for storage only.
                        perArr = new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        };
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        dissmiss();
                                        new DialogDefindHelper.Builder(mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View view) {
                                                TextView textView = view.findViewById(R.id.tv_message);
                                                TextView textView1 = view.findViewById(R.id.tv_confirm);
                                                TextView title = view.findViewById(R.id.tv_title);
                                                title.setText("权限提醒");
                                                textView.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                textView1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        executor.execute();
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }.createCancel(false).show();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        // The 500 passed here is handed on to PhotoUtil unchanged.
                                        // onActivityResult reacts only to request codes
                                        // PictureConfig.REQUEST_CAMERA and CHOOSE_REQUEST.
                                        PhotoUtil.takePhoto(MindInfoActivtiy.this, 500);
                                        dissmiss();
                                    }
                                })
                                .start();

                    }
                });
                tv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        dissmiss();
                                        new DialogDefindHelper.Builder(mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View view) {
                                                TextView textView = view.findViewById(R.id.tv_message);
                                                TextView textView1 = view.findViewById(R.id.tv_confirm);
                                                TextView title = view.findViewById(R.id.tv_title);
                                                title.setText("权限提醒");
                                                textView.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                textView1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        executor.execute();
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }.createCancel(false).show();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        // After the message, getAppDetailSettingIntent is called
                                        // on this activity before the popup is closed.
                                        MindInfoActivtiy.this.getAppDetailSettingIntent();
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        // The picker result arrives in onActivityResult under
                                        // PictureConfig.CHOOSE_REQUEST, where it is handled like a
                                        // camera result.
                                        PhotoUtil.selectMulitiPhoto(MindInfoActivtiy.this, 1, 1, 3, true, 500, null);
                                        dissmiss();
                                    }
                                })
                                .start();
                        // The popup is dismissed right after start() and does not wait for the
                        // permission callbacks, which call dissmiss again themselves.
                        dissmiss();
                    }
                });
                tv_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel option only closes the popup.
                        dissmiss();
                    }
                });

            }
        };
    }

    /**
     * Holds the latest picker result. Only the path of its final entry is used.
     */
    private List<LocalMedia> imgsList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays "" when the result list is empty, and that empty path is then previewed and
        // uploaded as it is.
        String path = "";
        // Only a non-null data intent is handled, and only then is super called. resultCode is not
        // read.
        if (data != null) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    imgsList = PictureSelector.obtainMultipleResult(data);
                    // Each entry overwrites path, so the last entry wins. A compressed entry gives
                    // getCompressPath() and an uncompressed one gives getPath().
                    for (LocalMedia localMedia : imgsList) {
                        if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else {
                            path = localMedia.getPath();
                        }
                    }
                    // The local file is previewed before the upload finishes, and the preview is
                    // reverted only if the upload fails.
                    GlideUtils.loadFile(mContext, path, img_head);
                    upload(path);
                    break;
                // Gallery results take exactly the same steps as camera results.
                case PictureConfig.CHOOSE_REQUEST:
                    imgsList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : imgsList) {
                        if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else {
                            path = localMedia.getPath();
                        }
                    }
                    GlideUtils.loadFile(mContext, path, img_head);
                    upload(path);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads the chosen image and stores the returned data as headAddress. A failure is reported
     * and leaves headAddress as it was, and the preview goes back to the photo that save sends.
     */
    private void upload(String path) {
        // The loading dialog stays up until onError or onNext hides it; onCompleted leaves it
        // alone.
        UIHelper.showLoading(this);
        new Api(mContext).imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                UIHelper.hideLoading();
                UIHelper.showMsg(mContext, "服务器出错");
                GlideUtils.head(mContext, TextUtils.isEmpty(headAddress) ? user.getPhoto() : headAddress, img_head);
            }

            @Override
            public void onNext(ResponseBody body) {
                UIHelper.hideLoading();
                try {
                    // Reads the body as text, parses it into CommonResult and keeps getData() as
                    // headAddress for the next save.
                    CommonResult result = JsonUtil.toObject(body.string(), CommonResult.class);
                    headAddress = result.getData();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


        });
    }
}
