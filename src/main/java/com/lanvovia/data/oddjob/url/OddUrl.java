package com.lanvovia.data.oddjob.url;

import com.lanvovia.data.UrlNet;

/**
 * 零工、服务和订单的接口地址. 常量在类加载时由 UrlNet 拼好: 新接口用 getNewName(), 旧的按业务单号
 * 的接口用 getName() + "/api/xxxRest/...". 带 %s 的常量先经 String.format 填入路径参数, 多个参数
 * 按 %1$s %2$s 的顺序.
 */
public class OddUrl {

    //发布零工
    public static final String RELEASE_JOB = UrlNet.getNewName() + "/job/task/create";

    //修改零工 (旧接口)
    public static final String EDIT_JOB = UrlNet.getName() + "/api/jobTaskRest/updateJobTask";

    //修改零工 %s: 零工id
    public static final String MODIFY_HIRER_ORDER = UrlNet.getNewName() + "/job/task/%s/modify";

    //删除零工 %s: 零工id
    public static final String DELETE_HIRER_ORDER = UrlNet.getNewName() + "/job/task/%s/delete";

    //上架零工 %s: 零工id
    public static final String GROUNDING_HIRER_ORDER = UrlNet.getNewName() + "/job/task/%s/grounding";

    //下架零工 %s: 零工id
    public static final String UNDERCARRIAGE_HIRER_ORDER = UrlNet.getNewName() + "/job/task/%s/undercarriage";

    //我发布的零工列表 %s: 用户id
    public static final String ODD_HIRER_LIST = UrlNet.getNewName() + "/job/task/%s/list";

    //可以邀请雇员去做的零工列表 %s: 用户id
    public static final String INVITE_JOB_LIST = UrlNet.getNewName() + "/job/task/%s/invitelist";

    //代理人转单 %s: 零工id
    public static final String AGENT_ORDER_SHARE = UrlNet.getNewName() + "/job/task/%s/agentshare";

    //零工详情 (地图标注)
    public static final String GET_JOBTASK_INFO = UrlNet.getName() + "/api/jobTaskRest/findJobTaskInfo";

    //企业的零工列表
    public static final String ODD_INC_HIRER_LIST = UrlNet.getName() + "/api/jobTaskRest/findIncJobTaskList";

    //地图上的零工
    public static final String HIRER_MAP_LIST = UrlNet.getName() + "/api/jobTaskRest/findHirerMapList";

    //零工服务列表
    public static final String JOB_SERVICE_LIST = UrlNet.getName() + "/api/jobServiceRest/findJobServiceList";

    //零工订单列表, eeorer 区分雇员(ee)和雇主(er)
    public static final String ODD_EMPLOYEE_LIST = UrlNet.getNewName() + "/order/job/list";

    //一个零工下的雇员订单 %s: 零工id
    public static final String EMPLOYEE_MANAGER = UrlNet.getNewName() + "/job/task/%s/orders";

    //订单详情 %s: 订单id
    public static final String ODD_JOB_ORDER_DETAILS = UrlNet.getNewName() + "/order/job/%s/detail";

    //接单 %s: 零工id
    public static final String ODD_JOB_SINGLE_ORDER = UrlNet.getNewName() + "/job/task/%s/take";

    //根据投递/邀请消息生成订单
    public static final String CREATE_ORDER = UrlNet.getNewName() + "/order/job/create";

    //订单数量统计
    public static final String ORDER_FIND_COUNT = UrlNet.getNewName() + "/order/job/count";

    //开工打卡 %s: 订单id
    public static final String ORDER_CLOCKIN = UrlNet.getNewName() + "/order/job/%s/clockin";

    //收工打卡 %s: 订单id
    public static final String ORDER_CLOCKOUT = UrlNet.getNewName() + "/order/job/%s/clockout";

    //提交验收 %s: 订单id
    public static final String ORDER_CHILD_SUBMIT = UrlNet.getNewName() + "/order/job/%s/submit";

    //核算(确认完成) %s: 订单id
    public static final String ORDER_CONFIRM = UrlNet.getNewName() + "/order/job/%s/confirm";

    //补打卡 %s: 订单id
    public static final String ORDER_FILL_CARD = UrlNet.getNewName() + "/order/job/%s/fillcard";

    //排班 %s: 订单id
    public static final String ORDER_SCHEDULING = UrlNet.getNewName() + "/order/job/%s/scheduling";

    //取消订单 %s: 订单id
    public static final String ODD_JOB_CANCEL_ORDER = UrlNet.getNewName() + "/order/job/%s/cancel";

    //考勤月历 %s: 订单id
    public static final String EMPLOYEE_ATTENDANCE = UrlNet.getNewName() + "/order/job/%s/attendance";

    //某一天的考勤 %1$s: 订单id %2$s: 日期 yyyy-MM-dd
    public static final String EMPLOYEE_ATTENDANCE_CHILD_ORDER = UrlNet.getNewName() + "/order/job/%1$s/attendance/%2$s";

    //评价 %1$s: 订单id %2$s: 业务类型 j: 零工 s: 服务
    public static final String GO_TO_EVALUATE = UrlNet.getNewName() + "/order/job/%1$s/evaluate/%2$s";

    //提交结算, 生成待支付单 %s: 用户id
    public static final String ACCOUNT_CORDER = UrlNet.getNewName() + "/account/%s/corder";

    //余额支付 %1$s: 用户id %2$s: 订单id
    public static final String ACCOUNT_BALANCE = UrlNet.getNewName() + "/account/%1$s/%2$s/balancepay";

    //抢单
    public static final String GRAB_SINGLE_ORDER = UrlNet.getName() + "/api/orderRest/grabSingleOrder";

    //一个零工下按状态的订单(旧版), 待同意的是申请
    public static final String ODD_ORDER_DETAILS_LIST = UrlNet.getName() + "/api/orderRest/findOrderListByJobId";

    //批量同意/拒绝
    public static final String LOTS_ORDERS = UrlNet.getName() + "/api/orderRest/updateLotsOrderStatus";

    //强行终止需扣的诚信值和违约金
    public static final String TRUSK_AND_MONEY = UrlNet.getName() + "/api/orderRest/findCancelTrustyAndMoney";

    //取消订单
    public static final String CANCLE_ORDER = UrlNet.getName() + "/api/orderRest/cancelOrder";

    //协商取消订单
    public static final String PROTOCOL_CANCLE_ORDER = UrlNet.getName() + "/api/orderRest/protocolCancelOrder";

    //协商取消协议详情
    public static final String CANCEL_PROTOCOL_DETAIL = UrlNet.getName() + "/api/orderRest/findCancelProtocolDetail";

    //雇员删除订单
    public static final String DELETE_EMPLOYEE_ORDER = UrlNet.getName() + "/api/orderRest/deleteOrder";

    //评价项
    public static final String EVALUATE_ITEMS = UrlNet.getName() + "/api/evaluateRest/findEvaluateItems";

    //我发布的服务列表 %s: 用户id
    public static final String SEVICE_LIST = UrlNet.getNewName() + "/job/service/%s/list";

    //发布服务
    public static final String RELEASE_SERVICE = UrlNet.getNewName() + "/job/service/create";

    //编辑服务 %s: 服务id
    public static final String EDIT_SERVICE = UrlNet.getNewName() + "/job/service/%s/edit";

    //删除服务 %s: 服务id
    public static final String DELETE_SERVICE = UrlNet.getNewName() + "/job/service/%s/delete";

    //上架服务 %s: 服务id
    public static final String GROUNDING_SERVICE = UrlNet.getNewName() + "/job/service/%s/grounding";

    //下架服务 %s: 服务id
    public static final String UNDERCARRIAGE_SERVICE = UrlNet.getNewName() + "/job/service/%s/undercarriage";

    //预约服务 %s: 服务id
    public static final String APPOINTMENT_SERVICE = UrlNet.getNewName() + "/job/service/%s/appointment";

    //一个服务下的订单 %s: 服务id
    public static final String SERVICE_ORDER_MANAGER = UrlNet.getNewName() + "/job/service/%s/orders";

    //服务订单详情 %s: 服务订单id
    public static final String SERVICE_ORDER_DETAILS = UrlNet.getNewName() + "/job/service/order/%s/detail";

    //确认服务完成 %s: 服务订单id
    public static final String SERVICE_CONFIRM_COMPLETE = UrlNet.getNewName() + "/job/service/order/%s/complete";

    //删除服务订单 %s: 服务订单id
    public static final String SERVICE_DELETE_ORDER = UrlNet.getNewName() + "/job/service/order/%s/delete";

    //取消服务订单 %s: 服务订单id
    public static final String SERVICE_CANCEL_ORDER = UrlNet.getNewName() + "/job/service/order/%s/cancel";

    //服务订单付款完成 %s: 服务订单id
    public static final String SERVICE_PAYMENT_COMPLETE_ORDER = UrlNet.getNewName() + "/job/service/order/%s/paycomplete";

    //我雇佣的服务订单 %s: 用户id
    public static final String MY_EMPLOY_SERVICE_ORDER_LIST = UrlNet.getNewName() + "/job/service/%s/employorders";

    //我发出的服务预约 %s: 用户id
    public static final String MY_EMPLOY_SERVICE_MESSAGE_LIST = UrlNet.getNewName() + "/job/service/%s/employmessages";

    //工作地址列表 %s: 用户id
    public static final String ZONE_LIST = UrlNet.getNewName() + "/user/%s/addr/query";

    //新增或编辑工作地址 %s: 用户id
    public static final String ADD_OR_SAVE_ZONE = UrlNet.getNewName() + "/user/%s/addr/save";

    //删除工作地址 %1$s: 用户id %2$s: 地址id
    public static final String DEL_ZONE = UrlNet.getNewName() + "/user/%1$s/addr/%2$s/delete";

    //个人主页数据 %s: 当前用户id, 查看的用户在参数 uid 中
    public static final String QUERY_RELEASE_JOIN_DATA = UrlNet.getNewName() + "/user/%s/statistical";

    //用户收到的评价 %s: 用户id
    public static final String GETCOMMENTLIST = UrlNet.getNewName() + "/user/%s/comment/query";

    //订单评价 %s: 用户id
    public static final String GET_COMMENT_ORDER_LIST = UrlNet.getNewName() + "/user/%s/comment/orders";
}
