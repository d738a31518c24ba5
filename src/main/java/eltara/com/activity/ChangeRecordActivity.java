/*
 * Shows records as three tabbed pages, each a GoodStatusFragment built with status 1, 2 or 3, and
 * adds a title-bar button that opens a customer service chat. allowData first wires the click,
 * then sets the title icon and text and builds the tabs. Both steps use view fields, so the views
 * must be bound before allowData runs.
 */
package eltara.com.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.TabLayoutFragmentAdapter;
import eltara.com.base.BaseActivity;
import eltara.com.fragment.GoodStatusFragment;
import eltara.com.utils.UIHelper;

import com.flyco.tablayout.SlidingTabLayout;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.ArrayList;

public class ChangeRecordActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Parallel lists: the fragment at index i is paged under the title at index i, so a new tab
     * must be added to both lists in the same order.
     */
    private ArrayList<Fragment> fragmentList;
    private TabLayoutFragmentAdapter adpter;
    private ArrayList<String> title;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.img_right)
    ImageView img_right;

    @Override
    public void allowData() {
        initClick();
        initView();
    }

    @Override
    public void initView() {
        img_right.setImageResource(R.drawable.kf);
        tv_title.setText("兑换记录");
        setState(mContext,rl_title);

        initTab();
    }

    @Override
    public void initClick() {

        //联系客服
        UIHelper.preventRepeatedClick(img_right, new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Builds the chat intent from the current context with default options and starts it
            // directly.
            Intent intent = new MQIntentBuilder(mContext).build();
            startActivity(intent);
        }
    });
    }

    private void initTab() {
        fragmentList=new ArrayList<>();
        // The three status values map one-to-one onto the three titles added below. For example,
        // the second tab shows GoodStatusFragment(2).
        fragmentList.add(new GoodStatusFragment(1));
        fragmentList.add(new GoodStatusFragment(2));
        fragmentList.add(new GoodStatusFragment(3));
        title=new ArrayList<>();
        title.add("全部");
        title.add("待发货");
        title.add("待收货");

        adpter = new TabLayoutFragmentAdapter(getSupportFragmentManager(),fragmentList,title);
        viewPager.setAdapter(adpter);
        // The tab strip reads its tab count and labels from the pager's adapter, so setAdapter has
        // to run first.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_change_record;
    }
}
