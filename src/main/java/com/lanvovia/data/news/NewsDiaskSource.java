/*
 * Serves news and message requests from the object cache instead of the network, under the same
 * NewsInteractor contract as the network source. Every method builds a key from the request URL,
 * with any task, user, order or message id already applied, followed by the fastjson text of the
 * params map. It then asks ObjectCache.getList for a JsonResponse whose payload is read as the
 * given bean or String type. The keys of the first six methods match the ones NewsSource writes
 * after a fetch, so a response fetched there can be read back here for the same URL and
 * parameters.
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

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Reads news responses from the object cache, keyed by request URL plus the JSON-encoded parameters.
 */
public class NewsDiaskSource implements NewsInteractor {
    /**
     * Store every method reads from; nothing in this class writes to it.
     */
    private final ObjectCache objectCache;

    public NewsDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<List<String>>> getNewsNumber(HashMap<String, String> params) {
        // The key is the URL constant followed by the fastjson text of params with no separator,
        // so params {"page":"1"} give HAVE_NEWS + {"page":"1"}, and an empty map adds {}. Each
        // element of the cached list is read as String.
        return objectCache.getList(NewsUrl.HAVE_NEWS + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<NewsOneBean>>> getNewsOne(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.ONE_NEWS + JSON.toJSONString(params), JsonResponse.class, NewsOneBean.class);
    }

    @Override
    public Observable<JsonResponse<List<NewsOneBean>>> getNewsListData(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.NEWS_LIST + JSON.toJSONString(params), JsonResponse.class, NewsOneBean.class);
    }

    @Override
    public Observable<JsonResponse<List<NewsOneBean>>> getNewsRead(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.NEWS_READ + JSON.toJSONString(params), JsonResponse.class, NewsOneBean.class);
    }

    @Override
    public Observable<JsonResponse<List<MessageListBean>>> getMessageListData(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.MESSAGE_LIST + JSON.toJSONString(params), JsonResponse.class, MessageListBean.class);
    }

    @Override
    public Observable<JsonResponse<List<MessageDetailBean>>> getMessageDetail(HashMap<String, String> params, String jobTaskId) {
        // jobTaskId is joined with "/" exactly as in the request URL, so task 42 with empty params
        // gives MESSAGE_DETAIL + "/42{}", which keeps the entries of different tasks apart.
        return objectCache.getList(NewsUrl.MESSAGE_DETAIL + "/" + jobTaskId + JSON.toJSONString(params), JsonResponse.class, MessageDetailBean.class);
    }

    @Override
    public Observable<JsonResponse<GetMessageListBean>> getHaveOrderMessageList(HashMap<String, String> params, String userId) {
        // userId is first formatted into the GET_MESSAGE_LIST template and the params JSON is then
        // appended. The payload type is passed to getList as GetMessageListBean. NewsSource sends
        // this request without storing its response.
        return objectCache.getList(String.format(NewsUrl.GET_MESSAGE_LIST, userId) + JSON.toJSONString(params), JsonResponse.class, GetMessageListBean.class);
    }

    @Override
    public Observable<JsonResponse<JobApplyMessageListBean>> getJobApplyMessageList(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.JOB_APPLY_MESSAGE_LIST + JSON.toJSONString(params), JsonResponse.class, JobApplyMessageListBean.class);
    }

    @Override
    public Observable<JsonResponse<JobApplyMessageListBean>> getJobInviteMessageList(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.JOB_INVITE_MESSAGE_LIST + JSON.toJSONString(params), JsonResponse.class, JobApplyMessageListBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> getMessageRefuse(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.MESSAGE_REFUSE + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> getMessageDelete(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.MESSAGE_DELETE + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<ServiceHavePeopleHireBean>> getServiceHavePeopleHireList(HashMap<String, Object> params, String orderId) {
        // params holds Object values, so non-string values appear in the key in their own JSON
        // form, such as 1 rather than "1".
        return objectCache.getList(String.format(NewsUrl.SERVICE_HAVE_PEOPLE_HIRE, orderId) + JSON.toJSONString(params), JsonResponse.class, ServiceHavePeopleHireBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToRefuseReservationService(HashMap<String, String> params, String messageId) {
        // The key combines the URL formatted with messageId and the params JSON, so the same
        // message requested with different params maps to a different entry.
        return objectCache.getList(String.format(NewsUrl.REFUSE_RESERVATION_SERVICE, messageId) + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToDeleteReservationService(HashMap<String, String> params, String messageId) {
        return objectCache.getList(String.format(NewsUrl.DELETE_RESERVATION_SERVICE, messageId) + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<String>> goToCancleReservationService(HashMap<String, String> params, String messageId) {
        return objectCache.getList(String.format(NewsUrl.CANCLE_RESERVATION_SERVICE, messageId) + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<OrderInviteMessageListBean>> GetOrderInviteMessageList(HashMap<String, String> params) {
        return objectCache.getList(NewsUrl.ORDERINVITE_MESSAGE_LIST + JSON.toJSONString(params), JsonResponse.class, OrderInviteMessageListBean.class);
    }
}
