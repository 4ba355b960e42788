/*
 * Declares the home-screen data calls as RxJava 1 Observables: each takes a parameter map, a few
 * also take an id, and most emit the server's JsonResponse around a typed payload. The interface
 * holds no state and needs no call order; callers subscribe to whichever Observable they need. The
 * two doing-task checks emit a plain Boolean instead of a JsonResponse. Several payloads
 * (DataBean, HistoryBean, JobOrdersInfo, ActivityRestBean, HomeMapBossListBean) declare no fields,
 * so their list items carry no readable values.
 */
package com.lanvovia.data.home.interactor;

import com.lanvovia.data.home.model.ActivityRestBean;
import com.lanvovia.data.home.model.BossListBean;
import com.lanvovia.data.home.model.DataBean;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.DoingTaskOrderDetailBean;
import com.lanvovia.data.home.model.EmployeeListBean;
import com.lanvovia.data.home.model.HistoryBean;
import com.lanvovia.data.home.model.HomeMapBossListBean;
import com.lanvovia.data.home.model.HomeMapListBean;
import com.lanvovia.data.home.model.HotAreaBean;
import com.lanvovia.data.home.model.JobOrdersInfo;
import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.home.model.NearServiceListBean;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.home.model.OddJobMarketBean;
import com.lanvovia.data.home.model.OddJobMarketForwardBean;
import com.lanvovia.data.home.model.OddMarketDoingBean;
import com.lanvovia.data.home.model.PreferencePyBean;
import com.lanvovia.data.home.model.ServiceDetailBean;
import com.lanvovia.data.home.model.ServiceShareBean;
import com.lanvovia.data.home.model.WorkCardBean;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Home 相关数据操作. HomeFactory chooses between HomeDiaskSource (cached copy) and HomeSource
 * (network). Maps of Object values are sent as a JSON body, maps of String values as form fields.
 */
public interface HomeInteractor {

    //零工列表
    Observable<JsonResponse<OddJobListBean>> getOddJobListData(HashMap<String, Object> params);

    //零工详情, orderId 填入 URL
    Observable<JsonResponse<OddJobDetailBean>> getOddJobDetailData(String orderId);

    /**
     * Items are EmployeeListBean, the same type getSearchConditionList emits, so both results fit
     * one list type.
     */
    Observable<JsonResponse<List<EmployeeListBean>>> getListData(HashMap<String, String> params);

    //雇员是否有进行中的任务
    Observable<Boolean> isHasDoingTask(HashMap<String, String> params);

    //进行中的订单详情
    Observable<JsonResponse<List<DoingTaskOrderDetailBean>>> getDoingTaskDetailList(HashMap<String, String> params);

    /**
     * Items are HomeMapListBean, which extends OddJobListBean.ListBean, so each map point has the
     * job-list fields; getOddMarketMapList emits the same type.
     */
    Observable<JsonResponse<List<HomeMapListBean>>> getHomeWorkMapList(HashMap<String, String> params);

    Observable<JsonResponse<List<HomeMapBossListBean>>> getHomeBossMapList(HashMap<String, String> params);

    //零工地图
    Observable<JsonResponse<List<HomeMapListBean>>> getOddMarketMapList(HashMap<String, String> params);

    //雇主是否有进行中的任务
    Observable<Boolean> isHasDoingTaskBoss(HashMap<String, String> params);

    /**
     * Same DataBean payload as getIncBossTaskingList; the two differ only in which call is made.
     */
    Observable<JsonResponse<List<DataBean>>> getBossTaskingList(HashMap<String, String> params);

    Observable<JsonResponse<List<DataBean>>> getIncBossTaskingList(HashMap<String, String> params);

    //工作台
    Observable<JsonResponse<List<OddMarketDoingBean>>> getOddMArketTaskingList(HashMap<String, String> params);

    /**
     * Items are BossListBean employer rows, whose fields are all Strings.
     */
    Observable<JsonResponse<List<BossListBean>>> getBossDtaList(HashMap<String, String> params);

    /**
     * Emits the bare dictionary list, not the JsonResponse around it.
     */
    Observable<List<DictionaryBean>> getDictionaryList(HashMap<String, String> params);

    Observable<JsonResponse<List<WorkCardBean>>> getWorkCard(HashMap<String, String> params);

    Observable<JsonResponse<List<HistoryBean>>> getHistoryList(HashMap<String, String> params);

    Observable<JsonResponse<List<EmployeeListBean>>> getSearchConditionList(HashMap<String, String> params);

    /**
     * Payload is a list of plain Strings, as is deletHistory's.
     */
    Observable<JsonResponse<List<String>>> getAddJobList(HashMap<String, String> params);

    Observable<JsonResponse<List<String>>> deletHistory(HashMap<String, String> params);

    Observable<JsonResponse<List<JobOrdersInfo>>> jobOrdersInfo(HashMap<String, String> params);

    //接单 / 邀请
    Observable<JsonResponse<String>> selectOrder(HashMap<String, Object> params);

    //预约服务, itemId 填入 URL
    Observable<JsonResponse<String>> subscribeService(HashMap<String, Object> params, String itemId);

    //服务详情, spId 填入 URL
    Observable<JsonResponse<ServiceDetailBean>> serviceDetail(HashMap<String, String> params, String spId);

    /**
     * Takes a String map, unlike subscribeService just above, which takes an Object map and an
     * itemId.
     */
    Observable<JsonResponse<List<ServiceShareBean>>> shareService(HashMap<String, String> params);

    Observable<JsonResponse<List<OddJobMarketBean>>> getOddJobMarket(HashMap<String, String> params);

    Observable<JsonResponse<List<OddJobMarketForwardBean>>> getOddJobMarketSend(HashMap<String, String> params);

    //热点地区
    Observable<JsonResponse<List<HotAreaBean>>> getHotAreaList(HashMap<String, String> params);

    Observable<JsonResponse<List<ActivityRestBean>>> getActivityRest(HashMap<String, String> params);

    //附近服务
    Observable<JsonResponse<NearServiceListBean>> getNearServiceList(HashMap<String, Object> params);

    //附近雇员
    Observable<JsonResponse<NearEmployeeBean>> getNearEmployeeList(HashMap<String, Object> params);

    //历史雇员
    Observable<JsonResponse<NearEmployeeBean>> getInvitingEmployeeHistoryList(HashMap<String, Object> params);

    //用户偏好, userId 填入 URL
    Observable<JsonResponse<List<PreferencePyBean>>> getPreferenceList(HashMap<String, String> params, String userId);

    /**
     * Takes the same userId argument as getPreferenceList, but its payload is only a String.
     */
    Observable<JsonResponse<String>> savePreferenceList(HashMap<String, String> params, String userId);

    /**
     * Takes a String map and yields only a String payload.
     */
    Observable<JsonResponse<String>> invitingEmployee(HashMap<String, String> params);

    /**
     * Unlike CancelPhone, this takes a speakerId besides the form map.
     */
    Observable<JsonResponse<String>> CallPhone(HashMap<String, String> params, String speakerId);

    Observable<JsonResponse<String>> CancelPhone(HashMap<String, String> params);

    //搜索提示: 零工 / 雇员 / 服务
    Observable<JsonResponse<JobSearchBean>> getJobSearchHintList(HashMap<String, Object> params);

    /**
     * Same JobSearchBean payload as getJobSearchHintList, so all three hint searches yield
     * hint_text and highlight pairs.
     */
    Observable<JsonResponse<JobSearchBean>> getSearchEmployeeList(HashMap<String, Object> params);

    /**
     * Third hint search; like the other two, it takes an Object map.
     */
    Observable<JsonResponse<JobSearchBean>> getSearchServiceList(HashMap<String, Object> params);
}
