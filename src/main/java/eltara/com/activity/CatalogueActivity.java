/*
 * Shows a goods catalogue: a tag grid, a three-tab sort bar, and a product list that can switch
 * between a two-column grid and a single-column list, with pull-to-refresh, paging and cart-badge
 * updates. The query state (condition, sort, cid, page, keyword) lives in fields. Tabs, tag taps,
 * pull-to-refresh and the load-more listener all change that state and send Api.select. A first
 * page or refresh goes through resultCallBack, which replaces mDataList. Load-more goes through
 * loadCallBack, which appends to it. Cart edits in the rows call getCard, which updates the badge
 * on fl_card and posts an EventBus event.
 */
package eltara.com.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.User.MindCartActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.callback.OnTabCallBack;
import eltara.com.controller.UiController;
import eltara.com.domain.Common;
import eltara.com.domain.Goods;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.Divider;
import eltara.com.widget.MindTabView;
import eltara.com.widget.TagTextView;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;
import com.xuexiang.xui.widget.textview.label.LabelTextView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultLoadMoreView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CatalogueActivity extends BaseActivity {
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.tabLayout)
    MindTabView tabLayout;

    @BindView(R.id.rcy_tag)
    RecyclerView rcy_tag;


    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;

    @BindView(R.id.ptrRefresh)
    PtrFrameLayout ptrRefresh;

    @BindView(R.id.cb_list)
    CheckBox cb_list;

    /**
     * Backing list shared by whichever goods adapter is current and by both result callbacks.
     * initView replaces it before any adapter is built, so every adapter is created over that
     * replacement.
     */
    private List<Goods> mDataList = new ArrayList<>();

    /**
     * Rebuilt by initRcy1 or initRcy2 on each layout switch over the same mDataList, so loaded
     * rows survive the switch. The callbacks always notify the adapter that is current at that
     * time.
     */
    private BaseRecyclerAdapter<Goods> adapter;
    private  BaseRecyclerAdapter<Common> tagadapter;

    /**
     * One-based page number of the next select call: reset to 1 by refresh, tab and tag changes,
     * raised by load-more, and lowered again when a load-more request fails.
     */
    private int page = 1;
    /**
     * condition and sort go unchanged into every select call. initTab sets them to one of
     * "composite", "price" or "sales", with sort 0 or 1.
     */
    private String condition = "composite";
    private int sort = 0;
    private int selectedTagIndex = -1;

    //列表分割线
    private Divider divider;
    //是否首次设置加载更多
    private boolean first = true;
    //标签-- 是否改变箭头状态
    private boolean tab2Index = true;


    /**
     * Both come from the launching Intent and are null when the extra is absent. A tag tap
     * overwrites cid with that tag's id.
     */
    private String cid, keyword;

    /**
     * Count badge drawn on fl_card. It is created in allowData after initView, and only getCard's
     * response writes to it.
     */
    private Badge badge;

    @BindView(R.id.fl_card)
    FrameLayout fl_card;


    @Override
    public int setResLayout() {
        return R.layout.activity_catalogue;
    }

    /**
     * initView builds all lists and fires the first requests. initClick then wires the layout
     * toggle and the search bar. The cart badge is set up last and stays hidden until getCard
     * reports a positive count.
     */
    @Override
    public void allowData() {
        initView();
        initClick();

        // setGravityOffset(0, 0, true) passes the offsets as dp values of 0, so the badge sits at
        // its default corner of fl_card.
        badge = new BadgeView(mContext).bindTarget(fl_card).setGravityOffset(0, 0, true);
        fl_card.setVisibility(View.GONE);
        UIHelper.preventRepeatedClick(fl_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindCartActivity.class));
            }
        });

        // Asks for the cart count once at start, so the badge reflects the cart before any row is
        // touched.
        getCard();


    }


    @Override
    public void initView() {
        // Read before any request is built, because the tag, select, refresh and load-more calls
        // all pass these values.
        keyword = getIntent().getStringExtra("keyword");
        cid = getIntent().getStringExtra("cid");
        // 设置状态栏高度空白
        setState(mContext, ll_title);



        //初始化列表
        mDataList = new ArrayList<>();



        // Loads the category tags for cid. On code 1 the 4-column tag grid is built. On any other
        // code the tag row is hidden. Cancel and error leave the row as it is.
        new Api(mContext).tag(cid,new RxDefindListResultCallBack<List<Common>>() {
            @Override
            public void onMindNext(Object tag, int code, String msg, int total, List<Common> data) {
                if (code==1){
                    inittag(data);
                }else{
                    rcy_tag.setVisibility(View.GONE);


                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });

        // The tabs, refresh header and grid adapter must exist before the select below.
        // resultCallBack calls adapter.notifyDataSetChanged and ptrRefresh.refreshComplete, which
        // need a non-null adapter and a configured frame.
        initTab();

        initHead();

        initRcy1();


        // Initial page-1 load with the Intent's cid and keyword. Its result replaces mDataList
        // through resultCallBack.
        new Api(mContext).select(condition, sort, cid, page, keyword,resultCallBack);



    }

    /**
     * Installs the classic header on the pull-to-refresh frame. A pull, or autoRefresh from a tab,
     * restarts paging at page 1 and reloads through resultCallBack.
     */
    private void initHead() {
        // header
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        ptrRefresh.setHeaderView(header);
        ptrRefresh.addPtrUIHandler(header);
        // 水平滑动时禁用下拉刷新
        ptrRefresh.disableWhenHorizontalMove(true);

        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                new Api(mContext).select(condition, sort, cid, page, keyword,resultCallBack);
                // Resets the load-more footer to "more may follow", so paging works again after an
                // earlier load ended with no more data.
                sw_rcy.loadMoreFinish(false, true);
            }
        });
    }

    /**
     * Adds three equally weighted tabs; only the middle one (index 1) uses the layout with the two
     * arrow images. Each selection rewrites condition and sort, resets page and triggers a
     * refresh.
     */
    private void initTab() {
        tabLayout.addTab(tab_icon("综合"), 0);
        tabLayout.addTab(tab_icon2("价格"), 1);
        tabLayout.addTab(tab_icon("销量"), 2);

        tabLayout.setCallBack(new OnTabCallBack() {
            @Override
            public void select(int tabpo, View view) {


                // Tab 1 cycles its sort on each selection, through tab2Index. Starting from true:
                // the first selection shows p_ut/p_df, flips tab2Index to false and yields sort 0.
                // The next selection shows p_uf/p_dt, flips back to true and yields sort 1, and so
                // on alternately.
                if (tabpo == 1) {


                    ImageView ivIcon = view.findViewById(R.id.rb1);
                    ImageView ivIcon2 = view.findViewById(R.id.rb2);

                    if (view.isSelected()) {
                        if (tab2Index) {
                            ivIcon.setImageResource(R.drawable.p_ut);
                            ivIcon2.setImageResource(R.drawable.p_df);
                        } else {
                            ivIcon.setImageResource(R.drawable.p_uf);
                            ivIcon2.setImageResource(R.drawable.p_dt);
                        }
                    }

                    // The flip happens before the switch below reads tab2Index. So the sort sent
                    // is the opposite of the arrow state chosen just above.
                    tab2Index = !tab2Index;
                }


                switch (tabpo) {
                    //综合
                    case 0:
                        condition = "composite";
                        sort = 0;
                        page = 1;
                        // autoRefresh runs the handler set in initHead. That handler resets page,
                        // sends select with the new condition and sort, and resets the footer.
                        ptrRefresh.autoRefresh();
                        break;
                    //价格
                    case 1:
                        condition = "price";
                        sort = 0;
                        page = 1;
                        // Overrides the sort = 0 just above. The value depends on tab2Index after
                        // the flip: true gives 1, false gives 0.
                        sort = tab2Index ? 1 : 0;
                        ptrRefresh.autoRefresh();
                        break;
                    //销量
                    case 2:
                        condition = "sales";
                        sort = 0;
                        page = 1;
                        ptrRefresh.autoRefresh();
                        break;
                }
            }

            // Resets both arrow images to their unselected drawables when the view has them; the
            // text-only tabs have no rb1/rb2, so the null check skips them.
            @Override
            public void Unselect(int tabpo, View view) {


                ImageView ivIcon = view.findViewById(R.id.rb1);
                ImageView ivIcon2 = view.findViewById(R.id.rb2);

                if (ivIcon != null && ivIcon2 != null) {
                    ivIcon.setImageResource(R.drawable.p_uf);
                    ivIcon2.setImageResource(R.drawable.p_df);
                }
                // When tab 0 or 2 is reported unselected, tab2Index goes back to true. The next
                // selection of tab 1 then starts again at sort 0.
                if (tabpo == 0 || tabpo == 2) {
                    tab2Index = true;
                }
            }
        });
        // Selects the first tab ("composite") as the starting state.
        tabLayout.setTab(0);
    }

    /**
     * Zero width with weight 1 makes the tabs split the bar's width equally.
     */
    private View tab_icon(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_text, null);
        ((TextView) view.findViewById(R.id.tabtext)).setText(title);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    /**
     * Same sizing as tab_icon, but uses the layout that holds the rb1 and rb2 arrow images read by
     * the tab callback.
     */
    private View tab_icon2(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_paixu, null);
        ((TextView) view.findViewById(R.id.tabtext)).setText(title);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    /**
     * Checking cb_list shows the two-column grid and unchecking shows the single-column list. Each
     * switch rebuilds the adapter over the existing mDataList, so no new request is sent.
     */
    @Override
    public void initClick() {
        cb_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    initRcy1();
                } else {
                    initRcy2();
                }
            }
        });
        UIHelper.preventRepeatedClick(ll_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivtiy.class));
            }
        });
    }

    /**
     * Two-column grid mode. It sets a GridLayoutManager and a new adapter for item_sp_home_child.
     * The one-time load-more setup runs here when first is still true, and the divider is added
     * once.
     */
    private void initRcy1() {


        // 使用网格管理器,垂直,两列
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        // 设置布局管理器
        sw_rcy.setLayoutManager(manager);


        // 设置适配器
        adapter = new BaseRecyclerAdapter<Goods>(mContext, mDataList, R.layout.item_sp_home_child) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods item, final int position, boolean isScrolling) {

                // Positions 0 and 1 form the top row of a two-column grid, so both show the top
                // spacer view.
                if (position == 0 ||position == 1  ) {
                    holder.setViewsVisable(R.id.view, true);
                } else {
                    holder.setViewsVisable(R.id.view, false);
                }

                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("id",item.getId()));
                    }
                });

                // v_type 0 shows price, and any other v_type shows block_price, both prefixed with
                // "¥ ".
                if (item.getV_type() == 0) {
                    holder.setText(R.id.tv_price,"¥ " + item.getPrice());
                } else {
                    holder.setText(R.id.tv_price,"¥ " + item.getBlock_price());
                }

                holder.setText(R.id.tv_introduce, item.getProperty());


                holder.setImage(R.id.img, item.getGoods_img());

                ((TagTextView) holder.getView(R.id.tv_title)).setContentAndTag(item.getName(), item.getTag(), R.layout.item_ziying);


                XUILinearLayout xUILinearLayout = holder.getView(R.id.xui);
                xUILinearLayout.setRadius(DensityUtils.dp2px(12));


                LabelTextView labelView = holder.getView(R.id.tv_label);
                if (TextUtils.isEmpty(item.getGive_text())) {
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setLabelText(item.getGive_text());
                    labelView.setVisibility(View.VISIBLE);
                }
                ImageView img_out = holder.getView(R.id.img_out);


                // When g is 0, the row shows img_out and the rl_no block with the reminder button
                // instead of the cart controls. tv_tixing is marked selected only while aog is 0,
                // meaning no reminder is set yet.
                if (item.getG() == 0) {
                    img_out.setVisibility(View.VISIBLE);

                    holder.setViewsVisable(R.id.rl_no, true);
                    holder.setViewsVisable(R.id.rl_num_yes, false);
                    TextView tv_tixing = holder.getView(R.id.tv_tixing);

                    if (item.getAog() == 0) {
                        tv_tixing.setText("到货提醒");
                        tv_tixing.setSelected(true);
                    } else {
                        tv_tixing.setText("已设置提醒");
                        tv_tixing.setSelected(false);
                    }


                } else {
                    img_out.setVisibility(View.GONE);

                    holder.setViewsVisable(R.id.rl_no, false);
                    holder.setViewsVisable(R.id.rl_num_yes, true);

                    // A positive cart_num shows the quantity stepper with the count, and 0 or less
                    // shows the single add-to-cart icon. For example, cart_num 0 shows img_card,
                    // and after a successful add it becomes 1 and the stepper appears.
                    if (item.getCart_num() > 0) {
                        holder.setViewsVisable(R.id.ll_card,true);
                        holder.setViewsVisable(R.id.img_card,false);
                        ((TextView) holder.getView(R.id.tv_card)).setText("" + item.getCart_num());
                    }else{
                        holder.setViewsVisable(R.id.ll_card,false);
                        holder.setViewsVisable(R.id.img_card,true);

                    }


                }

                // Adds one unit through addcart and always shows the server message. Only code 1
                // updates the row and the badge. Cancel and error change nothing.
                holder.setViewClickLisenter(R.id.img_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Api(mContext).addcart(item.getId(), "1", new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String s) {


                                RestFulResult result = JsonUtil.toObject(s, RestFulResult.class);
                                UIHelper.showMsg(mContext, result.getMsg());

                                // Sets the local count to 1 without re-reading the row. Redrawing
                                // only this position switches it from the add icon to the stepper,
                                // and getCard refreshes the badge.
                                if (result.getCode() == 1) {
                                    item.setCart_num(1);
                                    sw_rcy.getAdapter().notifyItemChanged(position);
                                    getCard();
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
                });





                // Changes the count locally and redraws the row before cartedit sends the new
                // total. The shared callback then only refreshes the badge. For example, 1 becomes
                // 0 and the row goes back to the add icon.
                holder.setViewClickLisenter(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setCart_num(item.getCart_num() - 1);
                        sw_rcy.getAdapter().notifyItemChanged(position);
                        new Api(mContext).cartedit(item.getId() + "",  item.getCart_num() , callback);
                    }
                });
                // Same pattern as tv_del, one unit up. For example, 2 becomes 3: the row shows 3
                // at once, and cartedit sends 3.
                holder.setViewClickLisenter(R.id.tv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setCart_num(item.getCart_num() + 1);
                        sw_rcy.getAdapter().notifyItemChanged(position);
                        new Api(mContext).cartedit(item.getId() + "",  item.getCart_num() , callback);
                    }
                });

                // Opens the quantity dialog with the current count as text. It is given the item,
                // list, position and callback so it can update this row and the badge itself.
                holder.setViewClickLisenter(R.id.tv_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiController.showInputDialog(mContext, "修改购物车数量", item.getCart_num() + "", 1, 7,item,  sw_rcy,  position,  callback);
                    }
                });
                // While aog is 0 the reminder dialog is shown for this item and row; once set,
                // further taps only show a message.
                holder.setViewClickLisenter(R.id.tv_tixing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(item.getAog()==0){
                            UiController.ShowDialog(mContext, item, sw_rcy, position);
                        }else{
                            UIHelper.showMsg(mContext, "已设置到货通知，请勿重复提交");
                        }
                    }
                });

            }
        };


        // first ensures the load-more footer and listener are added only once. Both initRcy1 and
        // initRcy2 reach this block, so later layout switches do not add a second footer or
        // listener.
        if (first) {
            first = false;

            // 设置加载更多
            DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(mContext);
            sw_rcy.addFooterView(loadMoreView); // 添加为Footer。
            sw_rcy.setLoadMoreView(loadMoreView);// 设置LoadMoreView更新视图
            sw_rcy.setAutoLoadMore(true);// 设置自动加载更多。


            // 加载更多的监听。
            sw_rcy.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Asks for the next page with the current query. The result is appended by
                    // loadCallBack, which lowers page again on error.
                    page++;
                    new Api(mContext).select(condition, sort, cid, page, keyword,loadCallBack);
                }
            });
        }

        //设置itemanimatior
        ((SimpleItemAnimator) sw_rcy.getItemAnimator()).setSupportsChangeAnimations(false);

        // Clears any "no more data" footer state, so the rebuilt list can page again after a
        // layout switch.
        sw_rcy.loadMoreFinish(false, true);


        // The divider is created and added only once. initRcy2 neither adds nor removes it, so the
        // same decoration stays on after switching to the list layout.
        if (divider == null) {
            divider = Divider.builder().height(DensityUtils.dp2px(4)).color(mContext.getResources().getColor(R.color.bg_f2)).build();
            sw_rcy.addItemDecoration(divider);
        }



        // Set last, after the layout manager and footer, so the new adapter binds under the
        // current layout.
        sw_rcy.setAdapter(adapter);



    }

    /**
     * Single-column list mode. It mirrors initRcy1 with item_catalogue_small and item_ziying2 as
     * layouts, but has no corner radius and only the first row shows the top spacer. It shares the
     * same first-time load-more setup.
     */
    private void initRcy2() {

        // 使用线性管理器,垂直,单列
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // 设置布局管理器
        sw_rcy.setLayoutManager(manager);


        // 设置适配器
        adapter = new BaseRecyclerAdapter<Goods>(mContext, mDataList, R.layout.item_catalogue_small) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods item, final int position, boolean isScrolling) {

                // In a single column only the first row is on the top edge, so only position 0
                // shows the spacer.
                if (position == 0 ) {
                    holder.setViewsVisable(R.id.view, true);
                } else {
                    holder.setViewsVisable(R.id.view, false);
                }

                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("id",item.getId()));
                    }
                });

                if (item.getV_type() == 0) {
                    holder.setText(R.id.tv_price,"¥ " + item.getPrice());
                } else {
                    holder.setText(R.id.tv_price,"¥ " + item.getBlock_price());
                }

                holder.setText(R.id.tv_introduce, item.getProperty());


                holder.setImage(R.id.img, item.getGoods_img());

                ((TagTextView) holder.getView(R.id.tv_title)).setContentAndTag(item.getName(), item.getTag(), R.layout.item_ziying2);



                LabelTextView labelView = holder.getView(R.id.tv_label);
                if (TextUtils.isEmpty(item.getGive_text())) {
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setLabelText(item.getGive_text());
                    labelView.setVisibility(View.VISIBLE);
                }
                ImageView img_out = holder.getView(R.id.img_out);


                if (item.getG() == 0) {
                    img_out.setVisibility(View.VISIBLE);

                    holder.setViewsVisable(R.id.rl_no, true);
                    holder.setViewsVisable(R.id.rl_num_yes, false);
                    TextView tv_tixing = holder.getView(R.id.tv_tixing);

                    if (item.getAog() == 0) {
                        tv_tixing.setText("到货提醒");
                        tv_tixing.setSelected(true);
                    } else {
                        tv_tixing.setText("已设置提醒");
                        tv_tixing.setSelected(false);
                    }


                } else {
                    img_out.setVisibility(View.GONE);

                    holder.setViewsVisable(R.id.rl_no, false);
                    holder.setViewsVisable(R.id.rl_num_yes, true);

                    if (item.getCart_num() > 0) {
                        holder.setViewsVisable(R.id.ll_card,true);
                        holder.setViewsVisable(R.id.img_card,false);
                        ((TextView) holder.getView(R.id.tv_card)).setText("" + item.getCart_num());
                    }else{
                        holder.setViewsVisable(R.id.ll_card,false);
                        holder.setViewsVisable(R.id.img_card,true);

                    }


                }

                holder.setViewClickLisenter(R.id.img_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Api(mContext).addcart(item.getId(), "1", new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String s) {


                                RestFulResult result = JsonUtil.toObject(s, RestFulResult.class);
                                UIHelper.showMsg(mContext, result.getMsg());

                                if (result.getCode() == 1) {
                                    item.setCart_num(1);
                                    sw_rcy.getAdapter().notifyItemChanged(position);
                                    getCard();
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
                });


                holder.setViewClickLisenter(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setCart_num(item.getCart_num() - 1);
                        sw_rcy.getAdapter().notifyItemChanged(position);
                        new Api(mContext).cartedit(item.getId() + "",  item.getCart_num() , callback);
                    }
                });
                holder.setViewClickLisenter(R.id.tv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setCart_num(item.getCart_num() + 1);
                        sw_rcy.getAdapter().notifyItemChanged(position);
                        new Api(mContext).cartedit(item.getId() + "",  item.getCart_num() , callback);
                    }
                });

                holder.setViewClickLisenter(R.id.tv_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiController.showInputDialog(mContext, "修改购物车数量", item.getCart_num() + "", 1, 7,item,  sw_rcy,  position,  callback);
                    }
                });
                holder.setViewClickLisenter(R.id.tv_tixing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(item.getAog()==0){
                            UiController.ShowDialog(mContext, item, sw_rcy, position);
                        }else{
                            UIHelper.showMsg(mContext, "已设置到货通知，请勿重复提交");
                        }
                    }
                });


            }
        };


        if (first) {
            first = false;

            // 设置加载更多
            DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(mContext);
            sw_rcy.addFooterView(loadMoreView); // 添加为Footer。
            sw_rcy.setLoadMoreView(loadMoreView);// 设置LoadMoreView更新视图
            sw_rcy.setAutoLoadMore(true);// 设置自动加载更多。


            // 加载更多的监听。
            sw_rcy.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    page++;
                    new Api(mContext).select(condition, sort, cid, page, keyword,loadCallBack);
                }
            });
        }

        //设置itemanimatior
        ((SimpleItemAnimator) sw_rcy.getItemAnimator()).setSupportsChangeAnimations(false);

        sw_rcy.loadMoreFinish(false, true);



        // Replaces the grid adapter. Rows already in mDataList show at once in the list layout.
        sw_rcy.setAdapter(adapter);



    }


    /**
     * Builds the 4-column tag grid from the tag response. Tapping a tag makes its id the new cid
     * and reloads from page 1 with the current sort.
     */
    private void inittag(List<Common> data) {
        // 使用网格管理器,垂直,4列
        GridLayoutManager manager = new GridLayoutManager(mContext,4);
        // 设置布局管理器
        rcy_tag.setLayoutManager(manager);


         tagadapter = new BaseRecyclerAdapter<Common>(mContext, data, R.layout.item_tag) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Common item, final int position, boolean isScrolling) {

                holder.setText(R.id.tv_title,item.getAlias());

                //设置文字颜色
                TextView tes = holder.getView(R.id.tv_title);
                // selectedTagIndex starts at -1, so no tag is highlighted until one is tapped.
                if (selectedTagIndex == position) {
                    tes.setTextColor( getResources().getColor(R.color.text_03));
                } else {
                    tes.setTextColor(getResources().getColor(R.color.text_00));
                }

                holder.setViewClickLisenter(R.id.tv_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedTagIndex marks the highlighted tag. The full
                        // notifyDataSetChanged repaints the previously highlighted tag in the
                        // normal colour as well.
                        selectedTagIndex = position;
                        page = 1;
                        cid=item.getId()+"";
                        new Api(mContext).select(condition, sort, cid, page, keyword,resultCallBack);
                        // As in a refresh, paging restarts, so an earlier "no more data" state of
                        // the footer is cleared.
                        sw_rcy.loadMoreFinish(false, true);
                        tagadapter.notifyDataSetChanged();
                    }
                });

            }
        };
        rcy_tag.setAdapter(tagadapter);


    }


    /**
     * Load-more handler. On code 1 it appends the page and sets the footer state from the server's
     * total. Every onMindNext ends the refresh header.
     */
    private RxDefindListResultCallBack<List<Goods>> loadCallBack = new RxDefindListResultCallBack<List<Goods>>() {
        @Override
        public void onMindNext(Object tag, int code, String msg, int total, List<Goods> data) {
            if (code == 1) {
                mDataList.addAll(data);
                adapter.notifyDataSetChanged();
                // A total of 0 marks the list as empty with nothing more to load.
                if (total == 0) {
                    sw_rcy.loadMoreFinish(true, false);
                } else {
                    // The row count decides whether paging continues. For example, with total 25,
                    // having 20 rows leaves more to load, while reaching 25 rows ends paging.
                    if (total <= mDataList.size()) {
                        sw_rcy.loadMoreFinish(false, false);
                    } else {
                        sw_rcy.loadMoreFinish(false, true);
                    }
                }

            }
            // Runs for both success and non-success codes, so the refresh header never stays open
            // after a load-more answer.
            ptrRefresh.refreshComplete();
        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }

        @Override
        public void onError(Object tag, Throwable e) {
            // The page that failed is asked for again at the next scroll to the end.
            page--;
            sw_rcy.loadMoreFinish(false, true);
        }

    };


    /**
     * Handler for first-page loads from initView, refresh, tabs and tags. On code 1 it replaces
     * mDataList. It does not touch the footer, which the caller resets before or after sending the
     * request.
     */
    private RxDefindListResultCallBack<List<Goods>> resultCallBack = new RxDefindListResultCallBack<List<Goods>>() {
        @Override
        public void onMindNext(Object tag, int code, String msg, int total, List<Goods> data) {

            if (code == 1) {
                mDataList.clear();
                mDataList.addAll(data);
            }
            // Runs even when code isn't 1, so the adapter redraws whatever mDataList holds at that
            // point.
            adapter.notifyDataSetChanged();
            ptrRefresh.refreshComplete();
        }

        @Override
        public void onCancel(Object tag, Throwable e) {
            ptrRefresh.refreshComplete();
        }

        @Override
        public void onError(Object tag, Throwable e) {
            // Each of the three outcomes ends the refresh, so a failed or cancelled request does
            // not leave the header spinning.
            ptrRefresh.refreshComplete();
        }

    };










    //修改购物车数量和对话框回调
    private RxStringCallback callback = new RxStringCallback() {
        // The server's answer to cartedit or the dialog is not read. Any reply only triggers a
        // fresh cart count for the badge.
        @Override
        public void onNext(Object tag, String s) {

            getCard();
        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }

        @Override
        public void onError(Object tag, Throwable e) {

        }

    };


    /**
     * Fetches the cart total, then shows or hides the badge frame. On code 1 it always posts the
     * home-update event, whether the count is zero or positive.
     */
    private void getCard(){
        new Api(mContext).cartcount(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {


                RestFulResult result= JsonUtil.toObject(s,RestFulResult.class);
                if (result.getCode()==1){
                    // The data is turned into text and then parsed as an int. For example, data 3
                    // gives "3", so the badge shows 3. Data 0 gives "0", so fl_card is hidden.
                    String num=result.getData()+"";
                    if(Integer.valueOf(num)>0){
                        //显示角标
                        fl_card.setVisibility(View.VISIBLE);
                        badge.setBadgeNumber(Integer.valueOf(num));
                    }else{
                        //隐藏角标
                        fl_card.setVisibility(View.GONE);
                    }
                    //角标修改后发送EventBus中，更新首页数据
                    updataHome();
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

    /**
     * Posts a MessageEvent tagged "updataHome" on the default EventBus. Any subscriber on that bus
     * receives it, whether or not this activity is still on screen.
     */
    private void updataHome(){
        MessageEvent event=new MessageEvent();
        event.setTAG("updataHome");
        EventBus.getDefault().post(event);
    }

}
