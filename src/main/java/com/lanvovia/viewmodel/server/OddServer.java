/*
 * Turns each odd-job, service, order, work-zone and evaluation action into one asynchronous
 * request through a single shared OddFactory. Every public method follows the same three steps:
 * build a key string from an OddUrl constant, optionally filled in by String.format with ids and
 * optionally followed by the params map serialized by fastjson; ask the factory for an
 * OddJobInteractor with that key; then call the matching interactor method and subscribe the
 * caller's Subscriber. No state is kept between calls apart from the factory, so the methods can
 * be called in any order and any number of times. The methods return nothing, so cancelling a
 * request has to go through the Subscriber itself.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.oddjob.factory.OddFactory;
import com.lanvovia.data.oddjob.interactor.OddJobInteractor;
import com.lanvovia.data.oddjob.url.OddUrl;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 零工、服务和订单的请求. 每个方法把缓存键交给 OddFactory 取得 OddJobInteractor, 在 IO 线程上请求,
 * 结果在主线程交给 mSubscriber. 缓存键与 OddJobDiaskSource 读取时用的一致, 其余为地址加参数的 JSON.
 */
public class OddServer {
    /**
     * This is the only shared state, and every request method reads it; because it is neither
     * private nor final, replacing it changes which factory builds the interactors for all later
     * calls.
     */
    OddFactory oddFactory;

    /**
     * Builds the factory from the given Context and delegates to the other constructor, so the
     * field is assigned in only one place.
     */
    public OddServer(Context appContext) {
        this(new OddFactory(appContext));
    }

    /**
     * Takes a prebuilt factory without a null check, so a null factory only shows up as a
     * NullPointerException on the first request method call.
     */
    public OddServer(OddFactory oddFactory) {
        this.oddFactory = oddFactory;
    }

    //发布零工
    public void getReleaseJob(Subscriber mSubscriber, HashMap<String, Object> params) {
        // The key is the RELEASE_JOB constant with the params JSON appended as is. For example,
        // params {title=x} give a key ending in {"title":"x"}, so two releases with different
        // fields get different keys.
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.RELEASE_JOB + JSON.toJSONString(params), true);
        // subscribeOn moves the upstream work onto the IO pool, observeOn then moves onNext,
        // onError and onCompleted onto the main thread, and subscribe is the call that starts the
        // chain. Without observeOn, results would arrive on an IO thread, where views cannot be
        // touched.
        oddData.getReleaseJOb(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //修改零工
    public void modifyHirerOrder(Subscriber mSubscriber, HashMap<String, Object> params, String orderId) {
        // String.format fills the order id into the MODIFY_HIRER_ORDER pattern before the params
        // JSON is appended. With a %s placeholder and orderId "42", the text 42 takes the place of
        // %s, and a null id is written as the text null.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.MODIFY_HIRER_ORDER, orderId) + JSON.toJSONString(params), true);
        // The key string is built before this call, so changes made to params after this point are
        // not reflected in the key, although the map object itself is still handed to the
        // interactor.
        oddData.modifyHirerOrder(params, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //删除零工
    public void deleteHirerOrder(Subscriber mSubscriber, HashMap<String, String> params, String orderId) {
        // Delete, grounding and undercarriage of odd jobs take String-valued maps and build their
        // keys in the same way as modify; only the OddUrl pattern differs.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.DELETE_HIRER_ORDER, orderId) + JSON.toJSONString(params), true);
        oddData.deleteHirerOrder(params, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //上架零工
    public void groundingHirerOrder(Subscriber mSubscriber, HashMap<String, String> params, String orderId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.GROUNDING_HIRER_ORDER, orderId) + JSON.toJSONString(params), true);
        oddData.groundingHirerOrder(params, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //下架零工
    public void undercarriageHirerOrder(Subscriber mSubscriber, HashMap<String, String> params, String orderId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.UNDERCARRIAGE_HIRER_ORDER, orderId) + JSON.toJSONString(params), true);
        oddData.undercarriageHirerOrder(params, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //我发布的零工列表
    public void getOddHirerList(Subscriber mSubscriber, HashMap<String, Object> params, String userId) {
        // userId is formatted into the pattern and the params JSON is appended, so each distinct
        // params map gives its own key for the same user.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ODD_HIRER_LIST, userId) + JSON.toJSONString(params), true);
        oddData.getOddHirerList(params, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //企业的零工列表
    public void getOddIncHirerList(Subscriber mSubscriber, HashMap<String, String> params) {
        // No id is formatted in here; the key is the constant plus the params JSON, and
        // getSearchOddJobsList builds its key from the same constant.
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.ODD_INC_HIRER_LIST + JSON.toJSONString(params), true);
        oddData.getOddIncHirerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //企业搜索零工, 与企业的零工列表同一接口
    public void getSearchOddJobsList(Subscriber mSubscriber, HashMap<String, String> params) {
        // Shares both the key constant and the interactor method with getOddIncHirerList, so a
        // search and a list call with equal params maps produce equal keys and equal requests;
        // only the contents of params tell them apart.
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.ODD_INC_HIRER_LIST + JSON.toJSONString(params), true);
        oddData.getOddIncHirerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //可以邀请雇员去做的零工
    public void getInviteJobList(Subscriber mSubscriber, HashMap<String, Object> params, String userId) {
        // Unlike getOddHirerList, this method does not append the params JSON. The key depends on
        // userId alone, so calls with different params for one user produce the same key string.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.INVITE_JOB_LIST, userId), true);
        // params still reach the interactor, so they shape the request even though they are absent
        // from the key.
        oddData.getInviteJobList(params, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //代理人转单
    public void goToAgentOrderShare(Subscriber mSubscriber, HashMap<String, Object> params, String taskId) {
        // The key is the AGENT_ORDER_SHARE pattern formatted with taskId only; params are left out
        // of it but are passed to the interactor.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.AGENT_ORDER_SHARE, taskId), true);
        oddData.goToAgentOrderShare(params, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //零工详情(地图标注)
    public void getJobtaskInfo(Subscriber mSubscriber, HashMap<String, String> map) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.GET_JOBTASK_INFO + JSON.toJSONString(map), true);
        oddData.getJobtaskInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //雇员接的零工订单 (eeorer=ee)
    public void getOddEmployeeList(Subscriber mSubscriber, HashMap<String, String> params) {
        // Employee orders and workstation orders both use ODD_EMPLOYEE_LIST as the base of the
        // key, so their keys differ only through the params JSON.
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.ODD_EMPLOYEE_LIST + JSON.toJSONString(params), true);
        oddData.getOddEmployeeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //企业操作台的订单, 与雇员接的零工同一接口 (eeorer=er)
    public void getWorkStationList(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.ODD_EMPLOYEE_LIST + JSON.toJSONString(params), true);
        // Calls getWorkStationList on the interactor even though the key is built from
        // ODD_EMPLOYEE_LIST, so the key and the interactor method are chosen independently of each
        // other here.
        oddData.getWorkStationList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //一个零工下按状态的订单(旧版)
    public void getOddOrderDetailsList(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.ODD_ORDER_DETAILS_LIST + JSON.toJSONString(params), true);
        oddData.getOddOrderDetailsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //一个零工下的雇员订单
    public void getEmployeeManagerList(Subscriber mSubscriber, HashMap<String, String> params, String jobid) {
        // The key is formed from the job id only; params are forwarded to the interactor but not
        // added to the key.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.EMPLOYEE_MANAGER, jobid), true);
        oddData.getEmployeeManagerList(params, jobid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //订单详情
    public void OddJobOrderDetailsData(Subscriber mSubscriber, HashMap<String, String> params, String jobInfoId) {
        // The key is the ODD_JOB_ORDER_DETAILS pattern formatted with jobInfoId, with no params
        // JSON; the capitalised method name is used unchanged on the interactor as well.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ODD_JOB_ORDER_DETAILS, jobInfoId), true);
        oddData.OddJobOrderDetailsData(params, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //接单
    public void getOddJobSingleOrder(Subscriber mSubscriber, HashMap<String, String> map, String serviceOrderJobId) {
        // Taking an order appends the params JSON after the formatted serviceOrderJobId, so the
        // same order requested with different params gets a separate key.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ODD_JOB_SINGLE_ORDER, serviceOrderJobId) + JSON.toJSONString(map), true);
        oddData.getOddJobSingleOrder(map, serviceOrderJobId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //根据投递/邀请消息生成订单
    public void getCreateOrder(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.CREATE_ORDER + JSON.toJSONString(params), true);
        oddData.getCreateOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //订单数量统计
    public void getOrderFindCount(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.ORDER_FIND_COUNT + JSON.toJSONString(params), true);
        oddData.getOrderFindCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //开工打卡
    public void getOrderClockin(Subscriber mSubscriber, HashMap<String, String> params, String jobInfoId) {
        // Clock-in, clock-out, submit, confirm, fill-card, scheduling and cancel all build their
        // key from their pattern and the single id alone, without the params JSON.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ORDER_CLOCKIN, jobInfoId), true);
        oddData.getOrderClockin(params, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //收工打卡
    public void getOrderClockOut(Subscriber mSubscriber, HashMap<String, String> params, String jobInfoId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ORDER_CLOCKOUT, jobInfoId), true);
        oddData.getOrderClockOut(params, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //提交验收
    public void goToOrderChildSubmit(Subscriber mSubscriber, HashMap<String, String> params, String jobInfoId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ORDER_CHILD_SUBMIT, jobInfoId), true);
        oddData.goToOrderChildSubmit(params, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //核算
    public void goToOrderConfirm(Subscriber mSubscriber, HashMap<String, String> params, String jobInfoId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ORDER_CONFIRM, jobInfoId), true);
        oddData.goToOrderConfirm(params, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //补打卡
    public void goToOrderFillCard(Subscriber mSubscriber, HashMap<String, String> params, String jobInfoId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ORDER_FILL_CARD, jobInfoId), true);
        oddData.goToOrderFillCard(params, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //排班
    public void scheduling(Subscriber mSubscriber, HashMap<String, String> params, String orderId) {
        // The id argument is named orderId here, while its neighbours take jobInfoId; it is
        // formatted into ORDER_SCHEDULING in the same way.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ORDER_SCHEDULING, orderId), true);
        oddData.scheduling(params, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //取消订单
    public void goToOddJobCancelOrder(Subscriber mSubscriber, HashMap<String, String> params, String jobInfoId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ODD_JOB_CANCEL_ORDER, jobInfoId), true);
        oddData.goToOddJobCancelOrder(params, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //考勤月历
    public void getEmployeeAttendanceList(Subscriber mSubscriber, HashMap<String, String> map, String jobInfoId) {
        // The attendance calendar appends the map JSON, so calls for the same jobInfoId but with a
        // different map get different keys.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.EMPLOYEE_ATTENDANCE, jobInfoId) + JSON.toJSONString(map), true);
        oddData.getEmployeeAttendanceList(map, jobInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //某一天的考勤
    public void getEmployeeAttendanceChildOrder(Subscriber mSubscriber, HashMap<String, String> map, String jobInfoId, String chooseDate) {
        // Two values are formatted in order, jobInfoId first and chooseDate second, so they land
        // in the pattern's placeholders in that order. If the pattern has fewer placeholders, the
        // extra argument is ignored; if it has more, String.format throws
        // MissingFormatArgumentException before any request starts.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.EMPLOYEE_ATTENDANCE_CHILD_ORDER, jobInfoId, chooseDate) + JSON.toJSONString(map), true);
        oddData.getEmployeeAttendanceChildOrder(map, jobInfoId, chooseDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //提交结算
    public void getAccountCorderData(Subscriber mSubscriber, HashMap<String, String> params, String userId) {
        // Submitting a settlement builds its key from userId only; params are sent to the
        // interactor but not appended.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ACCOUNT_CORDER, userId), true);
        oddData.getAccountCorderData(params, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //余额支付
    public void getAccountBalanceData(Subscriber mSubscriber, HashMap<String, String> params, String userId, String orderId) {
        // userId fills the first placeholder of ACCOUNT_BALANCE and orderId the second; the
        // interactor receives them in the same order.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ACCOUNT_BALANCE, userId, orderId), true);
        oddData.getAccountBalanceData(params, userId, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //抢单
    public void grabSingleOrder(Subscriber mSubscriber, HashMap<String, String> params) {
        // Grabbing an order and the batch approve/reject below build their keys from a constant
        // plus the params JSON, with no id formatted in.
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.GRAB_SINGLE_ORDER + JSON.toJSONString(params), true);
        oddData.grabSingleOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //批量同意/拒绝
    public void lotsOrders(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.LOTS_ORDERS + JSON.toJSONString(params), true);
        oddData.lotsOrders(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //强行终止需扣的诚信值和违约金
    public void getTruskAndMoney(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.TRUSK_AND_MONEY + JSON.toJSONString(params), true);
        // The interactor method is spelled getTruAndMoney, which differs from both this method's
        // name and the TRUSK_AND_MONEY constant.
        oddData.getTruAndMoney(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //取消订单(旧版)
    public void goToCancleOrder(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.CANCLE_ORDER + JSON.toJSONString(params), true);
        oddData.goToCancleOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //协商取消订单(旧版)
    public void goToProtocolCancleOrder(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.PROTOCOL_CANCLE_ORDER + JSON.toJSONString(params), true);
        oddData.goToProtocolCancleOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //协商取消协议详情
    public void getCancelProtocolDetail(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.CANCEL_PROTOCOL_DETAIL + JSON.toJSONString(params), true);
        oddData.getCancelProtocolDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //雇员删除订单(旧版)
    public void deleteEmployeeOrder(Subscriber mSubscriber, HashMap<String, String> params) {
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.DELETE_EMPLOYEE_ORDER + JSON.toJSONString(params), true);
        oddData.deleteEmployeeOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //我发布的服务列表
    public void getServiceList(Subscriber mSubscriber, HashMap<String, Object> params, String userId) {
        // The service list builds its key from userId alone, unlike getOddHirerList, which appends
        // params; different params for one user therefore share a key.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.SEVICE_LIST, userId), true);
        oddData.getServiceList(params, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //发布服务
    public void releaseService(Subscriber mSubscriber, HashMap<String, Object> params) {
        // Releasing and editing a service take Object-valued maps, which fastjson serializes
        // together with their nested values. For example, a List value becomes a JSON array inside
        // the key.
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.RELEASE_SERVICE + JSON.toJSONString(params), true);
        oddData.releaseService(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //编辑服务
    public void editService(Subscriber mSubscriber, HashMap<String, Object> params, String serviceId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.EDIT_SERVICE, serviceId) + JSON.toJSONString(params), true);
        oddData.editService(params, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //删除服务
    public void deleteService(Subscriber mSubscriber, HashMap<String, String> params, String serviceId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.DELETE_SERVICE, serviceId) + JSON.toJSONString(params), true);
        oddData.deleteService(params, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //上架服务
    public void groundingService(Subscriber mSubscriber, HashMap<String, String> params, String serviceId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.GROUNDING_SERVICE, serviceId) + JSON.toJSONString(params), true);
        oddData.groundingService(params, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //下架服务
    public void undercarriageService(Subscriber mSubscriber, HashMap<String, String> params, String serviceId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.UNDERCARRIAGE_SERVICE, serviceId) + JSON.toJSONString(params), true);
        oddData.undercarriageService(params, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //预约服务
    public void getAppointmentServiceData(Subscriber mSubscriber, HashMap<String, Object> params, String serviceId) {
        // Appointment, the service order list and order details build their keys from the id
        // alone. The confirm, delete and cancel methods that follow also append the params JSON,
        // and payment-complete again uses the id alone.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.APPOINTMENT_SERVICE, serviceId), true);
        oddData.getAppointmentServiceData(params, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //一个服务下的订单
    public void getServiceOrderManagerList(Subscriber mSubscriber, HashMap<String, Object> params, String serviceId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.SERVICE_ORDER_MANAGER, serviceId), true);
        oddData.getServiceOrderManagerList(params, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //服务订单详情
    public void getServiceOrderDetails(Subscriber mSubscriber, HashMap<String, Object> params, String serviceOrderId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.SERVICE_ORDER_DETAILS, serviceOrderId), true);
        oddData.getServiceOrderDetails(params, serviceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //确认服务完成
    public void goToServiceConfirmComplete(Subscriber mSubscriber, HashMap<String, Object> params, String serviceOrderId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.SERVICE_CONFIRM_COMPLETE, serviceOrderId) + JSON.toJSONString(params), true);
        oddData.goToServiceConfirmComplete(params, serviceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //删除服务订单
    public void goToServiceDeleteOrder(Subscriber mSubscriber, HashMap<String, Object> params, String serviceOrderId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.SERVICE_DELETE_ORDER, serviceOrderId) + JSON.toJSONString(params), true);
        oddData.goToServiceDeleteOrder(params, serviceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //取消服务订单
    public void goToServiceCancelOrder(Subscriber mSubscriber, HashMap<String, Object> params, String serviceOrderId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.SERVICE_CANCEL_ORDER, serviceOrderId) + JSON.toJSONString(params), true);
        oddData.goToServiceCancelOrder(params, serviceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //服务订单付款完成
    public void goToServicePaymentCompleteOrder(Subscriber mSubscriber, HashMap<String, Object> params, String serviceOrderId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.SERVICE_PAYMENT_COMPLETE_ORDER, serviceOrderId), true);
        oddData.goToServicePaymentCompleteOrder(params, serviceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //我雇佣的服务订单
    public void getMyEmployServiceOrderList(Subscriber mSubscriber, HashMap<String, Object> params, String userId) {
        // Both lists of service orders and appointments the user has sent build their keys from
        // userId only, without the params JSON.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.MY_EMPLOY_SERVICE_ORDER_LIST, userId), true);
        oddData.getMyEmployServiceOrderList(params, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //我发出的服务预约
    public void getMyEmployServiceMessageList(Subscriber mSubscriber, HashMap<String, Object> params, String userId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.MY_EMPLOY_SERVICE_MESSAGE_LIST, userId), true);
        oddData.getMyEmployServiceMessageList(params, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //工作地址列表
    public void getZoneList(Subscriber mSubscriber, HashMap<String, String> params, String userID) {
        // Listing zones and adding or saving a zone both append the params JSON after the
        // formatted userID.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ZONE_LIST, userID) + JSON.toJSONString(params), true);
        oddData.getZoneList(params, userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //新增或编辑工作地址
    public void addOrSaveZone(Subscriber mSubscriber, HashMap<String, String> params, String userID) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.ADD_OR_SAVE_ZONE, userID) + JSON.toJSONString(params), true);
        oddData.addOrSaveZone(params, userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //删除工作地址
    public void delZone(Subscriber mSubscriber, HashMap<String, String> params, String userID, String zoneID) {
        // DEL_ZONE is formatted with userID first and zoneID second. Because String.format ignores
        // extra arguments, zoneID appears in the key only if the pattern has a second placeholder.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.DEL_ZONE, userID, zoneID) + JSON.toJSONString(params), true);
        oddData.delZone(params, userID, zoneID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //个人主页数据
    public void queryReleaseJoinData(Subscriber mSubscriber, HashMap<String, String> params, String userId) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.QUERY_RELEASE_JOIN_DATA, userId) + JSON.toJSONString(params), true);
        oddData.queryReleaseJoinData(params, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //用户收到的评价
    public void getCommentInfoList(Subscriber mSubscriber, HashMap<String, String> params, String userid) {
        // GETCOMMENTLIST is formatted with userid and then the params JSON is appended, which is
        // the same shape as the order-evaluation list below.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.GETCOMMENTLIST,userid)+ JSON.toJSONString(params), true);
        oddData.getCommentInfoList(params, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //订单评价
    public void getCommentOrderList(Subscriber mSubscriber, HashMap<String, String> params, String userid) {
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.GET_COMMENT_ORDER_LIST,userid)+ JSON.toJSONString(params), true);
        oddData.getCommentOrderList(params, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //评价项
    public void getEvaluateItems(Subscriber mSubscriber, HashMap<String, String> params) {
        // Evaluation items need no id; the key is the constant plus the params JSON.
        OddJobInteractor oddData = oddFactory.createOddData(OddUrl.EVALUATE_ITEMS + JSON.toJSONString(params), true);
        oddData.getEvaluateItems(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //评价 orderId: 订单id btype: 业务类型(j: 零工 s: 服务)
    public void goToEvaluate(Subscriber mSubscriber, HashMap<String, String> params, String orderId, String btype) {
        // orderId fills the first placeholder of GO_TO_EVALUATE and btype the second, and then the
        // params JSON is appended. With orderId "7", btype "s" and %s placeholders, the key holds
        // 7 and then s, followed by the JSON.
        OddJobInteractor oddData = oddFactory.createOddData(String.format(OddUrl.GO_TO_EVALUATE, orderId, btype) + JSON.toJSONString(params), true);
        // The same orderId and btype go to the interactor, so the key and the request agree on the
        // order and the business type.
        oddData.goToEvaluate(params, orderId, btype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
}
