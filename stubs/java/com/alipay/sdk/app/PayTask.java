/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served), a billing service: payV2
 * answers at once that the user left the payment (resultStatus 6001); nothing is paid. Only code
 * among the tests may set paidForTests, to see the screens' paid path (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by tests only; the app and a run leave it false. */
    public static boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTests ? "9000" : "6001");
        result.put("memo", paidForTests ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
