/*
 * Lets the user enter a new delivery address and send it to the server. allowData parses a bundled
 * province list from JSON into three index-aligned picker lists: provinces, city names per
 * province, and area names per city. It then attaches the click handlers. Tapping the region field
 * opens a three-level picker preset to a fixed default region and writes the choice back as
 * "province-city-area" text. Confirming checks all four fields, calls Api.addaddr, and on code 1
 * stores the returned user info, posts an "addaddress" event and closes the screen.
 */
package eltara.com.activity.User;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.ProvinceInfo;
import eltara.com.domain.UserInfo;
import eltara.com.utils.ResourceUtils;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tamic.novate.callback.RxResultCallback;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.ed_address)
    EditText ed_address;
    @BindView(R.id.swit)
    Switch swit;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * Province objects as parsed from JSON; index i here matches index i in options2Items and
     * options3Items, and the picker and the select callback both depend on that alignment.
     */
    private List<ProvinceInfo> options1Items = new ArrayList<>();
    /**
     * City names per province, in the same order as each province's city list.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Area names per province and city; every innermost list has at least one entry (an empty
     * string when the source city has none), so the picker's third column is never empty.
     */
    private List<List<List<String>>> options3Items = new ArrayList<>();

    @Override
    public int setResLayout() {
        return R.layout.activity_address;
    }

    @Override
    public void allowData() {
        // initView calls setState on the same title bar again, so it runs twice per allowData.
        setState(mContext, rl_title);
        tv_title.setText("新增收货地址");

        String provinceJson = ResourceUtils.getProvinceJson(mContext);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<ProvinceInfo> type for Gson,
        // which a plain class literal could not express.
        options1Items = gson.fromJson(provinceJson, new TypeToken<List<ProvinceInfo>>(){}.getType());
        // Builds the second and third picker levels in lockstep: for each province, one list of
        // city names and, in the same city order, one list of area lists.
        for(ProvinceInfo provinceInfo : options1Items){
            List<String> cities = new ArrayList<>();
            List<List<String>> cityAreas = new ArrayList<>();
            for(ProvinceInfo.City city : provinceInfo.getCityList()){
                cities.add(city.getName());
                List<String> areas = new ArrayList<>();
                // A city with a null or empty area list gets a single "" entry so
                // options3Items.get(p).get(c).get(0) always exists; picking it produces text
                // ending in "-", such as "P-C-".
                if(city.getArea()==null || city.getArea().size()==0){
                    areas.add("");
                }else{
                    areas.addAll(city.getArea());
                }
                cityAreas.add(areas);
            }
            options2Items.add(cities);
            options3Items.add(cityAreas);
        }

        // The handlers are attached only after the lists are filled, so the picker never opens on
        // empty data.
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext, rl_title);

    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_city, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed on every tap, so the picker always opens on the fixed default rather
                // than on the user's previous choice.
                final int[] selectOption = getDefaultCity();
                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The three indices walk the parallel lists: options 3, 1, 0 give
                        // options1Items[3]'s picker text, options2Items[3][1] and
                        // options3Items[3][1][0], joined with "-".
                        String city = options1Items.get(options1).getPickerViewText()+"-"+options2Items.get(options1).get(options2)+"-"+options3Items.get(options1).get(options2).get(options3);
                        tv_city.setText(city);
                    }
                })
                        .setTitleText("城市选择")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .isDialog(false)
                        .setSelectOptions(selectOption[0], selectOption[1], selectOption[2])
                        .build();
                // Passing all three lists makes a linked picker in which the city column follows
                // the chosen province and the area column follows the chosen city.
                pvOptions.setPicker(options1Items ,options2Items, options3Items);//三级选择器
                pvOptions.show();
            }
        });

        UIHelper.preventRepeatedClick(tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ed_name.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                String city = tv_city.getText().toString().trim();
                String address = ed_address.getText().toString().trim();
                // The default flag is sent as a string: "1" when the switch is on, otherwise "0".
                String defult = "0";
                if(swit.isChecked()){
                    defult = "1";
                }

                // Checks run in form order and stop at the first empty field, so only one message
                // appears per tap.
                if(TextUtils.isEmpty(name)){
                    UIHelper.showMsg(mContext,"收货人不能为空");
                    return;
                }
                if(TextUtils.isEmpty(phone)){
                    UIHelper.showMsg(mContext,"联系电话不能为空");
                    return;
                }
                if(TextUtils.isEmpty(city)){
                    UIHelper.showMsg(mContext,"所在地区不能为空");
                    return;
                }
                if(TextUtils.isEmpty(address)){
                    UIHelper.showMsg(mContext,"详细地址不能为空");
                    return;
                }

                Api api = new Api(mContext);
                api.addaddr(name, phone, city, address, defult, new RxResultCallback<UserInfo>() {
                    @Override
                    public void onNext(Object tag, int code, String msg, UserInfo data) {
                        // The server message is shown for every reply; only code 1 is treated as
                        // success.
                        UIHelper.showMsg(mContext,msg);
                        if(code == 1){
                            // The UserInfo in the reply replaces the object stored under
                            // "userinfo".
                            SharePreferenceUtils.putObject(mContext, "userinfo",data);

                            MessageEvent messageEvent = new MessageEvent();
                            // Subscribers on the default EventBus can match the "addaddress" tag;
                            // the post is made before finish().
                            messageEvent.setTAG("addaddress");
                            EventBus.getDefault().post(messageEvent);

                            finish();
                        }
                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        // On any error a generic server-error message is shown and the form keeps
                        // its contents for another attempt.
                        UIHelper.showMsg(mContext,"服务器出错");
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }
                });
            }
        });
    }

    /**
     * Returns {province, city, area} indices for the fixed default 江苏省 / 南京市 / 雨花台区. An entry
     * stays 0 when its name is not found: a missing province gives {0,0,0}, and a missing area
     * keeps the found province and city with area 0. Only the first match at each level is used,
     * and the breaks end the outer loops once the province is handled.
     */
    private int[] getDefaultCity(){
        int [] selectOption = new int[3];
        for (int i = 0; i < options1Items.size(); i++) {
            ProvinceInfo provinceInfo = options1Items.get(i);
            if("江苏省".equals(provinceInfo.getName())){
                selectOption[0] = i;
                List<ProvinceInfo.City> cities = provinceInfo.getCityList();
                for (int i1 = 0; i1 < cities.size(); i1++) {
                    ProvinceInfo.City city = cities.get(i1);
                    if("南京市".equals(city.getName())){
                        selectOption[1] = i1;
                        // Searches the city's raw area list rather than options3Items; the indices
                        // agree because options3Items copies a non-empty list in the same order.
                        List<String> areas = city.getArea();
                        for (int i2 = 0; i2 < areas.size(); i2++) {
                            if("雨花台区".equals(areas.get(i2))){
                                selectOption[2] = i2;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;

            }
        }

        return selectOption;

    }
}
