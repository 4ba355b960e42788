/*
 * Models the reply of getQrScanShareJobInfo: a job record under job_data and details of the sharer
 * under inviter_data, each kept in a nested bean. Every value apart from the two lists is a
 * String, so callers must parse and null-check numeric-looking values before any arithmetic or
 * comparison. Each field has a public getter and setter with no other logic, so a JSON mapper such
 * as fastjson can fill and read the tree through those accessors. Only the _id property carries an
 * explicit key mapping. All three classes implement Serializable, and Java serialization of a
 * whole tree succeeds only if the list element types allow it too.
 */
package com.lanvovia.data.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;

import java.io.Serializable;
import java.util.List;

public class QrScanShareJobInfoBean implements Serializable {

    /**
     * Stays null until set, for example when the reply omits job_data, so callers must check
     * getJob_data before reading any job field.
     */
    private JobDataBean job_data;
    /**
     * Independent of job_data: nothing here requires both to be present, so either may be null on
     * its own.
     */
    private InviterDataBean inviter_data;

    public JobDataBean getJob_data() {
        return job_data;
    }

    public void setJob_data(JobDataBean job_data) {
        this.job_data = job_data;
    }

    public InviterDataBean getInviter_data() {
        return inviter_data;
    }

    public void setInviter_data(InviterDataBean inviter_data) {
        this.inviter_data = inviter_data;
    }

    /**
     * Flat job record holding one String per reply key, plus two lists. Field and accessor names
     * follow the snake_case keys exactly, and getTask_title, for instance, maps back to the key
     * task_title. Renaming an accessor can change the key it binds to unless a JSONField
     * annotation pins that key.
     */
    public static class JobDataBean implements Serializable {

        /**
         * Separate from the _id property declared further down: the two are filled independently,
         * so one may hold a value while the other is null.
         */
        private String id;
        /**
         * Neither this nor parent_job_id is checked against id; the bean keeps whatever the reply
         * sends.
         */
        private String children_job_id;
        private String parent_job_id;
        private String area_id;
        private String userid;
        private String post_type;
        private String agent_type;
        private String cost_accounting_type;
        /**
         * checker, checker_phone and checker_email are independent strings, and nothing keeps them
         * consistent with each other.
         */
        private String checker;
        /**
         * No relation to surplus_recruit_number is enforced. To compare the two, parse them first:
         * "10" and "3" parse to 10 and 3, but comparing the strings themselves puts "10" before
         * "3", because '1' sorts before '3'.
         */
        private String recruit_number;
        private String surplus_recruit_number;
        private String task_title;
        private String task_description;
        private String create_time;
        /**
         * Both coordinates are text. A map or distance calculation has to parse them, and
         * Double.parseDouble throws NullPointerException on null and NumberFormatException on text
         * that is not numeric.
         */
        private String x_coordinate;
        private String y_coordinate;
        private String work_address;
        /**
         * This and the other is_ values, together with is_allow_agent, are strings rather than
         * booleans. Test them with equals and the constant first, so that a null field yields
         * false instead of throwing.
         */
        private String is_agent;
        /**
         * start_date and end_date stay unparsed, and nothing checks that one comes before the
         * other.
         */
        private String start_date;
        private String end_date;
        /**
         * Money values here and in the four money fields below are strings. Parsing them as double
         * loses exactness: 0.1 + 0.2 gives 0.30000000000000004, whereas BigDecimal gives 0.3.
         */
        private String price_commission;
        private String price_wage;
        private String is_sign;
        private String is_transfer_check;
        private String status;
        private String audit_status;
        private String job_requirement;
        private String obey_allocate;
        /**
         * The subordinate and own amounts for wage and commission are kept apart, and no total is
         * derived from them.
         */
        private String wage_subordinate_money;
        private String wage_own_money;
        private String commission_subordinate_money;
        private String commission_own_money;
        /**
         * post_type_name and cost_accounting_type_name sit beside post_type and
         * cost_accounting_type, but neither is derived from the other, so both come straight from
         * the reply.
         */
        private String post_type_name;
        private String cost_accounting_type_name;
        private String village_id;
        private String village_name;
        private String area_name;
        private String checker_phone;
        private String checker_email;
        private String avatarpath;
        /**
         * The unit and its name are separate strings, and the same holds for
         * job_meter_unit_commission and its name. Nothing ties a name to its code.
         */
        private String job_meter_unit_wage;
        private String job_meter_unit_wage_name;
        private String sex;
        private String is_buy_insurance;
        /**
         * Unrelated to the clienttype of InviterDataBean; each bean holds its own copy.
         */
        private String clienttype;
        private String active;
        private String is_allow_agent;
        private String creater_type;
        /**
         * The region ids and names, from province down to village, are independent strings; no
         * name is checked against its id.
         */
        private String province_id;
        private String city_id;
        private String province_name;
        private String city_name;
        private String is_import;
        private String is_debug;
        private String remark;
        private String job_meter_unit_commission;
        private String job_meter_unit_commission_name;
        /**
         * Null when the reply has no job_time, which is not the same as an empty list, so callers
         * iterating it must check for null first.
         */
        private List<Job_time> job_time;
        /**
         * Same null rule as job_time.
         */
        private List<Job_image> job_imgs;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getJob_meter_unit_commission() {
            return job_meter_unit_commission;
        }

        public void setJob_meter_unit_commission(String job_meter_unit_commission) {
            this.job_meter_unit_commission = job_meter_unit_commission;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }

        public String getIs_import() {
            return is_import;
        }

        public void setIs_import(String is_import) {
            this.is_import = is_import;
        }

        public String getCreater_type() {
            return creater_type;
        }

        public void setCreater_type(String creater_type) {
            this.creater_type = creater_type;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getJob_meter_unit_wage() {
            return job_meter_unit_wage;
        }

        public void setJob_meter_unit_wage(String job_meter_unit_wage) {
            this.job_meter_unit_wage = job_meter_unit_wage;
        }

        public String getWork_address() {
            return work_address;
        }

        public void setWork_address(String work_address) {
            this.work_address = work_address;
        }

        public String getObey_allocate() {
            return obey_allocate;
        }

        public void setObey_allocate(String obey_allocate) {
            this.obey_allocate = obey_allocate;
        }

        public String getPrice_commission() {
            return price_commission;
        }

        public void setPrice_commission(String price_commission) {
            this.price_commission = price_commission;
        }

        public String getX_coordinate() {
            return x_coordinate;
        }

        public void setX_coordinate(String x_coordinate) {
            this.x_coordinate = x_coordinate;
        }

        public String getVillage_id() {
            return village_id;
        }

        public void setVillage_id(String village_id) {
            this.village_id = village_id;
        }

        public String getRecruit_number() {
            return recruit_number;
        }

        public void setRecruit_number(String recruit_number) {
            this.recruit_number = recruit_number;
        }

        public String getTask_title() {
            return task_title;
        }

        public void setTask_title(String task_title) {
            this.task_title = task_title;
        }

        public String getTask_description() {
            return task_description;
        }

        public void setTask_description(String task_description) {
            this.task_description = task_description;
        }

        public String getIs_allow_agent() {
            return is_allow_agent;
        }

        public void setIs_allow_agent(String is_allow_agent) {
            this.is_allow_agent = is_allow_agent;
        }

        /**
         * The annotation sits on both accessors, so reading and writing JSON both use the key
         * "_id" whatever property name the accessor would otherwise yield.
         */
        @JSONField(name = "_id")
        public String get_id() {
            return _id;
        }
        @JSONField(name = "_id")
        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Declared after its accessors; Java accepts a field anywhere in the class body, so this
         * placement has no effect.
         */
        private String _id;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getY_coordinate() {
            return y_coordinate;
        }

        public void setY_coordinate(String y_coordinate) {
            this.y_coordinate = y_coordinate;
        }

        public String getCommission_own_money() {
            return commission_own_money;
        }

        public void setCommission_own_money(String commission_own_money) {
            this.commission_own_money = commission_own_money;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChecker() {
            return checker;
        }

        public void setChecker(String checker) {
            this.checker = checker;
        }

        public String getChildren_job_id() {
            return children_job_id;
        }

        public void setChildren_job_id(String children_job_id) {
            this.children_job_id = children_job_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Also sits among the methods. Like create_time it is an unparsed string, with no order
         * checked between the two.
         */
        private String update_time;

        public String getIs_agent() {
            return is_agent;
        }

        public void setIs_agent(String is_agent) {
            this.is_agent = is_agent;
        }

        public String getChecker_phone() {
            return checker_phone;
        }

        public void setChecker_phone(String checker_phone) {
            this.checker_phone = checker_phone;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getIs_buy_insurance() {
            return is_buy_insurance;
        }

        public void setIs_buy_insurance(String is_buy_insurance) {
            this.is_buy_insurance = is_buy_insurance;
        }

        public String getJob_meter_unit_wage_name() {
            return job_meter_unit_wage_name;
        }

        public void setJob_meter_unit_wage_name(String job_meter_unit_wage_name) {
            this.job_meter_unit_wage_name = job_meter_unit_wage_name;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getWage_own_money() {
            return wage_own_money;
        }

        public void setWage_own_money(String wage_own_money) {
            this.wage_own_money = wage_own_money;
        }

        public String getPrice_wage() {
            return price_wage;
        }

        public void setPrice_wage(String price_wage) {
            this.price_wage = price_wage;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getParent_job_id() {
            return parent_job_id;
        }

        public void setParent_job_id(String parent_job_id) {
            this.parent_job_id = parent_job_id;
        }

        public String getCommission_subordinate_money() {
            return commission_subordinate_money;
        }

        public void setCommission_subordinate_money(String commission_subordinate_money) {
            this.commission_subordinate_money = commission_subordinate_money;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }

        public String getIs_transfer_check() {
            return is_transfer_check;
        }

        public void setIs_transfer_check(String is_transfer_check) {
            this.is_transfer_check = is_transfer_check;
        }

        public String getIs_debug() {
            return is_debug;
        }

        public void setIs_debug(String is_debug) {
            this.is_debug = is_debug;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getPost_type_name() {
            return post_type_name;
        }

        public void setPost_type_name(String post_type_name) {
            this.post_type_name = post_type_name;
        }

        public String getSurplus_recruit_number() {
            return surplus_recruit_number;
        }

        public void setSurplus_recruit_number(String surplus_recruit_number) {
            this.surplus_recruit_number = surplus_recruit_number;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getWage_subordinate_money() {
            return wage_subordinate_money;
        }

        public void setWage_subordinate_money(String wage_subordinate_money) {
            this.wage_subordinate_money = wage_subordinate_money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPost_type() {
            return post_type;
        }

        public void setPost_type(String post_type) {
            this.post_type = post_type;
        }

        public String getAgent_type() {
            return agent_type;
        }

        public void setAgent_type(String agent_type) {
            this.agent_type = agent_type;
        }

        public String getCost_accounting_type() {
            return cost_accounting_type;
        }

        public void setCost_accounting_type(String cost_accounting_type) {
            this.cost_accounting_type = cost_accounting_type;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getChecker_email() {
            return checker_email;
        }

        public void setChecker_email(String checker_email) {
            this.checker_email = checker_email;
        }

        public String getJob_meter_unit_commission_name() {
            return job_meter_unit_commission_name;
        }

        public void setJob_meter_unit_commission_name(String job_meter_unit_commission_name) {
            this.job_meter_unit_commission_name = job_meter_unit_commission_name;
        }

        public String getVillage_name() {
            return village_name;
        }

        public void setVillage_name(String village_name) {
            this.village_name = village_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getCost_accounting_type_name() {
            return cost_accounting_type_name;
        }

        public void setCost_accounting_type_name(String cost_accounting_type_name) {
            this.cost_accounting_type_name = cost_accounting_type_name;
        }

        public String getJob_requirement() {
            return job_requirement;
        }

        public void setJob_requirement(String job_requirement) {
            this.job_requirement = job_requirement;
        }

        public String getAvatarpath() {
            return avatarpath;
        }

        public void setAvatarpath(String avatarpath) {
            this.avatarpath = avatarpath;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes show up in this
         * bean.
         */
        public List<Job_time> getJob_time() {
            return job_time;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list also change this bean.
         */
        public void setJob_time(List<Job_time> job_time) {
            this.job_time = job_time;
        }

        public List<Job_image> getJob_imgs() {
            return job_imgs;
        }

        /**
         * Stores the reference without copying, like setJob_time.
         */
        public void setJob_imgs(List<Job_image> job_imgs) {
            this.job_imgs = job_imgs;
        }
    }

    /**
     * Four strings describing the sharer, each set only through its own setter, with no check on
     * values.
     */
    public static class InviterDataBean  implements Serializable{

        private String inviter;
        private String clienttype;
        private String isagent;
        /**
         * Kept exactly as given, with no format check.
         */
        private String ip;

        public String getInviter() {
            return inviter;
        }

        public void setInviter(String inviter) {
            this.inviter = inviter;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }

        public String getIsagent() {
            return isagent;
        }

        public void setIsagent(String isagent) {
            this.isagent = isagent;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
