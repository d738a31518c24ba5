/*
 * Shows the withdrawal history screen: four TXDetailFragment pages under a sliding tab strip, plus
 * a total fetched with api.allbalance and shown in tv_count. initView sets the title and the top
 * bar area, builds the tabs and then starts the request; initClick installs nothing.
 */
package eltara.com.activity.v2;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.v2.fragment.TXDetailFragment;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.JsonUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.List;

public class TXDetailActivity extends BaseActivity {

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
    /**
     * fragmentList and titles are matched by index, so the fragment at each position gets the
     * title at the same position.
     */
    private ArrayList<Fragment> fragmentList;
    private List<String> titles;
    private TabLayoutFragmentAdapter adpter;
    @Override
    public void allowData() {
        initView();
        initClick();

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_tx;
    }

    @Override
    public void initView() {
        tv_title.setText("提现明细");
        setState(mContext,rl_title);
        initTab();
        Api api = new Api(mContext);
        // The reply is parsed into RestFulResult. Only code 1 changes the screen, writing data's
        // toString value as the total. Errors and cancellations leave tv_count as the layout set
        // it.
        api.allbalance(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                final RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                if (result.getCode() == 1) {
                    tv_count.setText(result.getData().toString());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });

    }

    @Override
    public void initClick() {

    }
    /**
     * Fragment i is built with argument i, from 0 to 3, and paired with title i. A new tab must be
     * added to both lists at the same position.
     */
    private void initTab(){
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new TXDetailFragment(0));
        fragmentList.add(new TXDetailFragment(1));
        fragmentList.add(new TXDetailFragment(2));
        fragmentList.add(new TXDetailFragment(3));
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待审核");
        titles.add("待打款");
        titles.add("已打款");
        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(),fragmentList,titles);
        // The strip is attached after the pager has its adapter, because it takes its tabs and
        // their titles from that adapter.
        viewPager.setAdapter(adpter);
        tabLayout.setViewPager(viewPager);
    }
}
