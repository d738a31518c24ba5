/*
 * Lists the user's records of one type, each with image, name and tag, formatted time, negative
 * price and a state label, and lets a row be deleted. type comes from the constructor and is
 * restored from the arguments in initView, which then loads rows through myrecord. The delete
 * handler calls delorder and, on success, reloads the whole list with the same type. mdatalist is
 * the list the adapter shows, so each load changes it in place and then notifies the adapter.
 */
package eltara.com.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseFragment;
import eltara.com.callback.HttpState;
import eltara.com.domain.CommonCoupon;
import eltara.com.utils.DateFormat;
import eltara.com.utils.UIHelper;
import eltara.com.widget.Divider;
import eltara.com.widget.TagTextView;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxListCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodStatusFragment extends BaseFragment {
    private SwipeRecyclerView sw_rcy;
    private List<CommonCoupon> mdatalist = new ArrayList<>();
    private BaseRecyclerAdapter<CommonCoupon> adapter;
    /**
     * Passed to myrecord both for the first load and for the reload after a delete, so both return
     * records of the same type.
     */
    private int type;
    private MultipleStatusView stateful;

    public GoodStatusFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodStatusFragment(int state) {
        this.type = state;
        Bundle bundle = new Bundle();
        bundle.putInt("type", state);
        setArguments(bundle);
    }

    @Override
    protected void getViews() {
        sw_rcy = findView(R.id.sw_rcy);
        stateful = findView(R.id.stateful);
    }

    @Override
    protected void initView() {
        // The type is kept in the arguments, which the system hands back to a recreated fragment.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        initRcy();
        // The first load only appends. A code other than 1, an error or a cancel leaves the list
        // empty.
        new Api(mContext).myrecord(type, new RxListCallback<List<CommonCoupon>>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<CommonCoupon> list) {
                if (code == 1) {
                    mdatalist.addAll(list);
                    adapter.notifyDataSetChanged();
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

    private void initRcy() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter<CommonCoupon>(mContext, mdatalist, R.layout.item_mind_jf) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommonCoupon item, int position, boolean isScrolling) {
                holder.setImage(R.id.img, item.getImage());
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_time, DateFormat.time2str(item.getCreate_time() + "", "yyyy-MM-dd HH:mm:ss"));
                // The price is shown with a leading minus sign.
                holder.setText(R.id.tv_price, "-" + item.getIntrgra_price());
                ((TagTextView) holder.getView(R.id.tv_name)).setContentAndTag(item.getName(), item.getTag(), R.layout.item_good_tag);
                // Only type 1 gets the first label; every other value, not just one second value,
                // gets the other.
                if (item.getType() == 1) {
                    //待发货
                    holder.setText(R.id.tv_state, "待发货");
                } else {
                    //待收货
                    holder.setText(R.id.tv_state, "待收货");
                }
                holder.setViewClickLisenter(R.id.img_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply goes to FormatHttp, which reports through Success or Fail;
                        // errors and cancels of the delete call are silent.
                        new Api(mContext).delorder(item.getId() + "", new RxStringCallback() {
                            @Override
                            public void onNext(Object tag, String response) {
                                UIHelper.FormatHttp(response, new HttpState() {
                                    @Override
                                    public void Success(String msg, Map<String, Object> data) {
                                        UIHelper.showMsg(mContext, msg);
                                        // The list is replaced only when the reload succeeds; if
                                        // it fails or returns a non-1 code, the old rows stay.
                                        new Api(mContext).myrecord(type, new RxListCallback<List<CommonCoupon>>() {
                                            @Override
                                            public void onNext(Object tag, int code, String msg, List<CommonCoupon> list) {
                                                if (code == 1) {
                                                    // Clearing first keeps the reloaded rows from being
                                                    // added after the old ones.
                                                    mdatalist.clear();
                                                    mdatalist.addAll(list);
                                                    adapter.notifyDataSetChanged();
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
                                    public void Fail(String msg) {
                                        UIHelper.showMsg(mContext, msg);
                                    }
                                });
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
            }
        };
        // A 10 dp divider in the bg_f5 colour separates the rows.
        Divider divider = Divider.builder().height(DensityUtils.dp2px(10)).color(mContext.getResources().getColor(R.color.bg_f5)).build();
        sw_rcy.addItemDecoration(divider);
        sw_rcy.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // showContent follows showLoading right away, so the content view is what stays on screen.
        stateful.showLoading();
        stateful.showContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe;
    }
}
