/*
 * Shows the message center: a title bar, a contact row that opens the help screen, and a list of
 * messages fetched through Api.word. allowData sends the request. A non-empty reply becomes a
 * one-column list whose rows open MessageDetailActivity with the message's cid, while a null or
 * empty reply hides the list. Cancel and error replies change nothing on screen.
 */
package eltara.com.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.base.RxDefindListResultCallBack;
import eltara.com.domain.MessageBean;
import eltara.com.utils.UIHelper;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;

    @Override
    public int setResLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
        // The right-hand icon of the title bar is hidden on this screen.
        img_right.setVisibility(View.GONE);
        setState(mContext, rl_title);
        new Api(mContext).word(new RxDefindListResultCallBack<List<MessageBean>>() {
            @Override
            public void onMindNext(Object tag, int code, String msg, int count, List<MessageBean> bean) {
                // The reply code is not checked here, unlike the other screens; only null and size
                // decide the result. For example, a reply with zero messages hides sw_rcy.
                if (null != bean && bean.size() > 0) {
                    initRcy(bean);
                } else sw_rcy.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    @Override
    public void initView() {
        tv_title.setText("消息中心");
    }

    @Override
    public void initClick() {
        // Tapping the ll_2 row opens the screen built by MQIntentBuilder.
        UIHelper.preventRepeatedClick(ll_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new MQIntentBuilder(mContext).build();
                startActivity(intent);
            }
        });
    }

    private void initRcy(List<MessageBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<MessageBean>(mContext, list, R.layout.item_message) {
            @Override
            public void convert(BaseRecyclerHolder holder, MessageBean item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_msg, item.getContent());
                holder.setText(R.id.tv_head, item.getTitle());
                // The msg1 drawable is set on the image first, and then setHead is given the
                // item's image for the same view.
                holder.setImageResource(R.id.img, R.drawable.msg1);
                holder.setHead(R.id.img, item.getImage());
                holder.setViewClickLisenter(R.id.ll_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "cid" key matches the one MessageDetailActivity reads with
                        // getIntExtra, where a missing value falls back to 0.
                        startActivity(new Intent(
                                mContext, MessageDetailActivity.class
                        ).putExtra("cid", item.getCid()));
                    }
                });
            }
        };
        sw_rcy.setAdapter(adapter);
    }
}
