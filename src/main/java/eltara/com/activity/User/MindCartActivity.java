/*
 * Runs the shopping-cart screen: it loads the cart from the server, shows it as a flat list of
 * shop group headers, each followed by its goods, and keeps the selection, quantities and totals
 * in step with the server. update() rebuilds mdataList and GroupList from the carlist response;
 * the list adapter and the click handlers then flip check flags on those shared Card objects.
 * Every change to the selection goes through getSelectListId(), which builds the id string sent to
 * the server and recounts chose as a side effect. The server's CardResult then fills the rebate,
 * count and price labels. Deleting, checking out and picking an address start from the bottom bar
 * and title views.
 */
package eltara.com.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;

import eltara.com.R;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.activity.MessageActivity;
import eltara.com.activity.Order.CommitOrderActivity2;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.adapter.DoubleViewRecylerAdapter;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.Card;
import eltara.com.domain.CardInfo;
import eltara.com.domain.CardResult;
import eltara.com.domain.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 俺的购物车
 */
public class MindCartActivity extends BaseActivity {
    @BindView(R.id.img_msg)
    ImageView img_msg;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Select-all image; its drawable is c_t when isAll is true and c_f otherwise, and update()
     * resets it to c_f.
     */
    private ImageView img_all3;
    private TextView tv_present; // 返利
    private TextView tv_select; //已选中
    private TextView tv_total; // 合计 (数量的总和,
    private TextView tv_price; // 合计 (金额
    private TextView tv_po; // 地址
    private LinearLayout ll_pay;
    private LinearLayout ll_cart;
    private TextView tv_del;
    private LinearLayout ll_normal;
    private CheckBox cb_edit;
    private SwipeRecyclerView sw_rcy;

    /**
     * Built in initRcy() over mdataList itself, so every change to that list must be followed by a
     * notify call before the RecyclerView sees it.
     */
    private DoubleViewRecylerAdapter<Card> adapter;

    /**
     * Flat list in display order: a header Card with id 0 and then that group's goods. A header's
     * index is its own position and its num is its child count; each child's groupIndex points
     * back at its header.
     */
    private List<Card> mdataList = new ArrayList<>();// 数据列表
    /**
     * Holds the same header objects that sit in mdataList, so checking a header in one list also
     * checks it in the other.
     */
    private List<Card> GroupList = new ArrayList<>();// 组的列表,


    /**
     * Recomputed only inside getSelectListId(), which runs whenever the selection is sent to the
     * server and when the cart reloads, so the delete and checkout guards read the current count.
     */
    private int chose = 0; // 选中的数量
    /**
     * Select-all state; it is flipped by img_all3 and recomputed from the group headers after any
     * header or item check changes.
     */
    private boolean isAll;
    /**
     * While true, the select-all click skips the updateCart() total refresh.
     */
    private boolean isInEdit = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy() means MessageEvent only runs while the
        // activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Runs on the main thread, so it can set tv_po directly. Only the "address" tag is handled,
     * and its payload is cast to Addr; any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        switch (event.getTAG()) {
            case "address":
                Addr addr = (Addr) event.getObj();
                tv_po.setText(addr.getSide());
                break;
        }

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_mind_cart;
    }

    /**
     * Order matters here: the views must be found before initRcy() uses sw_rcy, and initRcy() must
     * build the adapter before update() and the click handlers call adapter methods.
     */
    @Override
    public void allowData() {
        img_all3 = findViewById(R.id.img_all3);
        rl_title = findViewById(R.id.rl_title);
        tv_present = findViewById(R.id.tv_present);
        tv_select = findViewById(R.id.tv_select);
        tv_price = findViewById(R.id.tv_price);
        tv_total = findViewById(R.id.tv_total);
        tv_po = findViewById(R.id.tv_po);
        ll_pay = findViewById(R.id.ll_pay);
        ll_cart = findViewById(R.id.ll_cart);
        tv_del = findViewById(R.id.tv_del);
        ll_normal = findViewById(R.id.ll_normal);
        cb_edit = findViewById(R.id.cb_edit);
        sw_rcy = findViewById(R.id.sw_rcy);


        // Shows the address cached under "userinfo" until an address event replaces it; if there
        // is no cached user or no address, tv_po keeps its layout text.
        UserInfo user = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        if (null != user && null != user.getAddr()) {
            tv_po.setText(user.getAddr().getSide());
        }

        initRcy();
        update();
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext, rl_title);
    }

    @Override
    public void initClick() {
        // Checked shows the normal checkout bar and hides the delete button, with the label "编辑".
        // Unchecked swaps them, showing tv_del, with the label "完成".
        cb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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

        // 删除
        UIHelper.preventRepeatedClick(tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chose comes from the last getSelectListId() call, so this guard is only as fresh
                // as the last selection change.
                if (chose == 0) {
                    UIHelper.showMsg(mContext, "请先选中要购买的商品");
                } else {
                    // Sends every checked goods id in one comma-separated string, such as "12,15".
                    new Api(mContext).delcart(getSelectListId(), new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                            // On success the totals are zeroed and the whole list is reloaded,
                            // because deleted rows may have held the selection.
                            if (result.getCode() == 1) {
                                tv_present.setText("0");
                                tv_select.setText("0");
                                tv_total.setText("0");
                                tv_price.setText("¥ 0.00");
                                update();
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
            }
        });

        // 地址
        ll_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address list with type 1001; a new address reaches this screen only
                // through the "address" event handled above.
                startActivity(new Intent(mContext, MindAddressActivity.class).putExtra("type", 1001));

            }
        });

        UIHelper.preventRepeatedClick(img_msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MessageActivity.class));
            }
        });

        UIHelper.preventRepeatedClick(img_all3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the same flag on every card, headers included, so every group and item
                // follows the select-all state.
                isAll = !isAll;
                if (isAll) {
                    img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_t));
                } else {
                    img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_f));
                }
                for (Card c : mdataList) {
                    c.setCheck(isAll);
                }
                adapter.notifyDataSetChanged();
                // Totals are refreshed from the server only outside edit mode.
                if (!isInEdit) {
                    updateCart();
                }
            }
        });

        // 结账
        UIHelper.preventRepeatedClick(ll_pay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chose == 0) {
                    UIHelper.showMsg(mContext, "请先选中要购买的商品");
                } else {
                    // Collects every checked card, group headers included, because checking a
                    // group also checks its header.
                    List<Card> list = new ArrayList<>();
                    for (Card c : mdataList) {
                        if (c.isCheck()) {
                            list.add(c);
                        }
                    }

                    Intent intent = new Intent(mContext, CommitOrderActivity2.class);
                    // Passed as Serializable under "list"; ArrayList itself is serializable.
                    intent.putExtra("list", (Serializable) list);
                    startActivity(intent);
                }
            }
        });


    }

    private void initRcy() {
        // Nested scrolling is turned off so the list scrolls together with its enclosing layout.
        sw_rcy.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        // The order sets the view types: index 0 is the group header row and index 1 is the goods
        // row, matching what setItemType returns.
        List<Integer> layout = new ArrayList<>();
        layout.add(R.layout.item_card_title);
        layout.add(R.layout.item_card);
        adapter = new DoubleViewRecylerAdapter<Card>(mContext, mdataList, layout) {
            @Override
            public int setItemType(int position) {
                // An id of 0 marks a group header made in update(); any other id is a goods row.
                if (mdataList.get(position).getId() == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int setSpanSize(int position) {
                return 0;
            }

            @Override
            public void convert(BaseRecyclerHolder holder, Card item, int position) {
                // Header row: shows the shop name and a group check image whose click selects or
                // clears the whole group.
                if (item.getId() == 0) {
                    holder.setText(R.id.tv_name, item.getName());
                    if (item.isCheck()) {
                        holder.setImageResource(R.id.img_all, R.drawable.c_t);
                    } else {
                        holder.setImageResource(R.id.img_all, R.drawable.c_f);
                    }

                    holder.setViewClickLisenter(R.id.img_all, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The loop runs from the header's own position through its last child,
                            // inclusive. For example, index 3 with num 2 sets positions 3, 4 and 5
                            // to the new state.
                            boolean checked = !item.isCheck();

                            for (int i = item.getIndex(); i <= item.getIndex() + item.getNum(); i++) {
                                mdataList.get(i).setCheck(checked);
                            }
                            adapter.notifyDataSetChanged();
                            // If every group header now agrees, the first header's state gives
                            // select-all; if they disagree, select-all is off.
                            if (checkAll(item)) {
                                isAll = GroupList.get(0).isCheck();
                            } else {
                                isAll = false;
                            }
                            if (isAll) {
                                img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_t));
                            } else {
                                img_all3.setImageDrawable(getResources().getDrawable(R.drawable.c_f));
                            }
                            // Sends the new selection so the bottom totals are recalculated on the
                            // server.
                            updateCart();
                        }
                    });

                } else {
                    // Goods row: image, tagged title, count, unit price, the advance label, the
                    // check image, and the quantity controls.
                    holder.setImage(R.id.img, item.getGoods_img());
                    TagTextView tv_title = holder.getView(R.id.tv_title);
                    tv_title.setContentAndTag(item.getName(), item.getTag(), R.layout.item_ziying);
                    holder.setText(R.id.et_count, item.getNum() + "");
                    holder.setText(R.id.tv_price, "¥" + item.getPrice());
                    // The advance text shows only when is_advance is 1 and is hidden otherwise, so
                    // recycled rows do not keep a stale label.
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

                    // Tapping the row body opens the goods detail screen for goods_id, not for the
                    // cart id.
                    holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("id", item.getGoods_id()));

                        }
                    });

                    EditText et_count = holder.getView(R.id.et_count);

                    // Runs when the keyboard's search action is pressed on the count field; a
                    // typed count of 0 or an empty field is ignored.
                    et_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                if (TextUtils.isEmpty(et_count.getText().toString().trim())) {
                                    return false;
                                }
                                Integer num = Integer.valueOf(et_count.getText().toString().trim());
                                if (num == 0) {
                                    return false;
                                }
                                // A checked item is in the selection, so subcart also receives the
                                // selected ids and returns fresh totals for the bottom bar.
                                if (item.isCheck()) {
                                    new Api(mContext).subcart(getSelectListId(), item.getId(), num, new RxResultCallback<CardResult>() {
                                        @Override
                                        public void onNext(Object tag, int code, String msg, CardResult cardResult) {
                                            if (code == 1) {
                                                item.setNum(num);
                                                adapter.notifyItemChanged(position);

                                                tv_present.setText(cardResult.getPresent() + "");
                                                tv_select.setText(chose + "");
                                                tv_total.setText(cardResult.getNum() + "");
                                                tv_price.setText("¥ " + cardResult.getCount_price());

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
                                    // An unchecked item does not affect the totals, so only its
                                    // count changes, taking the value the server returns.
                                    new Api(mContext).notsubcart(item.getId(), num, new RxStringCallback() {
                                        @Override
                                        public void onNext(Object tag, String response) {
                                            RestFulResult restFulResult = JsonUtil.toObject(response, RestFulResult.class);
                                            String data = (String) restFulResult.getData();
                                            if (restFulResult.getCode() == 1) {
                                                // The server's data holds the new count as a string,
                                                // and it is parsed back into an int.
                                                item.setNum(Integer.valueOf(data));
                                                adapter.notifyItemChanged(position);
                                            } else {
                                                UIHelper.showMsg(mContext, restFulResult.getMsg());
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
                            // Returning false leaves the editor action unconsumed, so the default
                            // handling still runs.
                            return false;
                        }
                    });

                    holder.setViewClickLisenter(R.id.btn_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The count is read when the button is tapped and the request asks for
                            // one more; for example, 2 requests 3, and the item is set to 3 only
                            // on code 1.
                            int num = item.getNum();
                            if (item.isCheck()) {
                                new Api(mContext).subcart(getSelectListId(), item.getId(), num + 1, new RxResultCallback<CardResult>() {
                                    @Override
                                    public void onNext(Object tag, int code, String msg, CardResult cardResult) {
                                        if (code == 1) {
                                            item.setNum(num + 1);
                                            adapter.notifyItemChanged(position);

                                            tv_present.setText(cardResult.getPresent() + "");
                                            tv_select.setText(chose + "");
                                            tv_total.setText(cardResult.getNum() + "");
                                            tv_price.setText("¥ " + cardResult.getCount_price());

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
                                new Api(mContext).notsubcart(item.getId(), num + 1, new RxStringCallback() {
                                    @Override
                                    public void onNext(Object tag, String response) {
                                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                                        String data = (String) result.getData();
                                        if (result.getCode() == 1) {
                                            item.setNum(Integer.valueOf(data));
                                            adapter.notifyItemChanged(position);
                                        } else {
                                            UIHelper.showMsg(mContext, result.getMsg());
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

                    holder.setViewClickLisenter(R.id.btn_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int num = item.getNum();
                            // The minus button never takes a count below 1; removing an item goes
                            // through delete instead.
                            if (num == 1) {
                                return;
                            }
                            if (item.isCheck()) {
                                // For example, num 3 requests 2 together with the current
                                // selection ids, and the totals are updated from the server's
                                // CardResult.
                                new Api(mContext).subcart(getSelectListId(), item.getId(), num - 1, new RxResultCallback<CardResult>() {
                                    @Override
                                    public void onNext(Object tag, int code, String msg, CardResult cardResult) {
                                        if (code == 1) {
                                            item.setNum(num - 1);
                                            adapter.notifyItemChanged(position);

                                            tv_present.setText(cardResult.getPresent() + "");
                                            tv_select.setText(chose + "");
                                            tv_total.setText(cardResult.getNum() + "");
                                            tv_price.setText("¥ " + cardResult.getCount_price());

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
                                new Api(mContext).notsubcart(item.getId(), num - 1, new RxStringCallback() {
                                    @Override
                                    public void onNext(Object tag, String response) {
                                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                                        String data = (String) result.getData();
                                        if (result.getCode() == 1) {
                                            item.setNum(Integer.valueOf(data));
                                            adapter.notifyItemChanged(position);
                                        } else {
                                            UIHelper.showMsg(mContext, result.getMsg());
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

                    holder.setViewClickLisenter(R.id.img_all1, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // After the item's check is flipped, its header's state is derived
                            // from all of its siblings.
                            item.setCheck(!item.isCheck());
                            // The header gets the item's state only when every child of the group
                            // now matches. With one child checked and one not, the header is
                            // cleared.
                            if (checkChild(item.getGroupIndex(), mdataList.get(item.getGroupIndex()).getNum())) {
                                mdataList.get(item.getGroupIndex()).setCheck(item.isCheck());
                            } else {
                                mdataList.get(item.getGroupIndex()).setCheck(false);
                            }

                            // A full refresh is needed because the header row and the item row may
                            // both have changed.
                            adapter.notifyDataSetChanged();
                            if (checkAll(item)) {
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
        };
        // Swipe menus are created per position by mSwipeMenuCreator, and taps on them go to
        // mItemMenuClickListener.
        sw_rcy.setSwipeMenuCreator(mSwipeMenuCreator);

        ((SimpleItemAnimator) sw_rcy.getItemAnimator()).setSupportsChangeAnimations(false);
        sw_rcy.setOnItemMenuClickListener(mItemMenuClickListener);
        sw_rcy.setAdapter(adapter);
    }

    /**
     * 检查group全选
     */
    private boolean checkAll(Card item) {
        // Takes the given card's state as the reference and returns true only when every group
        // header has that state. An empty GroupList also returns true.
        boolean flag = item.isCheck();
        for (Card card : GroupList) {
            if (card.isCheck() != flag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the num children after the header at index and returns true when they all share the
     * state of the first one. With index 3 and num 2, it compares positions 4 and 5; with num 0,
     * it returns true.
     */
    private boolean checkChild(int index, int num) {
        boolean flag = false;
        // count marks the first child, whose state becomes the reference for the rest.
        int count = index + 1;
        for (int i = index + 1; i <= index + num; i++) {
            if (i == count) {
                flag = mdataList.get(i).isCheck();
            } else {
                if (flag != mdataList.get(i).isCheck()) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 菜单创建器。
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Group headers get no swipe menu; only goods rows can be swiped to delete.
            if (mdataList.get(position).getId() == 0) {
                return;
            }
            // The red delete button is 180 wide and as tall as the row.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.color.bg_red_ff)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.white))
                    .setWidth(180)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the request so the row does not stay open while the list
            // reloads.
            menuBridge.closeMenu();
            // adapterPosition is used directly as an index into mdataList to find the cart id to
            // delete.
            String id = mdataList.get(adapterPosition).getId() + "";
            new Api(mContext).delcart(id, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                    if (result.getCode() == 1) {
                        tv_present.setText("0");
                        tv_select.setText("0");
                        tv_total.setText("0");
                        tv_price.setText("¥ 0.00");
                        // As with the bulk delete, success zeroes the totals and reloads the cart
                        // from the server.
                        update();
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


    /**
     * 加载购物车列表
     */
    public void update() {
        // Fetches the cart. On code 1 it rebuilds both lists: the outer shop group first, then the
        // self-run group, each added only if its list is not null. The adapter is refreshed and
        // select-all is reset to c_f whatever the code.
        new Api(mContext).carlist(new RxResultCallback<MindCard>() {
            @Override
            public void onNext(Object tag, int code, String msg, MindCard obj) {
                if (code == 1) {
                    // Both lists are cleared before rebuilding, so a reload replaces the old rows
                    // instead of adding to them.
                    GroupList.clear();
                    mdataList.clear();
                    CardInfo cardInfo1 = obj.getOuterarr();// 外部
                    CardInfo cardInfo2 = obj.getSelfarr();// 自营
                    // The outer group always starts at position 0, so its header index and its
                    // children's groupIndex are both 0.
                    if (cardInfo1.getList() != null) {
                        Card c1 = new Card();
                        c1.setId(0);
                        c1.setName(cardInfo1.getShop_name());
                        c1.setNum(cardInfo1.getList().size());
                        c1.setIndex(0);

                        GroupList.add(c1);

                        mdataList.add(c1);
                        if (cardInfo1.getList() != null) {
                            for (Card card : cardInfo1.getList()) {
                                card.setGroupIndex(0);
                                mdataList.add(card);
                            }
                        }
                    }
                    if (cardInfo2.getList() != null) {
                        Card c2 = new Card();
                        c2.setId(0);
                        c2.setNum(cardInfo2.getList().size());
                        // The self-run header goes right after the outer group. For example, an
                        // outer header with two items fills positions 0 to 2, so this header lands
                        // at 3 and its children get groupIndex 3. If the outer list is null, it
                        // lands at 0.
                        int index = mdataList.size();
                        c2.setIndex(mdataList.size());
                        c2.setName(cardInfo2.getShop_name());
                        GroupList.add(c2);
                        mdataList.add(c2);
                        if (cardInfo2.getList() != null) {
                            for (Card card : cardInfo2.getList()) {
                                card.setGroupIndex(index);
                                mdataList.add(card);
                            }
                        }
                    }
                    // Recounts chose from the reloaded rows, so the delete and checkout guards
                    // match what the list now shows checked.
                    getSelectListId();


                }
                // The select-all image is reset, but isAll keeps its old value.
                img_all3.setImageResource(R.drawable.c_f);
                adapter.notifyDataSetChanged();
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
     * Sends the current selection and shows the rebate, selected count, total quantity and total
     * price the server returns. The selected count comes from chose, which getSelectListId() has
     * just recomputed while building this request.
     */
    private void updateCart() {
        new Api(mContext).choosecart(getSelectListId(), new RxResultCallback<CardResult>() {
            @Override
            public void onNext(Object tag, int code, String msg, CardResult cardResult) {
                if (code == 1) {
                    tv_present.setText(cardResult.getPresent() + "");
                    tv_select.setText(chose + "");
                    tv_total.setText(cardResult.getNum() + "");
                    tv_price.setText("¥ " + cardResult.getCount_price());
                } else {
                    UIHelper.showMsg(mContext, msg);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Transport failures show a generic server error message, unlike the other
                // requests here, which ignore errors.
                UIHelper.showMsg(mContext, "服务器出错");

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });

    }


    /**
     * Walks mdataList, adds each checked goods id followed by a comma, and counts them into chose.
     * For example, checked ids 12 and 15 give "12,15" and chose 2; with nothing checked it returns
     * an empty string and chose 0.
     */
    public String getSelectListId() {
        String ids = "";
        chose = 0;
        for (Card card : mdataList) {
            if (card.isCheck()) {
                // Headers have id 0 and are skipped, so a checked group adds only its items.
                if (card.getId() != 0) {
                    ids = ids + card.getId() + ",";
                    chose++;
                }
            }
        }
        // Drops the trailing comma; with no ids the string is left untouched.
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }


}
