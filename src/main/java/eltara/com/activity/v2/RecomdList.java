/*
 * Lists partner entries fetched from the server and lets the user pick one to get an invite code.
 * allowData runs initView and then initClick. initView builds the adapter over the shared
 * mdatalist before issuing the minelist request, so the asynchronous result can be appended to
 * that list and the adapter refreshed. Each row's invite button asks for confirmation and sends
 * that row's invite code through Api.invite. A code of 1 opens ConfirmRecomdActivity with the
 * returned Invite as the "detail" extra; any other code shows the response message in a dialog.
 */
package eltara.com.activity.v2;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Invite;
import eltara.com.domain.parner;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxListCallback;
import com.tamic.novate.callback.RxResultCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecomdList extends BaseActivity {
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.img_right)
    ImageView img_right;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Built in initRcy over mdatalist, so the adapter and this activity share one list; assigning
     * a new list to mdatalist would leave the adapter rendering the old one.
     */
    private BaseRecyclerAdapter<parner> adapter;
    /**
     * Starts empty and is only appended to, so each successful minelist response adds rows rather
     * than replacing them.
     */
    private List<parner> mdatalist = new ArrayList<>();

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setStateColor(this,rl_title,getResources().getColor(R.color.white));
        tv_title.setText("选择分销合伙人");
        // Must come before the request: onNext calls adapter.notifyDataSetChanged, and adapter
        // stays null until initRcy assigns it.
        initRcy();
        new Api(mContext).minelist(new RxListCallback<List<parner>>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<parner> datas) {
                // Appends the fetched partners to the list the adapter renders, then tells the
                // adapter to redraw all rows.
                mdatalist.addAll(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

    private void initRcy() {
        sw_rcy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecyclerAdapter<parner>(mContext, mdatalist, R.layout.item_parner) {

            @Override
            public void convert(BaseRecyclerHolder holder, parner item, int position, boolean isScrolling) {
                // Fills the item_parner row with the photo, nickname and text of the partner at
                // this position.
                holder.setHead(R.id.photo, item.getPhoto());
                holder.setText(R.id.nickname,item.getNickname());
                holder.setText(R.id.text,item.getText());

                // The listener is set again on every bind and captures the current item, so a
                // recycled row always acts on the partner it now shows.
                holder.setViewClickLisenter(R.id.tv_invite, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new MaterialDialog.Builder(RecomdList.this.mContext)
                                .content("确定选择并获取邀请码吗?")
                                .positiveText("确认")
                                .negativeText("再看看")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Sends the chosen partner's invite code, the same request
                                        // RegistActivity.CheckAndJump makes with a typed or
                                        // scanned code.
                                        new Api(RecomdList.this.mContext).invite(item.getInvite_code(), new RxResultCallback<Invite>() {
                                            @Override
                                            public void onNext(Object tag, int code, String msg, Invite detail) {
                                                // Only code 1 counts as success; any other code
                                                // shows the server's msg in a dialog.
                                                if(code==1){
                                                    // Passes the Invite as an Intent extra named
                                                    // "detail", so Invite must be Parcelable or
                                                    // Serializable for this putExtra overload to apply.
                                                    startActivity(new Intent(RecomdList.this.mContext,ConfirmRecomdActivity.class).putExtra("detail",detail));
                                                }else{
                                                    new MaterialDialog.Builder(RecomdList.this.mContext)
                                                            .content(msg)
                                                            .positiveText("重新输入")
                                                            .show();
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
                                }).show();
                    }
                });
            }

        };
        // Rows appear only once minelist has filled mdatalist; until then the list is empty.
        sw_rcy.setAdapter(adapter);
    }


    @Override
    public void initClick() {

    }

    @Override
    public int setResLayout() {
        return R.layout.activity_list;
    }
}
