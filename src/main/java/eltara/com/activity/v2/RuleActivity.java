/*
 * Shows a rule screen whose content is a single remote image. initView sets the title, hides the
 * right-hand icon, colors the title bar and requests partnerrule. The raw response string is
 * parsed into RestFulResult. On code 1, its data is taken as an image URL and loaded into img
 * through GlideUtils.into3; any other code leaves img unchanged.
 */
package eltara.com.activity.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxStringCallback;

public class RuleActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.img_right)
    ImageView img_right;

    @BindView(R.id.img)
    ImageView img;

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        tv_title.setText("规则");
        // Hides the right-hand title icon, which this screen does not use.
        img_right.setVisibility(View.GONE);
        setStateColor(this, rl_title, getResources().getColor(R.color.white));

        new Api(mContext).partnerrule(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // The response arrives as a raw string and is parsed here, so data is untyped
                // Object.
                RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                if (result.getCode()==1){
                    // On code 1, data must be a JSON string, or this cast throws
                    // ClassCastException.
                    String url = (String) result.getData();
                    GlideUtils.into3(mContext,url,img);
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
    public void initClick() {

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_rule;
    }
}
