package com.lanvovia.data.oddjob.interactor;

import com.lanvovia.data.oddjob.model.AccountCorderBean;
import com.lanvovia.data.oddjob.model.AppointmentServiceBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.CommentInfoBean;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceBean;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceChildOrderBean;
import com.lanvovia.data.oddjob.model.EmployeeManagerBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;
import com.lanvovia.data.oddjob.model.EvaluateItemsBean;
import com.lanvovia.data.oddjob.model.HirerMapBean;
import com.lanvovia.data.oddjob.model.InviteJobListBean;
import com.lanvovia.data.oddjob.model.MyEmployServiceMessageListBean;
import com.lanvovia.data.oddjob.model.MyEmployServiceOrderListBean;
import com.lanvovia.data.oddjob.model.MyServiceListBean;
import com.lanvovia.data.oddjob.model.OddHirerBean;
import com.lanvovia.data.oddjob.model.OddJobOrderDetailsBean;
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;
import com.lanvovia.data.oddjob.model.OddSendListBean;
import com.lanvovia.data.oddjob.model.OddServiceItemBean;
import com.lanvovia.data.oddjob.model.OrderFindCountBean;
import com.lanvovia.data.oddjob.model.OrderStatisticalBean;
import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.data.oddjob.model.ServiceOrderDetailsBean;
import com.lanvovia.data.oddjob.model.ServiceOrderManagerBean;
import com.lanvovia.data.oddjob.model.ZoneListDataBean;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * 零工、服务和订单的数据操作. 每个方法返回服务端应答的 Observable; OddFactory 在缓存
 * (OddJobDiaskSource) 和网络 (OddJobSource) 之间选择实现.
 */
public interface OddJobInteractor {
    //考勤月历
    Observable<JsonResponse<EmployeeAttendanceBean>> getEmployeeAttendanceList(HashMap<String, String> map, String jobInfoId);

    //某一天的考勤
    Observable<JsonResponse<EmployeeAttendanceChildOrderBean>> getEmployeeAttendanceChildOrder(HashMap<String, String> map, String jobInfoId, String chooseDate);

    //接单
    Observable<JsonResponse<String>> getOddJobSingleOrder(HashMap<String, String> map, String serviceOrderJobId);

    //企业的零工列表
    Observable<JsonResponse<List<OddHirerBean>>> getOddIncHirerList(HashMap<String, String> params);

    //我发布的零工列表
    Observable<JsonResponse<OddSendListBean>> getOddHirerList(HashMap<String, Object> params, String userId);

    //雇员接的零工订单
    Observable<JsonResponse<EmployeeOrderListBean>> getOddEmployeeList(HashMap<String, String> params);

    //地图上的零工
    Observable<JsonResponse<List<HirerMapBean>>> getHirerMapList(HashMap<String, String> params);

    //发布零工
    Observable<JsonResponse<List<String>>> getReleaseJOb(HashMap<String, Object> params);

    //修改零工 (旧接口)
    Observable<JsonResponse<List<String>>> getEditJOb(HashMap<String, String> params);

    //批量同意/拒绝
    Observable<JsonResponse<String>> lotsOrders(HashMap<String, String> params);

    //评价项
    Observable<JsonResponse<List<EvaluateItemsBean>>> getEvaluateItems(HashMap<String, String> params);

    //评价
    Observable<JsonResponse<String>> goToEvaluate(HashMap<String, String> params, String orderId, String btype);

    //强行终止需扣的诚信值和违约金
    Observable<JsonResponse<List<CancleBean>>> getTruAndMoney(HashMap<String, String> params);

    //取消订单
    Observable<JsonResponse<Object>> goToCancleOrder(HashMap<String, String> params);

    //协商取消订单
    Observable<JsonResponse<Object>> goToProtocolCancleOrder(HashMap<String, String> params);

    //协商取消协议详情
    Observable<JsonResponse<List<ProtocolCancelDetailBean>>> getCancelProtocolDetail(HashMap<String, String> params);

    //零工详情
    Observable<JsonResponse<List<OddHirerBean>>> getJobtaskInfo(HashMap<String, String> map);

    //零工服务列表
    Observable<JsonResponse<List<OddServiceItemBean>>> getJobServiceList(HashMap<String, String> params);

    //个人主页数据
    Observable<JsonResponse<List<OrderStatisticalBean>>> queryReleaseJoinData(HashMap<String, String> params, String userId);

    //抢单
    Observable<JsonResponse<List<String>>> grabSingleOrder(HashMap<String, String> params);

    //工作地址列表
    Observable<JsonResponse<ZoneListDataBean>> getZoneList(HashMap<String, String> params, String userID);

    //删除工作地址
    Observable<JsonResponse<String>> delZone(HashMap<String, String> params, String userID, String zoneID);

    //新增或编辑工作地址
    Observable<JsonResponse<String>> addOrSaveZone(HashMap<String, String> params, String userID);

    //我发布的服务列表
    Observable<JsonResponse<MyServiceListBean>> getServiceList(HashMap<String, Object> params, String userId);

    //发布服务
    Observable<JsonResponse<String>> releaseService(HashMap<String, Object> params);

    //编辑服务
    Observable<JsonResponse<String>> editService(HashMap<String, Object> params, String serviceId);

    //删除服务
    Observable<JsonResponse<String>> deleteService(HashMap<String, String> params, String serviceId);

    //上架服务
    Observable<JsonResponse<String>> groundingService(HashMap<String, String> params, String serviceId);

    //下架服务
    Observable<JsonResponse<String>> undercarriageService(HashMap<String, String> params, String serviceId);

    //删除零工
    Observable<JsonResponse<String>> deleteHirerOrder(HashMap<String, String> params, String orderId);

    //修改零工
    Observable<JsonResponse<String>> modifyHirerOrder(HashMap<String, Object> params, String orderId);

    //上架零工
    Observable<JsonResponse<String>> groundingHirerOrder(HashMap<String, String> params, String orderId);

    //下架零工
    Observable<JsonResponse<String>> undercarriageHirerOrder(HashMap<String, String> params, String orderId);

    //雇员删除订单
    Observable<JsonResponse<List<String>>> deleteEmployeeOrder(HashMap<String, String> params);

    //企业操作台的订单
    Observable<JsonResponse<EmployeeOrderListBean>> getWorkStationList(HashMap<String, String> params);

    //一个零工下按状态的订单(旧版)
    Observable<JsonResponse<List<OddOrderDetailsBean>>> getOddOrderDetailsList(HashMap<String, String> params);

    //订单数量统计
    Observable<JsonResponse<OrderFindCountBean>> getOrderFindCount(HashMap<String, String> params);

    //根据消息生成订单
    Observable<JsonResponse<String>> getCreateOrder(HashMap<String, String> params);

    //一个零工下的雇员订单
    Observable<JsonResponse<EmployeeManagerBean>> getEmployeeManagerList(HashMap<String, String> params, String jobid);

    //开工打卡
    Observable<JsonResponse<String>> getOrderClockin(HashMap<String, String> params, String jobInfoId);

    //收工打卡
    Observable<JsonResponse<String>> getOrderClockOut(HashMap<String, String> params, String jobInfoId);

    //核算
    Observable<JsonResponse<String>> goToOrderConfirm(HashMap<String, String> params, String jobInfoId);

    //补打卡
    Observable<JsonResponse<String>> goToOrderFillCard(HashMap<String, String> params, String jobInfoId);

    //排班
    Observable<JsonResponse<String>> scheduling(HashMap<String, String> params, String orderId);

    //提交结算
    Observable<JsonResponse<AccountCorderBean>> getAccountCorderData(HashMap<String, String> params, String userId);

    //余额支付
    Observable<JsonResponse<String>> getAccountBalanceData(HashMap<String, String> params, String userId, String orderId);

    //订单详情
    Observable<JsonResponse<OddJobOrderDetailsBean>> OddJobOrderDetailsData(HashMap<String, String> params, String jobInfoId);

    //可以邀请雇员去做的零工
    Observable<JsonResponse<InviteJobListBean>> getInviteJobList(HashMap<String, Object> params, String userId);

    //一个服务下的订单
    Observable<JsonResponse<ServiceOrderManagerBean>> getServiceOrderManagerList(HashMap<String, Object> params, String serviceId);

    //服务订单详情
    Observable<JsonResponse<ServiceOrderDetailsBean>> getServiceOrderDetails(HashMap<String, Object> params, String serviceOrderId);

    //预约服务
    Observable<JsonResponse<AppointmentServiceBean>> getAppointmentServiceData(HashMap<String, Object> params, String serviceId);

    //提交验收
    Observable<JsonResponse<String>> goToOrderChildSubmit(HashMap<String, String> params, String jobInfoId);

    //代理人转单
    Observable<JsonResponse<String>> goToAgentOrderShare(HashMap<String, Object> params, String taskId);

    //确认服务完成
    Observable<JsonResponse<String>> goToServiceConfirmComplete(HashMap<String, Object> params, String serviceOrderId);

    //删除服务订单
    Observable<JsonResponse<String>> goToServiceDeleteOrder(HashMap<String, Object> params, String serviceOrderId);

    //取消服务订单
    Observable<JsonResponse<String>> goToServiceCancelOrder(HashMap<String, Object> params, String serviceOrderId);

    //我雇佣的服务订单
    Observable<JsonResponse<MyEmployServiceOrderListBean>> getMyEmployServiceOrderList(HashMap<String, Object> params, String userId);

    //我发出的服务预约
    Observable<JsonResponse<MyEmployServiceMessageListBean>> getMyEmployServiceMessageList(HashMap<String, Object> params, String userId);

    //服务订单付款完成
    Observable<JsonResponse<String>> goToServicePaymentCompleteOrder(HashMap<String, Object> params, String serviceOrderId);

    //取消订单
    Observable<JsonResponse<String>> goToOddJobCancelOrder(HashMap<String, String> params, String jobInfoId);

    //用户收到的评价
    Observable<JsonResponse<CommentInfoBean>> getCommentInfoList(HashMap<String, String> params, String userid);

    //订单评价
    Observable<JsonResponse<List<CommentInfoBean>>> getCommentOrderList(HashMap<String, String> params, String userid);
}
