/*
 * Declares the news and message operations as RxJava Observables of JsonResponse. Each takes a
 * HashMap of request parameters, and some also take a separate id string.
 * NewsFactory.createHomeData returns this type, either a NewsDiaskSource built over the
 * ObjectCache or a NewsSource. Callers therefore hold only the interface, and the choice between
 * cache and network stays inside the factory.
 */
package com.lanvovia.data.news.interoctor;

import com.lanvovia.data.news.model.GetMessageListBean;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.data.news.model.MessageDetailBean;
import com.lanvovia.data.news.model.MessageListBean;
import com.lanvovia.data.news.model.NewsOneBean;
import com.lanvovia.data.news.model.OrderInviteMessageListBean;
import com.lanvovia.data.news.model.ServiceHavePeopleHireBean;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

public interface NewsInteractor {
    Observable<JsonResponse<List<String>>> getNewsNumber(HashMap<String, String> params);

    Observable<JsonResponse<List<NewsOneBean>>> getNewsOne(HashMap<String, String> params);

    Observable<JsonResponse<List<NewsOneBean>>> getNewsListData(HashMap<String, String> params);

    Observable<JsonResponse<List<NewsOneBean>>> getNewsRead(HashMap<String, String> params);

    Observable<JsonResponse<List<MessageListBean>>> getMessageListData(HashMap<String, String> params);

    Observable<JsonResponse<List<MessageDetailBean>>> getMessageDetail(HashMap<String, String> params, String typeId);

    Observable<JsonResponse<GetMessageListBean>> getHaveOrderMessageList(HashMap<String, String> params, String userId);

    Observable<JsonResponse<JobApplyMessageListBean>> getJobApplyMessageList(HashMap<String, String> params);

    Observable<JsonResponse<JobApplyMessageListBean>> getJobInviteMessageList(HashMap<String, String> map);

    Observable<JsonResponse<OrderInviteMessageListBean>> GetOrderInviteMessageList(HashMap<String, String> params);

    Observable<JsonResponse<String>> getMessageDelete(HashMap<String, String> params);

    Observable<JsonResponse<String>> getMessageRefuse(HashMap<String, String> params);

    /**
     * Unlike most methods here, the parameter map holds Object values, so non-string values can be
     * passed without converting them first.
     */
    Observable<JsonResponse<ServiceHavePeopleHireBean>> getServiceHavePeopleHireList(HashMap<String, Object> params, String isEmployMessage);

    /**
     * The three reservation-service methods share one shape: a String-valued map plus a
     * serviceOrderId passed on its own, with a result that carries only a String payload.
     */
    Observable<JsonResponse<String>> goToRefuseReservationService(HashMap<String, String> params,String serviceOrderId);

    Observable<JsonResponse<String>> goToDeleteReservationService(HashMap<String, String> params,String serviceOrderId);

    Observable<JsonResponse<String>> goToCancleReservationService(HashMap<String, String> params,String serviceOrderId);
}
