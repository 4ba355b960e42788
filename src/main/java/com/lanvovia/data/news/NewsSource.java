/*
 * Fetches news and message data from the server with OkGo, turning each POST into an Observable
 * that parses the body into a JsonResponse of the expected type and delivers it on the Android
 * main thread. Each request targets a NewsUrl constant, some with a job task, user, order or
 * message id added to the URL. Parameters go either as form fields or as a JSON body, and two of
 * the reservation calls send none. The first six methods also store each non-null response in the
 * ObjectCache under URL plus JSON-encoded params, the key NewsDiaskSource reads, before results
 * reach the main thread.
 */
package com.lanvovia.data.news;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.news.interoctor.NewsInteractor;
import com.lanvovia.data.news.model.GetMessageListBean;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.data.news.model.MessageDetailBean;
import com.lanvovia.data.news.model.MessageListBean;
import com.lanvovia.data.news.model.NewsOneBean;
import com.lanvovia.data.news.model.OrderInviteMessageListBean;
import com.lanvovia.data.news.model.ServiceHavePeopleHireBean;
import com.lanvovia.data.news.url.NewsUrl;
import com.http.okgo.OkGo;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Fetches news data over the network; some responses are also written to the object cache.
 */
public class NewsSource implements NewsInteractor {
    /**
     * Written only through saveToCacheAction. The keys used here are built the same way as the
     * ones NewsDiaskSource looks up.
     */
    private final ObjectCache objectCache;

    public NewsSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * Builds the doOnNext callback that stores a whole JsonResponse under a fixed key. The key is
     * computed when the request method is called, not when the response arrives, so changing the
     * params map afterwards does not move the stored entry. A null item is skipped rather than
     * stored, and the item still flows on to subscribers either way.
     */
    private Action1<Object> saveToCacheAction(final String key) {
        return new Action1<Object>() {
            @Override
            public void call(Object response) {
                if (response != null) {
                    objectCache.put(response, key);
                }
            }
        };
    }

    @Override
    public Observable<JsonResponse<List<String>>> getNewsNumber(HashMap<String, String> params) {
        // post creates the request and params attaches the map as form fields. The empty anonymous
        // JsonConvert subclass keeps the full generic type in its class signature, where a
        // converter can read it. Because doOnNext sits before observeOn, the cache write runs on
        // the thread that produced the response and not on the main thread. Moving it after
        // observeOn would put the write on the main thread. For params {"page":"1"} the entry is
        // stored under HAVE_NEWS + {"page":"1"}.
        return OkGo.<JsonResponse<List<String>>>post(NewsUrl.HAVE_NEWS)
                .params(params).getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .doOnNext(saveToCacheAction(NewsUrl.HAVE_NEWS + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<JsonResponse<List<NewsOneBean>>> getNewsOne(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<NewsOneBean>>>post(NewsUrl.ONE_NEWS)
                .params(params).getCall(new JsonConvert<JsonResponse<List<NewsOneBean>>>() {
                }, RxAdapter.<JsonResponse<List<NewsOneBean>>>create())
                .doOnNext(saveToCacheAction(NewsUrl.ONE_NEWS + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<NewsOneBean>>> getNewsListData(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<NewsOneBean>>>post(NewsUrl.NEWS_LIST)
                .params(params).getCall(new JsonConvert<JsonResponse<List<NewsOneBean>>>() {
                }, RxAdapter.<JsonResponse<List<NewsOneBean>>>create())
                .doOnNext(saveToCacheAction(NewsUrl.NEWS_LIST + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<JsonResponse<List<NewsOneBean>>> getNewsRead(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<NewsOneBean>>>post(NewsUrl.NEWS_READ)
                .params(params).getCall(new JsonConvert<JsonResponse<List<NewsOneBean>>>() {
                }, RxAdapter.<JsonResponse<List<NewsOneBean>>>create())
                .doOnNext(saveToCacheAction(NewsUrl.NEWS_READ + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<JsonResponse<List<MessageListBean>>> getMessageListData(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<MessageListBean>>>post(NewsUrl.MESSAGE_LIST)
                .params(params).getCall(new JsonConvert<JsonResponse<List<MessageListBean>>>() {
                }, RxAdapter.<JsonResponse<List<MessageListBean>>>create())
                .doOnNext(saveToCacheAction(NewsUrl.MESSAGE_LIST + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<MessageDetailBean>>> getMessageDetail(HashMap<String, String> params, String jobTaskId) {
        // The URL and the cache key share the MESSAGE_DETAIL + "/" + jobTaskId prefix. For
        // example, task 42 posts to MESSAGE_DETAIL/42 and stores under MESSAGE_DETAIL/42 followed
        // by the params JSON.
        return OkGo.<JsonResponse<List<MessageDetailBean>>>post(NewsUrl.MESSAGE_DETAIL + "/" + jobTaskId)
                .params(params).getCall(new JsonConvert<JsonResponse<List<MessageDetailBean>>>() {
                }, RxAdapter.<JsonResponse<List<MessageDetailBean>>>create())
                .doOnNext(saveToCacheAction(NewsUrl.MESSAGE_DETAIL + "/" + jobTaskId + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<GetMessageListBean>> getHaveOrderMessageList(HashMap<String, String> params, String userId) {
        // userId is formatted into the URL template. This chain has no doOnNext, so nothing is
        // written to the cache; the same holds for every method from here to the end.
        return OkGo.<JsonResponse<GetMessageListBean>>post(String.format(NewsUrl.GET_MESSAGE_LIST, userId))
                .params(params).getCall(new JsonConvert<JsonResponse<GetMessageListBean>>() {
                }, RxAdapter.<JsonResponse<GetMessageListBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<JobApplyMessageListBean>> getJobApplyMessageList(HashMap<String, String> params) {
        // Shares the response type JobApplyMessageListBean with getJobInviteMessageList; only the
        // target URL differs.
        return OkGo.<JsonResponse<JobApplyMessageListBean>>post(NewsUrl.JOB_APPLY_MESSAGE_LIST)
                .params(params).getCall(new JsonConvert<JsonResponse<JobApplyMessageListBean>>() {
                }, RxAdapter.<JsonResponse<JobApplyMessageListBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<JobApplyMessageListBean>> getJobInviteMessageList(HashMap<String, String> params) {
        return OkGo.<JsonResponse<JobApplyMessageListBean>>post(NewsUrl.JOB_INVITE_MESSAGE_LIST)
                .params(params).getCall(new JsonConvert<JsonResponse<JobApplyMessageListBean>>() {
                }, RxAdapter.<JsonResponse<JobApplyMessageListBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> getMessageRefuse(HashMap<String, String> params) {
        return OkGo.<JsonResponse<String>>post(NewsUrl.MESSAGE_REFUSE)
                .params(params).getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> getMessageDelete(HashMap<String, String> params) {
        return OkGo.<JsonResponse<String>>post(NewsUrl.MESSAGE_DELETE)
                .params(params).getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<ServiceHavePeopleHireBean>> getServiceHavePeopleHireList(HashMap<String, Object> params, String orderId) {
        // upJson sends the whole map as one JSON request body instead of form fields. This is why
        // params may hold Object values, which keep their JSON types in the body.
        return OkGo.<JsonResponse<ServiceHavePeopleHireBean>>post(String.format(NewsUrl.SERVICE_HAVE_PEOPLE_HIRE, orderId))
                .upJson(JSON.toJSONString(params)).getCall(new JsonConvert<JsonResponse<ServiceHavePeopleHireBean>>() {
                }, RxAdapter.<JsonResponse<ServiceHavePeopleHireBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToRefuseReservationService(HashMap<String, String> params, String messageId) {
        // Only messageId reaches the server, through the formatted URL; the params map is not
        // attached to the request.
        return OkGo.<JsonResponse<String>>post(String.format(NewsUrl.REFUSE_RESERVATION_SERVICE, messageId))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToDeleteReservationService(HashMap<String, String> params, String messageId) {
        // Unlike the refuse and cancel calls, this one sends params as a JSON body.
        return OkGo.<JsonResponse<String>>post(String.format(NewsUrl.DELETE_RESERVATION_SERVICE, messageId))
                .upJson(JSON.toJSONString(params)).getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> goToCancleReservationService(HashMap<String, String> params, String messageId) {
        // As with the refuse call, params is not sent and only messageId shapes the URL.
        return OkGo.<JsonResponse<String>>post(String.format(NewsUrl.CANCLE_RESERVATION_SERVICE, messageId))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<OrderInviteMessageListBean>> GetOrderInviteMessageList(HashMap<String, String> params) {
        // Sends params as form fields and returns the parsed OrderInviteMessageListBean on the
        // main thread.
        return OkGo.<JsonResponse<OrderInviteMessageListBean>>post(NewsUrl.ORDERINVITE_MESSAGE_LIST)
                .params(params).getCall(new JsonConvert<JsonResponse<OrderInviteMessageListBean>>() {
                }, RxAdapter.<JsonResponse<OrderInviteMessageListBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
