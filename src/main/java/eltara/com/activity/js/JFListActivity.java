/*
 * Shows a two-column grid of goods priced in points, filtered by server-supplied category buttons
 * and ordered by three sort tabs. The fields name, sort, cid and page together form the query for
 * every goodList request. Category checks, tab selections and pull-to-refresh all reset page to 1
 * and go through the refresh handler, while scrolling to the end asks for the next page. The one
 * shared callback then replaces the list on page 1 or appends to it otherwise, and updates the
 * load-more footer.
 */
package eltara.com.activity.js;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.JSGoodDetailActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.callback.OnTabCallBack;
import eltara.com.domain.Common;
import eltara.com.domain.CommonIntegral;
import eltara.com.widget.MindTabView;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxListCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class JFListActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tabLayout)
    MindTabView tabLayout;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.ptrRefresh)
    PtrFrameLayout ptrRefresh;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    /**
     * Price sort direction state. It is flipped on each price tab selection, and sort becomes ""
     * while true and "1" while false. Leaving for tab 0 or 2 resets it to true.
     */
    private boolean tab2Index = true;
    /**
     * Sort key sent with each request: "composite", "price" or "sales", set by the tab callback.
     */
    private String name = "composite";
    private String sort = "";
    /**
     * 1-based page of the next request. The callback reads it when a response arrives, and page 1
     * means the list is replaced rather than appended.
     */
    private int page = 1;
    /**
     * Category id as a string, "" until a category button is checked.
     */
    private String cid = "";
    /**
     * The same list instance backs the adapter, so changing it in place and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private List<CommonIntegral> mdataList = new ArrayList<>();
    private BaseRecyclerAdapter<CommonIntegral> adapter;
    @Override
    public void allowData() {
        setState(mContext, rl_title);
        initView();
        initClick();
        tv_title.setText("全部商品");
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initView() {
        // Category buttons are built asynchronously in onNext, so they can appear after the tabs,
        // header and grid set up below.
        new Api(mContext).intrgratag(new RxListCallback<List<Common>>() {
            @Override
            public void onNext(Object tag, int code, String message, List<Common> commonList) {
                for (Common com :commonList ) {
                    RadioButton textview = new RadioButton(mContext);
                    textview.setText(com.getName());
                    // Removing the radio circle leaves only the background and text color state
                    // lists to show which category is checked.
                    textview.setButtonDrawable(null);
                    textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textview.setTextColor(getResources().getColorStateList(R.color.check_color_good));
                    textview.setBackground(getResources().getDrawable(R.drawable.check_good));
                    textview.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10), 0);
                    textview.setWidth(DensityUtils.dp2px(82));
                    textview.setHeight(DensityUtils.dp2px(30));
                    textview.setGravity(Gravity.CENTER);
                    textview.setLayoutParams(layoutParams);
                    textview.setClickable(true);
                    textview.setChecked(false);
                    textview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // RadioGroup unchecks the previous button, which fires this listener
                            // with false, so only the newly checked button starts a load.
                            if(isChecked)
                            {
                                cid =com.getId()+"";
                                page=1;
                                // autoRefresh leads to onRefreshBegin, which sends the request
                                // with this cid.
                                ptrRefresh.autoRefresh();
                            }
                        }
                    });
                    rg.addView(textview);
                }
                // An empty list leaves no button to check.
                RadioButton radioButton = (RadioButton) rg.getChildAt(0);
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
        initTab();
        initHead();
        initRcy();
        // Initial request built from the field values as they stand right now, with page 1 and
        // name "composite".
        new Api(mContext).goodList(page,name,cid,sort, callback);

    }
    private void initHead() {
        PtrClassicDefaultHeader mHeaderView = new PtrClassicDefaultHeader(mContext);
        ptrRefresh.setHeaderView(mHeaderView);
        ptrRefresh.addPtrUIHandler(mHeaderView);
        // Keeps horizontal swipes from starting a pull-to-refresh.
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新的回调
                page=1;
                new Api(mContext).goodList(page,name,cid,sort, callback);
            }
        });
    }
    private void initRcy() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        sw_rcy.setLayoutManager(manager);
        // Each cell binds image, name and point price from one CommonIntegral, and a tap opens the
        // detail screen.
        adapter = new BaseRecyclerAdapter<CommonIntegral>(mContext, mdataList, R.layout.item_jc) {
            @Override
            public void convert(BaseRecyclerHolder holder, final CommonIntegral item, int position, boolean isScrolling) {
                XUILinearLayout xuiLinearLayout = holder.getView(R.id.ll_main);
                xuiLinearLayout.setRadius(DensityUtils.dp2px(12));
                holder.setImage(R.id.img, item.getImage());
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_price, item.getIntrgra_price() + "");
                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the item's id under the extra key "id".
                        startActivity(new Intent(mContext, JSGoodDetailActivity.class).putExtra("id", item.getId()));
                    }
                });
            }
        };
        // Shows the library's default footer while the next page loads.
        sw_rcy.useDefaultLoadMore();
        sw_rcy.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The pre-increment means that if page was 1, page 2 is requested. A failed
                // request rolls the page counter back.
                new Api(mContext).goodList(++page,name,cid,sort, callback);
            }
        });
        sw_rcy.setAdapter(adapter);


    }

    /**
     * Shared by the initial load, pull-to-refresh and load-more. Because it checks page only when
     * the response comes back, a filter change that resets page decides how a late reply is
     * handled.
     */
    private RxDefindListResultCallBack<List<CommonIntegral>> callback = new RxDefindListResultCallBack<List<CommonIntegral>>() {
        @Override
        public void onMindNext(Object tag, int code, String message, int total, List<CommonIntegral> list) {
            if (page == 1) {
                // The clear runs before the code check, so a page-1 response with a code other
                // than 1 leaves the grid empty.
                mdataList.clear();
                adapter.notifyDataSetChanged();
            }
            // Only code 1 adds items, and other codes leave the footer state unchanged.
            if (code == 1) {
                mdataList.addAll(list);
                adapter.notifyDataSetChanged();
                // total is the server's full item count. With 0 the list is reported as empty,
                // and once the loaded items reach the total, there is no more to load. For
                // example, with total 25, 20 loaded keeps hasMore true, and 25 loaded stops it.
                if (total == 0) {
                    sw_rcy.loadMoreFinish(true, false);
                } else {
                    if (total <= mdataList.size()) {
                        sw_rcy.loadMoreFinish(false, false);

                    } else {
                        sw_rcy.loadMoreFinish(false, true);
                    }
                }
            }
            // Runs after every successful response, including load-more ones, so the refresh
            // header is hidden whichever path started the request.
            ptrRefresh.refreshComplete();
        }

        @Override
    public void onError(Object tag, Throwable e) {
        ptrRefresh.refreshComplete();
        // A failed load-more gives its page back and ends, so the next scroll to the end asks
        // for it again.
        if (page > 1) {
            page--;
            sw_rcy.loadMoreFinish(false, true);
        }
    }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }

    };
    /**
     * Three equal tabs. Only index 1, price, uses the layout with the two arrow images rb1 and
     * rb2.
     */
    private void initTab() {
        tabLayout.addTab(tab_icon("综合"), 0);
        tabLayout.addTab(tab_icon2("价格"), 1);
        tabLayout.addTab(tab_icon("兑换数量"), 2);

        tabLayout.setCallBack(new OnTabCallBack() {
            @Override
            public void select(int index, View v) {
                if (index == 1) {
                    ImageView rb1 = v.findViewById(R.id.rb1);
                    ImageView rb2 = v.findViewById(R.id.rb2);
                    // The arrow images change only when the tab view reports itself selected, but
                    // the direction flag flips on every price selection either way.
                    if (v.isSelected()) {
                        if (tab2Index) {
                            rb1.setImageResource(R.drawable.p_ut);
                            rb2.setImageResource(R.drawable.p_df);
                        }else {
                            rb1.setImageResource(R.drawable.p_uf);
                            rb2.setImageResource(R.drawable.p_dt);
                        }
                    }
                    tab2Index =!tab2Index ;
                }
                // Every case resets page to 1 and calls autoRefresh, so the grid reloads from the
                // first page under the new ordering.
                switch (index){
                    case 0:
                        name="composite";
                        sort="";
                        page=1;
                        ptrRefresh.autoRefresh();
                        break;
                    case 1:
                        name="price";
                        sort="";
                        page=1;
                        // This overrides the "" set just above. Example: coming from tab 0,
                        // tab2Index is true, flips to false, and sort becomes "1". Selecting price
                        // again flips it back, so sort becomes "".
                        sort=tab2Index?"":"1";
                        ptrRefresh.autoRefresh();
                        break;
                    case 2:
                        name="sales";
                        sort="";
                        page=1;
                        ptrRefresh.autoRefresh();
                        break;


                }

            }

            @Override
            public void Unselect(int index, View v) {
                // Plain text tabs have no rb1 or rb2, so findViewById returns null there and the
                // null check skips the icon reset.
                ImageView rb1 = v.findViewById(R.id.rb1);
                ImageView rb2 = v.findViewById(R.id.rb2);
                if (rb1 != null && rb2 != null) {
                    rb1.setImageResource(R.drawable.p_uf);
                    rb2.setImageResource(R.drawable.p_df);
                }
                // Leaving for composite or sales restores the flag, so the next price selection
                // starts again with sort "1".
                if(index==0 ||index==2)
                {
                    tab2Index=true;
                }
            }
        });
        // Selects the composite tab when the screen opens.
        tabLayout.setTab(0);

    }
    /**
     * Width 0 with weight 1 gives each tab an equal share of the row.
     */
    private View tab_icon(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_text, null);
        TextView tabText = view.findViewById(R.id.tabtext);
        tabText.setText(title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);
        return view;
    }
    /**
     * Same as tab_icon but inflates the layout that holds the rb1 and rb2 arrow images read by the
     * tab callback.
     */
    private View tab_icon2(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_paixu, null);
        TextView tabText = view.findViewById(R.id.tabtext);
        tabText.setText(title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);
        return view;
    }
    @Override
    public int setResLayout() {
        return R.layout.aty_jf_list;
    }
}
