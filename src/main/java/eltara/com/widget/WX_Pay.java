/*
 * Builds a WeChat PayReq from the order fields the server signed and sends it through an IWXAPI
 * created for the given app id.
 */
package eltara.com.widget;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands an order signed by the server to WeChat for payment. WeChat answers through
 * wxapi.WXPayEntryActivity.
 */
public class WX_Pay {
    private final Context context;

    public WX_Pay(Context context) {
        this.context = context;
    }

    public void pay(String appid, String partnerid, String prepayid, String sign, String timestamp, String noncestr) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        // The package value is fixed; every other field is copied unchanged from the arguments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
