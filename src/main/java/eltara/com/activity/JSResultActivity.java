/*
 * Confirms a completed points exchange. allowData reads the String "id" extra and initView
 * requests that order with intrgrorderwin. UIHelper.FormatHttp splits the response, and on success
 * the "addr" entry fills the contact block and "intrgra" the points text. The button closes the
 * item detail and points-shop screens, if open, and then this one.
 */
package eltara.com.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.ActivityCollector;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.callback.HttpState;
import eltara.com.domain.Addr;
import eltara.com.utils.UIHelper;

import com.alibaba.fastjson.JSONObject;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.shadow.ShadowTextView;

import java.util.Map;

//兑换成功
public class JSResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.tv_js)
    TextView tv_js;
    @BindView(R.id.tv_next)
    ShadowTextView tv_next;
    /**
     * The order id from the intent; it is sent to the server as it was received.
     */
    private String id;

    @Override
    public void allowData() {
        id = getIntent().getStringExtra("id");
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext,rlTitle);
        tvTitle.setText("兑换成功");
        new Api(mContext).intrgrorderwin(id, new RxStringCallback() {
            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, String response) {

                UIHelper.FormatHttp(response, new HttpState() {
                    @Override
                    public void Success(String data, Map<String, Object> map) {
                        // The map values are untyped; initAddress accepts the raw entry and skips
                        // a null one.
                        initAddress(map.get("addr"));
                        // Points are shown as the value followed by 积分, so 200 becomes "200积分".
                        tv_js.setText(map.get("intrgra")+"积分");
                    }

                    @Override
                    public void Fail(String message) {

                    }
                });

            }
        });
    }

    //填充地址信息
    private void initAddress(Object object) {
        if (object != null) {
            // Assumes fastjson parsed the entry into a JSONObject; toJavaObject then maps its keys
            // onto Addr.
            Addr addr = ((JSONObject) object).toJavaObject(Addr.class);
            info.setText("联系人: " + addr.getName() +
                    "\n联系电话: " + addr.getMobile() +
                    "\n" + addr.getAddress());
        }
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing both earlier screens returns the user past the whole exchange flow. A
                // screen not open comes back as null and is skipped.
                JSGoodDetailActivity activity1 = ActivityCollector.getActivity(JSGoodDetailActivity.class);
                JifenShoppingActivity activity2 = ActivityCollector.getActivity(JifenShoppingActivity.class);
                if (activity1 != null) {
                    activity1.finish();
                }
                if (activity2 != null) {
                    activity2.finish();
                }
                finish();
            }
        });
    }

    @Override
    public int setResLayout() {
        return R.layout.aty_js_result;
    }
}
