/*
 * Runs the screen where a store gives its region, name, street address and code, attaches up to
 * two photos, and submits them for registration. initView loads the bundled province JSON into
 * three index-aligned lists that feed the three-column region picker on tv_po. Each photo slot
 * stores its number in po_select and opens a camera/gallery popup behind a runtime permission
 * check. onActivityResult then uses po_select to preview the picked image in slot 1 or 2 and
 * upload it, and the upload stores the returned URL in address1 or address2. The tv_next handler
 * checks the text fields and sends them together with those two URLs.
 */
package eltara.com.activity.User;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.WebviewActivity;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.CommonResult;
import eltara.com.domain.ProvinceInfo;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PhotoUtil;
import eltara.com.utils.ResourceUtils;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.BasePopupWindows;
import eltara.com.widget.DialogDefindHelper;
import eltara.com.widget.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

/*
  * 注册信息
  * */
public class RegistInfoActivty extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_po)
    TextView tv_po;
    @BindView(R.id.ed_address)
    EditText ed_address;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.ed_code)
    EditText ed_code;
    @BindView(R.id.tv_kf)
    TextView tv_kf;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.ll_img_1)
    LinearLayout ll_img_1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.ll_img_2)
    LinearLayout ll_img_2;
    @BindView(R.id.tv_xy1)
    TextView tv_xy1;
    @BindView(R.id.tv_xy2)
    TextView tv_xy2;
    /**
     * Mobile number sent with the registration. It comes from the launching intent, or, when that
     * is empty and the saved login flag is set, from the cached user info at submit time.
     */
    private String phone;
    /**
     * Which photo slot the next picker result belongs to. It starts at 0 and is set to 1 or 2 by
     * the slot click handlers; onActivityResult and upload treat any value other than 1 as slot 2.
     */
    private int po_select=0;
    /**
     * URL returned by upload for slot 1. It stays empty until an upload succeeds and is sent as it
     * is on submit, so the registration call gets an empty string when no photo was uploaded.
     */
    private String address1="";
    /**
     * Same as address1, for slot 2.
     */
    private String address2="";
    /**
     * Picker result list; each camera or gallery result replaces it.
     */
    private List<LocalMedia> imgsList;

    /**
     * The click handlers are wired before initView fills the picker lists. This order does no harm
     * because the lists are read only when tv_po is clicked.
     */
    @Override
    public void allowData() {
        initClick();
        initView();

    }

    @Override
    public void initView() {
        setState(mContext, rl_title);
        img_right.setVisibility(View.GONE);
        // A non-empty phone extra selects the sign-up title. Without it the other title is shown,
        // and the phone is looked up later from the stored user when the form is submitted.
        phone=getIntent().getStringExtra("phone");
        if(!TextUtils.isEmpty(phone)){
            tv_title.setText("注册");
        }else{
            tv_title.setText("成为黑卡会员");
        }

        /*
         * 获取省市区json
         * */

        String json = ResourceUtils.getProvinceJson(mContext);

        Gson gson = new Gson();
        // Replaces the empty list that options1Items starts with by the parsed provinces, in file
        // order.
        options1Items = gson.fromJson(json, new TypeToken<List<ProvinceInfo>>() {
        }.getType());


        // Builds options2Items and options3Items in step with options1Items, so index i means the
        // same province in all three and index j the same city inside it; the picker depends on
        // this. These two lists are only appended to, never cleared, so this loop must run once
        // per instance or their indices drift from options1Items.
        for (ProvinceInfo provinceInfo : options1Items) {
            List<String> cityItems = new ArrayList<>();
            List<List<String>> areaItems = new ArrayList<>();

            for (ProvinceInfo.City city : provinceInfo.getCityList()) {
                cityItems.add(city.getName());

                List<String> areaItem = new ArrayList<>();
                // A city with a null or empty area list gets one empty string, so the third picker
                // column always has an item at index 0. Choosing it produces region text ending in
                // a hyphen, such as "A-B-".
                if (city.getArea() == null || city.getArea().size() == 0) {
                    areaItem.add("");
                } else {
                    areaItem.addAll(city.getArea());
                }

                areaItems.add(areaItem);
            }

            options2Items.add(cityItems);
            options3Items.add(areaItems);
        }



    }

    @Override
    public void initClick() {
        // Submit checks region, store name, address and code in that order, and stops at the first
        // empty one with its own message. Photos are not checked, so address1 and address2 may
        // still be empty when the request goes out.
        UIHelper.preventRepeatedClick(tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 String po=  tv_po.getText().toString().trim();
                 String name=ed_name.getText().toString().trim();
                 String add=ed_address.getText().toString().trim();
                 String code=ed_code.getText().toString().trim();
                 if(TextUtils.isEmpty(po)){
                     UIHelper.showMsg(mContext,"请选择您的地区");
                     return;
                 }
                if(TextUtils.isEmpty(name)){
                    UIHelper.showMsg(mContext,"请输入您的店名");
                    return;
                }

                 if(TextUtils.isEmpty(add)){
                     UIHelper.showMsg(mContext,"请输入您的具体位置");
                     return;
                 }

                if(TextUtils.isEmpty(code)){
                    UIHelper.showMsg(mContext,"请输入您的社会信用代码");
                    return;
                }


                // The phone is filled in only when the intent gave none and the saved login flag
                // is true. Otherwise it stays as it was, which may be empty.
                if(TextUtils.isEmpty(phone)&& SharePreferenceUtils.getBoolean(mContext,"login",false)){
                    UserInfo userInfo= (UserInfo) SharePreferenceUtils.getObject(mContext,"userinfo");
                    phone=userInfo.getMobile();
                }

                // The loading dialog is closed again in onNext and onError.
                LoadingDialog.getInstance(RegistInfoActivty.this).showLoadDialog("");
                // The region is sent as the hyphen-joined text shown in tv_po, not as picker
                // indices, together with both uploaded photo URLs.
                new Api(mContext).regist(phone, name, po, add,address1,address2,code,new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String json) {
                        LoadingDialog.closeLoadDialog();
                        RestFulResult result= JsonUtil.toObject(json,RestFulResult.class);
                        UIHelper.showMsg(mContext,result.getMsg());
                        // Only a result code of 1 closes the screen. Any other code shows the
                        // server message and leaves the form filled in so the user can retry.
                        if(result.getCode()==1){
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
        });

        // Each slot records its number in po_select before the popup opens, because the picker
        // result that reaches onActivityResult carries no slot of its own.
        UIHelper.preventRepeatedClick(ll_img_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                po_select=1;
               showPopWindows();
            }
        });
        UIHelper.preventRepeatedClick(ll_img_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                po_select=2;
                showPopWindows();
            }
        });

        UIHelper.preventRepeatedClick(tv_po, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //默认选中的三个级别的位置
                int[] optionsCurrentItem=getDefaultCity();
                // The listener joins the chosen names with "-": indices (i, j, k) give the picker
                // text of options1Items[i], then options2Items[i][j], then options3Items[i][j][k].
                // For example, (0, 0, 0) gives the first province, its first city and that city's
                // first area.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.get(options1).getPickerViewText()
                                + "-" + options2Items.get(options1).get(options2)
                                + "-" + options3Items.get(options1).get(options2).get(options3);
                        tv_po.setText(tx);
                    }
                })

                        .setTitleText("城市选择")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .isDialog(false)

                        .setSelectOptions(optionsCurrentItem[0],optionsCurrentItem[1],optionsCurrentItem[2])
                        .build();

                // The three lists are passed as a linked picker, so their nesting must match the
                // shape built in initView.
                pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
                pvOptions.show();

            }
        });

        UIHelper.preventRepeatedClick(tv_kf, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.callPhone(mContext,"02100000000");
            }
        });

        // Both agreement links open WebviewActivity and differ only in the type extra passed
        // along.
        UIHelper.preventRepeatedClick(tv_xy1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WebviewActivity.class).putExtra("type",6002));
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
     * Shows a three-entry popup anchored to tv_next. The first entry asks for camera and storage
     * permissions and then takes a photo. The second asks for storage permissions and then opens
     * the gallery for a single image. The third only closes the popup. The two request paths share
     * the same rationale, denial and grant handling.
     */
    private void showPopWindows() {
        new BasePopupWindows(this,R.layout.pop_cam_gra,tv_next) {
            @Override
            public void convert(View view) {
                TextView tv1=view.findViewById(R.id.tv_1);
                TextView tv2=view.findViewById(R.id.tv_2);
                TextView tv3=view.findViewById(R.id.tv_3);

                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // perArr is a shared field; each click overwrites it before starting its
                        // own request.
                        perArr = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

                        AndPermission.with(RegistInfoActivty.this.mContext)
                                .runtime()
                                .permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(RegistInfoActivty.this.mContext,"因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        dissmiss();
                                        new DialogDefindHelper.Builder(RegistInfoActivty.this.mContext,R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View view) {
                                                TextView tv=view.findViewById(R.id.tv_message);
                                                TextView ts=view.findViewById(R.id.tv_confirm);
                                                TextView tt=view.findViewById(R.id.tv_title);
                                                tt.setText("权限提醒");
                                                tv.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                ts.setOnClickListener(new View.OnClickListener() {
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
                                .onDenied(new Action<List<String>>() { //点击了拒绝授予权限
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(RegistInfoActivty.this.mContext,"因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        // After the message, the app's detail settings are opened
                                        // so the permissions can be switched on by hand.
                                        RegistInfoActivty.this.getAppDetailSettingIntent();
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // The photo comes back later through onActivityResult,
                                        // where po_select still holds the slot chosen before the
                                        // popup opened.
                                        PhotoUtil.takePhoto(RegistInfoActivty.this,500);
                                        dissmiss();
                                    }
                                })
                                .start();
                    }
                });

                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

                        AndPermission.with(RegistInfoActivty.this.mContext)
                                .runtime()
                                .permission(perArr)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        UIHelper.showMsg(RegistInfoActivty.this.mContext,"因为您曾拒绝授予权限,系统不再弹出授权窗口,请手动打开权限窗口");
                                        dissmiss();
                                        new DialogDefindHelper.Builder(RegistInfoActivty.this.mContext,R.layout.item_message3) {
                                            @Override
                                            public void convert(final DialogDefindHelper dialog, View view) {
                                                TextView tv=view.findViewById(R.id.tv_message);
                                                TextView ts=view.findViewById(R.id.tv_confirm);
                                                TextView tt=view.findViewById(R.id.tv_title);
                                                tt.setText("权限提醒");
                                                tv.setText("为了让你能更好的体验本App,请打开基础的权限");
                                                ts.setOnClickListener(new View.OnClickListener() {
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
                                .onDenied(new Action<List<String>>() { //点击了拒绝授予权限
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        UIHelper.showMsg(RegistInfoActivty.this.mContext,"因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                                        RegistInfoActivty.this.getAppDetailSettingIntent();
                                        dissmiss();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // 500 is passed here as well as for takePhoto, as the
                                        // compression size; the results come back under
                                        // PictureConfig.REQUEST_CAMERA and CHOOSE_REQUEST.
                                        PhotoUtil.selectMulitiPhoto(RegistInfoActivty.this,1,
                                                1, 3, true,500,null);
                                        dissmiss();
                                    }
                                })
                                .start();

                        // The popup is closed right after the request starts. The grant, denial
                        // and rationale callbacks arrive afterwards and call dissmiss again.
                        dissmiss();
                    }
                });
                // Cancel entry: closes the popup without starting any request.
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmiss();
                    }
                });



            }
        };
    }

    /**
     * options1Items holds provinces, options2Items the city names per province, and options3Items
     * the area names per city per province. All three are kept index-aligned by initView.
     */
    private List<ProvinceInfo> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();
    /**
     * Permissions for the request currently being started, set by whichever popup entry was
     * clicked.
     */
    private String[] perArr;
    /**
     * @return 默认城市：江苏省-南京市-雨花台区
     */
    private int[] getDefaultCity() {
        // Returns the picker's starting indices for the named province, city and district.
        // Matching stops at the first level that fails and leaves that level and those below at 0.
        // For example, a province found at index 9 with no matching city gives {9, 0, 0}, and no
        // match at all gives {0, 0, 0}. The indices line up with the picker lists because initView
        // walked getCityList and getArea in the same order.
        int[] defaultCity = new int[3];

        String defaultProvince = "江苏省";
        String defaultCity2 = "南京市";
        String defaultDistrict = "雨花台区";

        for (int i = 0; i < options1Items.size(); i++) {
            ProvinceInfo provinceInfo = options1Items.get(i);
            if (defaultProvince.equals(provinceInfo.getName())) {
                defaultCity[0] = i;
                List<ProvinceInfo.City> cityList = provinceInfo.getCityList();
                for (int j = 0; j < cityList.size(); j++) {
                    ProvinceInfo.City city = cityList.get(j);
                    if (defaultCity2.equals(city.getName())) {
                        defaultCity[1] = j;
                        List<String> district = city.getArea();
                        for (int k = 0; k < district.size(); k++) {
                            if (defaultDistrict.equals(district.get(k))) {
                                defaultCity[2] = k;
                                return defaultCity;
                            }
                        }
                        return defaultCity;
                    }
                }
                return defaultCity;
            }
        }
        return defaultCity;
    }
    /**
     * Camera and gallery results go through the same steps. When data is null nothing runs, not
     * even the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path="";
        if (data != null) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    imgsList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : imgsList) {
                        // If more than one item comes back, the last one's path wins, since path
                        // is overwritten on each pass. A compressed copy is preferred over the
                        // original.
                        if (media.isCompressed()) {
                            path=media.getCompressPath();
                        } else {
                            path= media.getPath();
                        }
                    }
                    // Any po_select other than 1, including the starting 0, sends the preview to
                    // slot 2.
                    if(po_select==1){
                        GlideUtils.loadFile(mContext,path,img1);
                        img1.setVisibility(View.VISIBLE);
                        ll_img_1.setVisibility(View.GONE);
                    }else{
                        GlideUtils.loadFile(mContext,path,img2);
                        img2.setVisibility(View.VISIBLE);
                        ll_img_2.setVisibility(View.GONE);
                    }
                    // po_select is passed by value, so the upload callback writes to the slot
                    // chosen now even if the other slot is clicked before the response arrives.
                    if (!TextUtils.isEmpty(path)){
                        upload(po_select,path);
                    }else{
                        UIHelper.showMsg(mContext,"获取图片失败");
                    }

                    break;
                // This branch is the same as case REQUEST_CAMERA, so any change needs to be made
                // to both.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    imgsList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : imgsList) {
                        if (media.isCompressed()) {
                            path=media.getCompressPath();
                        } else {
                            path= media.getPath();
                        }
                    }
                    // As in the camera case, the preview goes to slot 1 only when po_select is 1,
                    // and to slot 2 otherwise.
                    if(po_select==1){
                        GlideUtils.loadFile(mContext,path,img1);
                        img1.setVisibility(View.VISIBLE);
                        ll_img_1.setVisibility(View.GONE);
                    }else{
                        GlideUtils.loadFile(mContext,path,img2);
                        img2.setVisibility(View.VISIBLE);
                        ll_img_2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(path)){
                        upload(po_select,path);
                    }else{
                        UIHelper.showMsg(mContext,"获取图片失败");
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads the image at path and stores the returned URL in address1 when potion is 1, otherwise
     * in address2. A failed upload is reported and its slot shows the placeholder again, so the
     * photo can be picked anew; the old address value stays in place.
     */
    private void upload(final int potion, String path) {
        // The request runs asynchronously. Nothing here blocks a second upload for the same slot,
        // so whichever response arrives last sets that slot's address.
        new Api(mContext).imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The slot number was fixed when the call was made, so the placeholder that comes
                // back is the one for the slot that failed.
                UIHelper.showMsg(mContext,"服务器出错");
                if(potion==1){
                    img1.setVisibility(View.GONE);
                    ll_img_1.setVisibility(View.VISIBLE);
                }else{
                    img2.setVisibility(View.GONE);
                    ll_img_2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // body.string() reads the whole response. If that read throws, the stack trace
                    // is printed and neither address field changes. Otherwise the URL is taken
                    // from the data field of the parsed result.
                    CommonResult result= JsonUtil.toObject(body.string(), CommonResult.class);
                    String url=result.getData();
                    if(potion==1){
                        address1=url;
                    }else{
                        address2=url;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Supplies this screen's layout resource; the bound ids above must all exist in it.
     */
    @Override
    public int setResLayout() {
        return R.layout.activity_regist_info;
    }


}
