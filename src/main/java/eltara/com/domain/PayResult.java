package eltara.com.domain;

import java.util.Map;

/**
 * Alipay's answer to PayTask.payV2: resultStatus ("9000" paid, "6001" cancelled by the user, ...)
 * and result, the signed text to check on the server.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
