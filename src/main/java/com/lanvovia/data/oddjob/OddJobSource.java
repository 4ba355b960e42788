/*
 * Builds one OkGo request for each OddJobInteractor method. JsonConvert turns the reply into a
 * JsonResponse of the declared type, and RxAdapter wraps the call as an rx Observable. Every
 * returned Observable delivers on the Android main thread through observeOn, so subscribers can
 * update views directly. Some of the read calls also hand each non-null reply to
 * saveToCacheAction, which writes it into the shared ObjectCache before the switch to the main
 * thread. Path ids are put into OddUrl templates with String.format, and the map argument carries
 * the other request fields.
 */
package com.lanvovia.data.oddjob;

import com.alibaba.fastjson.JSON;
import com.http.okgo.OkGo;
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
import com.lanvovia.data.oddjob.model.ServiceOrderDetailsBean;
import com.lanvovia.data.oddjob.model.ServiceOrderManagerBean;
import com.lanvovia.data.oddjob.model.ZoneListDataBean;
import com.lanvovia.data.oddjob.url.OddUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 从网络取零工、服务和订单数据. 列表和详情的应答按 OddJobDiaskSource 读取时用的同一个键写入缓存,
 * 断网时 OddFactory 才能从缓存取到. 参数是 HashMap&lt;String, Object&gt; 的提交以 JSON 请求体发出,
 * 其余以表单或查询参数发出.
 */
public class OddJobSource implements OddJobInteractor {

    /**
     * The only state in the class. It is written only through saveToCacheAction and never read
     * here.
     */
    private final ObjectCache objectCache;

    /**
     * The cache is not checked for null here. A null cache would fail only when a caching call
     * first emits a reply.
     */
    public OddJobSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * 把应答按 key 写入缓存; 空应答不写.
     */
    private Action1<Object> saveToCacheAction(final String key) {
        // Each call makes a new Action1 that captures the key. Because doOnNext attaches it, it
        // runs once for each emitted reply and receives the whole JsonResponse wrapper, not only
        // its data.
        return new Action1<Object>() {
            @Override
            public void call(Object response) {
                // Only a null reply is skipped. The reply's status and data are not checked, so
                // any non-null JsonResponse the call emits is stored.
                if (response != null) {
                    objectCache.put(response, key);
                }
            }
        };
    }

    /**
     * GET with jobInfoId put into the template and the map sent as query fields. There is no
     * doOnNext, so this reply is never written to the cache.
     */
    @Override
    public Observable<JsonResponse<EmployeeAttendanceBean>> getEmployeeAttendanceList(HashMap<String, String> map, String jobInfoId) {
        return OkGo.<JsonResponse<EmployeeAttendanceBean>>get(String.format(OddUrl.EMPLOYEE_ATTENDANCE, jobInfoId))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<EmployeeAttendanceBean>>() {
                }, RxAdapter.<JsonResponse<EmployeeAttendanceBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<EmployeeAttendanceChildOrderBean>> getEmployeeAttendanceChildOrder(HashMap<String, String> map, String jobInfoId, String chooseDate) {
        // The template's two placeholders take jobInfoId and then chooseDate, in that order;
        // swapping the arguments builds a different path.
        return OkGo.<JsonResponse<EmployeeAttendanceChildOrderBean>>get(String.format(OddUrl.EMPLOYEE_ATTENDANCE_CHILD_ORDER, jobInfoId, chooseDate))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<EmployeeAttendanceChildOrderBean>>() {
                }, RxAdapter.<JsonResponse<EmployeeAttendanceChildOrderBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> getOddJobSingleOrder(HashMap<String, String> map, String serviceOrderJobId) {
        // POST whose only path part is serviceOrderJobId. The reply's data is a plain String, with
        // no bean bound to it.
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ODD_JOB_SINGLE_ORDER, serviceOrderJobId))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<OddHirerBean>>> getOddIncHirerList(HashMap<String, String> params) {
        // Returns the same List of OddHirerBean type as getJobtaskInfo, but this reply is not
        // cached.
        return OkGo.<JsonResponse<List<OddHirerBean>>>post(OddUrl.ODD_INC_HIRER_LIST)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<OddHirerBean>>>() {
                }, RxAdapter.<JsonResponse<List<OddHirerBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Even though the map is HashMap<String, Object>, this is a GET, so its entries go through
     * params and not a JSON body.
     */
    @Override
    public Observable<JsonResponse<OddSendListBean>> getOddHirerList(HashMap<String, Object> params, String userId) {
        return OkGo.<JsonResponse<OddSendListBean>>get(String.format(OddUrl.ODD_HIRER_LIST, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<OddSendListBean>>() {
                }, RxAdapter.<JsonResponse<OddSendListBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<EmployeeOrderListBean>> getOddEmployeeList(HashMap<String, String> params) {
        // Same URL and same reply type as getWorkStationList, but without doOnNext. A reply
        // fetched here never updates the cached entry that getWorkStationList writes.
        return OkGo.<JsonResponse<EmployeeOrderListBean>>get(OddUrl.ODD_EMPLOYEE_LIST)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<EmployeeOrderListBean>>() {
                }, RxAdapter.<JsonResponse<EmployeeOrderListBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<HirerMapBean>>> getHirerMapList(HashMap<String, String> params) {
        // POST form request. The map markers come back as a list and are not cached.
        return OkGo.<JsonResponse<List<HirerMapBean>>>post(OddUrl.HIRER_MAP_LIST)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<HirerMapBean>>>() {
                }, RxAdapter.<JsonResponse<List<HirerMapBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Submits a new job. fastjson serialises the whole map into the request body, so nested lists
     * or maps among the values go out as JSON arrays and objects.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getReleaseJOb(HashMap<String, Object> params) {
        return OkGo.<JsonResponse<List<String>>>post(OddUrl.RELEASE_JOB)
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike getReleaseJOb, edits send a String map as form fields. Both calls return a List of
     * String.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getEditJOb(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<String>>>post(OddUrl.EDIT_JOB)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> lotsOrders(HashMap<String, String> params) {
        // POST form. No id is placed in the path, so which orders are meant must come from the
        // map.
        return OkGo.<JsonResponse<String>>post(OddUrl.LOTS_ORDERS)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<EvaluateItemsBean>>> getEvaluateItems(HashMap<String, String> params) {
        // POST form that fetches the rating items shown before an evaluation is sent.
        return OkGo.<JsonResponse<List<EvaluateItemsBean>>>post(OddUrl.EVALUATE_ITEMS)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<EvaluateItemsBean>>>() {
                }, RxAdapter.<JsonResponse<List<EvaluateItemsBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToEvaluate(HashMap<String, String> params, String orderId, String btype) {
        // orderId fills the template's first placeholder and btype its second, in that order.
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.GO_TO_EVALUATE, orderId, btype))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST form whose reply is a List of CancleBean, not a status string like the cancel
     * submissions below.
     */
    @Override
    public Observable<JsonResponse<List<CancleBean>>> getTruAndMoney(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<CancleBean>>>post(OddUrl.TRUSK_AND_MONEY)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<CancleBean>>>() {
                }, RxAdapter.<JsonResponse<List<CancleBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The data part is typed Object, so no bean is bound to it. Callers should treat that data as
     * opaque and rely on the wrapper.
     */
    @Override
    public Observable<JsonResponse<Object>> goToCancleOrder(HashMap<String, String> params) {
        return OkGo.<JsonResponse<Object>>post(OddUrl.CANCLE_ORDER)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request and reply shape as goToCancleOrder; only the URL constant differs.
     */
    @Override
    public Observable<JsonResponse<Object>> goToProtocolCancleOrder(HashMap<String, String> params) {
        return OkGo.<JsonResponse<Object>>post(OddUrl.PROTOCOL_CANCLE_ORDER)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST form returning a list of cancellation detail rows. It is not cached.
     */
    @Override
    public Observable<JsonResponse<List<ProtocolCancelDetailBean>>> getCancelProtocolDetail(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<ProtocolCancelDetailBean>>>post(OddUrl.CANCEL_PROTOCOL_DETAIL)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<ProtocolCancelDetailBean>>>() {
                }, RxAdapter.<JsonResponse<List<ProtocolCancelDetailBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The cache key is the URL constant followed by the JSON text of the whole map. Two maps that
     * differ in any one value, such as two page numbers, are stored under two different keys, so a
     * reader has to rebuild an identical map to find a reply.
     */
    @Override
    public Observable<JsonResponse<List<OddHirerBean>>> getJobtaskInfo(HashMap<String, String> map) {
        return OkGo.<JsonResponse<List<OddHirerBean>>>post(OddUrl.GET_JOBTASK_INFO)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<List<OddHirerBean>>>() {
                }, RxAdapter.<JsonResponse<List<OddHirerBean>>>create())
                .doOnNext(saveToCacheAction(OddUrl.GET_JOBTASK_INFO + JSON.toJSONString(map)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST form returning service items. It is not cached.
     */
    @Override
    public Observable<JsonResponse<List<OddServiceItemBean>>> getJobServiceList(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<OddServiceItemBean>>>post(OddUrl.JOB_SERVICE_LIST)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<OddServiceItemBean>>>() {
                }, RxAdapter.<JsonResponse<List<OddServiceItemBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * GET with userId in the path; the map goes as query fields.
     */
    @Override
    public Observable<JsonResponse<List<OrderStatisticalBean>>> queryReleaseJoinData(HashMap<String, String> params, String userId) {
        return OkGo.<JsonResponse<List<OrderStatisticalBean>>>get(String.format(OddUrl.QUERY_RELEASE_JOIN_DATA, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<OrderStatisticalBean>>>() {
                }, RxAdapter.<JsonResponse<List<OrderStatisticalBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST form. The reply is a List of String and carries no bean.
     */
    @Override
    public Observable<JsonResponse<List<String>>> grabSingleOrder(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<String>>>post(OddUrl.GRAB_SINGLE_ORDER)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * GET with userID in the path. Zones are not cached.
     */
    @Override
    public Observable<JsonResponse<ZoneListDataBean>> getZoneList(HashMap<String, String> params, String userID) {
        return OkGo.<JsonResponse<ZoneListDataBean>>get(String.format(OddUrl.ZONE_LIST, userID))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<ZoneListDataBean>>() {
                }, RxAdapter.<JsonResponse<ZoneListDataBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> delZone(HashMap<String, String> params, String userID, String zoneID) {
        // userID fills the first placeholder and zoneID the second.
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.DEL_ZONE, userID, zoneID))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One URL serves both add and save. Only the map can tell the server which one is meant, since
     * the path carries just userID.
     */
    @Override
    public Observable<JsonResponse<String>> addOrSaveZone(HashMap<String, String> params, String userID) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ADD_OR_SAVE_ZONE, userID))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The cache key is only the formatted URL, so params such as paging fields are not part of it.
     * Every call for the same userId is stored under that one key, whatever params it was fetched
     * with.
     */
    @Override
    public Observable<JsonResponse<MyServiceListBean>> getServiceList(HashMap<String, Object> params, String userId) {
        return OkGo.<JsonResponse<MyServiceListBean>>get(String.format(OddUrl.SEVICE_LIST, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<MyServiceListBean>>() {
                }, RxAdapter.<JsonResponse<MyServiceListBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.SEVICE_LIST, userId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A new service goes out as a JSON body built by fastjson from the whole map.
     */
    @Override
    public Observable<JsonResponse<String>> releaseService(HashMap<String, Object> params) {
        return OkGo.<JsonResponse<String>>post(OddUrl.RELEASE_SERVICE)
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * serviceId goes into the path and the rest of the map into a JSON body.
     */
    @Override
    public Observable<JsonResponse<String>> editService(HashMap<String, Object> params, String serviceId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.EDIT_SERVICE, serviceId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The listing actions below, delete, grounding and undercarriage, share one shape: serviceId
     * in the path, a String map as form fields, and a String reply.
     */
    @Override
    public Observable<JsonResponse<String>> deleteService(HashMap<String, String> params, String serviceId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.DELETE_SERVICE, serviceId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> groundingService(HashMap<String, String> params, String serviceId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.GROUNDING_SERVICE, serviceId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> undercarriageService(HashMap<String, String> params, String serviceId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.UNDERCARRIAGE_SERVICE, serviceId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hirer-order actions key on orderId in the path. Delete, grounding and undercarriage send
     * form fields.
     */
    @Override
    public Observable<JsonResponse<String>> deleteHirerOrder(HashMap<String, String> params, String orderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.DELETE_HIRER_ORDER, orderId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other hirer-order actions, a modification sends an Object map as a JSON body.
     */
    @Override
    public Observable<JsonResponse<String>> modifyHirerOrder(HashMap<String, Object> params, String orderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.MODIFY_HIRER_ORDER, orderId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> groundingHirerOrder(HashMap<String, String> params, String orderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.GROUNDING_HIRER_ORDER, orderId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> undercarriageHirerOrder(HashMap<String, String> params, String orderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.UNDERCARRIAGE_HIRER_ORDER, orderId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No id in the path, so the order to delete must be named in the map. The reply is a List of
     * String.
     */
    @Override
    public Observable<JsonResponse<List<String>>> deleteEmployeeOrder(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<String>>>post(OddUrl.DELETE_EMPLOYEE_ORDER)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same GET as getOddEmployeeList, plus caching under the URL constant followed by the JSON
     * text of params. Each distinct params map gets its own entry.
     */
    @Override
    public Observable<JsonResponse<EmployeeOrderListBean>> getWorkStationList(HashMap<String, String> params) {
        return OkGo.<JsonResponse<EmployeeOrderListBean>>get(OddUrl.ODD_EMPLOYEE_LIST)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<EmployeeOrderListBean>>() {
                }, RxAdapter.<JsonResponse<EmployeeOrderListBean>>create())
                .doOnNext(saveToCacheAction(OddUrl.ODD_EMPLOYEE_LIST + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST form returning a list of order details. It is not cached.
     */
    @Override
    public Observable<JsonResponse<List<OddOrderDetailsBean>>> getOddOrderDetailsList(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<OddOrderDetailsBean>>>post(OddUrl.ODD_ORDER_DETAILS_LIST)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<OddOrderDetailsBean>>>() {
                }, RxAdapter.<JsonResponse<List<OddOrderDetailsBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counts are cached with the same key scheme as getWorkStationList: the URL constant followed
     * by the JSON of params.
     */
    @Override
    public Observable<JsonResponse<OrderFindCountBean>> getOrderFindCount(HashMap<String, String> params) {
        return OkGo.<JsonResponse<OrderFindCountBean>>get(OddUrl.ORDER_FIND_COUNT)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<OrderFindCountBean>>() {
                }, RxAdapter.<JsonResponse<OrderFindCountBean>>create())
                .doOnNext(saveToCacheAction(OddUrl.ORDER_FIND_COUNT + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST form whose reply data is a single String.
     */
    @Override
    public Observable<JsonResponse<String>> getCreateOrder(HashMap<String, String> params) {
        return OkGo.<JsonResponse<String>>post(OddUrl.CREATE_ORDER)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under the formatted URL for jobid alone, so different params for the same job share
     * one entry.
     */
    @Override
    public Observable<JsonResponse<EmployeeManagerBean>> getEmployeeManagerList(HashMap<String, String> params, String jobid) {
        return OkGo.<JsonResponse<EmployeeManagerBean>>get(String.format(OddUrl.EMPLOYEE_MANAGER, jobid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<EmployeeManagerBean>>() {
                }, RxAdapter.<JsonResponse<EmployeeManagerBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.EMPLOYEE_MANAGER, jobid)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clock-in and clock-out have the same shape: jobInfoId in the path and form fields. Only the
     * URL constant differs.
     */
    @Override
    public Observable<JsonResponse<String>> getOrderClockin(HashMap<String, String> params, String jobInfoId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ORDER_CLOCKIN, jobInfoId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> getOrderClockOut(HashMap<String, String> params, String jobInfoId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ORDER_CLOCKOUT, jobInfoId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Confirm and fill-card follow the same pattern, each posting form fields against jobInfoId.
     */
    @Override
    public Observable<JsonResponse<String>> goToOrderConfirm(HashMap<String, String> params, String jobInfoId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ORDER_CONFIRM, jobInfoId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToOrderFillCard(HashMap<String, String> params, String jobInfoId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ORDER_FILL_CARD, jobInfoId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Scheduling is keyed by orderId rather than jobInfoId and posts form fields.
     */
    @Override
    public Observable<JsonResponse<String>> scheduling(HashMap<String, String> params, String orderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ORDER_SCHEDULING, orderId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A read that still uses POST, with userId in the path. Its reply is not cached.
     */
    @Override
    public Observable<JsonResponse<AccountCorderBean>> getAccountCorderData(HashMap<String, String> params, String userId) {
        return OkGo.<JsonResponse<AccountCorderBean>>post(String.format(OddUrl.ACCOUNT_CORDER, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<AccountCorderBean>>() {
                }, RxAdapter.<JsonResponse<AccountCorderBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userId fills the first placeholder and orderId the second. The reply data is a plain String.
     */
    @Override
    public Observable<JsonResponse<String>> getAccountBalanceData(HashMap<String, String> params, String userId, String orderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ACCOUNT_BALANCE, userId, orderId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under the formatted URL for jobInfoId alone, so params do not affect the key.
     */
    @Override
    public Observable<JsonResponse<OddJobOrderDetailsBean>> OddJobOrderDetailsData(HashMap<String, String> params, String jobInfoId) {
        return OkGo.<JsonResponse<OddJobOrderDetailsBean>>get(String.format(OddUrl.ODD_JOB_ORDER_DETAILS, jobInfoId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<OddJobOrderDetailsBean>>() {
                }, RxAdapter.<JsonResponse<OddJobOrderDetailsBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.ODD_JOB_ORDER_DETAILS, jobInfoId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached by userId alone. Every page or filter fetched for that user shares one entry.
     */
    @Override
    public Observable<JsonResponse<InviteJobListBean>> getInviteJobList(HashMap<String, Object> params, String userId) {
        return OkGo.<JsonResponse<InviteJobListBean>>get(String.format(OddUrl.INVITE_JOB_LIST, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<InviteJobListBean>>() {
                }, RxAdapter.<JsonResponse<InviteJobListBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.INVITE_JOB_LIST, userId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached by serviceId alone, with the same effect on params as getInviteJobList.
     */
    @Override
    public Observable<JsonResponse<ServiceOrderManagerBean>> getServiceOrderManagerList(HashMap<String, Object> params, String serviceId) {
        return OkGo.<JsonResponse<ServiceOrderManagerBean>>get(String.format(OddUrl.SERVICE_ORDER_MANAGER, serviceId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<ServiceOrderManagerBean>>() {
                }, RxAdapter.<JsonResponse<ServiceOrderManagerBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.SERVICE_ORDER_MANAGER, serviceId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached by serviceOrderId alone, so each service order has one entry.
     */
    @Override
    public Observable<JsonResponse<ServiceOrderDetailsBean>> getServiceOrderDetails(HashMap<String, Object> params, String serviceOrderId) {
        return OkGo.<JsonResponse<ServiceOrderDetailsBean>>get(String.format(OddUrl.SERVICE_ORDER_DETAILS, serviceOrderId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<ServiceOrderDetailsBean>>() {
                }, RxAdapter.<JsonResponse<ServiceOrderDetailsBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.SERVICE_ORDER_DETAILS, serviceOrderId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A POST with a JSON body that returns a bean. Unlike the cached reads it has no doOnNext.
     */
    @Override
    public Observable<JsonResponse<AppointmentServiceBean>> getAppointmentServiceData(HashMap<String, Object> params, String serviceId) {
        return OkGo.<JsonResponse<AppointmentServiceBean>>post(String.format(OddUrl.APPOINTMENT_SERVICE, serviceId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<AppointmentServiceBean>>() {
                }, RxAdapter.<JsonResponse<AppointmentServiceBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form POST against jobInfoId with a String reply.
     */
    @Override
    public Observable<JsonResponse<String>> goToOrderChildSubmit(HashMap<String, String> params, String jobInfoId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ORDER_CHILD_SUBMIT, jobInfoId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * taskId goes into the path and the Object map into a JSON body.
     */
    @Override
    public Observable<JsonResponse<String>> goToAgentOrderShare(HashMap<String, Object> params, String taskId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.AGENT_ORDER_SHARE, taskId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The service-order actions here, confirm complete, delete, cancel and payment complete, all
     * post a JSON body against serviceOrderId and reply with a String.
     */
    @Override
    public Observable<JsonResponse<String>> goToServiceConfirmComplete(HashMap<String, Object> params, String serviceOrderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.SERVICE_CONFIRM_COMPLETE, serviceOrderId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToServiceDeleteOrder(HashMap<String, Object> params, String serviceOrderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.SERVICE_DELETE_ORDER, serviceOrderId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToServiceCancelOrder(HashMap<String, Object> params, String serviceOrderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.SERVICE_CANCEL_ORDER, serviceOrderId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under the formatted URL for userId, so params are not part of the key.
     */
    @Override
    public Observable<JsonResponse<MyEmployServiceOrderListBean>> getMyEmployServiceOrderList(HashMap<String, Object> params, String userId) {
        return OkGo.<JsonResponse<MyEmployServiceOrderListBean>>get(String.format(OddUrl.MY_EMPLOY_SERVICE_ORDER_LIST, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<MyEmployServiceOrderListBean>>() {
                }, RxAdapter.<JsonResponse<MyEmployServiceOrderListBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.MY_EMPLOY_SERVICE_ORDER_LIST, userId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same key scheme as getMyEmployServiceOrderList but with a different template, so the two
     * lists never share an entry.
     */
    @Override
    public Observable<JsonResponse<MyEmployServiceMessageListBean>> getMyEmployServiceMessageList(HashMap<String, Object> params, String userId) {
        return OkGo.<JsonResponse<MyEmployServiceMessageListBean>>get(String.format(OddUrl.MY_EMPLOY_SERVICE_MESSAGE_LIST, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<MyEmployServiceMessageListBean>>() {
                }, RxAdapter.<JsonResponse<MyEmployServiceMessageListBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.MY_EMPLOY_SERVICE_MESSAGE_LIST, userId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToServicePaymentCompleteOrder(HashMap<String, Object> params, String serviceOrderId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.SERVICE_PAYMENT_COMPLETE_ORDER, serviceOrderId))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cancels against jobInfoId with form fields, unlike the service-order cancel, which sends
     * JSON.
     */
    @Override
    public Observable<JsonResponse<String>> goToOddJobCancelOrder(HashMap<String, String> params, String jobInfoId) {
        return OkGo.<JsonResponse<String>>post(String.format(OddUrl.ODD_JOB_CANCEL_ORDER, jobInfoId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The key joins the formatted URL for userid with the JSON of params. The same userid with two
     * different params maps is therefore stored under two keys.
     */
    @Override
    public Observable<JsonResponse<CommentInfoBean>> getCommentInfoList(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<CommentInfoBean>>get(String.format(OddUrl.GETCOMMENTLIST, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<CommentInfoBean>>() {
                }, RxAdapter.<JsonResponse<CommentInfoBean>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.GETCOMMENTLIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same key scheme as getCommentInfoList, but its URL template differs, so entries
     * from the two calls never collide.
     */
    @Override
    public Observable<JsonResponse<List<CommentInfoBean>>> getCommentOrderList(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<CommentInfoBean>>>get(String.format(OddUrl.GET_COMMENT_ORDER_LIST, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<CommentInfoBean>>>() {
                }, RxAdapter.<JsonResponse<List<CommentInfoBean>>>create())
                .doOnNext(saveToCacheAction(String.format(OddUrl.GET_COMMENT_ORDER_LIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
