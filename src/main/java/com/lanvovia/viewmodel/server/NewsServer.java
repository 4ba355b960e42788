/*
 * Every message-related request follows the same three steps. First, build a key string from a
 * NewsUrl constant, formatted with an id for some calls, followed by the request map serialized by
 * fastjson. Next, get a NewsInteractor from NewsFactory.createHomeData with that key and true.
 * Last, call the matching interactor method and subscribe the caller's subscriber. Work is
 * subscribed on the io scheduler and results are observed on the Android main thread, so
 * subscriber callbacks run on the UI thread. The factory is the only state shared between calls.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.news.factory.NewsFactory;
import com.lanvovia.data.news.interoctor.NewsInteractor;
import com.lanvovia.data.news.url.NewsUrl;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsServer {
    NewsFactory newsFactory;

    /**
     * The context constructor builds a NewsFactory from the context and delegates to the factory
     * constructor, which also lets a prepared factory be passed in directly.
     */
    public NewsServer(Context appContext) {
        this(new NewsFactory(appContext));
    }

    public NewsServer(NewsFactory newsFactory) {
        this.newsFactory = newsFactory;
    }

    //判断是否有最新消息
    public void getNewsNumber(Subscriber mSubscriber, HashMap<String, String> map) {
        // The key ends with the JSON of the map, so two calls with equal maps produce the same key
        // string. Any changed value, such as a different page index, produces a new key.
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.HAVE_NEWS + JSON.toJSONString(map), true);
        // The subscriber is raw-typed here and in every other method, so the compiler does not
        // check that it matches the type the interactor emits.
        newsData.getNewsNumber(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //标记为已读
    public void getNewsRead(Subscriber mSubscriber, HashMap<String, String> map) {
        // Same sequence as getNewsNumber, with only the NewsUrl constant and the interactor method
        // changed. The same holds for getNewsOne, getNewsListData, getMessageListData,
        // getJobApplyMessageList, getJobInviteMessageList, getMessageRefuse, getMessageDelete and
        // GetOrderInviteMessageList, none of which format an id into the key.
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.NEWS_READ + JSON.toJSONString(map), true);
        newsData.getNewsRead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }


    //获取首页消息信息
    public void getNewsOne(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.ONE_NEWS + JSON.toJSONString(map), true);
        newsData.getNewsOne(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //获取消息列表信息(系统消息,邀约消息,工作消息,面试消息,评价消息)
    public void getNewsListData(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.NEWS_LIST + JSON.toJSONString(map), true);
        newsData.getNewsListData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //消息列表详情
    public void getMessageListData(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.MESSAGE_LIST + JSON.toJSONString(map), true);
        newsData.getMessageListData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //消息列表详情
    public void getMessageDetail(String messageId, Subscriber mSubscriber, HashMap<String, String> map) {
        // The id is joined with a literal slash rather than through String.format. For messageId
        // "42" and a map holding only access_token "t", the key is MESSAGE_DETAIL + "/42" +
        // {"access_token":"t"}.
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.MESSAGE_DETAIL + "/" + messageId + JSON.toJSONString(map), true);
        // The interactor receives the map first and messageId second, the reverse of this method's
        // own parameter order.
        newsData.getMessageDetail(map, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //获取固定招工邀约列表
    public void getHaveOrderMessageList(Subscriber mSubscriber, HashMap<String, String> map, String userId) {
        // GET_MESSAGE_LIST is a format string. userId fills its placeholder before the map JSON
        // is appended.
        NewsInteractor newsData = newsFactory.createHomeData(String.format(NewsUrl.GET_MESSAGE_LIST, userId) + JSON.toJSONString(map), true);
        // userId goes to the interactor again, apart from the key built above.
        newsData.getHaveOrderMessageList(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //获取投递记录接口
    public void getJobApplyMessageList(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.JOB_APPLY_MESSAGE_LIST + JSON.toJSONString(map), true);
        newsData.getJobApplyMessageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //招工计划--获取收到工作邀约列表
    public void getJobInviteMessageList(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.JOB_INVITE_MESSAGE_LIST + JSON.toJSONString(map), true);
        newsData.getJobInviteMessageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //消息详情--拒绝
    public void getMessageRefuse(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.MESSAGE_REFUSE + JSON.toJSONString(map), true);
        newsData.getMessageRefuse(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //消息详情--删除
    public void getMessageDelete(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.MESSAGE_DELETE + JSON.toJSONString(map), true);
        newsData.getMessageDelete(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 老板发起服务预订单
     * 消息-查看雇佣
     */
    public void getServiceHavePeopleHireList(Subscriber mSubscriber, HashMap<String, Object> map, String message_id) {
        // Only this method takes a HashMap<String, Object>, so non-string values are written into
        // the key in their fastjson JSON form. message_id fills the placeholder of the URL format.
        NewsInteractor newsData = newsFactory.createHomeData(String.format(NewsUrl.SERVICE_HAVE_PEOPLE_HIRE, message_id) + JSON.toJSONString(map), true);
        newsData.getServiceHavePeopleHireList(map, message_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 拒绝预约
     */
    public void goToRefuseReservationService(Subscriber mSubscriber, HashMap<String, String> map, String orderId) {
        // The order id fills the placeholder of the URL format, so the key differs for each order
        // even when the maps are equal. Cancel and delete below follow the same pattern with their
        // own constants.
        NewsInteractor newsData = newsFactory.createHomeData(String.format(NewsUrl.REFUSE_RESERVATION_SERVICE, orderId) + JSON.toJSONString(map), true);
        newsData.goToRefuseReservationService(map, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
    /**
     * 取消预约
     */
    public void goToCancleReservationService(Subscriber mSubscriber, HashMap<String, String> map, String orderId) {
        NewsInteractor newsData = newsFactory.createHomeData(String.format(NewsUrl.CANCLE_RESERVATION_SERVICE, orderId) + JSON.toJSONString(map), true);
        newsData.goToCancleReservationService(map, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
    /**
     * 删除预约
     */
    public void goToDeleteReservationService(Subscriber mSubscriber, HashMap<String, String> map, String orderId) {
        NewsInteractor newsData = newsFactory.createHomeData(String.format(NewsUrl.DELETE_RESERVATION_SERVICE, orderId) + JSON.toJSONString(map), true);
        newsData.goToDeleteReservationService(map, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取固定招工消息列表数据
     */
    public void GetOrderInviteMessageList(Subscriber mSubscriber, HashMap<String, String> map) {
        NewsInteractor newsData = newsFactory.createHomeData(NewsUrl.ORDERINVITE_MESSAGE_LIST + JSON.toJSONString(map), true);
        newsData.GetOrderInviteMessageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }


}
