/*
 * Shows the outcome of a payment. When the screen opens it asks the server, through Api.buyhint,
 * about the order whose id came in the "orderid" extra, and fills the state, order-number and
 * price rows from the reply. UIHelper.FormatHttp parses the reply and routes it either to Success
 * with a data map or to Fail with a message, which is shown to the user. BaseActivity's onCreate
 * calls allowData, which runs initView and then initClick. The next button closes the screen.
 */
package eltara.com.activity.Order;

import android.view.View;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.callback.HttpState;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxStringCallback;

import java.util.Map;

/**
 * The screen after a payment: the order of the "orderid" extra (its out_trade_no) as the server
 * now has it, with its state, number and paid price (buyhint).
 */
public class OrderStateFinishActivtiy extends BaseActivity {

    @Override
    public int setResLayout() {
        return R.layout.aty_order_finish;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext, findViewById(R.id.rl_title));
        ((TextView) findViewById(R.id.tv_title)).setText("支付结果");
        // The request goes out as the view is built, and the three rows are filled only after a
        // successful reply.
        new Api(mContext).buyhint(getIntent().getStringExtra("orderid"), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                UIHelper.FormatHttp(response, new HttpState() {
                    // Each map value is joined to its label by string concatenation, so a key
                    // absent from the reply shows as the text "null".
                    @Override
                    public void Success(String msg, Map<String, Object> data) {
                        ((TextView) findViewById(R.id.tv_state)).setText("订单状态: " + data.get("state"));
                        ((TextView) findViewById(R.id.tv_no)).setText("订单编号: " + data.get("out_trade_no"));
                        ((TextView) findViewById(R.id.tv_price)).setText("¥" + data.get("price"));
                    }

                    @Override
                    public void Fail(String msg) {
                        UIHelper.showMsg(mContext, msg);
                    }
                });
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    @Override
    public void initClick() {
        // The next button does nothing but close this screen.
        UIHelper.preventRepeatedClick(findViewById(R.id.tv_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
