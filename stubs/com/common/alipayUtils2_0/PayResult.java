/*
 * Stand-in for the Alipay payment result of the app's Alipay module (not in this tree): reads the
 * status and the result text out of the map that the payment call answers with.
 */
package com.common.alipayUtils2_0;

import java.util.Map;

public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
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
