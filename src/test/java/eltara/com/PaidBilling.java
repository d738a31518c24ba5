package eltara.com;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Test-only shadows that make the billing stand-ins answer paid, to see the screens' paid path;
 * a test names one in its @Config. Without them both stand-ins answer unpaid.
 */
public class PaidBilling {

    @Implements(PayTask.class)
    public static class Alipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "");
            return result;
        }
    }

    @Implements(WXAPIFactory.class)
    public static class WeChat {
        @Implementation
        protected static int payAnswer() {
            return 0;
        }
    }
}
