/*
 * Part of the WeChat pay stand-in (WeChat OpenSDK, a billing service): sends a payment to WeChat
 * and reads WeChat's answer from the Intent that opened the app's result screen.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
