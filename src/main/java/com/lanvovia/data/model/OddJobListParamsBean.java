/*
 * A request-parameter holder whose snake_case field names match the keys of the list endpoints'
 * JSON body. Every field is a wrapper type or a String, so each one starts null. An unset filter
 * can therefore be told apart from 0 or an empty string, and that null is what lets a sender leave
 * the key out.
 */
package com.lanvovia.data.model;

/**
 * 零工 / 服务 / 雇员列表的查询条件. The view models send a key only when its value is set.
 */
public class OddJobListParamsBean {
    /**
     * Boxed, so a query without a position keeps both coordinates null; nothing here prevents
     * setting only one of the pair.
     */
    private Double x_coordinate;
    private Double y_coordinate;
    /**
     * An empty string is not null, so it still counts as a set value.
     */
    private String query_text;
    private String post_type;
    /**
     * This and the other boxed Integer flags (agent_type, is_allow_agent, random,
     * is_buy_insurance, sex, is_debar_invite_employees) hold server-defined codes. Unboxing any of
     * them while it is null throws NullPointerException.
     */
    private Integer cost_accounting_type;
    /**
     * Dates are strings passed through unparsed; the bean does not check their format or that
     * start_date comes before end_date.
     */
    private String start_date;
    private String end_date;
    /**
     * The four region names narrow the search from province down to village; each is independent,
     * and this class requires none of them.
     */
    private String province_name;
    private String city_name;
    private String area_name;
    private String village_name;
    private Integer agent_type;
    private String creater_type;
    /**
     * sort_field and sort_order are free strings, and nothing here pairs them, so setting one
     * without the other is allowed.
     */
    private String sort_field;
    private String sort_order;
    private Integer is_allow_agent;
    private Integer random;
    private Integer is_buy_insurance;
    private Integer sex;
    private Integer is_debar_invite_employees;
    /**
     * jobid is the only key without an underscore. Because the field names double as the keys,
     * renaming this field for consistency would change the key sent.
     */
    private String jobid;

    public Double getX_coordinate() {
        return x_coordinate;
    }

    public void setX_coordinate(Double x_coordinate) {
        this.x_coordinate = x_coordinate;
    }

    public Double getY_coordinate() {
        return y_coordinate;
    }

    public void setY_coordinate(Double y_coordinate) {
        this.y_coordinate = y_coordinate;
    }

    public String getQuery_text() {
        return query_text;
    }

    public void setQuery_text(String query_text) {
        this.query_text = query_text;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public Integer getCost_accounting_type() {
        return cost_accounting_type;
    }

    public void setCost_accounting_type(Integer cost_accounting_type) {
        this.cost_accounting_type = cost_accounting_type;
    }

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

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public Integer getAgent_type() {
        return agent_type;
    }

    public void setAgent_type(Integer agent_type) {
        this.agent_type = agent_type;
    }

    public String getCreater_type() {
        return creater_type;
    }

    public void setCreater_type(String creater_type) {
        this.creater_type = creater_type;
    }

    public String getSort_field() {
        return sort_field;
    }

    public void setSort_field(String sort_field) {
        this.sort_field = sort_field;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public Integer getIs_allow_agent() {
        return is_allow_agent;
    }

    public void setIs_allow_agent(Integer is_allow_agent) {
        this.is_allow_agent = is_allow_agent;
    }

    public Integer getRandom() {
        return random;
    }

    public void setRandom(Integer random) {
        this.random = random;
    }

    public Integer getIs_buy_insurance() {
        return is_buy_insurance;
    }

    public void setIs_buy_insurance(Integer is_buy_insurance) {
        this.is_buy_insurance = is_buy_insurance;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getIs_debar_invite_employees() {
        return is_debar_invite_employees;
    }

    public void setIs_debar_invite_employees(Integer is_debar_invite_employees) {
        this.is_debar_invite_employees = is_debar_invite_employees;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }
}
