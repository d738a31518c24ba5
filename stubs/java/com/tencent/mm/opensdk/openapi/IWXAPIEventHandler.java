/*
 * Part of the WeChat pay stand-in (WeChat OpenSDK, a billing service): the app's result screen,
 * told the answer to its payment.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
