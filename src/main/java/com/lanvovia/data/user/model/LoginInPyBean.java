package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 登录结果. isbind "0" means a social login whose account has no phone yet; paudit is the
 * verification state (0 none / 1 pending / 2 verified / 3 rejected); isagent "1" marks an agent
 * company, "0" or empty an enterprise; entid is empty or "0" while no company is linked.
 */
public class LoginInPyBean implements Serializable {

    private String userid;
    private String access_token;
    private String paudit;
    private String isbind;
    private String entid;
    private String isagent;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPaudit() {
        return paudit;
    }

    public void setPaudit(String paudit) {
        this.paudit = paudit;
    }

    public String getIsbind() {
        return isbind;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public String getEntid() {
        return entid;
    }

    public void setEntid(String entid) {
        this.entid = entid;
    }

    public String getIsagent() {
        return isagent;
    }

    public void setIsagent(String isagent) {
        this.isagent = isagent;
    }
}
