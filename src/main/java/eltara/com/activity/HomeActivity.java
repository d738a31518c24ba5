/*
 * Hosts the app's five main pages in a pager that the tab bar drives, keeps the cart tab's count
 * badge current, and registers the device for JPush pushes. onCreate subscribes to EventBus and
 * sets the device's Android ID as the push alias, and mAliasCallback with mHandler retries that on
 * timeout. allowData builds the fragments and tabs through initView. onResume refreshes the badge
 * and the fragments, so f1, f4 and f5 must already exist when it runs. EventBus messages from
 * other screens are sent by tag to a fragment refresh or a tab switch.
 */
package eltara.com.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.RestFulResult;
import eltara.com.fragment.HomeFragment1;
import eltara.com.fragment.HomeFragment2;
import eltara.com.fragment.HomeFragment3;
import eltara.com.fragment.HomeFragment4;
import eltara.com.fragment.HomeFragment5;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.NoScrollViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.luck.picture.lib.config.PictureConfig;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    public NoScrollViewPager viewPager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    /**
     * Public, unlike the other fragment fields, so outside code can reach the home page fragment;
     * set only in initView.
     */
    public HomeFragment1 f1;
    private HomeFragment2 f2;
    private HomeFragment3 f3;
    private HomeFragment4 f4;
    private HomeFragment5 f5;
    private TabLayoutFragmentAdapter adpter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it the MessageEvent subscriber below
        // would never be called.
        EventBus.getDefault().register(this);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Sets the alias for the Android ID with no tags; the result arrives in mAliasCallback,
        // which is already built here because field initializers run before onCreate.
        JPushInterface.setAliasAndTags(this, UIHelper.getRegistrationID(mContext), null, mAliasCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge catches up after a cart change made on another
        // screen.
        new Api(mContext).cartcount(new RxStringCallback() {//获取购物车商品数量

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
            }

            @Override
            public void onNext(Object tag, String response) {
                RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                // Only code 1 updates the badge. data is turned into a string and parsed as an
                // int, so "3" shows a visible "3" and "0" hides the badge.
                if (result.getCode() == 1) {
                    String str = result.getData() + "";
                    // Tab 3 is the cart tab, the only one built with tab_icon2, whose layout holds
                    // tv_card.
                    TextView tv_card = tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_card);
                    if (Integer.valueOf(str) > 0) {
                        tv_card.setVisibility(View.VISIBLE);
                        tv_card.setText(str);
                    } else {
                        tv_card.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Reloads the home list and the cart each time the screen returns. The null checks skip
        // fragments whose views or adapters are not created yet.
        if (f1.ptrRefresh != null && f4.adapter != null) {
            f1.ptrRefresh.autoRefresh();
            f4.update();
        }
        if (f5.adapter != null) {
            f5.updataCenter();
        }
    }

    /**
     * Code 0 is success. Code 6002, a timeout, posts message 100 to mHandler after 1000 * 10 =
     * 10,000 ms to try again. Any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e("jiguang", "Set tag and alias success");
                    break;
                case 6002:
                    Log.e("jiguang", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(100, alias), 1000 * 10);
                    break;
                default:
                    Log.e("jiguang", "Failed with errorCode = " + code);
            }
        }
    };
    /**
     * Message 100 repeats the alias call with the same callback, so a second timeout schedules
     * another retry.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    JPushInterface.setAliasAndTags(mContext, UIHelper.getRegistrationID(mContext), null, mAliasCallback);
                    break;
            }
        }
    };

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // The list order fixes the pager positions: f1 at 0 up to f5 at 4. The tab order below
        // must match, because tab indices pick pages.
        ArrayList<Fragment> list = new ArrayList<>();
        f5 = new HomeFragment5();
        f4 = new HomeFragment4();
        f3 = new HomeFragment3();
        f2 = new HomeFragment2();
        f1 = new HomeFragment1();
        list.add(f1);
        list.add(f2);
        list.add(f3);
        list.add(f4);
        list.add(f5);

        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), list, null);
        // The limit equals the page count (5), so no page is destroyed when off screen and the
        // fragments' fields stay usable from this activity.
        viewPager.setOffscreenPageLimit(list.size());
        viewPager.setAdapter(adpter);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("首页", R.drawable.rb_home_icon_selector1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("分类", R.drawable.rb_home_icon_selector2)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("合伙人", R.drawable.rb_home_icon_selector3)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon2("购物车", R.drawable.rb_home_icon_selector4)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("我的采购", R.drawable.rb_home_icon_selector5)));

        // Links both ways: paging moves the tab indicator, and selecting a tab moves the pager
        // through super.onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Each selection reloads its page: position 3 the cart, 0 the home list, 4 the
                // user page. Positions 1 and 2 only switch pages.
                if (tab.getPosition() == 3) {
                    f4.update();
                } else if (tab.getPosition() == 0) {
                    f1.ptrRefresh.autoRefresh();
                } else if (tab.getPosition() == 4) {
                    f5.update();
                }
            }
        });
    }

    /**
     * Inflates with a null parent, so the view gets no layout params until the tab attaches it.
     */
    private View tab_icon(String str, int res) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_home_tab, null);
        TextView tv = v.findViewById(R.id.tabtext);
        tv.setText(str);
        ((ImageView) v.findViewById(R.id.tabicon)).setImageResource(res);
        return v;
    }

    //购物车标签使用单独布局，其中包含数量角标 tv_card
    private View tab_icon2(String str, int res) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_home_tab2, null);
        TextView tv = v.findViewById(R.id.tabtext);
        tv.setText(str);
        ((ImageView) v.findViewById(R.id.tabicon)).setImageResource(res);
        return v;
    }

    /**
     * Delivered on the main thread, so the fragment and pager calls here run on the UI thread.
     * "catalogue" is accepted but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        switch (event.getTAG()) {
            case "hhr"://切换合伙人
                f3.update();
                break;
            case "calCard"://修改购物车状态
                f4.update();
                break;
            case "card"://跳转至购物车
                viewPager.setCurrentItem(3);
                break;
            case "updata"://个人中心更新数据
                f5.updata();
                break;
            case "address"://购物车更新收货地址
                // For "address" the event's object must be an Addr, or the cast throws.
                Addr addr = (Addr) event.getObj();
                f4.updateaddress(addr);
                break;
            case "catalogue":
                break;
        }
    }

    @Override
    public void initClick() {

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this forwards when the code is REQUEST_CAMERA whatever data
        // is, or when it is CHOOSE_REQUEST and data is not null.
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
            f5.onActivityResult(requestCode, resultCode, data);
            return;
        }

    }
}
