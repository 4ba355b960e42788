package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 匿名拨打 / 取消拨打的结果. callSid names the call, for cancelling it.
 */
public class CallPhoneBean implements Serializable {

    private String callSid;

    public String getCallSid() {
        return callSid;
    }

    public void setCallSid(String callSid) {
        this.callSid = callSid;
    }
}
