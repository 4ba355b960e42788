/*
 * Stand-in for the app's Alipay module (not in this tree), which pays through the Alipay app. No
 * payment is made here: aliPay answers the given handler with status "6001" (the user left the
 * payment), i.e. unpaid. A test alone may set another status with setResultStatus, e.g. "9000"
 * for a completed payment, whose result then names the order and amount.
 */
package com.common.alipayUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtils {

    private static final int SDK_PAY_FLAG = 1;
    private static volatile String resultStatus = "6001";

    private final String tradeId;
    private final Handler handler;

    public AlipayUtils(Context context, String tradeId, String returnUrl, Handler handler) {
        this.tradeId = tradeId;
        this.handler = handler;
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public void aliPay(String subject, String body, String price) {
        Map<String, String> answer = new HashMap<>();
        String status = resultStatus;
        answer.put("resultStatus", status);
        String result = "";
        if ("9000".equals(status)) {
            JSONObject response = new JSONObject();
            response.put("out_trade_no", tradeId);
            response.put("total_amount", price);
            JSONObject wrapper = new JSONObject();
            wrapper.put("alipay_trade_app_pay_response", response);
            result = wrapper.toJSONString();
        }
        answer.put("result", result);
        Message msg = Message.obtain(handler, SDK_PAY_FLAG, answer);
        handler.sendMessage(msg);
    }
}
