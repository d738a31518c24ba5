/*
 * Runs a store verification form: text fields, a three-level region picker and four image slots,
 * sent to the server in one request. Tapping an image sets po_select, opens a camera/gallery popup
 * behind runtime permission checks, and the picked file comes back through onActivityResult. From
 * there it is shown in its slot and uploaded right away, and the returned data string is kept in
 * address1 to address4 by slot. Submitting checks the fields in a fixed order, then calls charter.
 * On code 1 it either chains applyadd (when the intent extra type is 1) or goes straight to
 * posting an "hhr" MessageEvent and finishing.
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

public class HospitalVertifyActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.et_1)
    EditText et_1;
    @BindView(R.id.et_2)
    EditText et_2;
    @BindView(R.id.et_3)
    EditText et_3;
    @BindView(R.id.et_4)
    EditText et_4;
    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_kf)
    TextView tv_kf;
    /**
     * Last result list read from the picker intent; it is only filled and read inside
     * onActivityResult.
     */
    private List<LocalMedia> imgsList;
    /**
     * Intent extra "type", 0 when absent; only the value 1 adds the applyadd request after a
     * successful charter call.
     */
    private int type;
    /**
     * Server data strings for the four image slots, set by upload; slots 1 and 2 must be non-empty
     * to submit, slots 3 and 4 are sent only when present, and a failed upload sets its slot back
     * to null.
     */
    private String address1;
    private String address2;
    private String address3;
    private String address4;

    @Override
    public int setResLayout() {
        return R.layout.activity_hospital2;
    }


    @Override
    public void allowData() {
        // initView fills the region lists that the tv_3 listener reads when the picker opens.
        initView();
        initClick();
    }

    @Override
    public void initView() {
        tv_title.setText("门店认证");
        // Read once here; the submit callback checks it later to choose between the two success
        // paths.
        type = getIntent().getIntExtra("type",0);
        setStateColor(HospitalVertifyActivity.this, rl_title, getResources().getColor(R.color.white));
        // Province data is read as JSON through ResourceUtils and parsed by Gson into
        // options1Items, which drives the first picker column.
        String provinceJson = ResourceUtils.getProvinceJson(mContext);
        options1Items = new Gson().fromJson(provinceJson, new TypeToken<List<ProvinceInfo>>() {
        }.getType());
        //获取城市列表
        for (ProvinceInfo p : options1Items) {
            // For each province, one list of city names and one list of area lists are built, so
            // options2Items.get(i) and options3Items.get(i) line up with options1Items.get(i) and
            // picker indexes address all three lists alike.
            List<String> options2Item = new ArrayList<>();
            List<List<String>> options3Item = new ArrayList<>();
            for (ProvinceInfo.City c : p.getCityList()) {
                options2Item.add(c.getName());
                //区域地址
                List<String> area = new ArrayList<String>();
                if (c.getArea() != null && c.getArea().size() != 0) {
                    area.addAll(c.getArea());
                } else {
                    // A city with a null or empty area list gets a single empty entry, so the
                    // third column has an item at index 0; picking it gives text ending in "-", as
                    // in "P-C-".
                    area.add("");
                }
                options3Item.add(area);
            }
            options2Items.add(options2Item);
            options3Items.add(options3Item);
        }
    }

    /**
     * The three parallel lists behind the picker; initView is the only place that fills them, so
     * they are empty if it has not run.
     */
    private List<ProvinceInfo> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * Image slot picked last, 1 to 4, set by the image listeners before the popup opens;
     * onActivityResult reads it to know which ImageView to fill and which address field upload
     * should set.
     */
    private int po_select = 0;

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start indexes for the picker's three columns, from getDefaultCity.
                int[] diqu = getDefaultCity();
                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        // Joins the chosen names with "-": indexes (i, j, k) give province i's
                        // picker text, city j of that province and area k of that city, for
                        // example "江苏省-南京市-雨花台区".
                        String tx = options1Items.get(option1).getPickerViewText()
                                + "-" + options2Items.get(option1).get(option2)
                                + "-" + options3Items.get(option1).get(option2).get(options3);
                        // This text is later sent as "site", and submitting is refused while it is
                        // empty.
                        tv_3.setText(tx);
                    }
                }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).isDialog(false)
                .setSelectOptions(diqu[0], diqu[1], diqu[2]).build();
                pvOptions.setPicker(options1Items, options2Items, options3Items);
                pvOptions.show();
            }
        });
        // Each image slot records its number before the shared popup is shown, so the picked photo
        // is tied to that slot.
        UIHelper.preventRepeatedClick(img1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        UIHelper.preventRepeatedClick(img3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                po_select = 3;
                showPopWindows();
            }
        });
        UIHelper.preventRepeatedClick(img4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                po_select = 4;
                showPopWindows();
            }
        });
        UIHelper.preventRepeatedClick(tv_kf, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the customer-service chat intent with MQIntentBuilder and opens it.
                Intent intent = new MQIntentBuilder(mContext).build();
                startActivity(intent);
            }
        });
        UIHelper.preventRepeatedClick(tv_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All text values are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                final String etBoss = et_1.getText().toString().trim();
                final String etName = et_2.getText().toString().trim();
                final String etSite = tv_3.getText().toString().trim();
                final String address = et_3.getText().toString().trim();
                final String creditCode = et_4.getText().toString().trim();
                // Checks run top to bottom and stop at the first empty value, showing one message
                // and sending nothing. Only image slots 1 and 2 are required here.
                if(TextUtils.isEmpty(etBoss)){
                    UIHelper.showMsg(mContext, "请输入店长姓名");
                }else if(TextUtils.isEmpty(etName)){
                    UIHelper.showMsg(mContext, "请输入门店名称");
                }else if(TextUtils.isEmpty(etSite)){
                    UIHelper.showMsg(mContext, "请选择所在地区");
                }else if(TextUtils.isEmpty(address)){
                    UIHelper.showMsg(mContext, "请输入详细地址");
                }else if(TextUtils.isEmpty(creditCode)){
                    UIHelper.showMsg(mContext, "请输入社会信用代码");
                }else if(TextUtils.isEmpty(address1)){
                    UIHelper.showMsg(mContext, "请上传门店的营业执照");
                }else if(TextUtils.isEmpty(address2)){
                    UIHelper.showMsg(mContext, "请上传身份证照片");
                } else {
                    // Request body for charter. "type" is always 1 here and does not depend on the
                    // activity's type field.
                    HashMap<String, Object> stringHashMap = new HashMap<String, Object>();
                    stringHashMap.put("bossname", etBoss);
                    stringHashMap.put("name", etName);
                    stringHashMap.put("site", etSite);
                    stringHashMap.put("address", address);
                    stringHashMap.put("creditcode", creditCode);
                    stringHashMap.put("type", 1);
                    stringHashMap.put("yyzz_image", address1);
                    stringHashMap.put("sfz_image", address2);
                    // Optional images are included only when their upload returned a non-empty
                    // value.
                    if(!TextUtils.isEmpty(address3)){
                        stringHashMap.put("permission_image", address3);
                    }
                    if(!TextUtils.isEmpty(address4)){
                        stringHashMap.put("qualification_image", address4);
                    }
                    new Api(mContext).charter(stringHashMap,
                            new RxStringCallback() {
                                @Override
                                public void onNext(Object tag, String response) {
                                    // Shows the server's message whatever the result; only code 1
                                    // goes on, any other code leaves the form open.
                                    RestFulResult datas = JsonUtil.toObject(response, RestFulResult.class);
                                    UIHelper.showMsg(mContext, datas.getMsg());
                                    if (datas.getCode() != 1) return;
                                    // With type 1 a second request, applyadd, runs after charter
                                    // succeeds. The event, closing VertifyActivity and finishing
                                    // happen in its onNext, whatever its code is.
                                    if(type == 1){
                                        new Api(mContext).applyadd(new RxStringCallback() {
                                            @Override
                                            public void onNext(Object tag, String response) {
                                                RestFulResult datas = JsonUtil.toObject(response, RestFulResult.class);
                                                UIHelper.showMsg(mContext, datas.getMsg());
                                                MessageEvent messageEvent = new MessageEvent();
                                                // Subscribers registered elsewhere with EventBus
                                                // receive this "hhr" event; this screen only posts
                                                // it.
                                                messageEvent.setTAG("hhr");
                                                EventBus.getDefault().post(messageEvent);
                                                // A VertifyActivity still open is closed along with
                                                // this activity.
                                                VertifyActivity a = ActivityCollector.getActivity(VertifyActivity.class);
                                                if(a != null) a.finish();
                                                finish();
                                            }



                                            @Override
                                            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                                            }

                                            @Override
                                            public void onError(Object tag, com.tamic.novate.Throwable e) {

                                            }
                                        });
                                    }else {
                                        // With any other type, success posts the same event and
                                        // closes only this screen.
                                        MessageEvent messageEvent = new MessageEvent();
                                        messageEvent.setTAG("hhr");
                                        EventBus.getDefault().post(messageEvent);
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

    }

    //获取默认区域坐标
    private int[] getDefaultCity() {
        // Looks up the indexes of a fixed province, city and area by name. Each level that is not
        // found stays 0. For example, if the province is at index 10 but its city list lacks the
        // city, the result is {10, 0, 0}.
        int[] city = new int[3];
        int posProvince = 0;
        int posCity = 0;
        int posArea = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            ProvinceInfo p = options1Items.get(i);
            if ("江苏省".equals(p.getName())) {
                posProvince = i;
                List<ProvinceInfo.City> cities = p.getCityList();
                for (int j = 0; j < cities.size(); j++) {
                    ProvinceInfo.City c = cities.get(j);
                    if ("南京市".equals(c.getName())) {
                        posCity = j;
                        List<String> areas = c.getArea();
                        for (int k = 0; k < areas.size(); k++) {
                            String s = areas.get(k);
                            if ("雨花台区".equals(s)) {
                                posArea = k;
                                // Each break stops at the first name match, so an earlier
                                // duplicate name wins.
                                break;
                            }
                        }
                        break;
                    }
                }
                // Once the province matches, no later province is checked, whether or not the city
                // was found.
                break;
            }
        }
        city[0] = posProvince;
        city[1] = posCity;
        city[2] = posArea;
        return city;
    }

    /**
     * Permission set for the current request; it is replaced each time the camera or gallery
     * option is tapped.
     */
    private String[] perArr;

    /**
     * Shows a popup anchored to tv_sub with three choices: tv_1 takes a photo, tv_2 picks from the
     * gallery, tv_3 only closes the popup. These tv_1 to tv_3 are local views of the popup layout
     * and hide the tv_3 field inside convert.
     */
    private void showPopWindows() {
        new BasePopupWindows(this, R.layout.pop_cam_gra, tv_sub) {
            @Override
            public void convert(View view) {
                TextView tv_1 = view.findViewById(R.id.tv_1);
                TextView tv_2 = view.findViewById(R.id.tv_2);
                TextView tv_3 = view.findViewById(R.id.tv_3);
                tv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Camera use needs the camera plus storage read and write permissions.
                        perArr = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        // The rationale path closes the popup and shows a dialog
                                        // whose only button hands control back to AndPermission
                                        // through executor.execute(), which goes on with the
                                        // request.
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        dissmiss();
                                        final DialogDefindHelper mAppDialog = new DialogDefindHelper.Builder(
                                                mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper helper, View view) {
                                                TextView tv_message = view
                                                        .findViewById(R.id.tv_message);
                                                TextView tv_confirm = view
                                                        .findViewById(R.id.tv_confirm);
                                                TextView tv_title = view.findViewById(R.id.tv_title);
                                                tv_title.setText("权限提醒");
                                                tv_message.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        executor.execute();
                                                        helper.dismiss();
                                                    }
                                                });
                                            }
                                        }.createCancel(false);
                                        mAppDialog.show();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        //权限被拒绝,跳转到权限设置中心
                                        getAppDetailSettingIntent();
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // 500 is passed to PhotoUtil as-is; the result is handled
                                        // in onActivityResult by request codes REQUEST_CAMERA and
                                        // CHOOSE_REQUEST.
                                        PhotoUtil.takePhoto(HospitalVertifyActivity.this, 500);
                                        dissmiss();
                                    }
                                })
                                .start();
                    }
                });

                tv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking from the gallery asks only for storage read and write.
                        perArr = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(mContext, "因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        dissmiss();
                                        final DialogDefindHelper mAppDialog = new DialogDefindHelper.Builder(
                                                mContext, R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper helper, View view) {
                                                TextView tv_message = view
                                                        .findViewById(R.id.tv_message);
                                                TextView tv_confirm = view
                                                        .findViewById(R.id.tv_confirm);
                                                TextView tv_title = view.findViewById(R.id.tv_title);
                                                tv_title.setText("权限提醒");
                                                tv_message.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        executor.execute();
                                                        helper.dismiss();
                                                    }
                                                });
                                            }
                                        }.createCancel(false);
                                        mAppDialog.show();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        //权限被拒绝,跳转到权限设置中心
                                        getAppDetailSettingIntent();
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // The chosen file comes back to onActivityResult under
                                        // PictureConfig.CHOOSE_REQUEST.
                                        PhotoUtil.selectMulitiPhoto(HospitalVertifyActivity.this, 1, 1,
                                              3, true, 500, null);
                                        dissmiss();
                                    }
                                })
                                .start();
                        dissmiss();
                    }
                });
                // Cancel closes the popup and leaves po_select as it was set.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent ends handling at once, before the shared super call at the end.
        if (data == null) return;
        String path = "";
        // Camera results and gallery results go through the same steps: take the path, show it in
        // the slot, then upload it.
        if (requestCode == PictureConfig.REQUEST_CAMERA) {
            imgsList = PictureSelector.obtainMultipleResult(data);
            // Only the last item's path survives the loop; with several selected images, the
            // earlier paths are overwritten. An empty list leaves path as "", which
            // triggers the failure message below instead of an upload.
            for (LocalMedia localMedia : imgsList) {
                if (localMedia.isCompressed()) {
                    path = localMedia.getCompressPath();
                } else {
                    path = localMedia.getPath();
                }
            }
            // The local file is shown in its slot before the upload result is known, so a failed
            // upload still leaves the picture on screen.
            if(po_select == 1){
                GlideUtils.loadFile(mContext, path, img1);
            }else if(po_select == 2){
                GlideUtils.loadFile(mContext, path, img2);
            }else if(po_select == 3){
                GlideUtils.loadFile(mContext, path, img3);
            }else if(po_select == 4){
                GlideUtils.loadFile(mContext, path, img4);
            }
            // An empty path means nothing usable came back, so no request is sent.
            if (!TextUtils.isEmpty(path))
                upload(po_select, path);
            else UIHelper.showMsg(mContext, "获取图片失败");
        }else if(requestCode == PictureConfig.CHOOSE_REQUEST){
            imgsList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : imgsList) {
                if (localMedia.isCompressed()) {
                    path = localMedia.getCompressPath();
                } else {
                    path = localMedia.getPath();
                }
            }
            // Same slot mapping as the camera branch: po_select 1 to 4 picks img1 to img4.
            if(po_select == 1){
                GlideUtils.loadFile(mContext, path, img1);
            }else if(po_select == 2){
                GlideUtils.loadFile(mContext, path, img2);
            }else if(po_select == 3){
                GlideUtils.loadFile(mContext, path, img3);
            }else if(po_select == 4){
                GlideUtils.loadFile(mContext, path, img4);
            }
            // The gallery result follows the same rule: upload only a non-empty path.
            if (!TextUtils.isEmpty(path))
                upload(po_select, path);
            else UIHelper.showMsg(mContext, "获取图片失败");
        }
        // The base class sees every result that gets this far, including ones with other request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the local file to imagesave and stores the returned data string in the address field
     * for the slot.
     */
    private void upload(int po_select, String path) {
        // The slot number is fixed when the upload starts, so the response fills the slot it was
        // sent for even if another image was tapped in the meantime.
        final int position = po_select;
        new Api(mContext).imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The slot no longer holds the picture it shows, so it is asked for again.
                if(position == 1) address1 = null;
                else if(position == 2) address2 = null;
                else if(position == 3) address3 = null;
                else if(position == 4) address4 = null;
                UIHelper.showMsg(mContext, "图片上传失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is parsed as a CommonResult, and its data string becomes the slot's
                    // value used at submit.
                    CommonResult commonResult = JsonUtil.toObject(responseBody.string(), CommonResult.class);
                    String data = commonResult.getData();
                    if(position == 1) address1 = data;
                    else if(position == 2) address2 = data;
                    else if(position == 3) address3 = data;
                    else if(position == 4) address4 = data;
                } catch (IOException e) {
                    // If reading the body fails, the slot keeps whatever value it held before.
                    e.printStackTrace();
                }
            }
        });
    }
}
