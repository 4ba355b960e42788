/*
 * Holds the reply that lists who an order invitation went to: one outer list, and for each person
 * their ids, names, avatar path, invitation state and the buttons to show. There are only getters
 * and setters. Nothing is checked or derived, so a field that is never set stays null, or 0 for
 * status.
 */
package com.lanvovia.data.news.model;

import java.util.List;

/**
 * The workers an order invitation went to (等待同意), all in one answer.
 */
public class OrderInviteMessageListBean {

    /**
     * Null until setList is called. Nothing here swaps it for an empty list, so readers must check
     * for null before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One invited worker and the state of the invitation: status 0 and 1 still open (the worker
     * can be called), 2 and 3 closed; character is the five-element code "0" to "4".
     */
    public static class ListBean {

        private String userid;
        private String name;
        private String nickname;
        private String avatarpath;
        /**
         * A plain int that defaults to 0 when never set, and 0 falls in the open range. A row
         * whose status was never filled therefore reads as still open.
         */
        private int status;
        private String status_text;
        /**
         * Kept as a String, so compare it with "0" to "4" as text, not as a number.
         */
        private String character;
        /**
         * Typed with the ButtonsBean nested below, not a ButtonsBean from another package. Null
         * until set.
         */
        private List<ButtonsBean> buttons;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarpath() {
            return avatarpath;
        }

        public void setAvatarpath(String avatarpath) {
            this.avatarpath = avatarpath;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        /**
         * One action button of the row, shown with its text.
         */
        public static class ButtonsBean {

            private String operateStatusText;

            public String getOperateStatusText() {
                return operateStatusText;
            }

            public void setOperateStatusText(String operateStatusText) {
                this.operateStatusText = operateStatusText;
            }
        }
    }
}
