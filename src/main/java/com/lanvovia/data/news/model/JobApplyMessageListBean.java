/*
 * Models one page of a message list as nested beans: the page holds a list of rows, and each row
 * carries its status, a content block describing the job, the buttons the user may press and the
 * receivers the message went to. The fields are plain accessors with no logic. Any list, nested
 * bean or string may be null when the response omits it, and status then reads 0, the same as a
 * real open status.
 */
package com.lanvovia.data.news.model;

import java.util.List;

/**
 * One page of job application messages (投递记录) or of job invitations (招工邀约); both lists use
 * this bean.
 */
public class JobApplyMessageListBean {

    /**
     * Null, not empty, when the page has no list key; a caller that iterates must check for null
     * first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One application or invitation message. status is 0 to 3 (0 and 1 still open, 2 and 3 closed);
     * character is the five-element code "0" to "4"; create_time reads "yyyy-MM-dd HH:mm:ss".
     */
    public static class ListBean {

        private String id; //消息id
        /**
         * A primitive int, so a row missing status reads as 0. The open-or-closed split rests on
         * this number, while status_text carries the label to show.
         */
        private int status;
        private String status_text;
        /**
         * Links the message to its job; it is kept as a string and is not checked here.
         */
        private String job_id;
        /**
         * A code string that readers compare as text; nothing here limits its values.
         */
        private String sender_client_type;
        /**
         * A string code, not a number, so code that picks an image or label for it has to compare
         * strings and handle null or a value outside the range.
         */
        private String character;
        /**
         * Kept as text, so comparing rows by time needs parsing, although the fixed-width format
         * also sorts correctly as plain strings.
         */
        private String create_time;
        private ContentBean content;
        /**
         * A null or empty list means the row has no actions; entries come in the order the
         * response gives them.
         */
        private List<ButtonsBean> buttons;
        /**
         * May be null when the response omits it; each entry pairs a user id with its client type.
         */
        private List<ReceiversBean> receivers;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getJob_id() {
            return job_id;
        }

        public void setJob_id(String job_id) {
            this.job_id = job_id;
        }

        public String getSender_client_type() {
            return sender_client_type;
        }

        public void setSender_client_type(String sender_client_type) {
            this.sender_client_type = sender_client_type;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        public List<ReceiversBean> getReceivers() {
            return receivers;
        }

        public void setReceivers(List<ReceiversBean> receivers) {
            this.receivers = receivers;
        }

        /**
         * What the message is about: the job (name, dates as "yyyy-MM-dd", wage and commission with
         * their unit names, cost_accounting_type "1" wage, "2" commission, "3" both), its sender and
         * the employee it concerns.
         */
        public static class ContentBean {

            /**
             * These describe who sent the message, and they may differ from the employee fields
             * below.
             */
            private String sender_id;
            private String sender_name;
            private String jobname;
            private String startdate;
            private String enddate;
            /**
             * Prices are strings, so a caller formatting or adding them must parse them and cope
             * with null. Which of the two matters depends on cost_accounting_type, with both
             * relevant for "3".
             */
            private String pricewage;
            private String pricecommission;
            /**
             * Each unit name goes with its matching price: the wage unit with pricewage and the
             * commission unit with pricecommission.
             */
            private String job_meter_unit_wage_name;
            private String job_meter_unit_commission_name;
            /**
             * A string here, unlike the Integer filter of the same name in OddJobListParamsBean,
             * so readers compare it as text such as "1", not as a number.
             */
            private String cost_accounting_type;
            private String post_type_name;
            /**
             * employeeid, employeename and employeeidclienttype describe one employee; the id is
             * paired with a client type here, as it is in the receiver entries.
             */
            private String employeeid;
            private String employeename;
            private String employeeidclienttype;

            public String getSender_id() {
                return sender_id;
            }

            public void setSender_id(String sender_id) {
                this.sender_id = sender_id;
            }

            public String getSender_name() {
                return sender_name;
            }

            public void setSender_name(String sender_name) {
                this.sender_name = sender_name;
            }

            public String getJobname() {
                return jobname;
            }

            public void setJobname(String jobname) {
                this.jobname = jobname;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public String getEnddate() {
                return enddate;
            }

            public void setEnddate(String enddate) {
                this.enddate = enddate;
            }

            public String getPricewage() {
                return pricewage;
            }

            public void setPricewage(String pricewage) {
                this.pricewage = pricewage;
            }

            public String getPricecommission() {
                return pricecommission;
            }

            public void setPricecommission(String pricecommission) {
                this.pricecommission = pricecommission;
            }

            public String getJob_meter_unit_wage_name() {
                return job_meter_unit_wage_name;
            }

            public void setJob_meter_unit_wage_name(String job_meter_unit_wage_name) {
                this.job_meter_unit_wage_name = job_meter_unit_wage_name;
            }

            public String getJob_meter_unit_commission_name() {
                return job_meter_unit_commission_name;
            }

            public void setJob_meter_unit_commission_name(String job_meter_unit_commission_name) {
                this.job_meter_unit_commission_name = job_meter_unit_commission_name;
            }

            public String getCost_accounting_type() {
                return cost_accounting_type;
            }

            public void setCost_accounting_type(String cost_accounting_type) {
                this.cost_accounting_type = cost_accounting_type;
            }

            public String getPost_type_name() {
                return post_type_name;
            }

            public void setPost_type_name(String post_type_name) {
                this.post_type_name = post_type_name;
            }

            public String getEmployeeid() {
                return employeeid;
            }

            public void setEmployeeid(String employeeid) {
                this.employeeid = employeeid;
            }

            public String getEmployeename() {
                return employeename;
            }

            public void setEmployeename(String employeename) {
                this.employeename = employeename;
            }

            public String getEmployeeidclienttype() {
                return employeeidclienttype;
            }

            public void setEmployeeidclienttype(String employeeidclienttype) {
                this.employeeidclienttype = employeeidclienttype;
            }
        }

        /**
         * One action button of the row, shown with its text; the code says what it does.
         */
        public static class ButtonsBean {

            private String operateStatusCode; //agree: 同意 refuse: 拒绝 delete: 删除
            /**
             * Only the label shown on the button; nothing here ties it to the code beside it.
             */
            private String operateStatusText;

            public String getOperateStatusCode() {
                return operateStatusCode;
            }

            public void setOperateStatusCode(String operateStatusCode) {
                this.operateStatusCode = operateStatusCode;
            }

            public String getOperateStatusText() {
                return operateStatusText;
            }

            public void setOperateStatusText(String operateStatusText) {
                this.operateStatusText = operateStatusText;
            }
        }

        /**
         * One receiver of an invitation, as the invitation was sent: user id and client type.
         */
        public static class ReceiversBean {

            /**
             * Spelled userid here, unlike userId in CreateMessageBean, so the two beans map to
             * differently named keys even though both hold a user id and client type pair.
             */
            private String userid;
            private String clienttype;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getClienttype() {
                return clienttype;
            }

            public void setClienttype(String clienttype) {
                this.clienttype = clienttype;
            }
        }
    }
}
