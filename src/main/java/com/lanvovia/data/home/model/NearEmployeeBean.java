/*
 * Holds the employee list for the nearby and past-employee screens: an outer list of ListBean
 * entries, each with identity and contact text, a numeric distance, a location and the services
 * the employee offers. The only local state is ListBean.select; everything else mirrors the
 * response. No nested type has logic, and none is Serializable. A missing list, location or
 * services value stays null, so callers check before reading coordinates or iterating.
 */
package com.lanvovia.data.home.model;

import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.util.List;

/**
 * 附近雇员 / 历史雇员列表
 */
public class NearEmployeeBean {
    /**
     * Null, not empty, when the response leaves it out.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 雇员. select is set locally by the invite screens.
     */
    public static class ListBean {
        private String userid;
        private String clienttype;
        /**
         * Two separate image strings; nothing here falls back from one to the other when one is
         * null.
         */
        private String logo;
        private String avatarpath;
        /**
         * One of three name fields, with nickname and user_name; no fallback happens here, so a
         * screen picks which to show and must cope with any of them being null.
         */
        private String name;
        private String nickname;
        private String user_name;
        /**
         * Text, so leading zeros and a leading plus sign survive as sent.
         */
        private String phone;
        /**
         * Text, so any numeric comparison needs parsing first.
         */
        private String credit;
        private String gender;
        private String character;
        /**
         * A double, unlike the String distance in BossListBean and EmployeeListBean, so it sorts
         * numerically; it reads 0.0 when absent, which looks the same as zero distance.
         */
        private double distance;
        /**
         * Null when the response omits it, so check it before reading lat and lon.
         */
        private LocationBean location;
        /**
         * May be null or empty; an employee with no services still appears as a list item.
         */
        private List<ServicesBean> services;
        /**
         * Each newly built ListBean starts false, so picks made on one list do not carry over to
         * items from a new response.
         */
        private boolean select;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAvatarpath() {
            return avatarpath;
        }

        public void setAvatarpath(String avatarpath) {
            this.avatarpath = avatarpath;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public List<ServicesBean> getServices() {
            return services;
        }

        public void setServices(List<ServicesBean> services) {
            this.services = services;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * 雇员位置
         */
        public static class LocationBean {
            /**
             * Reads 0.0 when missing from a present location, and (0, 0) is a real point, so zero
             * cannot be told apart from absent.
             */
            private double lat;
            /**
             * A double, while the service coordinates below are Strings, so the two sources need
             * different handling.
             */
            private double lon;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }
        }

        /**
         * 雇员发布的服务
         */
        public static class ServicesBean {
            private String id;
            private String service_title;
            private String service_description;
            private String self_strength;
            /**
             * The amount as text, beside the unit and the unit's display name; no arithmetic
             * happens here.
             */
            private String service_charge;
            private String service_charge_meter_unit;
            private String service_charge_meter_unit_name;
            /**
             * The category key; SysJobcatgoryBean's ccode is what a picker sends as post_type, so
             * the two can be compared to match a service to a category.
             */
            private String post_type;
            /**
             * Display name that travels with post_type; it is not looked up from the category list
             * here.
             */
            private String post_type_name;
            private String work_address;
            /**
             * Text, unlike LocationBean's doubles; Double.parseDouble throws NumberFormatException
             * on "" or a malformed value, and NullPointerException on null.
             */
            private String x_coordinate;
            /**
             * Pairs with x_coordinate; both must parse before either is usable.
             */
            private String y_coordinate;
            /**
             * An image list that may be null or empty; its element type comes from the oddjob
             * model package.
             */
            private List<Job_image> service_imgs;
            /**
             * Shares Service_mode as its element type with service_period, so code that reads one
             * list's items can read the other's.
             */
            private List<Service_mode> service_mode;
            /**
             * Same element type as service_mode; it may also be null or empty.
             */
            private List<Service_mode> service_period;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getService_title() {
                return service_title;
            }

            public void setService_title(String service_title) {
                this.service_title = service_title;
            }

            public String getService_description() {
                return service_description;
            }

            public void setService_description(String service_description) {
                this.service_description = service_description;
            }

            public String getSelf_strength() {
                return self_strength;
            }

            public void setSelf_strength(String self_strength) {
                this.self_strength = self_strength;
            }

            public String getService_charge() {
                return service_charge;
            }

            public void setService_charge(String service_charge) {
                this.service_charge = service_charge;
            }

            public String getService_charge_meter_unit() {
                return service_charge_meter_unit;
            }

            public void setService_charge_meter_unit(String service_charge_meter_unit) {
                this.service_charge_meter_unit = service_charge_meter_unit;
            }

            public String getService_charge_meter_unit_name() {
                return service_charge_meter_unit_name;
            }

            public void setService_charge_meter_unit_name(String service_charge_meter_unit_name) {
                this.service_charge_meter_unit_name = service_charge_meter_unit_name;
            }

            public String getPost_type() {
                return post_type;
            }

            public void setPost_type(String post_type) {
                this.post_type = post_type;
            }

            public String getPost_type_name() {
                return post_type_name;
            }

            public void setPost_type_name(String post_type_name) {
                this.post_type_name = post_type_name;
            }

            public String getWork_address() {
                return work_address;
            }

            public void setWork_address(String work_address) {
                this.work_address = work_address;
            }

            public String getX_coordinate() {
                return x_coordinate;
            }

            public void setX_coordinate(String x_coordinate) {
                this.x_coordinate = x_coordinate;
            }

            public String getY_coordinate() {
                return y_coordinate;
            }

            public void setY_coordinate(String y_coordinate) {
                this.y_coordinate = y_coordinate;
            }

            public List<Job_image> getService_imgs() {
                return service_imgs;
            }

            public void setService_imgs(List<Job_image> service_imgs) {
                this.service_imgs = service_imgs;
            }

            public List<Service_mode> getService_mode() {
                return service_mode;
            }

            public void setService_mode(List<Service_mode> service_mode) {
                this.service_mode = service_mode;
            }

            public List<Service_mode> getService_period() {
                return service_period;
            }

            public void setService_period(List<Service_mode> service_period) {
                this.service_period = service_period;
            }
        }
    }
}
