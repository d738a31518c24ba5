/*
 * Part of the WeChat pay stand-in (WeChat OpenSDK, a billing service): the answer to a request;
 * errCode 0 paid, -1 failed, -2 cancelled by the user.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
