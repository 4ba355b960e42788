/*
 * Answers the home-screen queries of HomeInteractor by reading from an ObjectCache given to the
 * constructor. For each query it builds a string key from a HomeUrl endpoint, filling any path id
 * with String.format, then appends the fastjson text of the request map when the method takes one.
 * The key and the expected result classes go to objectCache.getList, and that call's Observable is
 * returned without change. The only state is the shared cache. No method keeps data of its own or
 * depends on the order of calls.
 */
package com.lanvovia.data.home;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.home.interactor.HomeInteractor;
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
import com.lanvovia.data.home.url.HomeUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Implements every HomeInteractor method. Callers get the result type the interface declares, but
 * whether data arrives depends on what the cache holds under the computed key.
 */
public class HomeDiaskSource implements HomeInteractor {

    /**
     * Final and set once by the constructor. Every cache-backed query goes through this single
     * instance.
     */
    private final ObjectCache objectCache;

    /**
     * The cache is stored as given with no null check, so a null cache only fails when a query is
     * first made.
     */
    public HomeDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * The payload type is passed as a separate class because a Java class literal cannot carry a
     * type argument such as JsonResponse<OddJobListBean>. The same pattern holds for every method
     * below that passes JsonResponse.class.
     */
    @Override
    public Observable<JsonResponse<OddJobListBean>> getOddJobListData(HashMap<String, Object> mData) {
        // Example: with mData {"page":1}, the key is ODD_JOB_LIST_URL followed by {"page":1}.
        // Different parameter values therefore produce different keys for the same endpoint.
        return objectCache.getList(HomeUrl.ODD_JOB_LIST_URL + JSON.toJSONString(mData), JsonResponse.class, OddJobListBean.class);
    }

    @Override
    public Observable<JsonResponse<OddJobDetailBean>> getOddJobDetailData(String id) {
        // The only cache query here keyed by the formatted URL alone. With no parameters appended,
        // one id maps to exactly one key.
        return objectCache.getList(String.format(HomeUrl.ODD_JOB_DETAIL_URL, id), JsonResponse.class, OddJobDetailBean.class);
    }

    @Override
    public Observable<JsonResponse<List<EmployeeListBean>>> getListData(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.EMPPLOYEELIST_URL + JSON.toJSONString(mData), JsonResponse.class, EmployeeListBean.class);
    }

    @Override
    public Observable<Boolean> isHasDoingTask(HashMap<String, String> mData) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<DoingTaskOrderDetailBean>>> getDoingTaskDetailList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.DOING_TASK_DETAIL_LIST + JSON.toJSONString(mData), JsonResponse.class, DoingTaskOrderDetailBean.class);
    }

    @Override
    public Observable<JsonResponse<List<HomeMapListBean>>> getHomeWorkMapList(HashMap<String, String> params) {
        return objectCache.getList(HomeUrl.HOME_WORK_MAP_LIST + JSON.toJSONString(params), JsonResponse.class, HomeMapListBean.class);
    }

    @Override
    public Observable<JsonResponse<List<HomeMapBossListBean>>> getHomeBossMapList(HashMap<String, String> params) {
        return objectCache.getList(HomeUrl.HOME_BOSS_MAP_LIST + JSON.toJSONString(params), JsonResponse.class, HomeMapBossListBean.class);
    }

    @Override
    public Observable<JsonResponse<List<HomeMapListBean>>> getOddMarketMapList(HashMap<String, String> params) {
        return objectCache.getList(HomeUrl.ODD_MARKET_MAP_LIST + JSON.toJSONString(params), JsonResponse.class, HomeMapListBean.class);
    }

    @Override
    public Observable<Boolean> isHasDoingTaskBoss(HashMap<String, String> mData) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<DataBean>>> getBossTaskingList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.BOSS_IS_TASKING_LIST + JSON.toJSONString(mData), JsonResponse.class, DataBean.class);
    }

    @Override
    public Observable<JsonResponse<List<DataBean>>> getIncBossTaskingList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.INC_BOSS_IS_TASKING_LIST + JSON.toJSONString(mData), JsonResponse.class, DataBean.class);
    }

    @Override
    public Observable<JsonResponse<List<OddMarketDoingBean>>> getOddMArketTaskingList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.ODD_MARKET_TASKING_LIST + JSON.toJSONString(mData), JsonResponse.class, OddMarketDoingBean.class);
    }

    @Override
    public Observable<JsonResponse<List<BossListBean>>> getBossDtaList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.BOSS_DATA_LIST + JSON.toJSONString(mData), JsonResponse.class, BossListBean.class);
    }

    /**
     * The dictionary result is not wrapped in JsonResponse, which is why the two-argument getList
     * overload is used here.
     */
    @Override
    public Observable<List<DictionaryBean>> getDictionaryList(HashMap<String, String> mData) {
        // Only DictionaryBean.class is supplied, matching the unwrapped List<DictionaryBean>
        // return type.
        return objectCache.getList(HomeUrl.DICTIONARY + JSON.toJSONString(mData), DictionaryBean.class);
    }


    @Override
    public Observable<JsonResponse<List<WorkCardBean>>> getWorkCard(HashMap<String, String> mData) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<HistoryBean>>> getHistoryList(HashMap<String, String> params) {
        return objectCache.getList(HomeUrl.SEARCH_HISTORY + JSON.toJSONString(params), JsonResponse.class, HistoryBean.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> getAddJobList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.ADD_JOB_CONDITION + JSON.toJSONString(mData), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<EmployeeListBean>>> getSearchConditionList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.GET_JOB_BY_CONDITION + JSON.toJSONString(mData), JsonResponse.class, EmployeeListBean.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> deletHistory(HashMap<String, String> mData) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<JobOrdersInfo>>> jobOrdersInfo(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.ORDERED_NUM + JSON.toJSONString(mData), JsonResponse.class, JobOrdersInfo.class);

    }

    @Override
    public Observable<JsonResponse<String>> selectOrder(HashMap<String, Object> mData) {
        return null;
    }

    /**
     * The service id goes into the URL template and the order data is appended as JSON. Changing
     * either one gives a different key.
     */
    @Override
    public Observable<JsonResponse<String>> subscribeService(HashMap<String, Object> mData, String serviceId) {
        return objectCache.getList(String.format(HomeUrl.SUBSCRIBE_ORDER, serviceId) + JSON.toJSONString(mData), JsonResponse.class, String.class);
    }

    /**
     * Key example: id "7" with params {"a":"b"} gives SERVICE_DETAIL formatted with "7", followed
     * by {"a":"b"}.
     */
    @Override
    public Observable<JsonResponse<ServiceDetailBean>> serviceDetail(HashMap<String, String> params, String id) {
        return objectCache.getList(String.format(HomeUrl.SERVICE_DETAIL, id) + JSON.toJSONString(params), JsonResponse.class, ServiceDetailBean.class);
    }

    @Override
    public Observable<JsonResponse<List<ServiceShareBean>>> shareService(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<OddJobMarketBean>>> getOddJobMarket(HashMap<String, String> mData) {
        return null;
    }

    @Override
    public Observable<JsonResponse<List<OddJobMarketForwardBean>>> getOddJobMarketSend(HashMap<String, String> mData) {
        return null;
    }



    @Override
    public Observable<JsonResponse<List<HotAreaBean>>> getHotAreaList(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.GET_HOT_AREA + JSON.toJSONString(mData), JsonResponse.class, HotAreaBean.class);
    }

    @Override
    public Observable<JsonResponse<List<ActivityRestBean>>> getActivityRest(HashMap<String, String> mData) {
        return objectCache.getList(HomeUrl.GET_ACTIVITY_REST + JSON.toJSONString(mData), JsonResponse.class, ActivityRestBean.class);
    }

    /**
     * This request map holds Object values, so fastjson writes numbers and nested values in its
     * own text form within the key.
     */
    @Override
    public Observable<JsonResponse<NearServiceListBean>> getNearServiceList(HashMap<String, Object> mData) {
        return objectCache.getList(HomeUrl.NEAR_SERVICE + JSON.toJSONString(mData), JsonResponse.class, NearServiceListBean.class);
    }

    @Override
    public Observable<JsonResponse<NearEmployeeBean>> getNearEmployeeList(HashMap<String, Object> mData) {
        return objectCache.getList(HomeUrl.NEAR_EMPLOYEE + JSON.toJSONString(mData), JsonResponse.class, NearEmployeeBean.class);
    }

    @Override
    public Observable<JsonResponse<NearEmployeeBean>> getInvitingEmployeeHistoryList(HashMap<String, Object> mData) {
        return objectCache.getList(HomeUrl.HISTORY_INVITING_EMPLOYEE + JSON.toJSONString(mData), JsonResponse.class, NearEmployeeBean.class);
    }

    /**
     * The user id fills the template, so the same preference parameters for two users give two
     * separate keys.
     */
    @Override
    public Observable<JsonResponse<List<PreferencePyBean>>> getPreferenceList(HashMap<String, String> params, String userId) {
        return objectCache.getList(String.format(HomeUrl.GETPREFERENCE, userId) + JSON.toJSONString(params), JsonResponse.class, PreferencePyBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> savePreferenceList(HashMap<String, String> params, String userId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> invitingEmployee(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> CallPhone(HashMap<String, String> params, String userId) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> CancelPhone(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Observable<JsonResponse<JobSearchBean>> getJobSearchHintList(HashMap<String, Object> mData) {
        return objectCache.getList(HomeUrl.GET_JOB_SEARCH_LIST + JSON.toJSONString(mData), JsonResponse.class, JobSearchBean.class);
    }

    @Override
    public Observable<JsonResponse<JobSearchBean>> getSearchEmployeeList(HashMap<String, Object> mData) {
        return objectCache.getList(HomeUrl.GET_JEMPLOYEE_LIST + JSON.toJSONString(mData), JsonResponse.class, JobSearchBean.class);

    }

    /**
     * Returns the same JobSearchBean payload type as the two search methods above. Only the
     * HomeUrl endpoint in the key differs.
     */
    @Override
    public Observable<JsonResponse<JobSearchBean>> getSearchServiceList(HashMap<String, Object> mData) {
        return objectCache.getList(HomeUrl.GET_NEARSERVICE_LIST + JSON.toJSONString(mData), JsonResponse.class, JobSearchBean.class);
    }


}
