/*
 * Shows a two-pane category browser: a left list of top-level categories and a right pane with the
 * groups under the checked category. The data comes from Api.classify and lands in the callback.
 * The callback fills mlList and notifies the left adapter, so initView must have created both
 * before the response arrives. When a left row is bound while it is the checked position, its
 * binding copies that category's children into flList and refreshes the right adapter. Every tap
 * that opens a category starts CatalogueActivity with the category id as a "cid" string extra.
 */
package eltara.com.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.MessageActivity;
import eltara.com.activity.SearchActivtiy;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.adapter.CommonAdapter;
import eltara.com.adapter.ViewHolder;
import eltara.com.base.Api;
import eltara.com.base.UnLazyBasefragment;
import eltara.com.domain.CommonCatalog;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxListCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends UnLazyBasefragment {

    private LinearLayout ll_search;
    private SwipeRecyclerView sw_rcy;
    public ListView lv_ml;
    private CommonAdapter<CommonCatalog> adapter;
    /**
     * Top-level categories, in server order; the left ListView's positions index directly into
     * this list.
     */
    private List<CommonCatalog> mlList;
    private ImageView img_scan;
    /**
     * Children of the currently checked top-level category; it is rebuilt only from the left
     * adapter's convert, never by the click handler itself.
     */
    private List<CommonCatalog> flList;
    private BaseRecyclerAdapter<CommonCatalog> fladapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home2;
    }


    @Override
    protected void findView() {
        ll_search = findViewByID(R.id.ll_search);
        sw_rcy = findViewByID(R.id.sw_rcy);
        lv_ml = findViewByID(R.id.lv_ml);
        img_scan = findViewByID(R.id.img_scan);
    }

    @Override
    protected void initData() {
        setState(mContext, ll_search);
        // The result is delivered asynchronously to callback; initData makes no other request.
        new Api(mContext).classify(callback);
    }

    private RxListCallback<List<CommonCatalog>> callback = new RxListCallback<List<CommonCatalog>>() {

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {

        }

        @Override
        public void onNext(Object tag, int code, String message, List<CommonCatalog> object) {
            // Only code 1 with a non-null list is used; any other reply, and errors or cancels
            // (both empty), leave the lists as they are.
            if (code == 1 && object != null) {
                // Appends rather than replaces, so a second successful response would list each
                // category twice.
                mlList.addAll(object);
                // Checking row 0 before notifying makes row 0's convert copy its children into
                // flList, so the right pane shows the first category's groups without a tap.
                lv_ml.setItemChecked(0, true);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {

        }
    };


    @Override
    protected void initView() {
        img_scan.setVisibility(View.GONE);
        mlList = new ArrayList<>();
        flList = new ArrayList<>();
        initLV();
    }

    private void initLV() {
        adapter = new CommonAdapter<CommonCatalog>(mContext, mlList, R.layout.item_mulu) {
            @Override
            public void convert(ViewHolder holder, CommonCatalog entity, int position) {
                holder.setText(R.id.tv_text, entity.getName());
                TextView v = (TextView) holder.getView(R.id.tv_text);
                // This data-filling branch runs only when the checked row is actually bound, which
                // is what keeps flList in step with the selection.
                if (lv_ml.getCheckedItemPosition() == position) {
                    v.setSelected(true);
                    flList.clear();
                    flList.addAll(entity.getChildren());
                    // The guard matters because lv_ml receives its adapter before fladapter is
                    // assigned further down in initLV.
                    if (fladapter != null) fladapter.notifyDataSetChanged();
                } else {
                    v.setSelected(false);

                }
            }
        };
        lv_ml.setAdapter(adapter);
        lv_ml.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonCatalog entity = mlList.get(position);
                // A category with no children opens directly; one with children is re-rendered
                // instead, which rebuilds flList from the newly checked row.
                if (entity.getChildren().size() == 0) {
                    // For example, id 42 becomes the extra "42" through string concatenation.
                    startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("cid", "" + entity.getId()));
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        fladapter = new BaseRecyclerAdapter<CommonCatalog>(mContext, flList, R.layout.item_fl) {

            @Override
            public void convert(BaseRecyclerHolder holder, CommonCatalog item, int position, boolean isScrolling) {
                // An empty or null group name hides the whole title row, including its "more"
                // link.
                if (TextUtils.isEmpty(item.getName())) {
                    holder.setViewsVisable(R.id.rl_title, false);
                } else {
                    holder.setViewsVisable(R.id.rl_title, true);
                }
                holder.setViewClickLisenter(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the first child's id; a group without children opens its own, as a
                        // top-level entry without children does.
                        startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("cid", "" + (item.getChildren().isEmpty()
                                ? item.getId() : item.getChildren().get(0).getId())));
                    }
                });
                holder.setText(R.id.tv_title, item.getName());
                SwipeRecyclerView rcy = holder.getView(R.id.sw_rcy);
                // Each bind gives the nested grid a fresh three-column layout manager and a fresh
                // adapter, so recycled rows never keep a previous group's items.
                rcy.setLayoutManager(new GridLayoutManager(mContext, 3));
                // The grid adapter gets the group's own children list, so it shows exactly the
                // children of this group.
                rcy.setAdapter(new BaseRecyclerAdapter<CommonCatalog>(mContext, item.getChildren(), R.layout.item_sp) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, CommonCatalog catalog, int position, boolean isScrolling) {
                        holder.setText(R.id.tv_title, catalog.getName());
                        holder.setImage(R.id.img, catalog.getImage());
                        holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each grid cell opens its own category id, whatever its group is.
                                startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("cid", "" +
                                        catalog.getId()));
                            }
                        });
                    }
                });
            }
        };
        sw_rcy.setAdapter(fladapter);
    }


    @Override
    protected void initClick() {
        //重复点击事件的解决方案
        UIHelper.preventRepeatedClick(findViewByID(R.id.img_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MessageActivity.class));
            }
        });

        // The search bar is wrapped in the same repeated-click guard as the message icon.
        UIHelper.preventRepeatedClick(ll_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, SearchActivtiy.class));
            }
        });
    }
}
