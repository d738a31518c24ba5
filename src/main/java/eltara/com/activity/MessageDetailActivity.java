/*
 * Shows the content of one message. initView reads the "cid" extra, which defaults to 0 when
 * absent, and asks Api.wordcontent for that message. A reply with code 1 fills a one-column list,
 * with a formatted time and an HTML-rendered body in each row. An error shows a server-error
 * notice, and initClick has nothing to wire.
 */
package eltara.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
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
import eltara.com.utils.DateFormat;
import eltara.com.utils.UIHelper;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    private BaseRecyclerAdapter<MessageBean> adapter;

    @Override
    public int setResLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
        setState(mContext, rl_title);
    }

    @Override
    public void initView() {
        tv_title.setText("消息");
        // The value is sent as it is, so a missing extra requests cid 0.
        int cid = getIntent().getIntExtra("cid", 0);
        new Api(mContext).wordcontent(cid,new RxDefindListResultCallBack<List<MessageBean>>() {
            @Override
            public void onMindNext(Object tag, int code, String msg, int count, List<MessageBean> bean) {
                if (code == 1) {
                    initRcy(bean);
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // The text means "server error". A cancel, by contrast, shows nothing.
                UIHelper.showMsg(mContext, "服务器出错");
            }
        });

    }

    /**
     * Each row uses the item_message_detail layout and is filled from one MessageBean.
     * Html.fromHtml turns the content's markup into styled text for tv_content.
     */
    private void initRcy(List<MessageBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        sw_rcy.setLayoutManager(manager);
        adapter = new BaseRecyclerAdapter<MessageBean>(mContext, list, R.layout.item_message_detail) {
            @Override
            public void convert(BaseRecyclerHolder holder, MessageBean bean, int position, boolean isScrolling) {
                // Appending "000" turns a seconds value into milliseconds text before time2str
                // formats it with the given pattern. For example, 1600000000 becomes
                // "1600000000000".
                holder.setText(R.id.tv_time, DateFormat.time2str(bean.getTime() + "000", "yyyy-MM-dd HH:mm:ss"));
                ((TextView) holder.getView(R.id.tv_content)).setText(Html.fromHtml(bean.getContent()));
            }
        };
        sw_rcy.setAdapter(adapter);
    }

    @Override
    public void initClick() {

    }
}
