/*
 * Stand-in for the WeChat OpenSDK's payment (com.tencent.mm.opensdk, a billing service; WeChat
 * itself is not there). sendReq answers as WeChat would, by opening the app's result screen
 * PACKAGE.wxapi.WXPayEntryActivity, with the answer that the user cancelled (errCode -2); nothing
 * is paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    /** WeChat's answer to a payment request: the user cancelled. */
    static int payAnswer() {
        return -2;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, payAnswer())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
