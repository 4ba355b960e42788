package com.lanvovia.data.news.model;

import java.util.List;

/**
 * One page of the user's notices (新消息中心), as getHaveOrderMessageList returns it.
 */
public class GetMessageListBean {

    private List<MsglistBean> msglist;

    public List<MsglistBean> getMsglist() {
        return msglist;
    }

    public void setMsglist(List<MsglistBean> msglist) {
        this.msglist = msglist;
    }

    /**
     * One notice: its title (the list shows "系统通知" when it is empty), its text and its time as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static class MsglistBean {

        private String title;
        private String msg;
        private String ctime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
