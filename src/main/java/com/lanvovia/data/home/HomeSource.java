/*
 * Fetches home-screen data from the backend over HTTP and hands each reply back as an RxJava
 * Observable whose items are delivered on the Android main thread. Every method builds one OkGo
 * request, sending either a String map as form parameters or an Object map as a JSON body
 * serialized by fastjson. It then converts the reply through a JsonConvert and wraps the call with
 * RxAdapter. Some methods also store the reply in the injected ObjectCache through
 * saveToCacheAction, keyed by request URL plus the map's JSON text. Two methods reduce a list
 * reply to one Boolean, and one unwraps the list from its envelope.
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
import com.lanvovia.data.user.model.CallPhoneBean;
import com.http.okgo.OkGo;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Home 相关资源提供者
 */

public class HomeSource implements HomeInteractor {
    /**
     * Cache supplied from outside. In this class it is only written, through saveToCacheAction,
     * and never read back; readers elsewhere must rebuild the same key strings to find an entry.
     */
    private final ObjectCache objectCache;

    /**
     * Whoever constructs HomeSource chooses which cache instance receives the stored replies and
     * can read them back with matching keys.
     */
    public HomeSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * Builds the side effect used in doOnNext, storing each emitted item under the given key. The
     * key arrives already computed, so it is fixed when the request method is called, not when the
     * reply comes in.
     */
    private Action1<Object> saveToCacheAction(final String key) {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Null items are skipped. This matters for getDictionaryList, whose map step emits
                // whatever getData returns; when that is null, nothing is written for its key.
                if (o != null)
              objectCache.put(o, key);
            }
        };
    }

    /**
     * Posts the map as a JSON body. The cache key serializes the same map a second time, so the
     * key is ODD_JOB_LIST_URL followed by the map's JSON text, and a caller needs an equal map to
     * find the same entry.
     */
    @Override
    public Observable<JsonResponse<OddJobListBean>> getOddJobListData(HashMap<String, Object> hashMap) {
        // doOnNext sits before observeOn. The cache write therefore runs on the thread that
        // delivers the network reply, and the item reaches main-thread subscribers only after it
        // has been stored.
        return OkGo.<JsonResponse<OddJobListBean>>post(HomeUrl.ODD_JOB_LIST_URL)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<OddJobListBean>>() {
                }, RxAdapter.<JsonResponse<OddJobListBean>>create())
                .doOnNext(saveToCacheAction(HomeUrl.ODD_JOB_LIST_URL + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The order id is put into the URL template with String.format. The cache key is that same
     * formatted URL with nothing appended, since this GET sends no map.
     */
    @Override
    public Observable<JsonResponse<OddJobDetailBean>> getOddJobDetailData(String orderId) {
        // The empty anonymous JsonConvert subclass keeps the full generic reply type in its class
        // signature, where reflection can read it at run time. Every method below repeats this
        // pattern with its own reply type.
        return OkGo.<JsonResponse<OddJobDetailBean>>get( String.format(HomeUrl.ODD_JOB_DETAIL_URL, orderId))
                .getCall(new JsonConvert<JsonResponse<OddJobDetailBean>>() {
                }, RxAdapter.<JsonResponse<OddJobDetailBean>>create())
                .doOnNext(saveToCacheAction(String.format(HomeUrl.ODD_JOB_DETAIL_URL, orderId)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form-posts the String map rather than a JSON body, yet the cache key still appends the map's
     * JSON text to EMPPLOYEELIST_URL.
     */
    @Override
    public Observable<JsonResponse<List<EmployeeListBean>>> getListData(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<EmployeeListBean>>>post(HomeUrl.EMPPLOYEELIST_URL)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<EmployeeListBean>>>() {
                }, RxAdapter.<JsonResponse<List<EmployeeListBean>>>create())
                .doOnNext(saveToCacheAction(HomeUrl.EMPPLOYEELIST_URL + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reduces the reply to a single Boolean and caches nothing. Subscribers never see the
     * envelope.
     */
    @Override
    public Observable<Boolean> isHasDoingTask(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<Boolean>>>post(HomeUrl.WORKER_IS_TASKING)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<Boolean>>>() {
                }, RxAdapter.<JsonResponse<List<Boolean>>>create())
                .map(new Func1<JsonResponse<List<Boolean>>, Boolean>() {
                    @Override
                    public Boolean call(JsonResponse<List<Boolean>> listJsonResponse) {
                        // A null reply, null data or an empty list gives false. Otherwise the
                        // first element is returned unchanged and the rest are ignored, so data
                        // [true, false] yields true and [] yields false.
                        if (listJsonResponse != null && listJsonResponse.getData() != null && listJsonResponse.getData().size() > 0) {
                            return listJsonResponse.getData().get(0);
                        } else return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form-post with no cache step; the envelope goes straight to the main thread.
     */
    @Override
    public Observable<JsonResponse<List<DoingTaskOrderDetailBean>>> getDoingTaskDetailList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<DoingTaskOrderDetailBean>>>post(HomeUrl.DOING_TASK_DETAIL_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<DoingTaskOrderDetailBean>>>() {
                }, RxAdapter.<JsonResponse<List<DoingTaskOrderDetailBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under HOME_WORK_MAP_LIST plus the map's JSON, so two calls with equal maps share one
     * cache key.
     */
    @Override
    public Observable<JsonResponse<List<HomeMapListBean>>> getHomeWorkMapList(HashMap<String,String> hashMap) {
        return OkGo.<JsonResponse<List<HomeMapListBean>>>post(HomeUrl.HOME_WORK_MAP_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<HomeMapListBean>>>() {
                }, RxAdapter.<JsonResponse<List<HomeMapListBean>>>create())
                .doOnNext(saveToCacheAction(HomeUrl.HOME_WORK_MAP_LIST + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as getHomeWorkMapList but for HOME_BOSS_MAP_LIST. The different URL prefix keeps
     * its keys apart even when the map is identical.
     */
    @Override
    public Observable<JsonResponse<List<HomeMapBossListBean>>> getHomeBossMapList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<HomeMapBossListBean>>>post(HomeUrl.HOME_BOSS_MAP_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<HomeMapBossListBean>>>() {
                }, RxAdapter.<JsonResponse<List<HomeMapBossListBean>>>create())
                .doOnNext(saveToCacheAction(HomeUrl.HOME_BOSS_MAP_LIST + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the same HomeMapListBean list type as getHomeWorkMapList, but its key starts with
     * ODD_MARKET_MAP_LIST, so the two results never share a cache entry.
     */
    @Override
    public Observable<JsonResponse<List<HomeMapListBean>>> getOddMarketMapList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<HomeMapListBean>>>post(HomeUrl.ODD_MARKET_MAP_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<HomeMapListBean>>>() {
                }, RxAdapter.<JsonResponse<List<HomeMapListBean>>>create())
                .doOnNext(saveToCacheAction(HomeUrl.ODD_MARKET_MAP_LIST + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same first-element-or-false reduction as isHasDoingTask, sent to BOSS_IS_TASKING. Nothing is
     * cached.
     */
    @Override
    public Observable<Boolean> isHasDoingTaskBoss(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<Boolean>>>post(HomeUrl.BOSS_IS_TASKING)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<Boolean>>>() {
                }, RxAdapter.<JsonResponse<List<Boolean>>>create())
                .map(new Func1<JsonResponse<List<Boolean>>, Boolean>() {
                    @Override
                    public Boolean call(JsonResponse<List<Boolean>> listJsonResponse) {
                        if (listJsonResponse != null && listJsonResponse.getData() != null && listJsonResponse.getData().size() > 0) {
                            return listJsonResponse.getData().get(0);
                        } else
                            return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw envelope without caching. getIncBossTaskingList below has the same shape and
     * reply type and differs only in its endpoint.
     */
    @Override
    public Observable<JsonResponse<List<DataBean>>> getBossTaskingList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<DataBean>>>post(HomeUrl.BOSS_IS_TASKING_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<DataBean>>>() {
                }, RxAdapter.<JsonResponse<List<DataBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to INC_BOSS_IS_TASKING_LIST. It emits List<DataBean>, like
     * getBossTaskingList.
     */
    @Override
    public Observable<JsonResponse<List<DataBean>>> getIncBossTaskingList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<DataBean>>>post(HomeUrl.INC_BOSS_IS_TASKING_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<DataBean>>>() {
                }, RxAdapter.<JsonResponse<List<DataBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to ODD_MARKET_TASKING_LIST returning the whole envelope.
     */
    @Override
    public Observable<JsonResponse<List<OddMarketDoingBean>>> getOddMArketTaskingList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<OddMarketDoingBean>>>post(HomeUrl.ODD_MARKET_TASKING_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<OddMarketDoingBean>>>() {
                }, RxAdapter.<JsonResponse<List<OddMarketDoingBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under BOSS_DATA_LIST plus the map's JSON. The stored value is the whole JsonResponse
     * envelope, not just its list.
     */
    @Override
    public Observable<JsonResponse<List<BossListBean>>> getBossDtaList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<BossListBean>>>post(HomeUrl.BOSS_DATA_LIST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<BossListBean>>>() {
                }, RxAdapter.<JsonResponse<List<BossListBean>>>create())
                .doOnNext(saveToCacheAction(HomeUrl.BOSS_DATA_LIST + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the data list itself rather than the JsonResponse envelope, and the cache stores that
     * bare list. Anything read under DICTIONARY plus the map's JSON is therefore a
     * List<DictionaryBean>, not an envelope.
     */
    @Override
    public Observable<List<DictionaryBean>> getDictionaryList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<DictionaryBean>>>post(HomeUrl.DICTIONARY)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<DictionaryBean>>>() {
                }, RxAdapter.<JsonResponse<List<DictionaryBean>>>create())
                .map(new Func1<JsonResponse<List<DictionaryBean>>, List<DictionaryBean>>() {
                    @Override
                    public List<DictionaryBean> call(JsonResponse<List<DictionaryBean>> listJsonResponse) {
                        // Drops the envelope, so any other fields carried by JsonResponse are not
                        // visible to subscribers of this method.
                        return listJsonResponse.getData();
                    }
                })
                .doOnNext(saveToCacheAction(HomeUrl.DICTIONARY + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to EMPLOYEE_CARD returning the whole envelope.
     */
    @Override
    public Observable<JsonResponse<List<WorkCardBean>>> getWorkCard(HashMap<String,String> hashMap) {
        return OkGo.<JsonResponse<List<WorkCardBean>>>post(HomeUrl.EMPLOYEE_CARD)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<WorkCardBean>>>() {
                }, RxAdapter.<JsonResponse<List<WorkCardBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to SEARCH_HISTORY. The entries it lists are the ones deletHistory targets
     * on its own endpoint.
     */
    @Override
    public Observable<JsonResponse<List<HistoryBean>>> getHistoryList(HashMap<String,String> hashMap) {
        return OkGo.<JsonResponse<List<HistoryBean>>>post(HomeUrl.SEARCH_HISTORY)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<HistoryBean>>>() {
                }, RxAdapter.<JsonResponse<List<HistoryBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the same EmployeeListBean list type as getListData but skips the cache, so only
     * getListData results reach ObjectCache.
     */
    @Override
    public Observable<JsonResponse<List<EmployeeListBean>>> getSearchConditionList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<EmployeeListBean>>>post(HomeUrl.GET_JOB_BY_CONDITION)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<EmployeeListBean>>>() {
                }, RxAdapter.<JsonResponse<List<EmployeeListBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form-post whose reply data is read as a list of plain strings, with no cache step.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getAddJobList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<String>>>post(HomeUrl.ADD_JOB_CONDITION)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form-post to DELEET_SERACH_HISTORY. It does not touch ObjectCache, so no cached entry is
     * cleared here.
     */
    @Override
    public Observable<JsonResponse<List<String>>> deletHistory(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<String>>>post(HomeUrl.DELEET_SERACH_HISTORY)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to ORDERED_NUM returning JobOrdersInfo entries in the envelope.
     */
    @Override
    public Observable<JsonResponse<List<JobOrdersInfo>>> jobOrdersInfo(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<JobOrdersInfo>>>post(HomeUrl.ORDERED_NUM)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<JobOrdersInfo>>>() {
                }, RxAdapter.<JsonResponse<List<JobOrdersInfo>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the Object map as a JSON body; the String reply is passed through uncached.
     */
    @Override
    public Observable<JsonResponse<String>> selectOrder(HashMap<String,Object> hashMap) {
        return OkGo.<JsonResponse<String>>post(HomeUrl.SELECT_ORDER)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * itemId is formatted into the URL template while the map becomes the JSON body. Both are
     * fixed when this method is called.
     */
    @Override
    public Observable<JsonResponse<String>> subscribeService(HashMap<String, Object> hashMap,String itemId) {
        return OkGo.<JsonResponse<String>>post(String.format(HomeUrl.SUBSCRIBE_ORDER,itemId))
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A GET whose spId is formatted into the URL and whose map is attached through params; nothing
     * is cached.
     */
    @Override
    public Observable<JsonResponse<ServiceDetailBean>> serviceDetail(HashMap<String, String> hashMap, String spId) {
        return OkGo.<JsonResponse<ServiceDetailBean>>get( String.format(HomeUrl.SERVICE_DETAIL, spId))
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<ServiceDetailBean>>() {
                }, RxAdapter.<JsonResponse<ServiceDetailBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to SHARE_SERVICE.
     */
    @Override
    public Observable<JsonResponse<List<ServiceShareBean>>> shareService(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<ServiceShareBean>>>post(HomeUrl.SHARE_SERVICE)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<ServiceShareBean>>>() {
                }, RxAdapter.<JsonResponse<List<ServiceShareBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to ODD_JOB_MARKET.
     */
    @Override
    public Observable<JsonResponse<List<OddJobMarketBean>>> getOddJobMarket(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<OddJobMarketBean>>>post(HomeUrl.ODD_JOB_MARKET)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<OddJobMarketBean>>>() {
                }, RxAdapter.<JsonResponse<List<OddJobMarketBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to ODD_JOB_MARKET_SEND. It has the same chain as getOddJobMarket but a
     * different reply type.
     */
    @Override
    public Observable<JsonResponse<List<OddJobMarketForwardBean>>> getOddJobMarketSend(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<OddJobMarketForwardBean>>>post(HomeUrl.ODD_JOB_MARKET_SEND)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<OddJobMarketForwardBean>>>() {
                }, RxAdapter.<JsonResponse<List<OddJobMarketForwardBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under GET_HOT_AREA plus the map's JSON, storing the whole envelope.
     */
    @Override
    public Observable<JsonResponse<List<HotAreaBean>>> getHotAreaList(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<HotAreaBean>>>post(HomeUrl.GET_HOT_AREA)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<HotAreaBean>>>() {
                }, RxAdapter.<JsonResponse<List<HotAreaBean>>>create())
                .doOnNext(saveToCacheAction(HomeUrl.GET_HOT_AREA + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to GET_ACTIVITY_REST.
     */
    @Override
    public Observable<JsonResponse<List<ActivityRestBean>>> getActivityRest(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<List<ActivityRestBean>>>post(HomeUrl.GET_ACTIVITY_REST)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<ActivityRestBean>>>() {
                }, RxAdapter.<JsonResponse<List<ActivityRestBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The Object map is serialized twice when this method runs, once for the JSON body and once
     * for the cache key under NEAR_SERVICE.
     */
    @Override
    public Observable<JsonResponse<NearServiceListBean>> getNearServiceList(HashMap<String, Object> hashMap) {
        return OkGo.<JsonResponse<NearServiceListBean>>post(HomeUrl.NEAR_SERVICE)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<NearServiceListBean>>() {}, RxAdapter.<JsonResponse<NearServiceListBean>>create())
                .doOnNext(saveToCacheAction(HomeUrl.NEAR_SERVICE + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under NEAR_EMPLOYEE plus the map's JSON. getInvitingEmployeeHistoryList emits the
     * same NearEmployeeBean type under a different prefix.
     */
    @Override
    public Observable<JsonResponse<NearEmployeeBean>> getNearEmployeeList(HashMap<String, Object> hashMap) {
        return OkGo.<JsonResponse<NearEmployeeBean>>post(HomeUrl.NEAR_EMPLOYEE)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<NearEmployeeBean>>() {}, RxAdapter.<JsonResponse<NearEmployeeBean>>create())
                .doOnNext(saveToCacheAction(HomeUrl.NEAR_EMPLOYEE + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shares the NearEmployeeBean reply type with getNearEmployeeList. Its
     * HISTORY_INVITING_EMPLOYEE prefix keeps the cached entries separate for equal maps.
     */
    @Override
    public Observable<JsonResponse<NearEmployeeBean>> getInvitingEmployeeHistoryList(HashMap<String, Object> hashMap) {
        return OkGo.<JsonResponse<NearEmployeeBean>>post(HomeUrl.HISTORY_INVITING_EMPLOYEE)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<NearEmployeeBean>>() {}, RxAdapter.<JsonResponse<NearEmployeeBean>>create())
                .doOnNext(saveToCacheAction(HomeUrl.HISTORY_INVITING_EMPLOYEE + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * GET with userId formatted into the URL. The key is that formatted URL plus the map's JSON,
     * so entries for different users stay apart.
     */
    @Override
    public Observable<JsonResponse<List<PreferencePyBean>>> getPreferenceList(HashMap<String, String> hashMap, String userId) {
        return OkGo.<JsonResponse<List<PreferencePyBean>>>get(String.format(HomeUrl.GETPREFERENCE,userId))
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<List<PreferencePyBean>>>() {}, RxAdapter.<JsonResponse<List<PreferencePyBean>>>create())
                .doOnNext(saveToCacheAction(String.format(HomeUrl.GETPREFERENCE,userId) + JSON.toJSONString(hashMap)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to the SAVEPREFERENCE template for the given userId without touching ObjectCache. The
     * entry stored by getPreferenceList therefore keeps its earlier reply until that method runs
     * again.
     */
    @Override
    public Observable<JsonResponse<String>> savePreferenceList(HashMap<String, String> hashMap,String userId) {
        return OkGo.<JsonResponse<String>>post(String.format(HomeUrl.SAVEPREFERENCE,userId))
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<String>>() {}, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uncached form-post to INVITINGEPREFERENCE returning a String envelope.
     */
    @Override
    public Observable<JsonResponse<String>> invitingEmployee(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<String>>post(HomeUrl.INVITINGEPREFERENCE)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<String>>() {}, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * speakerId is formatted into the URL and the map is form-posted. Subscribers receive a
     * JsonResponse<String>, and nothing is cached.
     */
    @Override
    public Observable<JsonResponse<String>> CallPhone(HashMap<String, String> hashMap, String speakerId) {
        return OkGo.<JsonResponse<String>>post(String.format(HomeUrl.CALLPHONE,speakerId))
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<CallPhoneBean>>() {}, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fixed URL with no id in it; otherwise the chain matches CallPhone.
     */
    @Override
    public Observable<JsonResponse<String>> CancelPhone(HashMap<String, String> hashMap) {
        return OkGo.<JsonResponse<String>>post(HomeUrl.CANCELPHONE)
                .params(hashMap)
                .getCall(new JsonConvert<JsonResponse<CallPhoneBean>>() {}, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The first of three search calls that send the Object map as a JSON body and emit a
     * JobSearchBean envelope without caching. Each call goes to its own endpoint.
     */
    @Override
    public Observable<JsonResponse<JobSearchBean>> getJobSearchHintList(HashMap<String, Object> hashMap) {
        return OkGo.<JsonResponse<JobSearchBean>>post(HomeUrl.GET_JOB_SEARCH_LIST)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<JobSearchBean>>() {}, RxAdapter.<JsonResponse<JobSearchBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as getJobSearchHintList, posted to GET_JEMPLOYEE_LIST.
     */
    @Override
    public Observable<JsonResponse<JobSearchBean>> getSearchEmployeeList(HashMap<String, Object> hashMap) {
        return OkGo.<JsonResponse<JobSearchBean>>post(HomeUrl.GET_JEMPLOYEE_LIST)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<JobSearchBean>>() {}, RxAdapter.<JsonResponse<JobSearchBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain again, posted to GET_NEARSERVICE_LIST. Its reply is not cached, unlike
     * getNearServiceList.
     */
    @Override
    public Observable<JsonResponse<JobSearchBean>> getSearchServiceList(HashMap<String, Object> hashMap) {
        return OkGo.<JsonResponse<JobSearchBean>>post(HomeUrl.GET_NEARSERVICE_LIST)
                .upJson(JSON.toJSONString(hashMap))
                .getCall(new JsonConvert<JsonResponse<JobSearchBean>>() {}, RxAdapter.<JsonResponse<JobSearchBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
