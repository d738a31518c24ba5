/*
 * Shows the inviter carried in the "detail" intent extra (photo and nickname) and, when the submit
 * view is tapped, sends that invite's code to the binding API. On success it stores the "login"
 * flag as true, opens HomeActivity, then closes the registration, login and recommend-list screens
 * that are still open, and finally itself. allowData must read the extra before initView and
 * initClick, because both dereference it.
 */
package eltara.com.activity.v2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.base.ActivityCollector;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Invite;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tamic.novate.callback.RxStringCallback;

/**
 * 确认绑定
 */
public class ConfirmRecomdActivity extends BaseActivity {


    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.head)
    RoundedImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tv_sub)
    TextView tv_sub;

    /**
     * Set only in allowData from the serialized "detail" extra; initUi and the click handler use
     * it without a null check, so the extra must be present.
     */
    private Invite detail; //推荐详情

    @Override
    public void allowData() {
        // Must come before initView and initClick, because initUi reads the photo and nickname and
        // the click handler reads the invite code from this object.
        detail = (Invite) getIntent().getSerializableExtra("detail");
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setStateColor(this, rl_title, getResources().getColor(R.color.white));
        // The title bar stays blank on this screen.
        tv_title.setText("");
        initUi();
    }

    private void initUi(){
        GlideUtils.head(mContext, detail.getPhoto(), head);
        name.setText(detail.getNickname());
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定
                Api api = new Api(mContext);
                // The invite code from the passed detail is what gets bound to the current
                // account.
                api.binding(detail.getInvite_code(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        // HomeActivity is started before the earlier screens are finished, so the
                        // app is never left without a foreground activity.
                        startActivity(new Intent(mContext, HomeActivity.class));
                        // Each lookup can return null when that screen is not in the back stack,
                        // which is why every finish below is guarded.
                        RegistActivity registActivity = ActivityCollector.getActivity(RegistActivity.class);
                        LoginActivity2 loginActivity2 = ActivityCollector.getActivity(LoginActivity2.class);
                        RecomdList recomdList = ActivityCollector.getActivity(RecomdList.class);
                        // The login flag is written only on a successful bind, so an account whose
                        // bind failed is not marked as logged in.
                        SharePreferenceUtils.putBoolean(mContext, "login", true);
                        if (registActivity != null) {
                            registActivity.finish();
                        }
                        if (loginActivity2 != null) {
                            loginActivity2.finish();
                        }
                        if (recomdList != null) {
                            recomdList.finish();
                        }
                        finish();
                    }

                    // Errors and cancellations do nothing, so the screen stays open and the user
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
    }

    @Override
    public int setResLayout() {
        // Supplies the layout whose ids R.id.rl_title through R.id.tv_sub are bound by the
        // matching ViewBinding class.
        return R.layout.activity_confirm_recomd;
    }
}
