/*
 * Shows a screen with four tabs, each a YJDetailFragment built with an argument from 0 to 3, and a
 * total fetched by Api.allaccount. initView sets the title and status bar, builds the tabs, then
 * starts the request. When the response has code 1, its data is written into tv_count; other codes
 * and errors leave tv_count as it was.
 */
package eltara.com.activity.v2.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.JsonUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.List;

public class YJDetailActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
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
    @BindView(R.id.tv_count)
    TextView tv_count;

    private ArrayList<Fragment> fragmentList;
    private List<String> titles;
    private TabLayoutFragmentAdapter adpter;

    @Override
    public int setResLayout() {
        return R.layout.activity_yj;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        tv_title.setText("佣金明细");
        setState(mContext, rl_title);
        initTab();

        //获取金额
        new Api(mContext).allaccount(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // The raw response string is parsed into RestFulResult, and its data is shown
                // through toString, so the displayed text depends on how the parsed value prints.
                RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                if (result.getCode() == 1) {
                    tv_count.setText(result.getData().toString());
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

    private void initTab() {
        fragmentList = new ArrayList<>();
        // The order of fragments must match the order of titles below: fragmentList entry i is
        // labelled by titles entry i.
        fragmentList.add(new YJDetailFragment(0));
        fragmentList.add(new YJDetailFragment(1));
        fragmentList.add(new YJDetailFragment(2));
        fragmentList.add(new YJDetailFragment(3));

        titles = new ArrayList<>();
        titles.add("所有");
        titles.add("待付款");
        titles.add("已付款");
        titles.add("已完成");

        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        // The adapter is set before setViewPager because the tab layout takes its tabs from the
        // pager's adapter.
        viewPager.setAdapter(adpter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initClick() {

    }
}
