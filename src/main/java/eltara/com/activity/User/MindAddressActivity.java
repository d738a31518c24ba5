/*
 * Shows the user's shipping addresses in a swipe list and lets them add, delete, mark as default
 * or pick one. Api.addrlist fills mdatelist through callback, and the adapter draws rows from that
 * list. Each row's right swipe menu calls editaddr or deladdr and then reloads through the same
 * callback. When the intent extra "type" is 1001, tapping a row posts an "address" MessageEvent
 * carrying that Addr and closes the screen. While the activity is alive, an EventBus subscription
 * reloads the list whenever an "addaddress" event arrives.
 */
package eltara.com.activity.User;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.MessageEvent;
import eltara.com.utils.UIHelper;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxListCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我得地址
 */

public class MindAddressActivity extends BaseActivity {
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    private BaseRecyclerAdapter<Addr> adapter;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    private int type;//用来选择 修改 还是 选择 默认0修改 1001选择
    /**
     * Backing list shared with the adapter. The callback clears and refills it in place, so the
     * adapter keeps the same reference, and the swipe handlers index it by row position.
     */
    private List<Addr> mdatelist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is paired with the unregister in onDestroy. Without that pairing,
        // EventBus would keep delivering to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can touch the adapter. Only the "addaddress" tag
     * triggers a reload; any other tag falls through, including the "address" events this screen
     * posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        switch (event.getTAG()) {
            case "addaddress":
                new Api(mContext).addrlist(callback);
                break;
        }
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_mind_address;
    }

    @Override
    public void allowData() {
        // Reads the mode into the field before the list is built. The adapter's convert reads it
        // at bind time, so every row sees the same mode.
        type = getIntent().getIntExtra("type", 0);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("新增");
        // The list is not reloaded when returning from AddressActivity. It refreshes only through
        // an "addaddress" event or after a swipe action.
        UIHelper.preventRepeatedClick(tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddressActivity.class));
            }
        });
        setState(mContext,rl_title);
        initClick();
        initView();
    }

    @Override
    public void initView() {
        // initRcy must run before addrlist, because callback calls adapter.notifyDataSetChanged
        // and the adapter must already exist when the response lands.
        initRcy();
        img_right.setVisibility(View.GONE);
        new Api(mContext).addrlist(callback);
        tv_title.setText("收货地址");
    }

    @Override
    public void initClick() {

    }

    /**
     * Shared reload handler for the initial load, the EventBus refresh and both swipe actions.
     * Only resultCode 1 replaces the rows. Other codes, cancels and errors leave the current list
     * on screen, while a successful empty list clears it.
     */
    private RxListCallback<List<Addr>> callback = new RxListCallback<List<Addr>>() {
        @Override
        public void onNext(Object tag, int resultCode, String msg, List<Addr> addrs) {
            if (resultCode == 1) {
                mdatelist.clear();
                mdatelist.addAll(addrs);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel(Object tag, Throwable e) {

        }

        @Override
        public void onError(Object tag, Throwable e) {

        }
    };

    private void initRcy() {
        sw_rcy.setSwipeMenuCreator(swipeMenuCreator);
        sw_rcy.setOnItemMenuClickListener(swipeMenuItemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter<Addr>(mContext, mdatelist, R.layout.item_address) {
            @Override
            public void convert(BaseRecyclerHolder holder, Addr item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_phone, item.getMobile());
                // Side and address are joined with no separator; for example, "A区" + "1号" shows
                // "A区1号".
                holder.setText(R.id.tv_address, item.getSide() + item.getAddress());
                // Type 1 is the same value the "默认" menu sends to editaddr, so tv_tag marks the
                // default address. Both branches are needed because recycled holders keep the
                // visibility of their previous row.
                if (item.getType() == 1) {
                    holder.setViewsVisable(R.id.tv_tag, true);
                } else {
                    holder.setViewsVisable(R.id.tv_tag, false);
                }
                // Rows get no click listener in other modes. The lambda captures this row's item,
                // so the posted event carries the tapped Addr before finish closes the list.
                if (type == 1001) {
                    //用来选择的方法
                    holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageEvent event = new MessageEvent();
                            event.setTAG("address");
                            event.setObj(item);
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    });
                }


            }
        };
        sw_rcy.setAdapter(adapter);
    }

    /**
     * 单项左侧与右侧菜单创建器
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // Both buttons are 59 dp wide, converted to pixels for this screen's density, and they
            // fill the row's height.
            int width = DensityUtils.dp2px(mContext, 59);
            SwipeMenuItem configItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.bg_blue_23)).setTextColor(Color.WHITE)
                    .setText("默认").setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.bg_red_ff)).setTextColor(Color.WHITE)
                    .setText("删除").setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order of addition fixes the button indexes the click listener switches on: 0 is
            // "默认" and 1 is "删除".
            swipeRightMenu.addMenuItem(configItem);// 添加一个按钮到右侧菜单。
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }

    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    OnItemMenuClickListener swipeMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before the request, so the row slides back whether or not the
            // request succeeds.
            menuBridge.closeMenu();
            // menuBridge.getPosition is the button index inside the menu. The position argument is
            // the row, used directly as the index into mdatelist.
            switch (menuBridge.getPosition()) {
                case 0://默认
                    // Resends every stored field of the row unchanged, with "1" as the last
                    // argument. The response body is not inspected; any onNext triggers a full
                    // reload.
                    new Api(mContext).editaddr(mdatelist.get(position).getId() + "", mdatelist.get(position).getName(), mdatelist.get(position).getMobile(), mdatelist.get(position).getSide(), mdatelist.get(position).getAddress(), "1", new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            new Api(mContext).addrlist(callback);
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {

                        }

                        @Override
                        public void onError(Object tag, Throwable e) {

                        }
                    });
                    break;
                case 1://删除
                    // Deletes by the row's id, then reloads so mdatelist and the row positions
                    // match the server again.
                    new Api(mContext).deladdr(mdatelist.get(position).getId() + "", new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            new Api(mContext).addrlist(callback);
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {

                        }

                        @Override
                        public void onError(Object tag, Throwable e) {

                        }
                    });
                    break;
            }
        }

    };

    public MindAddressActivity() {
    }
}
