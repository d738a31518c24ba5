/*
 * Builds the shop's home tab: a pull-to-refresh, page-by-page list of goods sections, with a
 * header view that holds a banner carousel, three promotion tiles and a five-column icon grid.
 * initData sends three separate requests (home index, icon grid and the first goods page). Each
 * callback fills its own part of the screen whenever its response arrives, in no fixed order.
 * Every section row nests a two-column grid of goods whose buttons change cart quantities or set
 * arrival reminders; after each change they redraw one cell and refresh the cart-count badge on
 * the host activity's fourth tab. The shared page counter links pull-to-refresh, load-more and
 * goodCallback: page 1 replaces the list and later pages append to it.
 */
package eltara.com.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.CouponCenterActivity;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.JSGoodDetailActivity;
import eltara.com.activity.JifenShoppingActivity;
import eltara.com.activity.MessageActivity;
import eltara.com.activity.MessageDetailActivity;
import eltara.com.activity.OrderStatusActivity;
import eltara.com.activity.SearchActivtiy;
import eltara.com.activity.User.MindCollectActivity;
import eltara.com.activity.User.MindCouponActivity;
import eltara.com.activity.VideoActivity;
import eltara.com.activity.WebviewActivity;
import eltara.com.activity.v2.VertifyActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.FloImageLoader;
import eltara.com.base.UnLazyBasefragment;
import eltara.com.callback.HttpState;
import eltara.com.domain.Common;
import eltara.com.domain.CommonGoods;
import eltara.com.domain.Goods;
import eltara.com.domain.HomeIndex;
import eltara.com.domain.RestFul;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.Divider;
import eltara.com.widget.TagTextView;

import com.alibaba.fastjson.JSONArray;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.layout.XUIRelativeLayout;
import com.xuexiang.xui.widget.textview.label.LabelTextView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home tab fragment hosted by HomeActivity; headview and the cart-count callbacks cast
 * getActivity() to that class. findView must run before initView and initClick, because both use
 * the views it assigns.
 */
public class HomeFragment1 extends UnLazyBasefragment {

    /**
     * Outer list of goods sections. One header view sits in front of the sections, so the section
     * at data index p is at layout position p + 1.
     */
    private SwipeRecyclerView sw_rcy;
    /**
     * Replaced with a fresh instance each time a section is bound; only the most recent one is
     * kept in this field.
     */
    private Divider divider;
    private LinearLayout ll_search;
    private ImageView img_scan;
    private ImageView img_msg;
    /**
     * Pull-to-refresh container. goodCallback ends its refresh animation on success, error and
     * cancel alike.
     */
    public PtrFrameLayout ptrRefresh;
    private BaseRecyclerAdapter<CommonGoods> commonGoodsAdapter;
    /**
     * Backing list handed to commonGoodsAdapter by reference. goodCallback changes it in place and
     * then notifies the adapter, so the list object itself must never be replaced.
     */
    private List<CommonGoods> commonGoodsList = new ArrayList<>();
    /**
     * One-based goods page number. A pull resets it to 1, load-more increments it, and
     * goodCallback reads it to decide between replacing and appending.
     */
    private int page = 1;

    private Banner banner;
    private ImageView img_re_1;
    private ImageView img_re_2;
    private ImageView img_re_3;
    private SwipeRecyclerView sw_rcy_fl;
    private XUILinearLayout ll_1;
    private XUILinearLayout ll_2;
    private XUILinearLayout ll_3;
    private XUILinearLayout xuifl;
    /**
     * Adapter of the icon grid, backed by commons. It is created in initRcyfl, which runs while
     * the header view is built and before initData's requests return.
     */
    private BaseRecyclerAdapter<Common> fladapter;

    /**
     * Last successful home-index response, kept after homeCallBack has used it.
     */
    private HomeIndex homeIndex;
    private LinearLayout ll_main;
    /**
     * Host activity, cast once in headview. The grid and banner clicks use it to switch its
     * viewPager page.
     */
    private HomeActivity home;
    /**
     * Set by initBanner so a later index response with banner images does not configure and start
     * the carousel a second time.
     */
    private boolean bannerInit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home1;
    }

    @Override
    protected void findView() {
        // Views are looked up first, because initRcy and initHead configure sw_rcy and ptrRefresh
        // straight away.
        sw_rcy = findViewByID(R.id.sw_rcy);
        ll_search = findViewByID(R.id.ll_search);
        img_scan = findViewByID(R.id.img_scan);
        img_msg = findViewByID(R.id.img_msg);
        ptrRefresh = findViewByID(R.id.ptrRefresh);

        // initRcy also inflates the header view through headview, which assigns banner, the tiles
        // and the icon grid that the callbacks from initData later fill.
        initRcy();
        initHead();
    }

    /**
     * Data of the header's icon grid, shared by reference with fladapter. flcallback appends each
     * response to it.
     */
    private List<Common> commons = new ArrayList<>();

    @Override
    protected void initData() {
        setState(mContext, ll_search);
        // The three requests are independent, and each callback touches only its own views and
        // lists, so any arrival order gives the same screen.
        new Api(mContext).homeIndex(homeCallBack);
        new Api(mContext).incos(flcallback);
        // Starts with page 1, so goodCallback clears commonGoodsList before adding the first page.
        new Api(mContext).indexGoods(page, goodCallback);
    }

    private void initHead() {
        // The classic header is registered both as the header view and as a UI handler so it can
        // draw the pull, release and refreshing states.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        ptrRefresh.setHeaderView(header);
        ptrRefresh.addPtrUIHandler(header);
        // Keeps horizontal swipes, such as those on the banner, from being taken as a pull-down.
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes goodCallback clear the list and restore load-more from
                // the new total. The icon grid and the home index are not fetched again here.
                page = 1;
                new Api(mContext).indexGoods(page, goodCallback);
            }
        });
    }

    private void initRcy() {
        // Turned off so the outer list does not take part in nested scrolling with its parent.
        sw_rcy.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);

        // Binds one goods section: an optional classify image, the title, a "more" link and a
        // nested two-column grid of that section's goods.
        commonGoodsAdapter = new BaseRecyclerAdapter<CommonGoods>(mContext, commonGoodsList, R.layout.item_sp_home) {
            @Override
            public void convert(BaseRecyclerHolder holder, final CommonGoods item, int position, boolean isScrolling) {
                // With no classify image the image view is hidden, so a recycled row cannot keep
                // the previous section's picture.
                if (TextUtils.isEmpty(item.getClassify_image())) {
                    holder.setViewsVisable(R.id.img_title, false);
                } else {
                    holder.setViewsVisable(R.id.img_title, true);
                    holder.setImageByUrl(R.id.img_title, item.getClassify_image(), R.drawable.df);
                }

                XUIRelativeLayout xui = holder.getView(R.id.xui);
                xui.setRadius(DensityUtils.dp2px(12));
                holder.setText(R.id.tv_title, item.getName());
                holder.setViewClickLisenter(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category id is passed as a string, built by concatenation from the
                        // numeric id.
                        startActivity(new Intent(mContext, CatalogueActivity.class)
                                .putExtra("cid", "" + item.getId()));
                    }
                });
                SwipeRecyclerView rcy_child = holder.getView(R.id.sw_rcy);
                // Each bind installs a new layout manager and a new child adapter over
                // item.getChildren(). Cell redraws from the buttons therefore go through whatever
                // adapter the row's grid holds at that moment.
                rcy_child.setLayoutManager(new GridLayoutManager(mContext, 2));
                BaseRecyclerAdapter<Goods> childAdapter = new BaseRecyclerAdapter<Goods>(mContext, item.getChildren(), R.layout.item_sp_home_child) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, final Goods goods, final int child, boolean isScrolling) {
                        holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                        .putExtra("id", goods.getId()));
                            }
                        });
                        // v_type 0 shows the regular price; any other value shows block_price.
                        if (goods.getV_type() == 0) {
                            holder.setText(R.id.tv_price, "¥ " + goods.getPrice() + "");
                        } else {
                            holder.setText(R.id.tv_price, "¥ " + goods.getBlock_price() + "");
                        }
                        holder.setText(R.id.tv_introduce, goods.getProperty());
                        holder.setImage(R.id.img, goods.getGoods_img());
                        TagTextView tag = holder.getView(R.id.tv_title);
                        tag.setContentAndTag(goods.getName(), goods.getTag(), R.layout.item_ziying);
                        XUILinearLayout xui2 = holder.getView(R.id.xui);
                        xui2.setRadius(DensityUtils.dp2px(12));
                        LabelTextView tv_label = holder.getView(R.id.tv_label);
                        // The label is hidden when there is no give text, so recycled cells do not
                        // keep an old label.
                        if (TextUtils.isEmpty(goods.getGive_text())) {
                            tv_label.setVisibility(View.GONE);
                        } else {
                            tv_label.setLabelText(goods.getGive_text());
                            tv_label.setVisibility(View.VISIBLE);
                        }
                        final ImageView img_out = holder.getView(R.id.img_out);

                        //到货提醒
                        if (goods.getG() == 0) {
                            // G equal to 0 shows the out-of-stock mark and the reminder row
                            // instead of the cart controls. aog 0 means no reminder has been set;
                            // it shows a selected "到货提醒" button, while any other value shows
                            // "已设置提醒".
                            img_out.setVisibility(View.VISIBLE);
                            holder.setViewsVisable(R.id.rl_no, true);
                            holder.setViewsVisable(R.id.rl_num_yes, false);
                            TextView tv_tixing = holder.getView(R.id.tv_tixing);
                            if (goods.getAog() == 0) {
                                tv_tixing.setText("到货提醒");
                                tv_tixing.setSelected(true);
                            } else {
                                tv_tixing.setText("已设置提醒");
                                tv_tixing.setSelected(false);
                            }

                        } else {
                            // In-stock branch. A positive cart_num shows the quantity stepper with
                            // the current count; otherwise only the add-to-cart icon is shown.
                            img_out.setVisibility(View.GONE);
                            holder.setViewsVisable(R.id.rl_no, false);
                            holder.setViewsVisable(R.id.rl_num_yes, true);
                            if (goods.getCart_num() > 0) {
                                holder.setViewsVisable(R.id.ll_card, true);
                                holder.setViewsVisable(R.id.img_card, false);
                                TextView card = holder.getView(R.id.tv_card);
                                card.setText("" + goods.getCart_num());
                            } else {
                                holder.setViewsVisable(R.id.ll_card, false);
                                holder.setViewsVisable(R.id.img_card, true);
                            }
                        }
                        //添加到购物车
                        holder.setViewClickLisenter(R.id.img_card, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Adds one unit. The icon is visible only while cart_num is not
                                // positive, so on success the local count is set to exactly 1 to
                                // match.
                                new Api(mContext).addcart(goods.getId(), "1", new RxStringCallback() {
                                    @Override
                                    public void onNext(Object tag, String response) {
                                        // The server message is shown whatever the code; only code
                                        // 1 changes local state.
                                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                                        UIHelper.showMsg(mContext, result.getMsg());
                                        if (result.getCode() == 1) {
                                            goods.setCart_num(1);
                                            // The section's row is found at position + 1 because
                                            // of the header. For example, the first section
                                            // (position 0) is at layout position 1.
                                            RecyclerView.LayoutManager layoutManager = sw_rcy.getLayoutManager();
                                            View child1 = layoutManager.findViewByPosition(position + 1);
                                            // Only the tapped child cell is redrawn, not the whole
                                            // section; a row out of view is bound anew when it
                                            // comes back.
                                            if (child1 != null) {
                                                RecyclerView recyclerView = child1.findViewById(R.id.sw_rcy);
                                                recyclerView.getAdapter().notifyItemChanged(child);
                                            }

                                            // The badge count is fetched again from the server
                                            // instead of being adjusted locally.
                                            new Api(mContext).cartcount(new RxStringCallback() {
                                                @Override
                                                public void onNext(Object tag, String response) {
                                                    RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                                                    if (result.getCode() == 1) {
                                                        // The data value is turned into a string and parsed
                                                        // as an integer. A positive count shows the badge
                                                        // with that number, and zero hides it.
                                                        String cartCount = result.getData() + "";
                                                        // The badge lives in the custom view of tab index 3
                                                        // of the host activity's tab layout.
                                                        TextView tv_cardcount = ((HomeActivity) getActivity()).tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_card);
                                                        if (Integer.valueOf(cartCount) > 0) {
                                                            tv_cardcount.setVisibility(View.VISIBLE);
                                                            tv_cardcount.setText(cartCount);
                                                        } else {
                                                            tv_cardcount.setVisibility(View.GONE);
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onError(Object tag, Throwable e) {
                                                }

                                                @Override
                                                public void onCancel(Object tag, Throwable e) {
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Object tag, Throwable e) {

                                    }

                                    @Override
                                    public void onCancel(Object tag, Throwable e) {

                                    }
                                });
                            }
                        });

                        holder.setViewClickLisenter(R.id.tv_del, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Decreases the count locally, redraws the cell and sends the new
                                // absolute quantity through cartedit; callback then reloads the
                                // badge. For example, 3 becomes 2 on screen before the request is
                                // sent. When the count reaches 0, the rebind shows the add icon
                                // again.
                                long num = goods.getCart_num() - 1;
                                goods.setCart_num(num);
                                RecyclerView.LayoutManager layoutManager = sw_rcy.getLayoutManager();
                                View child1 = layoutManager.findViewByPosition(position + 1);
                                RecyclerView recyclerView = child1.findViewById(R.id.sw_rcy);
                                recyclerView.getAdapter().notifyItemChanged(child);

                                new Api(mContext).cartedit(goods.getId() + "", num, callback);
                            }
                        });
                        holder.setViewClickLisenter(R.id.tv_add, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same pattern as the minus button: 2 becomes 3 locally, the cell
                                // is redrawn, and 3 is sent as the new cart quantity.
                                long num = goods.getCart_num() + 1;
                                goods.setCart_num(num);
                                RecyclerView.LayoutManager layoutManager = sw_rcy.getLayoutManager();
                                View child1 = layoutManager.findViewByPosition(position + 1);
                                RecyclerView recyclerView = child1.findViewById(R.id.sw_rcy);
                                recyclerView.getAdapter().notifyItemChanged(child);
                                new Api(mContext).cartedit(goods.getId() + "", num, callback);
                            }
                        });
                        //更改数量弹框
                        holder.setViewClickLisenter(R.id.tv_card, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The layout position is passed already shifted by the header, so
                                // showInputDialog looks up that position directly. The 1 and 7
                                // become the dialog's inputRange, which limits the entry's length
                                // in characters, not its numeric value.
                                showInputDialog("修改购物车数量", goods.getCart_num() + "", 1, 7, goods, position + 1, child);
                            }
                        });
                        //到货提醒进入弹框
                        holder.setViewClickLisenter(R.id.tv_tixing, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A reminder can be requested only while aog is 0. The nested grid
                                // and the child index are passed along so the dialog can redraw
                                // this one cell after a successful submit.
                                if (goods.getAog() == 0) {
                                    RecyclerView.LayoutManager layoutManager = sw_rcy.getLayoutManager();
                                    View child1 = layoutManager.findViewByPosition(position + 1);
                                    SwipeRecyclerView recyclerView = child1.findViewById(R.id.sw_rcy);
                                    ShowDialog(goods, recyclerView, child);
                                } else {
                                    UIHelper.showMsg(mContext, "已设置到货通知，请勿重复提交");
                                }
                            }
                        });

                    }
                };
                // Built on every bind. It is added only when the grid has no decoration yet, so a
                // recycled row never stacks a second divider.
                divider = Divider.builder().height(DensityUtils.dp2px(4)).color(mContext.getResources().getColor(R.color.bg_f2)).build();
                if (rcy_child.getItemDecorationCount() < 1) {
                    rcy_child.addItemDecoration(divider);
                }

                ((SimpleItemAnimator) rcy_child.getItemAnimator()).setSupportsChangeAnimations(false);
                // Together with the change animations turned off on the line above, this lets
                // notifyItemChanged from the buttons redraw a cell in place without a cross-fade.
                rcy_child.setAdapter(childAdapter);
            }
        };
        // The header is added before the adapter is set, and that header is what shifts every
        // section by one layout position.
        sw_rcy.addHeaderView(headview());
        sw_rcy.useDefaultLoadMore();
        sw_rcy.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number goes up before the request, so goodCallback appends these
                // results instead of clearing the list.
                page++;
                new Api(mContext).indexGoods(page, goodCallback);
            }
        });
        // Arguments mean "not empty, more to load", which enables load-more before the first page
        // arrives. goodCallback then sets the real state from the total.
        sw_rcy.loadMoreFinish(false, true);

        sw_rcy.setAdapter(commonGoodsAdapter);
    }

    private View headview() {
        // Inflated without a parent; the list attaches it as its header view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.head_home, null);
        banner = view.findViewById(R.id.banner);
        img_re_1 = view.findViewById(R.id.img_re_1);
        img_re_2 = view.findViewById(R.id.img_re_2);
        img_re_3 = view.findViewById(R.id.img_re_3);
        sw_rcy_fl = view.findViewById(R.id.sw_rcy_fl);

        ll_1 = view.findViewById(R.id.ll_1);
        ll_2 = view.findViewById(R.id.ll_2);
        ll_3 = view.findViewById(R.id.ll_3);
        ll_main = view.findViewById(R.id.ll_main);
        xuifl = view.findViewById(R.id.xuifl);

        // Requires the host to be HomeActivity, because the grid and banner clicks switch its
        // viewPager.
        home = (HomeActivity) getActivity();

        xuifl.setRadius(DensityUtils.dp2px(12));
        ll_1.setRadius(DensityUtils.dp2px(12));
        ll_2.setRadius(DensityUtils.dp2px(12));
        ll_3.setRadius(DensityUtils.dp2px(12));
        // Must run after sw_rcy_fl has been found above.
        initRcyfl();
        return view;
    }

    /**
     * Receives the home index. Code 1 is treated as success and fills the banner and the three
     * promotion tiles.
     */
    private RxResultCallback<HomeIndex> homeCallBack = new RxResultCallback<HomeIndex>() {
        @Override
        public void onNext(Object tag, int code, String message, HomeIndex index) {
            if (code == 1) {
                homeIndex = index;
                // The banner is set up only for a non-empty image list and only once, guarded by
                // bannerInit.
                if (homeIndex.getHome_img() != null
                        && homeIndex.getHome_img().size() > 0
                        && !bannerInit) {
                    initBanner(banner, homeIndex.getHome_img());
                }
                // The tiles' click targets are fixed (coupon centre, category "12", points shop)
                // and do not come from the list entries. They are attached only when the list has
                // at least one entry.
                if (homeIndex.getInletList() != null && homeIndex.getInletList().size() > 0) {
                    // Shows up to the first three entries; a shorter list leaves the rest empty.
                    List<Common> inletList = homeIndex.getInletList();
                    GlideUtils.into3(mContext, inletList.get(0).getImage(), img_re_1);
                    if (inletList.size() > 1) {
                        GlideUtils.into3(mContext, inletList.get(1).getImage(), img_re_2);
                    }
                    if (inletList.size() > 2) {
                        GlideUtils.into3(mContext, inletList.get(2).getImage(), img_re_3);
                    }
                    UIHelper.preventRepeatedClick(ll_1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, CouponCenterActivity.class));
                        }
                    });
                    UIHelper.preventRepeatedClick(ll_2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, CatalogueActivity.class)
                                    .putExtra("cid", "12"));
                        }
                    });
                    UIHelper.preventRepeatedClick(ll_3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, JifenShoppingActivity.class));
                        }
                    });

                }

            }
        }

        @Override
        public void onError(Object tag, Throwable e) {

        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }
    };

    /**
     * Parses the icon-grid response as RestFul, turns its data into a map and reads the "list"
     * entry as a JSON array of Common items.
     */
    private RxStringCallback flcallback = new RxStringCallback() {
        @Override
        public void onNext(Object tag, String response) {
            RestFul data = JsonUtil.toObject(response, RestFul.class);
            if (data.getCode() == 1) {
                Map<String, Object> data2 = JsonUtil.toMap(data.getData());
                List<Common> javaList = ((JSONArray) data2.get("list")).toJavaList(Common.class);
                // Appended, not replaced, so the grid shows every list received since the fragment
                // was set up.
                commons.addAll(javaList);
                fladapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(Object tag, Throwable e) {

        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }
    };

    private void initRcyfl() {

        // Five icons per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        sw_rcy_fl.setLayoutManager(manager);
        fladapter = new BaseRecyclerAdapter<Common>(mContext, commons, R.layout.item_h1fl) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Common item, int position, boolean isScrolling) {

                holder.setText(R.id.tv_name, item.getName());
                // Each icon shows its name and image and routes taps by its skip_link value.
                holder.setImageinside(R.id.img, item.getImage());

                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ids 13 and 5 open VideoActivity with the item image and a fixed video
                        // address. The skip_link switch below still runs afterwards for the same
                        // tap.
                        if (item.getId() == 13) {
                            Intent intent = new Intent(mContext, VideoActivity.class);
                            intent.putExtra("image", item.getImage());
                            intent.putExtra("video", "http://media.example/video1.mp4");
                            startActivity(intent);
                            // A zero animation pair starts the video screen without a transition.
                            getActivity().overridePendingTransition(0, 0);
                        }
                        if (item.getId() == 5) {
                            Intent intent2 = new Intent(mContext, VideoActivity.class);
                            intent2.putExtra("image", item.getImage());
                            intent2.putExtra("video", "http://media.example/video2.mp4");
                            startActivity(intent2);
                            getActivity().overridePendingTransition(0, 0);
                        }

                        // skip_link values 1–4 switch the host's pager to that page, and 13
                        // switches to page 0. The other listed values start activities: skip_id is
                        // passed as a string for 5 and 14 and parsed as an int for 6, 12 and 16.
                        // Values not listed do nothing.
                        String skip_id = item.getSkip_id();
                        int skip_link = item.getSkip_link();
                        switch (skip_link) {
                            case 1:
                                home.viewPager.setCurrentItem(1);
                                break;
                            case 2:
                                home.viewPager.setCurrentItem(2);
                                break;
                            case 3:
                                home.viewPager.setCurrentItem(3);
                                break;
                            case 4:
                                home.viewPager.setCurrentItem(4);
                                break;
                            case 5:
                                //跳到商品分类-（带id）
                                startActivity(new Intent(mContext, CatalogueActivity.class)
                                        .putExtra("cid", skip_id).putExtra("keyword", ""));
                                break;
                            case 6:
                                //jump_id商品详情id
                                startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                        .putExtra("id", Integer.parseInt(skip_id)));
                                break;
                            case 7:
                                //我的优惠券
                                startActivity(new Intent(mContext, MindCouponActivity.class));
                                break;
                            case 8:
                                //我的收藏
                                startActivity(new Intent(mContext, MindCollectActivity.class));
                                break;
                            case 9:
                                //我的订单
                                startActivity(new Intent(mContext, OrderStatusActivity.class)
                                        .putExtra("positon", 1));
                                break;
                            case 10:
                                //优惠券中心
                                startActivity(new Intent(mContext, CouponCenterActivity.class));
                                break;
                            case 11:
                                //积分商城 页面
                                startActivity(new Intent(mContext, JifenShoppingActivity.class));
                                break;
                            case 12:
                                //跳到积分商品详情  jump_id id
                                startActivity(new Intent(mContext, JSGoodDetailActivity.class)
                                        .putExtra("id", Integer.parseInt(skip_id)));
                                break;
                            case 13:
                                home.viewPager.setCurrentItem(0);
                                break;
                            case 14:
                                //外链webview
                                startActivity(new Intent(mContext, WebviewActivity.class)
                                        .putExtra("url", skip_id));
                                break;
                            case 15:
                                //消息页面
                                startActivity(new Intent(mContext, MessageActivity.class));
                                break;
                            case 16:
                                //文章阅读   跳转文章详情  jump_id  文章id
                                startActivity(new Intent(mContext, MessageDetailActivity.class)
                                        .putExtra("cid", Integer.parseInt(skip_id)));
                                break;
                            case 17:
                                startActivity(new Intent(mContext, VertifyActivity.class));
                                break;
                        }
                    }
                });

            }
        };
        // The adapter is set while commons is still empty, and flcallback fills it later.
        sw_rcy_fl.setAdapter(fladapter);
    }

    /**
     * Marks the banner as set up first, then collects image URLs in the same order as banner_list,
     * so a click position can index banner_list directly.
     */
    private void initBanner(Banner banner, final List<Common> banner_list) {
        bannerInit = true;
        ArrayList<String> urlList = new ArrayList<>();
        for (Common common : banner_list) {
            urlList.add(common.getImage());
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new FloImageLoader());
        //设置图片集合
        banner.setImages(urlList);

        //设置轮播时间
        banner.setDelayTime(4000);
        //设置切换动画
        banner.setBannerAnimation(Transformer.Accordion);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the index of the clicked image. It matches banner_list because
                // urlList was built in the same order.
                Common common = banner_list.get(position);
                // Ids 13 and 5 open the video screen, and the skip_link switch still runs
                // afterwards, exactly as in the icon grid.
                if (common.getId() == 13) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("image", common.getImage());
                    intent.putExtra("video", "http://media.example/video1.mp4");
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
                if (common.getId() == 5) {
                    Intent intent2 = new Intent(mContext, VideoActivity.class);
                    intent2.putExtra("image", common.getImage());
                    intent2.putExtra("video", "http://media.example/video2.mp4");
                    startActivity(intent2);
                    getActivity().overridePendingTransition(0, 0);
                }

                // Same skip_link routing as the icon grid: tabs for 1–4 and 13, and activities for
                // the other listed values.
                String skip_id = common.getSkip_id();
                int skip_link = common.getSkip_link();
                switch (skip_link) {
                    case 1:
                        home.viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        home.viewPager.setCurrentItem(2);
                        break;
                    case 3:
                        home.viewPager.setCurrentItem(3);
                        break;
                    case 4:
                        home.viewPager.setCurrentItem(4);
                        break;
                    case 5:
                        //跳到商品分类-（带id）
                        startActivity(new Intent(mContext, CatalogueActivity.class)
                                .putExtra("cid", skip_id).putExtra("keyword", ""));
                        break;
                    case 6:
                        //jump_id商品详情id
                        startActivity(new Intent(mContext, GoodsDetailActivity.class)
                                .putExtra("id", Integer.parseInt(skip_id)));
                        break;
                    case 7:
                        //我的优惠券
                        startActivity(new Intent(mContext, MindCouponActivity.class));
                        break;
                    case 8:
                        //我的收藏
                        startActivity(new Intent(mContext, MindCollectActivity.class));
                        break;
                    case 9:
                        //我的订单
                        startActivity(new Intent(mContext, OrderStatusActivity.class)
                                .putExtra("positon", 1));
                        break;
                    case 10:
                        //优惠券中心
                        startActivity(new Intent(mContext, CouponCenterActivity.class));
                        break;
                    case 11:
                        //积分商城 页面
                        startActivity(new Intent(mContext, JifenShoppingActivity.class));
                        break;
                    case 12:
                        //跳到积分商品详情  jump_id id
                        startActivity(new Intent(mContext, JSGoodDetailActivity.class)
                                .putExtra("id", Integer.parseInt(skip_id)));
                        break;
                    case 13:
                        home.viewPager.setCurrentItem(0);
                        break;
                    case 14:
                        //外链webview
                        startActivity(new Intent(mContext, WebviewActivity.class)
                                .putExtra("url", skip_id));
                        break;
                    case 15:
                        //消息页面
                        startActivity(new Intent(mContext, MessageActivity.class));
                        break;
                    case 16:
                        //文章阅读   跳转文章详情  jump_id  文章id
                        startActivity(new Intent(mContext, MessageDetailActivity.class)
                                .putExtra("cid", Integer.parseInt(skip_id)));
                        break;
                    case 17:
                        startActivity(new Intent(mContext, VertifyActivity.class));
                        break;
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Numeric entry dialog for a cart quantity. position is the outer layout position (already
     * shifted by the header) and child is the index in the nested grid. The input callback does
     * nothing; the value is read only when the positive button is pressed.
     */
    private void showInputDialog(String title, String num, int min, int max, final Goods card, final int position, final int child) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(num, "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).inputRange(min, max)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The field takes digits only, and inputRange allows 1 to 7 characters, so
                        // the trimmed text is a short run of digits. For example, "12" becomes 12.
                        String trim = dialog.getInputEditText().getText().toString().trim();
                        card.setCart_num(Integer.valueOf(trim));
                        RecyclerView.LayoutManager layoutManager = sw_rcy.getLayoutManager();
                        // position is used as given, because the caller has already added the
                        // header offset.
                        View child1 = layoutManager.findViewByPosition(position);
                        RecyclerView recyclerView = child1.findViewById(R.id.sw_rcy);
                        recyclerView.getAdapter().notifyItemChanged(child);
                        // Sends the entered number as the new absolute cart quantity, and callback
                        // then reloads the badge.
                        new Api(mContext).cartedit(card.getId() + "", card.getCart_num(), callback);
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Shared by every cartedit call. It ignores the edit's response body and only fetches the cart
     * count again to update the badge.
     */
    private RxStringCallback callback = new RxStringCallback() {
        @Override
        public void onNext(Object tag, String response) {
            new Api(mContext).cartcount(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                    if (result.getCode() == 1) {
                        String cartCount = result.getData() + "";
                        // Same badge lookup as after add-to-cart: tab index 3 of the host
                        // activity, hidden when the count is 0.
                        TextView tv_cardcount = ((HomeActivity) getActivity()).tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_card);
                        if (Integer.valueOf(cartCount) > 0) {
                            tv_cardcount.setVisibility(View.VISIBLE);
                            tv_cardcount.setText(cartCount);
                        } else {
                            tv_cardcount.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                }
            });
        }

        @Override
        public void onError(Object tag, Throwable e) {
        }

        @Override
        public void onCancel(Object tag, Throwable e) {
        }
    };

    /**
     * Arrival-reminder form, prefilled with the nickname and mobile from the cached "userinfo"
     * object. The quantity field has plus and minus steppers.
     */
    private void ShowDialog(Goods item, SwipeRecyclerView rcy, int child) {
        UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        // The custom layout is not wrapped in a scroll view; its fields are found through
        // getCustomView.
        MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(R.layout.pop_tixing, false).build();
        View view = dialog.getCustomView();
        EditText ed_name = view.findViewById(R.id.ed_name);
        EditText ed_phone = view.findViewById(R.id.ed_phone);
        TextView tv_del = view.findViewById(R.id.tv_del);
        TextView tv_add = view.findViewById(R.id.tv_add);
        EditText ed_card = view.findViewById(R.id.ed_card);
        ImageView img_close = view.findViewById(R.id.img_close);
        TextView tv_comfirm = view.findViewById(R.id.tv_comfirm);

        ed_name.setText(userInfo.getNickname());
        ed_phone.setText(userInfo.getMobile());
        // Text that does not parse as an integer is left unchanged. Otherwise the value goes up by
        // one, for example "2" becomes "3".
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = ed_card.getText().toString().trim();
                try {
                    Integer integer = Integer.valueOf(trim);
                    int num = integer + 1;
                    ed_card.setText(num + "");
                } catch (Exception e) {

                }
            }
        });
        // The stepper stops at 1: "1" stays "1" and "4" becomes "3". Non-numeric text is left
        // alone.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = ed_card.getText().toString().trim();
                try {
                    Integer integer = Integer.valueOf(trim);
                    if (integer <= 1) {
                        return;
                    }
                    int num = integer - 1;
                    ed_card.setText(num + "");
                } catch (Exception e) {

                }
            }
        });

        // When the field loses focus, a parsed value of at least 1 is written back in normal form.
        // For example, "007" becomes "7", while "0" or text that does not parse stays as typed.
        ed_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String trim = ed_card.getText().toString().trim();
                    try {
                        Integer integer = Integer.valueOf(trim);
                        if (integer < 1) {
                            return;
                        }
                        ed_card.setText(integer + "");
                    } catch (Exception e) {

                    }
                }
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Checks name, then phone, then quantity, and stops at the first missing one with a
        // prompt.
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = ed_name.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    UIHelper.showMsg(mContext, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    UIHelper.showMsg(mContext, "请输入联系方式");
                    return;
                }
                // A worked case for the check below: "000" with its zeros removed is empty and is
                // refused, while "105" leaves "15" and passes.
                final String num = ed_card.getText().toString().trim();
                // An empty field or a zero is no quantity: it would leave the reminder unmarked.
                if (TextUtils.isEmpty(num) || num.replace("0", "").isEmpty()) {
                    UIHelper.showMsg(mContext, "请输入数量");
                    return;
                }
                // The quantity goes to the server as the typed string.
                new Api(mContext).aog(item.getId() + "", name, phone, num, new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        // A refusal shows the server's message and leaves the dialog open.
                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                        if (result.getCode() != 1) {
                            UIHelper.showMsg(mContext, result.getMsg());
                            return;
                        }
                        UIHelper.showMsg(mContext, "提交成功");
                        dialog.dismiss();
                        // Stores the number as aog, so the cell's aog != 0 branch shows "已设置提醒"
                        // and blocks a repeat. For example, "007" is stored as 7.
                        item.setAog(Integer.valueOf(num));
                        // Redraws only this goods cell in the nested grid that was passed in when
                        // the dialog opened.
                        rcy.getAdapter().notifyItemChanged(child);
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Handles each goods page. Page 1 replaces the sections, later pages append, and load-more
     * stays on until the list holds at least the server's total.
     */
    private RxStringCallback goodCallback = new RxStringCallback() {
        @Override
        public void onNext(Object tag, String response) {

            UIHelper.FormatHttp(response, new HttpState() {
                @Override
                public void Success(String info, Map<String, Object> data) {
                    // Clearing only on page 1 lets a pull refresh replace the list while load-more
                    // pages add to it.
                    if (page == 1) {
                        commonGoodsList.clear();
                    }
                    JSONArray home_goods = (JSONArray) data.get("home_goods");
                    // The total is read from the response map and cast to int.
                    int total = (int) data.get("total");
                    if (home_goods != null) {
                        List<CommonGoods> javaList = home_goods.toJavaList(CommonGoods.class);
                        commonGoodsList.addAll(javaList);
                        commonGoodsAdapter.notifyDataSetChanged();
                        // For example, with total 25, a list of 20 keeps load-more on, and once it
                        // reaches 25 load-more turns off.
                        if (commonGoodsList.size() >= total) {
                            sw_rcy.loadMoreFinish(false, false);
                        } else {
                            sw_rcy.loadMoreFinish(false, true);
                        }

                    }
                    // Runs for load-more pages too, and ends the pull header whether or not this
                    // response came from a pull.
                    ptrRefresh.refreshComplete();
                }

                @Override
                public void Fail(String msg) {

                }
            });

        }

        @Override
        public void onError(Object tag, Throwable e) {
            // Ends the refresh animation on failure so the header does not stay stuck.
            ptrRefresh.refreshComplete();
        }

        @Override
        public void onCancel(Object tag, Throwable e) {
            ptrRefresh.refreshComplete();
        }
    };

    @Override
    protected void initView() {
        // The scan button is made visible here; initClick gives it the handler that starts the
        // activity built by MQIntentBuilder.
        img_scan.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initClick() {
        // Every handler is wrapped in preventRepeatedClick, and each starts one screen.
        UIHelper.preventRepeatedClick(ll_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivtiy.class));
            }
        });
        UIHelper.preventRepeatedClick(img_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MessageActivity.class));
            }
        });

        UIHelper.preventRepeatedClick(img_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent comes entirely from MQIntentBuilder with only the context supplied.
                Intent intent = new MQIntentBuilder(mContext).build();
                startActivity(intent);
            }
        });
    }

}
