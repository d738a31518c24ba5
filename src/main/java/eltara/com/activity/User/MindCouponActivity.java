/*
 * Shows the user's coupons in three tabs: unused, used and expired. initView shows a loading
 * dialog and requests mycoupon. A response with resultCode 1 builds one CouponFragment per group
 * and attaches them to the pager and the sliding tab strip. The title bar's back button closes the
 * screen, and the right text opens CouponCenterActivity.
 */
package eltara.com.activity.User;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.CouponCenterActivity;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.MindCoupon;
import eltara.com.fragment.CouponFragment;
import eltara.com.utils.UIHelper;
import eltara.com.widget.LoadingDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;

import java.util.ArrayList;

/**
 * 电子券
 */

public class MindCouponActivity extends BaseActivity {
    private ArrayList<Fragment> fragmentList;
    private TabLayoutFragmentAdapter adpter;
    private ArrayList<String> title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @Override
    public int setResLayout() {
        return R.layout.activity_mind_coupin;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext,rl_title);
        LoadingDialog.getInstance(this).showLoadDialog("");
        // The tabs exist only after this response. Until a code-1 result arrives, the pager has no
        // adapter.
        new Api(mContext).mycoupon(new RxResultCallback<MindCoupon>() {
            @Override
            public void onNext(Object tag, int resultCode, String msg, MindCoupon mindCoupon) {
                if (resultCode == 1) {
                    initTab(mindCoupon);
                }
                // The dialog is closed for every onNext, whatever the result code.
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                LoadingDialog.closeLoadDialog();
                UIHelper.showMsg(mContext, "服务器出错");
            }
        });

    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UIHelper.preventRepeatedClick(tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CouponCenterActivity.class));
            }
        });
    }

    /**
     * Fragments and titles are paired by index, so both lists must keep the same order: noarrs
     * with "未使用", usearrs with "已使用", pastarr with "已过期".
     */
    private void initTab(MindCoupon coupon) {
        fragmentList = new ArrayList<>();
        fragmentList.add(new CouponFragment(coupon.getNoarrs()));
        fragmentList.add(new CouponFragment(coupon.getUsearrs()));
        fragmentList.add(new CouponFragment(coupon.getPastarr()));

        title = new ArrayList<>();
        title.add("未使用");
        title.add("已使用");
        title.add("已过期");


        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragmentList, title);
        // The pager gets its adapter before it is handed to the tab strip, because the strip
        // builds its tabs from that adapter.
        viewPager.setAdapter(adpter);
        tabLayout.setViewPager(viewPager);


    }


}
