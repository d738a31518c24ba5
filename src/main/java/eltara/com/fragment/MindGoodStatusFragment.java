/*
 * Shows the user's orders for one status, requested with Api.myorder(type, callback) when initData
 * runs, and lets the user act on each order from its row. Each row shows the order date, a status
 * label, the order price and a nested list of its goods, and only the action buttons that fit its
 * status are visible. Every successful action requests the list again through the same callback,
 * so the rows show the order's new state. The callback refills mdatalist in place, switches
 * between the list and the no-data layout, and closes the loading dialog. initRcy has to run
 * before any response arrives, because the callback uses the adapter it creates.
 */
package eltara.com.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import eltara.com.R;
import eltara.com.activity.Order.OrderStateDetailActivity;
import eltara.com.activity.OrderFeedActivity;
import eltara.com.activity.OrderStatusActivity;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseFragment;
import eltara.com.domain.Goods;
import eltara.com.domain.MyOrder;
import eltara.com.domain.Order;
import eltara.com.utils.DateFormat;
import eltara.com.utils.UIHelper;
import eltara.com.widget.DialogHelper;
import eltara.com.widget.LoadingDialog;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态
 */

public class MindGoodStatusFragment extends BaseFragment {

    /**
     * Order status requested from the server by myorder; it stays 0 when the no-argument
     * constructor is used without arguments. The system recreates the fragment through that
     * constructor with the arguments it was given, and the status is read back from them.
     */
    private int type;

    public MindGoodStatusFragment() {
    }

    /**
     * The status is also kept in the arguments Bundle, so a recreated fragment keeps it.
     */
    @SuppressLint("ValidFragment")
    public MindGoodStatusFragment(int type) {
        super();
        // The field is also set here, so type holds the status before initData reads it back from
        // the arguments.
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    /**
     * Outer list of orders; it is hidden whenever mdatalist is empty.
     */
    private SwipeRecyclerView sw_rcy;
    private BaseRecyclerAdapter<Order> adapter;
    private LinearLayoutManager manager;
    /**
     * The adapter keeps this same list object, so the callback clears and refills it and then
     * notifies the adapter. Assigning a new list here would leave the adapter showing the old
     * rows.
     */
    private List<Order> mdatalist = new ArrayList<>();
    private LinearLayout ll_nodata;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mind_good_status;
    }

    @Override
    protected void getViews() {
        sw_rcy = findView(R.id.sw_rcy);
        ll_nodata = findView(R.id.ll_nodata);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Only this read restores type on a recreated instance. When there are no arguments, the
        // value set by the constructor is kept.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The adapter is built before the request is sent, because the callback calls
        // notifyDataSetChanged on it.
        initRcy();
        // The dialog is closed by the callback's onNext and onError, and left open by onCancel.
        LoadingDialog.getInstance(getActivity()).showLoadDialog("");
        new Api(mContext).myorder(type, callback);
    }

    /**
     * Sets up a vertical list and an adapter whose convert binds one order row, its action buttons
     * and its nested goods list.
     */
    private void initRcy() {
        manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter<Order>(mContext, mdatalist, R.layout.item_order) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Order item, int position, boolean isScrolling) {
                // The creation time is turned into a string and formatted as a date only, for
                // example 2024-05-01 with no time of day.
                holder.setText(R.id.tv_time, DateFormat.time2str(item.getCreate_time() + "", "yyyy-MM-dd"));
                // 2待付款  3 待发货  4待收货  5已完成
                switch (item.getType()) {
                    case 2:
                        holder.setText(R.id.tv_status, "待付款");
                        holder.setViewsVisable(R.id.tv1, false);
                        holder.setViewsVisable(R.id.tv2, true);
                        holder.setViewsVisable(R.id.tv3, false);
                        holder.setViewsVisable(R.id.tv4, false);
                        holder.setViewsVisable(R.id.tv5, false);
                        holder.setViewsVisable(R.id.tv8, true);
                        break;
                    case 3:
                        holder.setText(R.id.tv_status, "待发货");
                        holder.setViewsVisable(R.id.tv1, true);
                        holder.setViewsVisable(R.id.tv2, false);
                        holder.setViewsVisable(R.id.tv3, false);
                        holder.setViewsVisable(R.id.tv4, false);
                        holder.setViewsVisable(R.id.tv5, false);
                        holder.setViewsVisable(R.id.tv8, false);
                        break;
                    case 4:
                        holder.setText(R.id.tv_status, "待收货");
                        holder.setViewsVisable(R.id.tv1, false);
                        holder.setViewsVisable(R.id.tv2, false);
                        holder.setViewsVisable(R.id.tv3, true);
                        holder.setViewsVisable(R.id.tv4, true);
                        holder.setViewsVisable(R.id.tv5, true);
                        holder.setViewsVisable(R.id.tv8, false);
                        break;
                    case 5:
                        holder.setText(R.id.tv_status, "交易成功");
                        holder.setViewsVisable(R.id.tv1, false);
                        holder.setViewsVisable(R.id.tv2, false);
                        holder.setViewsVisable(R.id.tv3, false);
                        holder.setViewsVisable(R.id.tv4, false);
                        holder.setViewsVisable(R.id.tv5, false);
                        holder.setViewsVisable(R.id.tv8, false);
                        break;
                }
                // Listeners are set again on every bind and replace the previous ones, so a click
                // always acts on the final item captured for this position.
                holder.setViewClickLisenter(R.id.tv1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success this shows a toast and requests the list again with the
                        // current type. Errors and cancels do nothing, and no loading dialog is
                        // shown.
                        new Api(mContext).remind(1, new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String response) {
                                UIHelper.showMsg(mContext, "提醒发货成功");
                                new Api(mContext).myorder(type, callback);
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
                holder.setViewClickLisenter(R.id.tv4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as tv1 with argument 2: the list is requested again first and
                        // then the toast is shown.
                        new Api(mContext).remind(2, new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String response) {
                                new Api(mContext).myorder(type, callback);
                                UIHelper.showMsg(mContext, "催发物流成功");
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
                holder.setViewClickLisenter(R.id.tv2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling asks for confirmation first. Only the confirm button sends
                        // cancel_order, with the order id converted to a string.
                        new DialogHelper.Builder(mContext)
                                .setMessage("您确定要取消订单吗?")
                                .setConfirm("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new Api(mContext).cancel_order(item.getOrder_id() + "", new RxStringCallback() {
                                            @Override
                                            public void onNext(Object tag, String response) {
                                                // After a successful cancel, the request for the
                                                // current status usually no longer returns this
                                                // order, so the refetch drops its row.
                                                new Api(mContext).myorder(type, callback);
                                            }

                                            @Override
                                            public void onError(Object tag, Throwable e) {

                                            }

                                            @Override
                                            public void onCancel(Object tag, Throwable e) {

                                            }
                                        });
                                    }
                                }).create().show();
                    }
                });
                holder.setViewClickLisenter(R.id.tv5, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming receipt sends the order id straight away, with no
                        // confirmation dialog, and then requests the list again.
                        new Api(mContext).affirm_order(item.getOrder_id() + "", new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String response) {
                                new Api(mContext).myorder(type, callback);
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
                holder.setViewClickLisenter(R.id.tv3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens OrderFeedActivity with the trade number; cancel and
                        // confirm-receipt use the order id instead.
                        startActivity(new Intent(mContext, OrderFeedActivity.class)
                                .putExtra("out_trade_no", item.getOut_trade_no()));
                    }
                });
                // Payment is handed to the host activity with the trade number and the price. The
                // cast means this fragment must be hosted by an OrderStatusActivity, or a tap on
                // tv8 fails.
                holder.setViewClickLisenter(R.id.tv8, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((OrderStatusActivity) getActivity()).pay(item.getOut_trade_no(), item.getPrice());
                    }
                });
                // Every bind gives the nested goods list a new layout manager and a new adapter
                // for item.getGoods(), so a recycled row shows the goods of its current order.
                SwipeRecyclerView view = holder.getView(R.id.sw_rcy_good);
                view.setLayoutManager(new LinearLayoutManager(mContext));
                BaseRecyclerAdapter goodsAdapter = new BaseRecyclerAdapter<Goods>(mContext, item.getGoods(), R.layout.item_good) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, Goods goods, int position, boolean isScrolling) {
                        holder.setImage(R.id.img, goods.getGoods_img());
                        holder.setText(R.id.tv_name, goods.getName());
                        // The price and the count get display prefixes; a price of 12.5 and a
                        // count of 2 show as ¥12.5 and x2.
                        holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                        holder.setText(R.id.tv_count, "x" + goods.getNum());
                        // The advance tag is shown only when is_advance is exactly 1. Any other
                        // value hides it, so a recycled row does not keep the tag from an earlier
                        // order.
                        if (goods.getIs_advance() == 1) {
                            holder.setText(R.id.tv_type, goods.getAdvance_text());
                            holder.setViewsVisable(R.id.tv_type, true);
                        } else {
                            holder.setViewsVisable(R.id.tv_type, false);
                        }
                    }
                };
                // The divider is added once per row view, not again when a recycled row is bound.
                if (view.getItemDecorationCount() == 0) {
                    view.addItemDecoration(UIHelper.getDiver(mContext, 1));
                }
                view.setAdapter(goodsAdapter);
                // This row-level price is the order's own price, separate from the prices of its
                // goods.
                holder.setText(R.id.tv_price, "¥" + item.getPrice());
                // Tapping the row body opens the detail screen, passing the trade number under the
                // key orderid.
                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, OrderStateDetailActivity.class)
                                .putExtra("orderid", item.getOut_trade_no()));
                    }
                });
            }
        };
        sw_rcy.setAdapter(adapter);
    }

    /**
     * One callback object serves the first load and every refetch after an action, so all
     * responses go through the same refill and visibility logic.
     */
    private RxResultCallback<MyOrder> callback = new RxResultCallback<MyOrder>() {
        @Override
        public void onNext(Object tag, int code, String msg, MyOrder response) {
            // Only code 1 replaces the list; any other code keeps the old rows but still switches
            // the empty view and closes the dialog.
            if (code == 1) {
                mdatalist.clear();
                mdatalist.addAll(response.getOrder());
                adapter.notifyDataSetChanged();
            }
            // An empty list, or an empty list kept after a failed code, shows the no-data layout in
            // place of the list.
            if (mdatalist.size() == 0) {
                sw_rcy.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                sw_rcy.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }
            LoadingDialog.closeLoadDialog();
        }

        @Override
        public void onError(Object tag, Throwable e) {
            // On error only the dialog is closed. The rows and the list or no-data visibility stay
            // as they were.
            LoadingDialog.closeLoadDialog();
        }

        // A cancelled request leaves both the rows and the loading dialog untouched.
        @Override
        public void onCancel(Object tag, Throwable e) {

        }
    };
}
