/*
 * Holds the bind-phone answer as five plain string fields, each with a getter that returns the
 * stored value and a setter that replaces it; nothing is parsed or checked.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 绑定手机号结果. isbind "1" means the phone is now bound; the session fields are as in
 * LoginInPyBean.
 */
public class IsBindingPhoneBean implements Serializable {

    /**
     * Text, not a boolean, so it is tested by string comparison with "1"; an unset field stays
     * null.
     */
    private String isbind;
    private String access_token;
    private String userid;
    private String isagent;
    private String entid;

    public String getIsbind() {
        return isbind;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsagent() {
        return isagent;
    }

    public void setIsagent(String isagent) {
        this.isagent = isagent;
    }

    public String getEntid() {
        return entid;
    }

    public void setEntid(String entid) {
        this.entid = entid;
    }
}
