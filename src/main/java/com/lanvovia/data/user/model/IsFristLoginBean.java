package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 是否第一次登录: the whole raw answer, parsed by the login tabs themselves. status 200 with
 * body.code "REGISTERED" means the phone has an account; body.data.firstlogin "1" means its
 * password is still sent as typed, "0" that it is sent as MD5.
 */
public class IsFristLoginBean implements Serializable {

    private int status;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String code;
        private String msg;
        private DataBean data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    public static class DataBean implements Serializable {

        private String firstlogin;

        public String getFirstlogin() {
            return firstlogin;
        }

        public void setFirstlogin(String firstlogin) {
            this.firstlogin = firstlogin;
        }
    }
}
