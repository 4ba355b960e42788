/*
 * Wraps the home-screen endpoints, one method per request. Each method forms a string from a
 * HomeUrl constant, formatting in an id where it takes one and then appending the map's JSON. It
 * asks homeFactory for a HomeInteractor with that string and true, and subscribes the caller's
 * subscriber to the Observable the matching interactor method returns. getOddJobDetail takes no
 * map, so its string is only the formatted path. homeFactory is the only state and is read on each
 * call, so calls may come in any order.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.home.factory.HomeFactory;
import com.lanvovia.data.home.interactor.HomeInteractor;
import com.lanvovia.data.home.url.HomeUrl;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every method follows one pattern. The factory gets the endpoint path (formatted where it holds a
 * %s) with the JSON of the request map appended, the same key HomeDiaskSource reads. The request
 * runs on the IO scheduler and results reach mSubscriber on the Android main thread.
 */
public class HomeServer {
    /**
     * Package-private and not final, and each method reads it when called. A null factory passed
     * to the second constructor surfaces as NullPointerException on the first request.
     */
    HomeFactory homeFactory;

    public HomeServer(Context appContext) {
        // Creates its own HomeFactory from the context and delegates, so both paths set the field
        // the same way.
        this(new HomeFactory(appContext));
    }

    public HomeServer(HomeFactory homeFactory) {
        this.homeFactory = homeFactory;
    }

    //零工列表
    public void getOddJobList(Subscriber mSubscriber, HashMap<String, Object> map) {
        // HashMap<String, Object> allows numbers or lists as values, which fastjson writes as JSON
        // numbers or arrays. For example, a value 1 appears as 1, not "1", in the string.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.ODD_JOB_LIST_URL + JSON.toJSONString(map), true);
        // subscribeOn puts the subscription work on an IO thread and observeOn moves every
        // callback to the main thread, so the method returns before any reply arrives.
        homeData.getOddJobListData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //零工详情
    public void getOddJobDetail(Subscriber mSubscriber, String jobId) {
        // No map exists here, so the string holds just the path with jobId formatted in. Two calls
        // with the same jobId give the factory identical strings.
        HomeInteractor homeData = homeFactory.createHomeData(String.format(HomeUrl.ODD_JOB_DETAIL_URL, jobId), true);
        homeData.getOddJobDetailData(jobId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //雇员是否有进行中的任务
    public void isHasDoingTask(Subscriber mSubscriber, HashMap<String, String> map) {
        // The next method has the same request shape for the other role and differs only in its
        // constant and interactor method.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.WORKER_IS_TASKING + JSON.toJSONString(map), true);
        homeData.isHasDoingTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //雇主是否有进行中的任务
    public void isHasDoingTaskBoss(Subscriber mSubscriber, HashMap<String, String> map) {
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.BOSS_IS_TASKING + JSON.toJSONString(map), true);
        homeData.isHasDoingTaskBoss(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //进行中的订单详情
    public void getDoingTaskDetailList(Subscriber mSubscriber, HashMap<String, String> map) {
        // The string is built from the map as it stands on the calling thread, so later changes to
        // the map don't alter it.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.DOING_TASK_DETAIL_LIST + JSON.toJSONString(map), true);
        homeData.getDoingTaskDetailList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //零工地图
    public void getOddMarketMapList(Subscriber mSubscriber, HashMap<String, String> map) {
        // Results land on the main thread, so mSubscriber may update views without posting.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.ODD_MARKET_MAP_LIST + JSON.toJSONString(map), true);
        homeData.getOddMarketMapList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //工作台: 所有在处理中的订单
    public void getOddMarketTaskingList(Subscriber mSubscriber, HashMap<String, String> map) {
        // The interactor method is spelled getOddMArketTaskingList, while the constant is
        // ODD_MARKET_TASKING_LIST.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.ODD_MARKET_TASKING_LIST + JSON.toJSONString(map), true);
        homeData.getOddMArketTaskingList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //数据字典
    public void getDictionaryList(Subscriber mSubscriber, HashMap<String, String> map) {
        // Sends the map unchanged and adds nothing here, so any keys the endpoint needs come from
        // the caller.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.DICTIONARY + JSON.toJSONString(map), true);
        homeData.getDictionaryList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //零工卡片
    public void getWorkCard(Subscriber mSubscriber, HashMap<String, String> map) {
        // The subscribe result is dropped. Delivery is stopped by unsubscribing mSubscriber, which
        // works because an RxJava Subscriber is a Subscription.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.EMPLOYEE_CARD + JSON.toJSONString(map), true);
        homeData.getWorkCard(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //接单历史
    public void getHistory(Subscriber mSubscriber, HashMap<String, String> map) {
        // The interactor method here is getHistoryList, while the constant is SEARCH_HISTORY.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.SEARCH_HISTORY + JSON.toJSONString(map), true);
        homeData.getHistoryList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //添加求职条件
    public void getAddJobData(Subscriber mSubscriber, HashMap<String, String> map) {
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.ADD_JOB_CONDITION + JSON.toJSONString(map), true);
        homeData.getAddJobList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //雇员在该雇主下的订单
    public void jobOrderNum(Subscriber mSubscriber, HashMap<String, String> map) {
        // The constant ORDERED_NUM pairs with the interactor method jobOrdersInfo; the names
        // differ, so trace by both.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.ORDERED_NUM + JSON.toJSONString(map), true);
        homeData.jobOrdersInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //接单 / 邀请雇员
    public void selectOrder(Subscriber mSubscriber, HashMap<String, Object> map) {
        // Object-valued map, so non-string values keep their JSON type in the string.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.SELECT_ORDER + JSON.toJSONString(map), true);
        homeData.selectOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //预约服务
    public void subscribeService(Subscriber mSubscriber, HashMap<String, Object> map, String jobId) {
        // jobId is formatted into SUBSCRIBE_ORDER and is also passed to the interactor alongside
        // the map.
        HomeInteractor homeData = homeFactory.createHomeData(String.format(HomeUrl.SUBSCRIBE_ORDER, jobId) + JSON.toJSONString(map), true);
        homeData.subscribeService(map, jobId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //服务详情
    public void serviceDetail(Subscriber mSubscriber, HashMap<String, String> map, String serviceId) {
        // serviceId fills the path format and also goes to the interactor as its own argument.
        HomeInteractor homeData = homeFactory.createHomeData(String.format(HomeUrl.SERVICE_DETAIL, serviceId) + JSON.toJSONString(map), true);
        homeData.serviceDetail(map, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //服务分享
    public void shareService(Subscriber mSubscriber, HashMap<String, String> map) {
        // The map goes both into the factory string and to shareService.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.SHARE_SERVICE + JSON.toJSONString(map), true);
        homeData.shareService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //零工市场转发
    public void getOddJobMarketSend(Subscriber mSubscriber, HashMap<String, String> map) {
        // A failed request reaches mSubscriber as onError on the main thread; nothing here catches
        // or retries.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.ODD_JOB_MARKET_SEND + JSON.toJSONString(map), true);
        homeData.getOddJobMarketSend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //热点地区
    public void getHotAreaList(Subscriber mSubscriber, HashMap<String, String> map) {
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.GET_HOT_AREA + JSON.toJSONString(map), true);
        homeData.getHotAreaList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //活动
    public void getActivityRest(Subscriber mSubscriber, HashMap<String, String> map) {
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.GET_ACTIVITY_REST + JSON.toJSONString(map), true);
        homeData.getActivityRest(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //附近服务
    public void getNearServiceList(Subscriber mSubscriber, HashMap<String, Object> map) {
        // Object map, as for the job list, so the JSON text of any nested value becomes part of
        // the factory string.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.NEAR_SERVICE + JSON.toJSONString(map), true);
        homeData.getNearServiceList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //附近雇员
    public void getNearEmployeeList(Subscriber mSubscriber, HashMap<String, Object> map) {
        // Same Object-map shape as the nearby-service call above, with NEAR_EMPLOYEE as the
        // constant.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.NEAR_EMPLOYEE + JSON.toJSONString(map), true);
        homeData.getNearEmployeeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //历史雇员
    public void getInvitingEmployeeHistoryList(Subscriber mSubscriber, HashMap<String, Object> map) {
        // Object map; the string and the interactor both see the map as passed, with no keys
        // added.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.HISTORY_INVITING_EMPLOYEE + JSON.toJSONString(map), true);
        homeData.getInvitingEmployeeHistoryList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //获取用户偏好
    public void getUserPreferenceData(Subscriber mSubscriber, HashMap<String, String> map, String userId) {
        // userId is formatted into GETPREFERENCE. The save call below uses SAVEPREFERENCE the same
        // way, so reads and writes differ only in their constant and interactor method.
        HomeInteractor homeData = homeFactory.createHomeData(String.format(HomeUrl.GETPREFERENCE, userId) + JSON.toJSONString(map), true);
        homeData.getPreferenceList(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //保存用户偏好
    public void saveUserPreferenceData(Subscriber mSubscriber, HashMap<String, String> map, String userId) {
        // Writes use the same scheduler pair as reads, so the save result also arrives on the main
        // thread.
        HomeInteractor homeData = homeFactory.createHomeData(String.format(HomeUrl.SAVEPREFERENCE, userId) + JSON.toJSONString(map), true);
        homeData.savePreferenceList(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //拨打电话
    public void callPhone(Subscriber mSubscriber, HashMap<String, String> map, String userId) {
        // userId fills CALLPHONE and is passed to CallPhone. cancelPhone below takes no user id,
        // only its map.
        HomeInteractor homeData = homeFactory.createHomeData(String.format(HomeUrl.CALLPHONE, userId) + JSON.toJSONString(map), true);
        homeData.CallPhone(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //取消拨打电话
    public void cancelPhone(Subscriber mSubscriber, HashMap<String, String> map) {
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.CANCELPHONE + JSON.toJSONString(map), true);
        homeData.CancelPhone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //零工搜索提示
    public void getJobSearchHintList(Subscriber mSubscriber, HashMap<String, Object> map) {
        // The search-hint calls take Object maps and subscribe mSubscriber with the same thread
        // hops as the rest.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.GET_JOB_SEARCH_LIST + JSON.toJSONString(map), true);
        homeData.getJobSearchHintList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //雇员搜索提示
    public void getSearchEmployeeList(Subscriber mSubscriber, HashMap<String, Object> map) {
        // The constant GET_JEMPLOYEE_LIST pairs with the interactor method getSearchEmployeeList.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.GET_JEMPLOYEE_LIST + JSON.toJSONString(map), true);
        homeData.getSearchEmployeeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //服务搜索提示
    public void getSearchServiceList(Subscriber mSubscriber, HashMap<String, Object> map) {
        // The constant GET_NEARSERVICE_LIST pairs with getSearchServiceList, which serves the
        // service search hints here.
        HomeInteractor homeData = homeFactory.createHomeData(HomeUrl.GET_NEARSERVICE_LIST + JSON.toJSONString(map), true);
        homeData.getSearchServiceList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
}
