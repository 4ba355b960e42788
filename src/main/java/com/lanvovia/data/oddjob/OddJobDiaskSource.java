/*
 * Answers OddJobInteractor calls from ObjectCache instead of the network. Each method that reads
 * the cache builds a string key from an OddUrl constant and hands it to objectCache.getList
 * together with JsonResponse.class and the payload bean class, so the key must match the one under
 * which the response was stored. Keys take three forms: a template filled by String.format with an
 * id, a URL with the parameter map serialized by fastjson appended, or both combined. Where the
 * key uses only the id, the parameter map has no effect on which entry is read.
 */
package com.lanvovia.data.oddjob;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.oddjob.interactor.OddJobInteractor;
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
import com.lanvovia.data.oddjob.model.ServiceListDataBean;
import com.lanvovia.data.oddjob.model.ServiceOrderDetailsBean;
import com.lanvovia.data.oddjob.model.ServiceOrderManagerBean;
import com.lanvovia.data.oddjob.model.ZoneListDataBean;
import com.lanvovia.data.oddjob.url.OddUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

public class OddJobDiaskSource implements OddJobInteractor {

    /**
     * The single cache that every lookup goes through; it is set once in the constructor and never
     * replaced.
     */
    private final ObjectCache objectCache;

    public OddJobDiaskSource(ObjectCache objectCache) {

        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<EmployeeAttendanceBean>> getEmployeeAttendanceList(HashMap<String, String> map, String jobInfoId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<EmployeeAttendanceChildOrderBean>> getEmployeeAttendanceChildOrder(HashMap<String, String> map, String jobInfoId, String chooseDate) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> getOddJobSingleOrder(HashMap<String, String> map, String serviceOrderJobId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<OddHirerBean>>> getOddIncHirerList(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<OddSendListBean>> getOddHirerList(HashMap<String, Object> params, String userId) {

        return null;
    }

    @Override
    public Observable<JsonResponse<EmployeeOrderListBean>> getOddEmployeeList(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<HirerMapBean>>> getHirerMapList(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<String>>> getReleaseJOb(HashMap<String, Object> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<String>>> getEditJOb(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> lotsOrders(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<EvaluateItemsBean>>> getEvaluateItems(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> goToEvaluate(HashMap<String, String> params, String orderId, String btype) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<CancleBean>>> getTruAndMoney(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<Object>> goToCancleOrder(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<Object>> goToProtocolCancleOrder(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<ProtocolCancelDetailBean>>> getCancelProtocolDetail(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<OddHirerBean>>> getJobtaskInfo(HashMap<String, String> map) {
        // The key is GET_JOBTASK_INFO followed directly by the JSON of map, with no separator. A
        // map holding page=1 gives the URL immediately followed by {"page":"1"}, so different
        // parameter values address different entries.
        return this.objectCache.getList(OddUrl.GET_JOBTASK_INFO + JSON.toJSONString(map), JsonResponse.class, OddHirerBean.class);
    }

    @Override
    public Observable<JsonResponse<List<OddServiceItemBean>>> getJobServiceList(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<OrderStatisticalBean>>> queryReleaseJoinData(HashMap<String, String> params,
                                                                                     String userId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<String>>> grabSingleOrder(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<ZoneListDataBean>> getZoneList(HashMap<String, String> params, String userID) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> delZone(HashMap<String, String> params, String userID, String zoneID) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> addOrSaveZone(HashMap<String, String> params, String userID) {
        return null;
    }

    @Override
    public Observable<JsonResponse<MyServiceListBean>> getServiceList(HashMap<String, Object> params, String userId) {
        // The key depends only on userId. params is ignored, so every filter or page for one user
        // resolves to the same cached entry. MyServiceListBean is the element type handed to
        // getList.
        return this.objectCache.getList(String.format(OddUrl.SEVICE_LIST, userId), JsonResponse.class,
                MyServiceListBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> releaseService(HashMap<String, Object> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> editService(HashMap<String, Object> params, String serviceId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> deleteService(HashMap<String, String> params, String serviceId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> groundingService(HashMap<String, String> params, String serviceId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> undercarriageService(HashMap<String, String> params, String serviceId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> deleteHirerOrder(HashMap<String, String> params, String orderId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> modifyHirerOrder(HashMap<String, Object> params, String orderId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> groundingHirerOrder(HashMap<String, String> params, String orderId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> undercarriageHirerOrder(HashMap<String, String> params, String orderId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<String>>> deleteEmployeeOrder(HashMap<String, String> params) {
        return null;
    }


    @Override
    public Observable<JsonResponse<List<OddOrderDetailsBean>>> getOddOrderDetailsList(HashMap<String, String> params) {
        // Uses the same URL-plus-JSON key as getJobtaskInfo. An empty map appends {}, so an
        // unfiltered request still has an entry of its own, separate from any filtered one.
        return this.objectCache.getList(OddUrl.ODD_ORDER_DETAILS_LIST + JSON.toJSONString(params), JsonResponse.class, OddOrderDetailsBean.class);
    }

    @Override
    public Observable<JsonResponse<EmployeeOrderListBean>> getWorkStationList(HashMap<String, String> params) {

        // Keyed with ODD_EMPLOYEE_LIST rather than a constant of its own, so it reads whatever
        // entry was stored under that address with the same parameter JSON.
        return this.objectCache.getList(OddUrl.ODD_EMPLOYEE_LIST + JSON.toJSONString(params), JsonResponse.class, EmployeeOrderListBean.class);
    }

    @Override
    public Observable<JsonResponse<OrderFindCountBean>> getOrderFindCount(HashMap<String, String> params) {

        // getList receives OrderFindCountBean as its element class here, although the declared
        // payload is a single bean rather than a List, as in getServiceList.
        return this.objectCache.getList(OddUrl.ORDER_FIND_COUNT + JSON.toJSONString(params), JsonResponse.class, OrderFindCountBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> getCreateOrder(HashMap<String, String> params) {

        // The payload class handed to getList is String, and the params JSON is part of the key,
        // so each parameter set maps to its own entry.
        return this.objectCache.getList(OddUrl.CREATE_ORDER + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<EmployeeManagerBean>> getEmployeeManagerList(HashMap<String, String> params, String jobid) {
        // jobid alone fills EMPLOYEE_MANAGER and params stay out of the key. A null jobid formats
        // as the text null, so all such calls share one entry.
        return this.objectCache.getList(String.format(OddUrl.EMPLOYEE_MANAGER, jobid), JsonResponse.class,
                EmployeeManagerBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> getOrderClockin(HashMap<String, String> params, String jobInfoId) {
        // The key is ORDER_CLOCKIN formatted with jobInfoId; the matching clock-out call below
        // uses ORDER_CLOCKOUT with the same id.
        return this.objectCache.getList(String.format(OddUrl.ORDER_CLOCKIN, jobInfoId), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> getOrderClockOut(HashMap<String, String> params, String jobInfoId) {
        return this.objectCache.getList(String.format(OddUrl.ORDER_CLOCKOUT, jobInfoId), JsonResponse.class, String.class);
    }

    //employee 点击" 订单确认"的接口
    @Override
    public Observable<JsonResponse<String>> goToOrderConfirm(HashMap<String, String> params, String jobInfoId) {
        // The key depends on jobInfoId only, so repeated calls for one job read the same entry.
        return this.objectCache.getList(String.format(OddUrl.ORDER_CONFIRM, jobInfoId), JsonResponse.class, String.class);
    }


    @Override
    public Observable<JsonResponse<String>> goToOrderFillCard(HashMap<String, String> params, String jobInfoId) {
        // As with the confirm call, params are passed but take no part in the key.
        return this.objectCache.getList(String.format(OddUrl.ORDER_FILL_CARD, jobInfoId), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> scheduling(HashMap<String, String> params, String orderId) {
        // Formatted with orderId rather than a jobInfoId; params do not reach the key.
        return this.objectCache.getList(String.format(OddUrl.ORDER_SCHEDULING, orderId), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<AccountCorderBean>> getAccountCorderData(HashMap<String, String> params, String userId) {
        // userId fills ACCOUNT_CORDER. With userId "42", a template ending in /%s would yield a
        // key ending in /42.
        return this.objectCache.getList(String.format(OddUrl.ACCOUNT_CORDER, userId), JsonResponse.class,
                AccountCorderBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> getAccountBalanceData(HashMap<String, String> params, String userId, String orderId) {
        // The arguments fill ACCOUNT_BALANCE in order, userId first and then orderId.
        // Swapping them produces a different key.
        return this.objectCache.getList(String.format(OddUrl.ACCOUNT_BALANCE, userId, orderId), JsonResponse.class, String.class);
    }

    /**
     * employee 我的雇工订单详情  使用job_info_id
     */
    @Override
    public Observable<JsonResponse<OddJobOrderDetailsBean>> OddJobOrderDetailsData(HashMap<String, String> params, String jobInfoId) {
        // jobInfoId is the only part of the key, so the detail entry is shared across whatever
        // params the caller passes.
        return this.objectCache.getList(String.format(OddUrl.ODD_JOB_ORDER_DETAILS, jobInfoId), JsonResponse.class, OddJobOrderDetailsBean.class);
    }

    @Override
    public Observable<JsonResponse<InviteJobListBean>> getInviteJobList(HashMap<String, Object> params, String userId) {
        // userId is the format argument for INVITE_JOB_LIST. params is ignored.
        return this.objectCache.getList(String.format(OddUrl.INVITE_JOB_LIST, userId), JsonResponse.class, InviteJobListBean.class);
    }

    @Override
    public Observable<JsonResponse<ServiceOrderManagerBean>> getServiceOrderManagerList(HashMap<String, Object> params, String serviceId) {
        // As with getInviteJobList, serviceId is inserted into the template and the Object-valued
        // params do not take part in the key.
        return this.objectCache.getList(String.format(OddUrl.SERVICE_ORDER_MANAGER, serviceId), JsonResponse.class, ServiceOrderManagerBean.class);
    }

    @Override
    public Observable<JsonResponse<ServiceOrderDetailsBean>> getServiceOrderDetails(HashMap<String, Object> params, String serviceOrderId) {
        // serviceOrderId fills SERVICE_ORDER_DETAILS; the confirm, delete, cancel and
        // payment-complete calls below format their own templates with the same kind of id.
        return this.objectCache.getList(String.format(OddUrl.SERVICE_ORDER_DETAILS, serviceOrderId), JsonResponse.class, ServiceOrderDetailsBean.class);
    }

    @Override
    public Observable<JsonResponse<AppointmentServiceBean>> getAppointmentServiceData(HashMap<String, Object> params, String serviceId) {
        // Keyed by serviceId rather than an order id, so it reads one entry per service.
        return this.objectCache.getList(String.format(OddUrl.APPOINTMENT_SERVICE, serviceId), JsonResponse.class, AppointmentServiceBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToOrderChildSubmit(HashMap<String, String> params, String jobInfoId) {
        // Like the other jobInfoId lookups, the parameter map stays outside the key.
        return this.objectCache.getList(String.format(OddUrl.ORDER_CHILD_SUBMIT, jobInfoId), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToAgentOrderShare(HashMap<String, Object> params, String taskId) {
        // taskId is the format argument; params hold Object values but do not reach the key.
        return this.objectCache.getList(String.format(OddUrl.AGENT_ORDER_SHARE, taskId), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToServiceConfirmComplete(HashMap<String, Object> params, String serviceOrderId) {
        // This call and the two that follow differ only in their template; each returns a String
        // payload keyed by serviceOrderId.
        return this.objectCache.getList(String.format(OddUrl.SERVICE_CONFIRM_COMPLETE,serviceOrderId),JsonResponse.class,String.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToServiceDeleteOrder(HashMap<String, Object> params, String serviceOrderId) {
        return this.objectCache.getList(String.format(OddUrl.SERVICE_DELETE_ORDER,serviceOrderId),JsonResponse.class,String.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToServiceCancelOrder(HashMap<String, Object> params, String serviceOrderId) {
        return this.objectCache.getList(String.format(OddUrl.SERVICE_CANCEL_ORDER,serviceOrderId),JsonResponse.class,String.class);
    }

    @Override
    public Observable<JsonResponse<MyEmployServiceOrderListBean>> getMyEmployServiceOrderList(HashMap<String, Object> params, String userId) {

        // Keyed per user, so paging or filter values in params do not select a different entry,
        // unlike getCommentInfoList.
        return this.objectCache.getList(String.format(OddUrl.MY_EMPLOY_SERVICE_ORDER_LIST, userId), JsonResponse.class,
                MyEmployServiceOrderListBean.class);
    }

    @Override
    public Observable<JsonResponse<MyEmployServiceMessageListBean>> getMyEmployServiceMessageList(HashMap<String, Object> params, String userId) {
        // Same per-user key shape as the order list above, but on the
        // MY_EMPLOY_SERVICE_MESSAGE_LIST template.
        return this.objectCache.getList(String.format(OddUrl.MY_EMPLOY_SERVICE_MESSAGE_LIST, userId), JsonResponse.class,
                MyEmployServiceMessageListBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToServicePaymentCompleteOrder(HashMap<String, Object> params, String serviceOrderId) {
        return this.objectCache.getList(String.format(OddUrl.SERVICE_PAYMENT_COMPLETE_ORDER, serviceOrderId), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToOddJobCancelOrder(HashMap<String, String> params, String jobInfoId) {
        // Formatted with jobInfoId; the String payload class matches the other job order actions.
        return this.objectCache.getList(String.format(OddUrl.ODD_JOB_CANCEL_ORDER, jobInfoId), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<CommentInfoBean>> getCommentInfoList(HashMap<String, String> params, String userid) {
        // The key combines both schemes: the template formatted with userid, then the params JSON
        // appended. userid "7" with page=2 gives the formatted address followed by {"page":"2"},
        // so each page has its own entry.
        return this.objectCache.getList(String.format(OddUrl.GETCOMMENTLIST,userid)+ JSON.toJSONString(params), JsonResponse.class,
                CommentInfoBean.class);
    }

    @Override
    public Observable<JsonResponse<List<CommentInfoBean>>> getCommentOrderList(HashMap<String, String> params, String userid) {
        // Uses the same composite key as getCommentInfoList on a different template;
        // CommentInfoBean is the element class, and the payload is declared as a List of it.
        return this.objectCache.getList(String.format(OddUrl.GET_COMMENT_ORDER_LIST,userid)+ JSON.toJSONString(params), JsonResponse.class,
                CommentInfoBean.class);
    }

}
