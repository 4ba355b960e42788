/*
 * Holds one page of service bookings the user has sent. A wrapper carries ListBean rows, and each
 * row holds a booking id, provider name, status text, a nested Content with the booked dates,
 * times, mode, address and charge, and a list of buttons. Every class only stores values: getters
 * return the stored references and setters keep what they are given, with no checks. All nested
 * types implement Serializable, so Java serialization walks the whole tree, and it succeeds only
 * if each object placed in the lists is Serializable too.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我发出的服务预约列表
 */
public class MyEmployServiceMessageListBean implements Serializable {
    /**
     * Null until setList is called. getList returns this same list, not a copy, so a caller that
     * adds or removes items changes the bean itself.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条服务预约
     */
    public static class ListBean implements Serializable {
        private String id; //预约id
        private String name; //服务者名称
        private String statustext;
        private Content content; //预约内容
        /**
         * Buttons are kept in whatever order the given list holds. The field is null, not empty,
         * when it was never set.
         */
        private List<ButtonsBean> buttons;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatustext() {
            return statustext;
        }

        public void setStatustext(String statustext) {
            this.statustext = statustext;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        /**
         * No serialVersionUID is declared, so the serialization id is computed from the class
         * shape. Adding or renaming a field here makes instances serialized earlier unreadable.
         */
        public static class Content implements Serializable {
            private String start_date;
            private String end_date;
            private List<Job_time> job_time;
            /**
             * Held as a primitive int, so a missing value reads as 0, which is none of the listed
             * codes. The order list bean keeps the same code as a String, so comparing the two
             * needs a conversion.
             */
            private int service_mode; //1: 到我这 2: 去你那 3: 在线服务
            private String service_mode_name;
            private String service_address;
            /**
             * The charge is text, kept apart from its unit name, so showing a price means joining
             * the two. Any arithmetic first needs a parse, which throws on null or empty text.
             */
            private String service_charge;
            private String service_charge_meter_unit_name;

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public List<Job_time> getJob_time() {
                return job_time;
            }

            public void setJob_time(List<Job_time> job_time) {
                this.job_time = job_time;
            }

            public int getService_mode() {
                return service_mode;
            }

            public void setService_mode(int service_mode) {
                this.service_mode = service_mode;
            }

            public String getService_mode_name() {
                return service_mode_name;
            }

            public void setService_mode_name(String service_mode_name) {
                this.service_mode_name = service_mode_name;
            }

            public String getService_address() {
                return service_address;
            }

            public void setService_address(String service_address) {
                this.service_address = service_address;
            }

            public String getService_charge() {
                return service_charge;
            }

            public void setService_charge(String service_charge) {
                this.service_charge = service_charge;
            }

            public String getService_charge_meter_unit_name() {
                return service_charge_meter_unit_name;
            }

            public void setService_charge_meter_unit_name(String service_charge_meter_unit_name) {
                this.service_charge_meter_unit_name = service_charge_meter_unit_name;
            }
        }
    }
}
