package eltara.com.wxapi;

import android.app.Activity;
import android.os.Bundle;

import eltara.com.domain.MessageEvent;
import eltara.com.utils.UIHelper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a payment (WeChat opens this screen by its name). A paid order is posted as
 * the "wxpay" event, which the payment screens wait for; otherwise the user is told why nothing
 * was paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the answer needs no app id: that comes with each payment
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 paid, -2 cancelled by the user, anything else failed
        if (resp.errCode == 0) {
            EventBus.getDefault().post(new MessageEvent("wxpay", resp.errCode));
        } else if (resp.errCode == -2) {
            UIHelper.showMsg(this, "已取消支付");
        } else {
            UIHelper.showMsg(this, "支付失败");
        }
    }
}
