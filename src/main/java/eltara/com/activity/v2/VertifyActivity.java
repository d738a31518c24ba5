/*
 * Shows a two-choice screen and sends the user on to one of two activities, passing along the
 * integer "type" it was started with. allowData sets up the views first and then the click
 * handlers. Each choice starts its activity and closes this one.
 */
package eltara.com.activity.v2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.BaseActivity;
import eltara.com.utils.UIHelper;

public class VertifyActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.img_1)
    ImageView img_1;
    @BindView(R.id.img_2)
    ImageView img_2;

    /**
     * Read from the launching intent's "type" extra, which defaults to 0 when absent. It is
     * forwarded unchanged to whichever activity the user picks.
     */
    private int type;

    @Override
    public int setResLayout() {
        return R.layout.activity_vertify;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // Colours the status area using the title bar and white, so rl_title must already be bound
        // when allowData runs.
        setStateColor(VertifyActivity.this, rl_title, getResources().getColor(R.color.white));
        type = getIntent().getIntExtra("type", 0);
        tv_title.setText("请选择您的公司性质");
    }

    @Override
    public void initClick() {
        //医院
        UIHelper.preventRepeatedClick(img_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HospitalVertifyActivity.class).putExtra("type", type));
                // finish removes this screen from the back stack, so backing out of the next
                // screen does not return here.
                finish();
            }
        });
        //门店
        UIHelper.preventRepeatedClick(img_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, StoreVertifyActivity.class).putExtra("type", type));
                finish();
            }
        });
    }
}
