/*
 * Runs a feedback form: the user picks one of four categories from a picker, types content and a
 * phone number, and may attach an image taken with the camera or chosen from the gallery.
 * allowData sets up the title bar, registers the click listeners and fills typelist. A picked
 * image goes through a permission request, then PhotoUtil, then onActivityResult and finally
 * upload, which stores the server's URL in imageUrl. The save button checks its three text fields
 * and sends them together with whatever imageUrl holds at that moment.
 */
package eltara.com.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import eltara.com.domain.CommonResult;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PhotoUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * Latest result list from the camera or gallery picker, replaced on each onActivityResult;
     * only the last entry's path is displayed and uploaded.
     */
    private List<LocalMedia> imgsList;
    /**
     * Permissions for the request being started; each popup button overwrites it just before
     * calling AndPermission, the camera asking for three and the gallery for two.
     */
    private String[] perArr;
    /**
     * The four category labels, added in allowData; the picker shows them in this order, and the
     * chosen index is looked up here.
     */
    private List<String> typelist = new ArrayList<>();
    /**
     * Index into typelist of the last picked category; it starts at 0 and is set together with
     * tv_type's text.
     */
    private int po_type = 0;
    /**
     * Server URL of the uploaded image, set asynchronously by upload; it stays null if no image
     * was picked, the upload has not answered yet or it failed, and the form is sent with whatever
     * value it holds at save time.
     */
    private String imageUrl;

    @Override
    public void initView() {

    }

    @Override
    public void allowData() {
        setState(mContext, rl_title);
        initView();
        initClick();
        // Save lives in the title bar: tv_right shows the text, and img_right is hidden in its
        // place.
        tv_title.setText("问题反馈");
        tv_right.setText("保存");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        // Filling the list after initClick works because the picker reads typelist only when
        // tv_type is tapped; each allowData call appends the four labels again, so the list holds
        // exactly four only if allowData runs once.
        typelist.add("白屏、卡顿、闪退、图片出不来");
        typelist.add("现有功能无法正常使用");
        typelist.add("产品建议");
        typelist.add("其他反馈");
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap, and it always starts on index 0, not on the
                // category chosen before.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes typelist: picking the third row sets the label to that
                        // entry and po_type to 2.
                        tv_type.setText(typelist.get(options1));
                        po_type = options1;
                    }
                }).setTitleText("类型选择")
                        .setSelectOptions(0)
                        .build();
                pvOptions.setPicker(typelist);
                pvOptions.show();
            }
        });
        UIHelper.preventRepeatedClick(tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the label text, not po_type, and trims each field, so a value of
                // only spaces counts as empty; the checks run in the order type, content, phone,
                // and the first empty one shows its prompt and stops the save.
                String type = tv_type.getText().toString().trim();
                String content = ed_content.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                if (TextUtils.isEmpty(type)) {
                    UIHelper.showMsg(mContext, "请选择类型");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    UIHelper.showMsg(mContext, "请补充问题");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    UIHelper.showMsg(mContext, "请填写电话号码");
                    return;
                }
                // The category goes to the server as its label text rather than its index.
                new Api(mContext).tickling(imageUrl, content, type, phone, new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        UIHelper.showMsg(mContext, "反馈成功");
                        // The activity closes only on success; an error shows a message and
                        // leaves the form open for another attempt, a cancel leaves it open with
                        // no message.
                        finish();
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
        });
        // Tapping the preview image opens the camera or gallery chooser; a picked image later
        // replaces what img shows.
        UIHelper.preventRepeatedClick(img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindows();
            }
        });
    }

    /**
     * Builds the chooser popup from pop_cam_gra, with img passed as the third argument; convert
     * wires tv_1 to the camera, tv_2 to the gallery and tv_3 to closing the popup.
     */
    private void showPopWindows() {
        new BasePopupWindows(this, R.layout.pop_cam_gra, img) {
            @Override
            public void convert(View view) {
                TextView tv1 = view.findViewById(R.id.tv_1);
                TextView tv2 = view.findViewById(R.id.tv_2);
                TextView tv3 = view.findViewById(R.id.tv_3);
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Camera capture needs the camera permission plus both storage
                        // permissions.
                        perArr = new String[]{Manifest.permission.CAMERA, Manifest
                                .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        AndPermission.with(mContext).runtime().permission(perArr).rationale(new Rationale<List<String>>() {
                            // The executor is neither run nor cancelled here, so the request goes
                            // no further from this point, and the app's settings screen is opened
                            // instead.
                            @Override
                            public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                                UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                getAppDetailSettingIntent();
                                dissmiss();
                            }
                        }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // A camera denial only shows the message and closes the popup; the
                                // gallery's denial also opens the settings screen.
                                UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                dissmiss();
                            }
                        }).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // 500 is passed through to the photo helper; the result comes back
                                // in onActivityResult under REQUEST_CAMERA or CHOOSE_REQUEST.
                                PhotoUtil.takePhoto(FeedBackActivity.this, 500);
                                dissmiss();
                            }
                        }).start();
                    }
                });
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery needs only the two storage permissions.
                        perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        AndPermission.with(mContext).runtime().permission(perArr).rationale
                                (new Rationale<List<String>>() {
                            @Override
                            public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                                UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                getAppDetailSettingIntent();
                                dissmiss();
                            }
                        }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                getAppDetailSettingIntent();
                                dissmiss();
                            }
                        }).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // The picked files come back through onActivityResult, where only
                                // the last returned item is kept.
                                PhotoUtil.selectMulitiPhoto(FeedBackActivity.this, 1, 1, 3, true, 500,
                                        null);
                                dissmiss();
                            }
                        }).start();
                        // This extra dissmiss runs as soon as start() returns, so the popup closes
                        // without waiting for the permission result; the camera button has no such
                        // call.
                        dissmiss();
                    }
                });
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tv_3 only closes the popup.
                        dissmiss();
                    }
                });
            }
        };
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts empty; an empty result list (a cancelled picker) leaves it so, and then nothing
        // is shown or uploaded.
        String path = "";
        // Both request codes are handled the same way and resultCode is not checked, so the
        // outcome rests only on the list that PictureSelector returns.
        switch (requestCode) {
            case PictureConfig.REQUEST_CAMERA:
                imgsList = PictureSelector.obtainMultipleResult(data);
                // Each item overwrites path, preferring the compressed file: with two items where
                // only the second is compressed, path ends as the second item's compressed path,
                // and the first item is ignored.
                for (LocalMedia media : imgsList) {
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                }
                if (path.isEmpty()) break;
                GlideUtils.loadFile(mContext, path, img);
                // Upload starts immediately; imageUrl is set only when the response arrives.
                upload(path);
                break;
            case PictureConfig.CHOOSE_REQUEST:
                imgsList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : imgsList) {
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                }
                if (path.isEmpty()) break;
                GlideUtils.loadFile(mContext, path, img);
                upload(path);
                break;
        }
        // super runs after the local handling, for every request code, including codes this switch
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one image and stores the returned URL in imageUrl; on an error imageUrl is
     * emptied, so no earlier image is sent in its place, and the user is told.
     */
    private void upload(String path) {
        // imagesave delivers the response body to this subscriber; onCompleted does nothing, so
        // every state change happens in onNext or onError.
        new Api(mContext).imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                imageUrl = null;
                UIHelper.showMsg(mContext, "图片上传失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    CommonResult object = JsonUtil.toObject(responseBody.string(), CommonResult.class);
                    // Each response replaces imageUrl, so when two uploads overlap, the one
                    // answering last wins, which is not necessarily the image on screen.
                    imageUrl = object.getData();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure reading the body goes through onError, which clears imageUrl and
                    // shows the upload-failed message.
                    onError(e);
                }
            }
        });
    }
}
