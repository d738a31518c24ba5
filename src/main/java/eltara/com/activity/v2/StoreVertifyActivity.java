/*
 * Collects store certification details and two photos, then submits them to the server. initView
 * turns bundled province JSON into three parallel lists that feed the region picker. initClick
 * wires up the region picker, the two photo slots, the submit button and the customer-service
 * button. Tapping a photo records its slot in po_select and opens a camera/gallery popup.
 * onActivityResult passes the chosen file to upload, which stores the server's returned data in
 * address1 or address2. Submit sends the request only when all five text fields and both stored
 * values are non-empty, and on success it posts an event and closes this screen.
 */
package eltara.com.activity.v2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.ActivityCollector;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.CommonResult;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.ProvinceInfo;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PhotoUtil;
import eltara.com.utils.ResourceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.DialogDefindHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class StoreVertifyActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;//标题
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.et_1)
    EditText et_1;//店长真实姓名
    @BindView(R.id.et_2)
    EditText et_2;//门店名称
    @BindView(R.id.tv_3)
    TextView tv_3;//所在地区
    @BindView(R.id.et_3)
    EditText et_3;//详细地址
    @BindView(R.id.et_4)
    EditText et_4;//社会信用代码
    @BindView(R.id.tv_kf)
    TextView tv_kf;//客服
    @BindView(R.id.tv_sub)
    TextView tv_sub;//提交申请
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;

    /**
     * Provinces parsed in initView. Index i here matches index i in options2Items and
     * options3Items, and both the picker and onOptionsSelect depend on that alignment.
     */
    private List<ProvinceInfo> options1Items = new ArrayList<>();
    /**
     * City names for each province, kept in the same outer order as options1Items.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Area names for each city of each province. A city with no areas holds a single empty string,
     * so every city offers the third picker column at least index 0.
     */
    private List<List<List<String>>> options3Items = new ArrayList<>();
    /**
     * Latest result list from the picture selector. Only the path of its last item is used.
     */
    private List<LocalMedia> imgsList;
    /**
     * Data returned by the upload of the img1 photo. It stays null until an upload succeeds and is
     * reset to null when one fails. While it is empty, submission is blocked.
     */
    private String address1;
    /**
     * Data returned by the upload for the second slot, which is img2 and also any po_select value
     * other than 1. It is checked for emptiness on submit in the same way as address1.
     */
    private String address2;
    /**
     * Photo slot the pending pick is for: 1 for img1, 2 for img2. It is 0 until a photo is tapped.
     * onActivityResult and upload treat every value except 1 as the second slot.
     */
    private int po_select = 0;
    /**
     * Read from the intent extra "type". When it is 1, a successful charter call is followed by
     * applyadd before the screen closes.
     */
    private int type;
    /**
     * Permissions for the current popup request: camera plus both storage permissions for tv_1,
     * and the storage permissions only for tv_2.
     */
    private String[] perArr;


    @Override
    public void allowData() {
        // The picker lists must be filled before the click handlers read them, so initView runs
        // first.
        initView();
        initClick();
    }

    @Override
    public void initView() {
        tv_title.setText("门店认证");
        // A missing extra gives 0, which takes the plain finish path after a successful submit.
        type = getIntent().getIntExtra("type", 0);
        setStateColor(StoreVertifyActivity.this, rl_title, getResources().getColor(R.color.white));
        String provinceJson = ResourceUtils.getProvinceJson(mContext);
        // A TypeToken is needed because a plain List.class cannot carry the ProvinceInfo element
        // type to Gson.
        List<ProvinceInfo> jsonToList = new Gson().fromJson(provinceJson, new TypeToken<List<ProvinceInfo>>() {
        }.getType());
        options1Items = jsonToList;
        // The tree is flattened into parallel lists. Example: a province with cities c1 (areas A,
        // B) and c2 (no areas) adds [c1, c2] to options2Items and [[A, B], [""]] to options3Items.
        for (ProvinceInfo provinceInfo : jsonToList) {
            List<String> cities = new ArrayList<>();
            List<List<String>> areas = new ArrayList<>();

            for (ProvinceInfo.City city : provinceInfo.getCityList()) {
                cities.add(city.getName());
                List<String> area = new ArrayList<>();
                // The empty-string placeholder keeps the third column non-empty, so get(options3)
                // with index 0 still works for cities without areas.
                if (city.getArea() == null || city.getArea().size() == 0) {
                    area.add("");
                } else {
                    area.addAll(city.getArea());
                }
                areas.add(area);
            }
            options2Items.add(cities);
            options3Items.add(areas);
        }
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Computed on every tap, so the picker always opens preselected on the default
                // region, not on the last choice.
                int[] defaultcity = getDefaultCity();
                //条件选择器
                OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Builds "province-city-area" from the three indexes. For a city whose
                        // only area is the placeholder, the text ends with a trailing dash, for
                        // example "P-C-".
                        String city = options1Items.get(options1).getPickerViewText() + "-" +
                                options2Items.get(options1).get(options2) + "-" +
                                options3Items.get(options1).get(options2).get(options3);
                        tv_3.setText(city);
                    }
                })
                        .setTitleText("城市选择")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20)
                        .isDialog(false)
                        .setSelectOptions(defaultcity[0], defaultcity[1], defaultcity[2])
                        .build();
                // The data is attached after build and before show. The indexes from
                // setSelectOptions refer to these same lists.
                pickerView.setPicker(options1Items, options2Items, options3Items);//Add data source
                pickerView.show();
            }
        });
        UIHelper.preventRepeatedClick(img1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is set before the popup opens so that onActivityResult and upload know
                // which image and which address field to fill.
                po_select = 1;
                showPopWindows();

            }
        });
        UIHelper.preventRepeatedClick(img2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                po_select = 2;
                showPopWindows();
            }
        });
        UIHelper.preventRepeatedClick(tv_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order. The first empty one shows its message and nothing
                // is sent, so at most one prompt appears per tap.
                String bossName = et_1.getText().toString().trim();
                String storeName = et_2.getText().toString().trim();
                String site = tv_3.getText().toString().trim();
                String address = et_3.getText().toString().trim();
                String creditCode = et_4.getText().toString().trim();
                if (TextUtils.isEmpty(bossName)) {
                    UIHelper.showMsg(mContext, "请输入店长姓名");
                    return;
                }
                if (TextUtils.isEmpty(storeName)) {
                    UIHelper.showMsg(mContext, "请输入门店名称");
                    return;
                }
                if (TextUtils.isEmpty(site)) {
                    UIHelper.showMsg(mContext, "请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    UIHelper.showMsg(mContext, "请输入详细地址");
                    return;
                }
                if (TextUtils.isEmpty(creditCode)) {
                    UIHelper.showMsg(mContext, "请输入社会信用代码");
                    return;
                }
                // address1 and address2 are filled only in upload's onNext. A picked photo whose
                // upload failed or has not returned yet still blocks submission.
                if (TextUtils.isEmpty(address1)) {
                    UIHelper.showMsg(mContext, "请上传门店的营业执照");
                    return;
                }
                if (TextUtils.isEmpty(address2)) {
                    UIHelper.showMsg(mContext, "请上传身份证照片");
                    return;
                }
                HashMap<String, Object> objectHashMap = new HashMap<>();
                objectHashMap.put("bossname", bossName);
                objectHashMap.put("name", storeName);
                objectHashMap.put("site", site);
                objectHashMap.put("address", address);
                objectHashMap.put("creditcode", creditCode);
                // The request always sends type 2, whatever value the type field holds.
                objectHashMap.put("type", 2);
                objectHashMap.put("yyzz_image", address1);
                objectHashMap.put("sfz_image", address2);
                Api api = new Api(mContext);
                api.charter(objectHashMap, new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String s) {
                        // The server message is shown for any response code, but only code 1 moves
                        // on to the success steps.
                        RestFulResult restFulResult = JsonUtil.toObject(s, RestFulResult.class);
                        UIHelper.showMsg(mContext, restFulResult.getMsg());
                        if (restFulResult.getCode() == 1) {
                            if (type == 1) {
                                // For type 1 the event and the closing happen only inside
                                // applyadd's onNext, whatever code that response carries.
                                new Api(mContext).applyadd(new RxStringCallback() {
                                    @Override
                                    public void onNext(Object tag, String s) {
                                        RestFulResult restFulResult = JsonUtil.toObject(s, RestFulResult.class);
                                        UIHelper.showMsg(mContext, restFulResult.getMsg());
                                        MessageEvent messageEvent = new MessageEvent();
                                        // Subscribers that listen for the "hhr" tag get this event
                                        // before the screen closes.
                                        messageEvent.setTAG("hhr");
                                        EventBus.getDefault().post(messageEvent);
                                        // A VertifyActivity still registered is closed along with
                                        // this screen.
                                        VertifyActivity activity = ActivityCollector.getActivity(VertifyActivity.class);
                                        // getActivity can return null when no VertifyActivity is
                                        // held by the collector, so the null check guards the
                                        // finish call.
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                                    }

                                    @Override
                                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                                    }
                                });

                            } else {
                                // Same event and close as the type 1 path, but without the extra
                                // request.
                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.setTAG("hhr");
                                EventBus.getDefault().post(messageEvent);
                                finish();
                            }


                        }
                    }

                    // Errors and cancellations show nothing and leave the screen open, so the user
                    // can tap submit again.
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }
                });

            }
        });
        UIHelper.preventRepeatedClick(tv_kf, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer-service chat screen built by MQIntentBuilder with its default
                // settings.
                Intent intent = new MQIntentBuilder(mContext)
                        .build();
                startActivity(intent);
            }
        });
    }

    /**
     * Returns picker indexes for the default region 江苏省 / 南京市 / 雨花台区. Any level that is not found
     * stays at 0, so the picker falls back to the first entry at that level.
     */
    private int[] getDefaultCity() {
        int[] dex = new int[3];
        for (int i = 0; i < options1Items.size(); i++) {
            ProvinceInfo provinceInfo = options1Items.get(i);
            // Each break stops at the first matching name, so duplicates later in a list are never
            // chosen.
            if ("江苏省".equals(provinceInfo.getName())) {
                dex[0] = i;
                List<ProvinceInfo.City> cities = provinceInfo.getCityList();
                for (int j = 0; j < cities.size(); j++) {
                    ProvinceInfo.City city = cities.get(j);
                    if ("南京市".equals(city.getName())) {
                        dex[1] = j;
                        // Reads the raw area list from ProvinceInfo, not the placeholder-padded
                        // list in options3Items.
                        List<String> areas = city.getArea();
                        for (int k = 0; k < areas.size(); k++) {
                            String s = areas.get(k);
                            if ("雨花台区".equals(s)) {
                                dex[2] = k;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        return dex;
    }

    private void showPopWindows() {
        // Popup anchored on tv_sub. tv_1 goes to the camera, tv_2 to photo selection and tv_3 only
        // closes the popup.
        new BasePopupWindows(StoreVertifyActivity.this, R.layout.pop_cam_gra, tv_sub) {
            @Override
            public void convert(View itemView) {
                TextView tv_1 = itemView.findViewById(R.id.tv_1);
                TextView tv_2 = itemView.findViewById(R.id.tv_2);
                TextView tv_3 = itemView.findViewById(R.id.tv_3);
                tv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        perArr = new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE};
                        // AndPermission shows the rationale when needed, calls onDenied if any
                        // permission is refused, and calls onGranted once all are granted.
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(perArr).
                                rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        // The popup is closed first. The request resumes only when
                                        // the dialog's confirm button calls executor.execute().
                                        dissmiss();
                                        new DialogDefindHelper.Builder(mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View itemView) {
                                                TextView tv_message = itemView.findViewById(R.id.tv_message);
                                                TextView tv_confirm = itemView.findViewById(R.id.tv_confirm);
                                                TextView tv_title = itemView.findViewById(R.id.tv_title);
                                                tv_title.setText("权限提醒");
                                                tv_message.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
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
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        // After the message, getAppDetailSettingIntent is called
                                        // so the user can grant the permissions by hand.
                                        getAppDetailSettingIntent();
                                        dissmiss();

                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // 500 is passed to PhotoUtil as the compression size. The
                                        // results handled below arrive under REQUEST_CAMERA or
                                        // CHOOSE_REQUEST.
                                        PhotoUtil.takePhoto(StoreVertifyActivity.this, 500);
                                        dissmiss();
                                    }
                                }).start();
                    }
                });
                tv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE};
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(perArr).
                                rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        dissmiss();
                                        new DialogDefindHelper.Builder(mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View itemView) {
                                                TextView tv_message = itemView.findViewById(R.id.tv_message);
                                                TextView tv_confirm = itemView.findViewById(R.id.tv_confirm);
                                                TextView tv_title = itemView.findViewById(R.id.tv_title);
                                                tv_title.setText("权限提醒");
                                                tv_message.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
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
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        getAppDetailSettingIntent();
                                        dissmiss();

                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // The arguments are passed to PhotoUtil unchanged. The
                                        // chosen file comes back through onActivityResult like a
                                        // camera result.
                                        PhotoUtil.selectMulitiPhoto(StoreVertifyActivity.this, 1, 1, 3, true, 500, null);
                                        dissmiss();
                                    }
                                }).start();

                        // Closes the popup as soon as the request starts, without waiting for the
                        // permission callbacks.
                        dissmiss();
                    }
                });
                tv_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmiss();
                    }
                });
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Stays empty when the result list is empty, which leads to the "获取图片失败" message below.
        String path = "";
        // A null intent skips all handling, including the super call, so cancelled picks leave the
        // slot and its preview unchanged.
        if (intent != null) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    imgsList = PictureSelector.obtainMultipleResult(intent);
                    // Each iteration overwrites path, so with several items the last one wins. The
                    // compressed file is preferred when one exists.
                    for (LocalMedia media : imgsList) {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                    }
                    if (po_select == 1) {
                        // The preview is shown before the upload finishes, so an image can be
                        // visible while address1 or address2 is still empty.
                        GlideUtils.loadFile(mContext, path, img1);
                    } else {
                        GlideUtils.loadFile(mContext, path, img2);
                    }
                    // An empty path skips the upload and leaves the slot's previous address value
                    // in place.
                    if (!TextUtils.isEmpty(path)) {
                        upload(po_select, path);
                    } else {
                        UIHelper.showMsg(mContext, "获取图片失败");
                    }
                    break;
                // This branch does the same work as REQUEST_CAMERA, for the second request code.
                case PictureConfig.CHOOSE_REQUEST:
                    imgsList = PictureSelector.obtainMultipleResult(intent);
                    for (LocalMedia media : imgsList) {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                    }
                    if (po_select == 1) {
                        GlideUtils.loadFile(mContext, path, img1);
                    } else {
                        GlideUtils.loadFile(mContext, path, img2);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        upload(po_select, path);
                    } else {
                        UIHelper.showMsg(mContext, "获取图片失败");
                    }

                    break;
            }
            // Runs only for results that carry a non-null intent, after this screen's own
            // handling.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * This uploads the image and stores the returned data into address1 when potion is 1, and into
     * address2 otherwise. A failed upload clears the slot and says so, so the picture is asked for
     * again.
     */
    private void upload(final int potion, String path) {
        Api api = new Api(mContext);
        // The reply arrives asynchronously. Until onNext or onError runs, the slot keeps its
        // earlier value.
        api.imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (potion == 1) {
                    address1 = null;
                } else {
                    address2 = null;
                }
                UIHelper.showMsg(mContext, "图片上传失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once as a string and parsed. Whatever getData returns,
                    // including null, is stored in the slot.
                    CommonResult commonResult = JsonUtil.toObject(responseBody.string(), CommonResult.class);
                    String data = commonResult.getData();
                    if (potion == 1) {
                        address1 = data;
                    } else {
                        address2 = data;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int setResLayout() {
        // Returns the layout resource for this screen.
        return R.layout.activity_store_vertify;
    }

}
