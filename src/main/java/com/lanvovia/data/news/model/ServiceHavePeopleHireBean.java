/*
 * Holds one page of bookings for a service: a list of rows, each pairing the booking employer's
 * identity and display fields with a ContentBean that says what was booked. ButtonsBean and
 * Job_time are imported from the oddjob model package, so these rows share those types with the
 * oddjob beans. There are only getters and setters. Nothing is validated or derived, so every
 * field that is not set stays null, or 0 for service_mode.
 */
package com.lanvovia.data.news.model;

import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.Job_time;

import java.util.List;

/**
 * One page of the bookings a service received (消息-查看雇佣).
 */
public class ServiceHavePeopleHireBean {

    /**
     * Null until setList is called; an empty page and a page that was never filled look different
     * to a caller, because one is an empty list and the other is null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One employer who booked the service, with the state text, the action buttons and the
     * booking itself; character is the five-element code "0" to "4".
     */
    public static class ListBean {

        private String id; //预约单id
        /**
         * The employer's id and client type are both kept as strings. Nothing here ties the pair
         * together, so both must be read to tell one employer from another.
         */
        private String employer_id;
        private String employer_client_type;
        private String name;
        private String nickname;
        private String logo;
        /**
         * A String, not a number, so match it against "0" to "4" as text.
         */
        private String character;
        /**
         * Ready-made display text. Unlike the invite rows, this row has no numeric status, so no
         * open or closed state can be derived here.
         */
        private String statustext;
        /**
         * Null until set. Reading start_date, service_mode or the price goes through this object,
         * so check it first.
         */
        private ContentBean content;
        /**
         * Uses the oddjob model's ButtonsBean rather than a nested type, so its fields are
         * whatever that shared class declares.
         */
        private List<ButtonsBean> buttons;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmployer_id() {
            return employer_id;
        }

        public void setEmployer_id(String employer_id) {
            this.employer_id = employer_id;
        }

        public String getEmployer_client_type() {
            return employer_client_type;
        }

        public void setEmployer_client_type(String employer_client_type) {
            this.employer_client_type = employer_client_type;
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public String getStatustext() {
            return statustext;
        }

        public void setStatustext(String statustext) {
            this.statustext = statustext;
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

        /**
         * The booking asked for: dates as "yyyy-MM-dd", daily times, the service mode (3 needs no
         * address) and the price with its unit name.
         */
        public static class ContentBean {

            /**
             * Both dates stay strings and are never parsed here. Because "yyyy-MM-dd" is fixed
             * width, comparing two of them as text orders them the same way as by date. Turning
             * them into dates needs that exact pattern.
             */
            private String start_date;
            private String end_date;
            /**
             * The daily time slots as oddjob Job_time entries. Nothing checks them against the
             * start and end dates.
             */
            private List<Job_time> job_time;
            /**
             * An int that defaults to 0 when never set. A missing mode therefore reads as 0, not
             * 3, and falls among the modes that expect an address.
             */
            private int service_mode;
            private String service_mode_name;
            private String service_address;
            /**
             * The price is kept as text and shown next to service_charge_meter_unit_name. Nothing
             * here parses it, so any numeric use must handle text that is not a number.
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
