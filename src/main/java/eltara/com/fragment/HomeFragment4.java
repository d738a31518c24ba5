/*
 * Shows the shopping cart as one flat list in which each shop group is a header row (id 0)
 * followed by its item rows, and keeps selection, quantities and totals in step with the server.
 * update() fetches the cart and rebuilds mdataList and GroupList. Each header records its own list
 * position (index) and its child count (num), and each item records its header's position
 * (groupIndex), so every group operation is a plain index range. Checkbox clicks change isCheck
 * flags locally, then updateCart() posts the ids from getSelectListId(), which also recounts
 * chose, and shows the returned totals. Quantity buttons, deletes and checkout all act on this
 * same list, and successful changes refresh the tab badge and the home page through HomeActivity.
 */
package eltara.com.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.MessageActivity;
import eltara.com.activity.Order.CommitOrderActivity2;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.adapter.DoubleViewRecylerAdapter;
import eltara.com.base.Api;
import eltara.com.base.UnLazyBasefragment;
import eltara.com.domain.Addr;
import eltara.com.domain.Card;
import eltara.com.domain.CardInfo;
import eltara.com.domain.CardResult;
import eltara.com.domain.MindCard;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;
import eltara.com.widget.TagTextView;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart page fragment; the base class drives getLayoutId, findView, initView, initData and
 * initClick, and every view field below is bound in findView before any of the others use it.
 */
public class HomeFragment4 extends UnLazyBasefragment {


    /**
     * Whole-cart select-all icon; it shows the c_t drawable when isAll is true and c_f otherwise.
     */
    private ImageView img_all3;
    private RelativeLayout rl_title;
    private TextView tv_present;
    private TextView tv_select;
    /**
     * Total price label, always written as "¥ " plus the server's count_price, or reset to "¥
     * 0.00" before a reload.
     */
    private TextView tv_price;
    private TextView tv_total;
    /**
     * Shows the delivery address side, filled from the cached user info and by updateaddress().
     */
    private TextView tv_po;
    /**
     * Checkout button; also shown or hidden as part of ll_normal when the edit checkbox toggles.
     */
    private LinearLayout ll_pay;
    private LinearLayout ll_cart;
    /**
     * Delete-selected button, visible only while cb_edit is unchecked.
     */
    private TextView tv_del;
    private LinearLayout ll_normal;
    private CheckBox cb_edit;
    /**
     * Cart list with a swipe-to-delete menu on item rows; hidden and replaced by ll_nodata when
     * the cart is empty.
     */
    private SwipeRecyclerView sw_rcy;
    private LinearLayout ll_nodata;
    /**
     * Whole-cart selection state; flipped by img_all3 and recomputed after every group or item
     * checkbox click.
     */
    private boolean isAll;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home4;
    }

    /**
     * Makes the home tab reload itself. It casts the host to HomeActivity and reaches its f1
     * fragment, so the fragment must be attached to a HomeActivity whose f1 is already created
     * when a server callback calls this.
     */
    private void updataHome() {
        ((HomeActivity) getActivity()).f1.ptrRefresh.autoRefresh();
    }

    @Override
    protected void findView() {

        img_all3 = findViewByID(R.id.img_all3);
        rl_title = findViewByID(R.id.rl_title);
        tv_present = findViewByID(R.id.tv_present);
        tv_select = findViewByID(R.id.tv_select);
        tv_price = findViewByID(R.id.tv_price);
        tv_total = findViewByID(R.id.tv_total);
        tv_po = findViewByID(R.id.tv_po);
        ll_pay = findViewByID(R.id.ll_pay);
        ll_cart = findViewByID(R.id.ll_cart);
        tv_del = findViewByID(R.id.tv_del);
        ll_normal = findViewByID(R.id.ll_normal);
        cb_edit = findViewByID(R.id.cb_edit);
        sw_rcy = findViewByID(R.id.sw_rcy);
        ll_nodata = findViewByID(R.id.ll_nodata);
    }

    /**
     * Flat cart rows in display order, shared with the adapter by reference: headers (id 0) and
     * items, e.g. header at 0 with two items at 1 and 2, then header at 3 with three items at 4 to
     * 6. It is cleared and refilled in place so the adapter keeps seeing the same list.
     */
    private List<Card> mdataList = new ArrayList<>();
    /**
     * Header rows only, in the order they were added to mdataList (outer shop first, then self
     * shop); checkAll() compares their states and select-all reads entry 0.
     */
    private List<Card> GroupList = new ArrayList<>();
    /**
     * Number of selected item rows, recomputed as a side effect of every getSelectListId() call
     * and reset to 0 by update(); the pay and delete buttons read it as it was left by the last
     * such call.
     */
    private int chose = 0;

    @Override
    protected void initData() {

        UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        if (userInfo != null) {
            if (userInfo.getAddr() != null) {
                tv_po.setText(userInfo.getAddr().getSide());

            }
        }

        update();
    }


    @Override
    protected void initView() {
        initRcy();
        setState(mContext, rl_title);
    }

    /**
     * Adapter over mdataList; created in initRcy, so it is null until initView has run.
     */
    public DoubleViewRecylerAdapter<Card> adapter;
    /**
     * When true, select-all only changes the rows locally and skips the server total refresh.
     */
    private boolean isInEdit = false;
    /**
     * Builds the swipe menu per row: header rows (id 0) get no menu, so only item rows can be
     * swiped to delete.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            if (mdataList.get(position).getId() == 0) {
                return;
            }
            // One red delete item, 180 pixels wide and as tall as the row; its text is the Chinese
            // word for delete.
            SwipeMenuItem rightItem = new SwipeMenuItem(mContext)
                    .setBackground(R.color.bg_red_ff)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.white))
                    .setWidth(180)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(rightItem);
        }
    };
    /**
     * Handles the delete swipe item. The position indexes mdataList directly, which matches
     * because the adapter displays that list one row per entry.
     */
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge, int position) {
            bridge.closeMenu();
            // Only one cart id is sent here, unlike the delete button which sends the comma list
            // of all selected ids.
            String id = mdataList.get(position).getId() + "";
            new Api(mContext).delcart(id, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String s) {
                    RestFulResult bean = JsonUtil.toObject(s, RestFulResult.class);
                    // Code 1 means success: totals are zeroed at once because update() rebuilds
                    // the list with nothing selected, then the home tab is refreshed.
                    if (bean.getCode() == 1) {
                        tv_present.setText("0");
                        tv_select.setText("0");
                        tv_total.setText("0");
                        tv_price.setText("¥ 0.00");
                        update();
                        updataHome();
                    } else {
                        UIHelper.showMsg(mContext, "删除失败");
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
    };

    @Override
    protected void initClick() {
        cb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means normal mode (checkout bar shown, delete button hidden) and the
                // label then reads the word for edit; unchecked switches to delete mode with the
                // label for done.
                if (isChecked) {
                    cb_edit.setText("编辑");
                    ll_normal.setVisibility(View.VISIBLE);
                    tv_del.setVisibility(View.GONE);
                } else {
                    cb_edit.setText("完成");
                    ll_normal.setVisibility(View.GONE);
                    tv_del.setVisibility(View.VISIBLE);
                }
            }
        });
        // Deletes every selected item in one request; chose must already be non-zero from the last
        // getSelectListId() call, otherwise a message is shown and nothing is sent.
        UIHelper.preventRepeatedClick(tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chose == 0) {
                    UIHelper.showMsg(mContext, "请先选中要购买的商品");
                    return;
                }
                // getSelectListId() runs again here, so chose and the id list describe the current
                // checks, e.g. rows with ids 12 and 15 checked send "12,15".
                new Api(mContext).delcart(getSelectListId(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String s) {
                        RestFulResult bean = JsonUtil.toObject(s, RestFulResult.class);
                        if (bean.getCode() == 1) {
                            tv_present.setText("0");
                            tv_select.setText("0");
                            tv_total.setText("0");
                            tv_price.setText("¥ 0.00");
                            // After a successful delete the list is reloaded and the tab badge
                            // count is refreshed from the server.
                            update();
                            CartCount();
                        } else {
                            UIHelper.showMsg(mContext, "删除失败");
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
        ll_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list with type 1001; the chosen address comes back through
                // updateaddress().
                startActivity(new Intent(mContext, MindAddressActivity.class).putExtra("type", 1001));
            }
        });
        // This view is looked up here rather than in findView because only this listener needs it.
        ImageView img_msg2 = findViewByID(R.id.img_msg);
        UIHelper.preventRepeatedClick(img_msg2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MessageActivity.class));
            }
        });
        UIHelper.preventRepeatedClick(img_all3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the whole-cart state and applies it to every row, headers included, so
                // group icons follow too.
                isAll = !isAll;
                if (isAll) {
                    img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_t));
                } else {
                    img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_f));
                }
                for (Card card : mdataList) {
                    card.setCheck(isAll);
                }
                adapter.notifyDataSetChanged();
                // In normal mode the new selection is posted so the totals match the checks.
                if (!isInEdit)
                    updateCart();
            }
        });
        // Starts checkout with the checked rows; chose must be non-zero from the last
        // getSelectListId() call.
        UIHelper.preventRepeatedClick(ll_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chose == 0) {
                    UIHelper.showMsg(mContext, "请先选中要购买的商品");
                    return;
                }

                // The filter tests only isCheck, so checked header rows (id 0) are in the list
                // alongside the items.
                List<Card> list = new ArrayList<>();
                for (Card card : mdataList) {
                    if (card.isCheck()) {
                        list.add(card);
                    }
                }
                Intent intent = new Intent(mContext, CommitOrderActivity2.class);
                // The list is an ArrayList, which implements Serializable, so it can travel as one
                // extra; its Card entries must be serializable as well.
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);

            }
        });


    }

    /**
     * Sets up the two-row-type list and its swipe menu, and binds per-row click handlers that keep
     * header, group and whole-cart checks consistent.
     */
    private void initRcy() {
        // Scrolling is left to the enclosing layout.
        sw_rcy.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        sw_rcy.setLayoutManager(layoutManager);
        // Layouts in view-type order: type 0 is the shop header, type 1 an item row, matching
        // setItemType below.
        List<Integer> list = new ArrayList<>();
        list.add(R.layout.item_card_title);
        list.add(R.layout.item_card);
        adapter = new DoubleViewRecylerAdapter<Card>(mContext, mdataList, list) {
            @Override
            public void convert(BaseRecyclerHolder holder, Card item, final int position) {
                if (item.getId() == 0) {
                    holder.setText(R.id.tv_name, item.getName());
                    if (item.isCheck()) {
                        holder.setImageResource(R.id.img_all, R.drawable.c_t);
                    } else {
                        holder.setImageResource(R.id.img_all, R.drawable.c_f);
                    }
                    // Header checkbox: sets the header and all its items to the opposite of the
                    // header's current state.
                    holder.setViewClickLisenter(R.id.img_all, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean check = !item.isCheck();
                            // The range runs from the header's own index through index plus num
                            // inclusive, e.g. index 3 with num 3 updates rows 3 to 6, covering the
                            // header and its three items.
                            for (int i = item.getIndex(); i <= item.getIndex() + item.getNum(); i++) {
                                mdataList.get(i).setCheck(check);

                            }
                            adapter.notifyDataSetChanged();
                            // If every group now has the same state as this header, whole-cart
                            // selection equals that shared state (read from the first group);
                            // otherwise it is false.
                            boolean a1 = checkAll(item);
                            if (a1) {
                                isAll = GroupList.get(0).isCheck();
                            } else {
                                isAll = false;
                            }
                            if (isAll) {
                                img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_t));
                            } else {
                                img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_f));
                            }
                            // Posts the new selection so the totals and chose are refreshed.
                            updateCart();
                        }
                    });
                } else {
                    holder.setImage(R.id.img, item.getGoods_img());
                    TagTextView tv_title = holder.getView(R.id.tv_title);
                    // The title view draws the name with the tag label inflated from item_ziying.
                    tv_title.setContentAndTag(item.getName(),item.getTag(),R.layout.item_ziying);
                    holder.setText(R.id.et_count, item.getNum() + "");
                    holder.setText(R.id.tv_price, "¥" + item.getPrice());
                    // is_advance equal to 1 shows the advance text label; any other value hides
                    // it.
                    if (item.getIs_advance() == 1) {
                        holder.setText(R.id.tv_type, item.getAdvance_text());
                        holder.setViewsVisable(R.id.tv_type, true);
                    } else {
                        holder.setViewsVisable(R.id.tv_type, false);
                    }
                    if (item.isCheck()) {
                        holder.setImageResource(R.id.img_all1, R.drawable.c_t);
                    } else {
                        holder.setImageResource(R.id.img_all1, R.drawable.c_f);
                    }
                    // Tapping the row body opens the product detail for goods_id, not the cart id.
                    holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, GoodsDetailActivity.class).
                                    putExtra("id", item.getGoods_id()));
                        }
                    });
                    EditText et_count = holder.getView(R.id.et_count);
                    // Quantity typed into the field takes effect only on the IME search action;
                    // every path returns false, so the keyboard's default handling also runs.
                    et_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                String typed = et_count.getText().toString().trim();
                                // An empty field, like a typed zero, sends nothing and leaves the
                                // row unchanged.
                                if (TextUtils.isEmpty(typed)) {
                                    return false;
                                }
                                Integer count = Integer.valueOf(typed);
                                if (count == 0) {

                                    return false;
                                }
                                // Checked items go through subcart with the current selection ids,
                                // so the reply also carries the selection totals; unchecked items
                                // use notsubcart, which returns only the new quantity.
                                if (item.isCheck()) {
                                    new Api(mContext).subcart(getSelectListId(), item.getId(),
                                            count, new RxResultCallback<CardResult>() {
                                                @Override
                                                public void onNext(Object tag, int code, String msg, CardResult beanCache) {
                                                    if (code == 1) {
                                                        // On success the typed count is stored locally and
                                                        // only this row is rebound.
                                                        item.setNum(count);
                                                        adapter.notifyItemChanged(position);
                                                        tv_present.setText(beanCache.getPresent() + "");
                                                        tv_select.setText(chose + "");
                                                        tv_total.setText(beanCache.getNum() + "");
                                                        tv_price.setText("¥ " + beanCache.getCount_price());
                                                        CartCount();
                                                    } else {
                                                        UIHelper.showMsg(mContext, msg);
                                                    }
                                                }

                                                @Override
                                                public void onError(Object tag, Throwable e) {

                                                }

                                                @Override
                                                public void onCancel(Object tag, Throwable e) {

                                                }
                                            });
                                } else {
                                    new Api(mContext).notsubcart(item.getId(),
                                            count, new RxStringCallback() {
                                                @Override
                                                public void onNext(Object tag, String s) {
                                                    RestFulResult<String> bean = JsonUtil.toObject(s, RestFulResult.class);
                                                    // This local shadows the outer count: it is the
                                                    // quantity string the server returned in data, which
                                                    // becomes the row's new num.
                                                    String count = bean.getData();

                                                    if (bean.getCode() == 1) {

                                                        item.setNum(Integer.valueOf(count));
                                                        adapter.notifyItemChanged(position);
                                                    } else {
                                                        UIHelper.showMsg(mContext, bean.getMsg());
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

                            return false;
                        }
                    });
                    // Plus button: adds one to the current quantity, e.g. 2 becomes 3, once the
                    // server accepts it.
                    holder.setViewClickLisenter(R.id.btn_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The quantity is read before the request, so the local update sets
                            // exactly one more than the value shown when tapped.
                            final int count = item.getNum();
                            if (item.isCheck()) {
                                // Because the item is in the selection, the reply carries present,
                                // num and count_price for the whole selection and the totals bar
                                // is updated along with the row.
                                new Api(mContext).subcart(getSelectListId(), item.getId(),
                                        count + 1, new RxResultCallback<CardResult>() {
                                            @Override
                                            public void onNext(Object tag, int code, String msg, CardResult beanCache) {
                                                if (code == 1) {
                                                    item.setNum(count + 1);
                                                    adapter.notifyItemChanged(position);
                                                    tv_present.setText(beanCache.getPresent() + "");
                                                    tv_select.setText(chose + "");
                                                    tv_total.setText(beanCache.getNum() + "");
                                                    tv_price.setText("¥ " + beanCache.getCount_price());
                                                    CartCount();
                                                } else {
                                                    UIHelper.showMsg(mContext, msg);
                                                }
                                            }

                                            @Override
                                            public void onError(Object tag, Throwable e) {

                                            }

                                            @Override
                                            public void onCancel(Object tag, Throwable e) {

                                            }
                                        });
                            } else {
                                // The item is not selected, so the totals bar stays as it is; only
                                // the row quantity and the tab badge change.
                                new Api(mContext).notsubcart(item.getId(),
                                        count + 1, new RxStringCallback() {
                                            @Override
                                            public void onNext(Object tag, String s) {
                                                RestFulResult<String> bean = JsonUtil.toObject(s, RestFulResult.class);
                                                String count = bean.getData();

                                                if (bean.getCode() == 1) {

                                                    // The server's quantity string replaces the local
                                                    // value rather than the count plus one.
                                                    item.setNum(Integer.valueOf(count));
                                                    adapter.notifyItemChanged(position);
                                                    CartCount();
                                                } else {
                                                    UIHelper.showMsg(mContext, bean.getMsg());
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
                    });
                    // Minus button: removes one, e.g. 3 becomes 2.
                    holder.setViewClickLisenter(R.id.btn_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int count = item.getNum();
                            // One is the floor; a single item is removed only by swipe or by the
                            // delete button.
                            if (count == 1) {
                                return;
                            }
                            if (item.isCheck()) {
                                // Same split as the plus button: selected items refresh the totals
                                // from the reply, unselected ones only the row and badge.
                                new Api(mContext).subcart(getSelectListId(), item.getId(),
                                        count - 1, new RxResultCallback<CardResult>() {
                                            @Override
                                            public void onNext(Object tag, int code, String msg, CardResult beanCache) {
                                                if (code == 1) {
                                                    item.setNum(count - 1);
                                                    adapter.notifyItemChanged(position);
                                                    tv_present.setText(beanCache.getPresent() + "");
                                                    tv_select.setText(chose + "");
                                                    tv_total.setText(beanCache.getNum() + "");
                                                    tv_price.setText("¥ " + beanCache.getCount_price());
                                                    CartCount();
                                                } else {
                                                    UIHelper.showMsg(mContext, msg);
                                                }
                                            }

                                            @Override
                                            public void onError(Object tag, Throwable e) {

                                            }

                                            @Override
                                            public void onCancel(Object tag, Throwable e) {

                                            }
                                        });
                            } else {
                                new Api(mContext).notsubcart(item.getId(),
                                        count - 1, new RxStringCallback() {
                                            @Override
                                            public void onNext(Object tag, String s) {
                                                RestFulResult<String> bean = JsonUtil.toObject(s, RestFulResult.class);
                                                String count = bean.getData();

                                                if (bean.getCode() == 1) {

                                                    item.setNum(Integer.valueOf(count));
                                                    adapter.notifyItemChanged(position);
                                                    CartCount();
                                                } else {
                                                    UIHelper.showMsg(mContext, bean.getMsg());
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
                    });
                    // Item checkbox: toggles this item and then derives its header's state from
                    // all items of the group.
                    holder.setViewClickLisenter(R.id.img_all1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setCheck(!item.isCheck());
                            // The header sits at groupIndex and its num gives the group size, so
                            // checkChild scans exactly this group's items.
                            boolean boo = checkChild(item.getGroupIndex(), mdataList.get(item.getGroupIndex()).getNum());
                            // When all items agree the header takes their shared state; any mix
                            // leaves the header unchecked.
                            if (boo) {
                                mdataList.get(item.getGroupIndex()).setCheck(item.isCheck());
                            } else {
                                mdataList.get(item.getGroupIndex()).setCheck(false);
                            }
                            adapter.notifyDataSetChanged();
                            // Whole-cart state is recomputed the same way as for a header click,
                            // using this item's state against every group header.
                            boolean a1 = checkAll(item);
                            if (a1) {
                                isAll = GroupList.get(0).isCheck();
                            } else {
                                isAll = false;
                            }
                            if (isAll) {
                                img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_t));
                            } else {
                                img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_f));
                            }
                            updateCart();
                        }
                    });
                }
            }

            @Override
            public int setSpanSize(int position) {
                return 0;
            }

            @Override
            public int setItemType(int position) {
                return mdataList.get(position).getId() == 0 ? 0 : 1;
            }
        };
        // The swipe menu, its click handler and the adapter are attached after the adapter exists.
        sw_rcy.setSwipeMenuCreator(mSwipeMenuCreator);
        ((SimpleItemAnimator) sw_rcy.getItemAnimator()).setSupportsChangeAnimations(false);
        sw_rcy.setOnItemMenuClickListener(mItemMenuClickListener);
        sw_rcy.setAdapter(adapter);
    }

    //所有店铺分组的选中状态是否与该分组一致
    private boolean checkAll(Card card) {
        // Returns true when every group header in GroupList has the same check state as the given
        // card; with an empty GroupList it returns true.
        boolean isCheck = card.isCheck();
        for (Card card1 : GroupList) {
            if (card1.isCheck() != isCheck) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the num rows after the header at index all share one check state. For
     * index 3 and num 3 it reads rows 4 to 6, takes row 4 as the reference and fails on any
     * difference; with num 0 the loop is empty and the result is true.
     */
    private boolean checkChild(int index, int num) {
        int a = index + 1;
        int b = index + num;
        boolean c = false;
        boolean n = true;
        for (int k = a; k <= b; k++) {
            if (k == a) {
                c = mdataList.get(k).isCheck();
            } else {
                if (c != mdataList.get(k).isCheck()) {
                    n = false;
                }
            }
        }
        return n;
    }

    /**
     * Fetches the cart and rebuilds both lists from scratch, so every check flag and the totals
     * start cleared after each call.
     */
    public void update() {
        new Api(mContext).carlist(new RxResultCallback<MindCard>() {
            @Override
            public void onNext(Object tag, int code, String msg, MindCard beanCache) {

                // Only a code 1 reply rebuilds the lists; on any other code the previous rows
                // stay, but the empty-state and icon handling below still run.
                if (code == 1) {
                    // Both lists and the counters are reset before refilling, so repeated calls
                    // never duplicate rows.
                    GroupList.clear();
                    mdataList.clear();
                    chose = 0;
                    tv_select.setText("0");
                    tv_price.setText("¥ 0.00");
                    tv_total.setText("0");
                    tv_present.setText("0");
                    // Two sections come back: outerarr is added first and selfarr second, so the
                    // outer shop's header is always at position 0 when present.
                    CardInfo outerShop = beanCache.getOuterarr();
                    CardInfo selfShop = beanCache.getSelfarr();
                    if (outerShop.getList() != null) {
                        // A synthetic header row: id 0 marks it as a header, num is the item count
                        // and index is its own position, here 0.
                        Card card = new Card();
                        card.setId(0);
                        card.setName(outerShop.getShop_name());
                        card.setNum(outerShop.getList().size());
                        card.setIndex(0);

                        GroupList.add(card);

                        mdataList.add(card);
                        if (outerShop.getList() != null && outerShop.getList().size() > 0) {
                            for (Card card1 : outerShop.getList()) {
                                // Each item stores its header's position, 0 for this first group.
                                card1.setGroupIndex(0);
                                mdataList.add(card1);
                            }
                        }

                    }
                    if (selfShop.getList() != null) {
                        Card card = new Card();
                        card.setId(0);
                        card.setNum(selfShop.getList().size());
                        // The second header is placed after everything already added, e.g. with
                        // one header and two items before it, index is 3 and its items get
                        // groupIndex 3.
                        int index = mdataList.size();
                        card.setIndex(index);
                        card.setName(selfShop.getShop_name());
                        GroupList.add(card);
                        mdataList.add(card);
                        if (selfShop.getList() != null && selfShop.getList().size() > 0) {
                            for (Card card2 : selfShop.getList()) {
                                card2.setGroupIndex(index);
                                mdataList.add(card2);
                            }
                        }
                    }

                }

                // An empty list, including one left empty by a failed rebuild, swaps the list for
                // the no-data view.
                if (mdataList.size() == 0) {
                    sw_rcy.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                } else {
                    sw_rcy.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                }
                // The select-all icon is reset to unchecked because the rebuilt rows carry no
                // checks.
                img_all3.setImageResource(R.drawable.c_f);
                adapter.notifyDataSetChanged();
                // Every cart load ends by asking the home tab to refresh as well.
                updataHome();
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Posts the currently selected ids and shows the server's totals: present, total quantity and
     * price. getSelectListId() runs while the request is built, so chose already reflects the
     * current checks when the reply writes it into tv_select.
     */
    private void updateCart() {
        new Api(mContext).choosecart(getSelectListId(), new RxResultCallback<CardResult>() {
            @Override
            public void onNext(Object tag, int code, String msg, CardResult beanCache) {
                if (code == 1) {
                    tv_present.setText(beanCache.getPresent() + "");
                    tv_select.setText(chose + "");
                    tv_total.setText(beanCache.getNum() + "");
                    tv_price.setText("¥ " + beanCache.getCount_price());
                } else {
                    UIHelper.showMsg(mContext, msg);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Only this cart call shows a message on a request error; the other requests in
                // this class leave onError empty.
                UIHelper.showMsg(mContext, "服务器出错");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Builds the comma-separated ids of checked item rows and recounts chose as it goes. Headers
     * are skipped by id 0, e.g. checked items 12 and 15 give "12,15" with chose 2; with nothing
     * checked it returns an empty string and chose is 0.
     */
    public String getSelectListId() {
        chose = 0;
        String id = "";
        for (Card card : mdataList) {
            if (card.isCheck() && card.getId() != 0) {
                id = id + card.getId() + ",";
                chose++;
            }
        }
        // Drops the trailing comma added after the last id; an empty result has nothing to trim.
        if (!TextUtils.isEmpty(id)) {
            id = id.substring(0, id.length() - 1);
        }
        return id;

    }

    /**
     * Entry point for the host to show a newly chosen address; addr must be non-null.
     */
    public void updateaddress(Addr addr) {

        tv_po.setText(addr.getSide());
    }

    /**
     * 读取购物车数量，数量存在data中
     */

    private void CartCount() {
        // The server returns the cart count as a string in data; it drives the badge on the fourth
        // tab of HomeActivity.
        new Api(mContext).cartcount(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                RestFulResult<String> bean = JsonUtil.toObject(s, RestFulResult.class);
                if (bean.getCode() == 1) {
                    String cartCount = "" + bean.getData();
                    // Tab 3's custom view must exist and contain tv_card, and the fragment must
                    // still be attached to a HomeActivity when the reply arrives.
                    View rootView = ((HomeActivity) getActivity()).tabLayout.getTabAt(3).getCustomView();
                    TextView tv_card = rootView.findViewById(R.id.tv_card);
                    // A count above 0 shows the badge with that number; 0 or less hides it.
                    if (Integer.valueOf(cartCount) > 0) {
                        tv_card.setVisibility(View.VISIBLE);
                        tv_card.setText(cartCount);
                    } else {
                        tv_card.setVisibility(View.GONE);
                    }
                    // After the badge changes the home tab is also refreshed.
                    updataHome();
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
