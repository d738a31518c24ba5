/*
 * Team screen. It sets the title and asks the server for team totals, then builds two tabs from
 * the response, labelled with the level-one and level-two counts. Each tab is backed by a
 * `TeamDetailFragment` for level 1 or 2 in a view pager. The tabs are built only in the success
 * callback, so if the request fails the pager stays without an adapter.
 */
package eltara.com.activity.v2;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.v2.fragment.TeamDetailFragment;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.callback.HttpState;
import eltara.com.utils.UIHelper;

import com.flyco.tablayout.SlidingTabLayout;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的团队
 */
public class MindTeamActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    /**
     * The adapter and the two lists stay null until `initTab` runs on a successful response.
     */
    private TabLayoutFragmentAdapter adpter;
    private ArrayList<Fragment> fragmentList;
    private List<String> titles;

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        tv_title.setText("我的团队");
        setState(mContext, rl_title);
        Api api = new Api(mContext);
        api.particularstotal(new RxStringCallback() {
            @Override
            public void onError(Object o, com.tamic.novate.Throwable throwable) {

            }

            @Override
            public void onCancel(Object o, com.tamic.novate.Throwable throwable) {

            }

            @Override
            public void onNext(Object o, String s) {
                UIHelper.FormatHttp(s, new HttpState() {
                    @Override
                    public void Success(String msg, Map<String, Object> dataMap) {
                        // The tabs depend on the counts, so they are built only here, after the
                        // response.
                        initTab(dataMap);
                    }

                    @Override
                    public void Fail(String msg) {

                    }
                });
            }
        });
    }

    private void initTab(Map<String, Object> dataMap) {
        titles = new ArrayList<>();
        // Example: `level_one` 5 gives the label "一级(5)"; a missing key is concatenated as "null".
        titles.add("一级(" + dataMap.get("level_one") + ")");
        titles.add("二级(" + dataMap.get("level_two") + ")");
        fragmentList = new ArrayList<>();
        // Fragment order must match the title order: index 0 is level 1 and index 1 is level 2.
        fragmentList.add(new TeamDetailFragment(1));
        fragmentList.add(new TeamDetailFragment(2));
        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adpter);
        // The tab strip reads its tabs from the pager's adapter, so the adapter has to be set
        // first.
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public void initClick() {

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_team;
    }
}
