/*
 * Carries a list of service entries, each a ListBean with a title, strength text, a charge with
 * its unit name, a post type name, coordinates, a distance and two nested lists of images and
 * periods. Both classes hold no logic: every accessor reads or writes one field. Nothing is
 * checked or converted on the way in, so nulls, empty lists and unparsed numeric text reach the
 * reader unchanged.
 */
package com.lanvovia.data.home.model;

import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.util.List;

/**
 * 附近服务列表
 */
public class NearServiceListBean {
    /**
     * Stays null until setList runs, so code that iterates it must handle both null and an empty
     * list.
     */
    private List<ListBean> list;

    /**
     * Returns the held list itself rather than a copy, so changes made through the result are seen
     * by anyone else holding this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 服务
     */
    public static class ListBean {
        private String id;
        private String service_title;
        private String self_strength;
        private String service_charge;
        private String service_charge_meter_unit_name;
        private String post_type_name;
        /**
         * Coordinates are kept as strings; a caller needing numbers parses them and must cope with
         * null or non-numeric text.
         */
        private String x_coordinate;
        private String y_coordinate;
        /**
         * Unlike the coordinates this is a primitive double, so an entry whose distance was never
         * set reads 0.0 and cannot be told apart from a real distance of zero.
         */
        private double distance;
        private List<Job_image> service_imgs;
        /**
         * Uses the Service_mode element type, the same one ServiceDetailBean uses for both its
         * service_mode and service_period lists.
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

        public String getService_charge_meter_unit_name() {
            return service_charge_meter_unit_name;
        }

        public void setService_charge_meter_unit_name(String service_charge_meter_unit_name) {
            this.service_charge_meter_unit_name = service_charge_meter_unit_name;
        }

        public String getPost_type_name() {
            return post_type_name;
        }

        public void setPost_type_name(String post_type_name) {
            this.post_type_name = post_type_name;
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

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public List<Job_image> getService_imgs() {
            return service_imgs;
        }

        public void setService_imgs(List<Job_image> service_imgs) {
            this.service_imgs = service_imgs;
        }

        public List<Service_mode> getService_period() {
            return service_period;
        }

        public void setService_period(List<Service_mode> service_period) {
            this.service_period = service_period;
        }
    }
}
