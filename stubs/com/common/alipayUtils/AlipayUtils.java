/*
 * Stand-in for the app's Alipay module (not in this tree), which pays through the Alipay app. No
 * payment is made here: aliPay answers the given handler with status "6001" (the user left the
 * payment), i.e. unpaid, and no result.
 */
package com.common.alipayUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtils {

    private static final int SDK_PAY_FLAG = 1;

    private final Handler handler;

    public AlipayUtils(Context context, String tradeId, String returnUrl, Handler handler) {
        this.handler = handler;
    }

    public void aliPay(String subject, String body, String price) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        Message msg = Message.obtain(handler, SDK_PAY_FLAG, answer);
        handler.sendMessage(msg);
    }
}
