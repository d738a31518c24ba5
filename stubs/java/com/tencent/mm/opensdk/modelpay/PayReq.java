/*
 * Part of the WeChat pay stand-in (WeChat OpenSDK, a billing service): the payment request that
 * the app fills from the server's signed answer.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
