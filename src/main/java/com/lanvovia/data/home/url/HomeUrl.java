package com.lanvovia.data.home.url;

import com.lanvovia.data.UrlNet;

/**
 * Every constant is built once, when the class loads, from UrlNet.getName() (the "/api/...Rest"
 * endpoints, form parameters) or UrlNet.getNewName() (the endpoints that take snake_case keys,
 * mostly as a JSON body). The "%s" templates must go through String.format before use.
 */
public class HomeUrl {

    /**
     * 零工列表(接单列表, 扩散, 转单, 推荐), JSON 请求体
     */
    public static final String ODD_JOB_LIST_URL = UrlNet.getNewName() + "/job/task/list";

    /**
     * 零工详情, %s = 零工 id
     */
    public static final String ODD_JOB_DETAIL_URL = UrlNet.getNewName() + "/job/task/%s/detail";

    /**
     * 雇员首页零工列表
     */
    public static final String EMPPLOYEELIST_URL = UrlNet.getName() + "/api/jobTaskRest/findEmployeeList";

    /**
     * 雇员是否有进行中的任务
     */
    public static final String WORKER_IS_TASKING = UrlNet.getName() + "/api/orderRest/workerIsTasking";

    /**
     * 进行中的订单详情(按业务单号)
     */
    public static final String DOING_TASK_DETAIL_LIST = UrlNet.getName() + "/api/orderRest/findDoingTaskDetailList";

    /**
     * 雇员首页地图
     */
    public static final String HOME_WORK_MAP_LIST = UrlNet.getName() + "/api/jobTaskRest/findHomeWorkMapList";

    /**
     * 雇主首页地图
     */
    public static final String HOME_BOSS_MAP_LIST = UrlNet.getName() + "/api/userRest/findHomeBossMapList";

    /**
     * 零工地图
     */
    public static final String ODD_MARKET_MAP_LIST = UrlNet.getName() + "/api/jobTaskRest/findOddMarketMapList";

    /**
     * 雇主是否有进行中的任务
     */
    public static final String BOSS_IS_TASKING = UrlNet.getName() + "/api/orderRest/bossIsTasking";

    /**
     * 雇主工作台
     */
    public static final String BOSS_IS_TASKING_LIST = UrlNet.getName() + "/api/orderRest/findBossTaskingList";

    /**
     * 企业雇主工作台
     */
    public static final String INC_BOSS_IS_TASKING_LIST = UrlNet.getName() + "/api/orderRest/findIncBossTaskingList";

    /**
     * 工作台: 雇主查询所有在处理中的订单
     */
    public static final String ODD_MARKET_TASKING_LIST = UrlNet.getName() + "/api/orderRest/findOddMarketTaskingList";

    /**
     * 雇主列表
     */
    public static final String BOSS_DATA_LIST = UrlNet.getName() + "/api/userRest/findBossDataList";

    /**
     * 数据字典(按类型)
     */
    public static final String DICTIONARY = UrlNet.getName() + "/api/dictionaryRest/findByType";

    /**
     * 零工卡片(编辑零工时取回零工信息)
     */
    public static final String EMPLOYEE_CARD = UrlNet.getName() + "/api/jobTaskRest/findJobTaskCard";

    /**
     * 接单历史
     */
    public static final String SEARCH_HISTORY = UrlNet.getName() + "/api/searchHistoryRest/findSearchHistory";

    /**
     * 按条件查询零工
     */
    public static final String GET_JOB_BY_CONDITION = UrlNet.getName() + "/api/jobTaskRest/findJobByCondition";

    /**
     * 添加求职条件
     */
    public static final String ADD_JOB_CONDITION = UrlNet.getName() + "/api/searchHistoryRest/addJobCondition";

    /**
     * 删除搜索历史
     */
    public static final String DELEET_SERACH_HISTORY = UrlNet.getName() + "/api/searchHistoryRest/deleteSearchHistory";

    /**
     * 雇员在该雇主下的订单
     */
    public static final String ORDERED_NUM = UrlNet.getName() + "/api/orderRest/findOrderedNum";

    /**
     * 接单 / 邀请雇员: 创建订单消息, JSON 请求体
     */
    public static final String SELECT_ORDER = UrlNet.getNewName() + "/order/job/message/create";

    /**
     * 预约服务, %s = 服务 id, JSON 请求体
     */
    public static final String SUBSCRIBE_ORDER = UrlNet.getNewName() + "/job/service/%s/subscribe";

    /**
     * 服务详情, %s = 服务 id
     */
    public static final String SERVICE_DETAIL = UrlNet.getNewName() + "/job/service/%s/detail";

    /**
     * 服务分享
     */
    public static final String SHARE_SERVICE = UrlNet.getName() + "/api/serviceRest/findServiceShare";

    /**
     * 零工市场
     */
    public static final String ODD_JOB_MARKET = UrlNet.getName() + "/api/jobTaskRest/findOddJobMarket";

    /**
     * 零工市场转发
     */
    public static final String ODD_JOB_MARKET_SEND = UrlNet.getName() + "/api/jobTaskRest/oddJobMarketSend";

    /**
     * 热点地区
     */
    public static final String GET_HOT_AREA = UrlNet.getName() + "/api/areaRest/findHotArea";

    /**
     * 活动
     */
    public static final String GET_ACTIVITY_REST = UrlNet.getName() + "/api/activityRest/findActivityList";

    /**
     * 附近服务, JSON 请求体
     */
    public static final String NEAR_SERVICE = UrlNet.getNewName() + "/job/service/near";

    /**
     * 附近雇员, JSON 请求体
     */
    public static final String NEAR_EMPLOYEE = UrlNet.getNewName() + "/user/employee/near";

    /**
     * 历史雇员, JSON 请求体
     */
    public static final String HISTORY_INVITING_EMPLOYEE = UrlNet.getNewName() + "/user/employee/history";

    /**
     * 获取用户偏好, %s = 用户 id
     */
    public static final String GETPREFERENCE = UrlNet.getNewName() + "/user/%s/preference/get";

    /**
     * 保存用户偏好, %s = 用户 id
     */
    public static final String SAVEPREFERENCE = UrlNet.getNewName() + "/user/%s/preference/save";

    /**
     * 邀请雇员
     */
    public static final String INVITINGEPREFERENCE = UrlNet.getNewName() + "/order/job/message/invite";

    /**
     * 拨打电话, %s = 主叫用户 id
     */
    public static final String CALLPHONE = UrlNet.getNewName() + "/sys/yiyun/%s/callphone";

    /**
     * 取消拨打电话
     */
    public static final String CANCELPHONE = UrlNet.getNewName() + "/sys/yiyun/cancelphone";

    /**
     * 零工搜索提示, JSON 请求体
     */
    public static final String GET_JOB_SEARCH_LIST = UrlNet.getNewName() + "/job/task/hint";

    /**
     * 雇员搜索提示, JSON 请求体
     */
    public static final String GET_JEMPLOYEE_LIST = UrlNet.getNewName() + "/user/employee/hint";

    /**
     * 服务搜索提示, JSON 请求体
     */
    public static final String GET_NEARSERVICE_LIST = UrlNet.getNewName() + "/job/service/hint";
}
