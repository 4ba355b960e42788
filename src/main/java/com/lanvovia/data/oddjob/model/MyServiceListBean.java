/*
 * Describes the services the user has published, as a wrapper list of ListBean entries. Each entry
 * carries the service text and post type, pricing with a unit code and unit name, and the modes
 * and weekly periods it is offered in. It also holds working times, an address with coordinates,
 * an id/name pair for each of province, city, area and village, images, status, buttons, and an
 * OrderList of who has hired it. OrderList in turn holds a summary text and a list of
 * OrderListBean items that carry only an avatar path. Everything is a mutable Serializable holder
 * with no logic, so keeping codes consistent with their names is left to whoever fills it.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的服务列表
 */
public class MyServiceListBean implements Serializable {
    /**
     * Null until set. The getter exposes this list directly, so edits to what it returns show up
     * in the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 我发布的一个服务
     */
    public static class ListBean implements Serializable {
        private String id;
        private String clienttype; //发布者clienttype
        private String service_title;
        private String service_description;
        private String self_strength; //个人优势
        /**
         * post_type is a code, and post_type_name is its label. This is the same code/name pattern
         * as the charge unit fields, and the two are not kept in step.
         */
        private String post_type;
        private String post_type_name;
        /**
         * Service_mode is the element type of both this list and service_period. The same class
         * therefore carries the delivery modes here and the weekday slots there, so code reading
         * an element has to know which field it came from.
         */
        private List<Service_mode> service_mode; //服务方式
        /**
         * The price is text and is read together with the unit fields below. Per the mapping noted
         * on the unit code, a charge of "50" with unit code "1" is priced per 天.
         */
        private String service_charge; //价格
        /**
         * The code and its display name are separate fields that nothing here keeps in step.
         * Setting the code to "2" leaves service_charge_meter_unit_name unchanged.
         */
        private String service_charge_meter_unit; //1: 天 2: 时 3: 单
        private String service_charge_meter_unit_name;
        private List<Service_mode> service_period; //服务时段(星期)
        private List<Job_time> job_time;
        private String work_address;
        /**
         * The coordinates are strings, so a caller must parse them, for example with
         * Double.parseDouble, before doing any maths. An empty or null value fails that parse.
         */
        private String x_coordinate;
        private String y_coordinate;
        /**
         * From here down to village_name, each administrative level comes as an id plus a name,
         * four pairs in all. Each pair is set independently of the others.
         */
        private String province_id;
        private String province_name;
        private String city_id;
        private String city_name;
        private String area_id;
        private String area_name;
        private String village_id;
        private String village_name;
        /**
         * Images use the Job_image element type, and an unset list is null, not empty.
         */
        private List<Job_image> service_imgs;
        private String statustext; //状态文本
        private String update_time;
        private List<ButtonsBean> buttons;
        /**
         * Null when unset, so reading getOrder_list().getList() needs a null check at each step.
         */
        private OrderList order_list; //已雇佣的人

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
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

        public List<Service_mode> getService_mode() {
            return service_mode;
        }

        public void setService_mode(List<Service_mode> service_mode) {
            this.service_mode = service_mode;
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

        public List<Service_mode> getService_period() {
            return service_period;
        }

        public void setService_period(List<Service_mode> service_period) {
            this.service_period = service_period;
        }

        public List<Job_time> getJob_time() {
            return job_time;
        }

        public void setJob_time(List<Job_time> job_time) {
            this.job_time = job_time;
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

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getVillage_id() {
            return village_id;
        }

        public void setVillage_id(String village_id) {
            this.village_id = village_id;
        }

        public String getVillage_name() {
            return village_name;
        }

        public void setVillage_name(String village_name) {
            this.village_name = village_name;
        }

        public List<Job_image> getService_imgs() {
            return service_imgs;
        }

        public void setService_imgs(List<Job_image> service_imgs) {
            this.service_imgs = service_imgs;
        }

        public String getStatustext() {
            return statustext;
        }

        public void setStatustext(String statustext) {
            this.statustext = statustext;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        public OrderList getOrder_list() {
            return order_list;
        }

        public void setOrder_list(OrderList order_list) {
            this.order_list = order_list;
        }

        /**
         * Holds a display text beside a list of hirers. The text is not computed from the list, so
         * the count it shows and list.size() can differ.
         */
        public static class OrderList implements Serializable {
            private String text; //如 "已有2人雇佣"
            private List<OrderListBean> list;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<OrderListBean> getList() {
                return list;
            }

            public void setList(List<OrderListBean> list) {
                this.list = list;
            }

            /**
             * One hirer, reduced to its avatar path alone. No id or name is kept, so items can
             * only be told apart by that path.
             */
            public static class OrderListBean implements Serializable {
                private String avatarpath;

                public String getAvatarpath() {
                    return avatarpath;
                }

                public void setAvatarpath(String avatarpath) {
                    this.avatarpath = avatarpath;
                }
            }
        }
    }
}
