/*
 * Wraps each user-account request in one pattern. A method builds a string from an endpoint
 * pattern in UserUrl, formatted with any ids, and appends the fastjson serialization of the
 * parameter map. It passes that string with true to the shared UserFactory to obtain a
 * UserInteractor, then calls the matching interactor method with the same map and ids. The
 * caller's Subscriber is subscribed to the resulting stream, with the work subscribed on the
 * RxJava IO scheduler and results delivered on the Android main thread. No state is kept between
 * calls apart from the factory, and no method returns anything, so the Subscriber is the only
 * handle for results, errors and unsubscription.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.user.factory.UserFactory;
import com.lanvovia.data.user.interactor.UserInteractor;
import com.lanvovia.data.user.url.UserUrl;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each public method repeats the same three steps, so a new endpoint is added by copying one of
 * them while keeping the UserUrl pattern, the ids given to String.format and the ids given to the
 * interactor in step with each other.
 */
public class UserServer {
    /**
     * Set once by a constructor and then read by every request method, each of which asks it for a
     * fresh interactor per call.
     */
    UserFactory userFactory;

    /**
     * Builds its own UserFactory from the Context and delegates to the other constructor, so the
     * field is assigned in a single place.
     */
    public UserServer(Context context) {
        this(new UserFactory(context));
    }

    /**
     * Takes a ready factory, letting callers share one instance or supply their own; a null is
     * stored as given and only fails on the first request.
     */
    public UserServer(UserFactory userFactory) {
        this.userFactory = userFactory;
    }

    //查看用户信息
    public void queryUserDetail(Subscriber subscriber, HashMap<String, String> map, String user_id, String access_token) {
        // The string handed to createUserData is the formatted endpoint followed by the JSON of
        // the map, so it changes whenever any map entry changes; user_id and access_token fill the
        // pattern in that order and are also passed separately to the interactor.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.QUERY_USER_DETAIL, user_id, access_token) + JSON.toJSONString(map), true);
        // subscribeOn puts the request on Schedulers.io(), and observeOn delivers onNext, onError
        // and onCompleted on the main thread, so the Subscriber may touch views directly;
        // subscribe starts the request at once.
        dataInteractor.queryUserDetail(map, user_id, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //查看企业会员的企业信息详情
    public void getEnterpriceUserDetail(Subscriber subscriber, HashMap<String,String> map, String user_id){
        // Only user_id fills this pattern; if the UserUrl pattern held more format specifiers than
        // arguments, String.format would throw here before any interactor is created.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.QUERY_ENTERPRICE_USER_DETAIL, user_id) + JSON.toJSONString(map), true);
        dataInteractor.queryEnterpriceUserDetail(map,user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Login formats nothing into the endpoint, so the constant is used as is and all request data
     * comes from the map.
     */
    public void userLogIn(Subscriber subscriber, HashMap<String, String> map) {
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.USER_LOGIN + JSON.toJSONString(map), true);
        dataInteractor.userLogIn(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void getRegist(Subscriber subscriber, HashMap<String, String> map) {
        // The interactor method paired with this endpoint is IsRegist, whose name differs from
        // getRegist.
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.CHECK_IS_REGIST + JSON.toJSONString(map), true);
        dataInteractor.IsRegist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void getRegistResult(Subscriber subscriber, HashMap<String, String> map) {
        // The endpoint here is SYSTEM_REGISTER while the interactor method called is getCode; this
        // method is the only place the two are paired.
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.SYSTEM_REGISTER + JSON.toJSONString(map), true);
        dataInteractor.getCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void upUserInfo(Subscriber subscriber, HashMap<String, String> map, String user_id) {
        // user_id is used twice, to format UPDATE_USER_INFORMATION and as an interactor argument,
        // so both uses must receive the same value.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.UPDATE_USER_INFORMATION, user_id) + JSON.toJSONString(map),true);
        dataInteractor.upUserInfo(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void upUserInfoMain(Subscriber subscriber, HashMap<String, String> map) {
        // Unlike upUserInfo, this variant takes no id and uses its endpoint constant unformatted.
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.UPDATE_USER_INFORMATION_MAIN + JSON.toJSONString(map), true);
        dataInteractor.upUserInfoMain(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void getResetResult(Subscriber subscriber, HashMap<String, String> map) {
        // Password reset through FORGET_PWD takes no user id; the interactor method is resetPsd.
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.FORGET_PWD + JSON.toJSONString(map), true);
        dataInteractor.resetPsd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getModifyResult(Subscriber subscriber, HashMap<String, String> map, String user_id) {
        // Password change formats MODIFY_PWD with user_id and hands the same id to modifyPwd.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.MODIFY_PWD, user_id) + JSON.toJSONString(map), true);
        dataInteractor.modifyPwd(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void isBindingThird(Subscriber subscriber, HashMap<String, String> map) {
        // Third-party binding check that needs no id in the endpoint.
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.IS_BINDING_THIRD + JSON.toJSONString(map), true);
        dataInteractor.isBindingThird(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void isBindingPhone(Subscriber subscriber, HashMap<String, String> map, String user_id) {
        // Phone binding check; unlike isBindingThird, the endpoint is formatted with user_id.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.IS_BINDING_PHONE, user_id) + JSON.toJSONString(map),true);
        dataInteractor.isBindingPhone(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void isBindingBySign(Subscriber subscriber, HashMap<String, String> map) {
        // Binding check by sign, again using an unformatted endpoint constant.
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.IS_BINDING_BY_SIGN + JSON.toJSONString(map), true);
        dataInteractor.isBindingBySign(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getVerify(Subscriber subscriber, HashMap<String, String> map, String user_id) {
        // Photo verification formats NAME_VERIFY_BY_PHOTO, while the interactor method called is
        // isVerify.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.NAME_VERIFY_BY_PHOTO, user_id) + JSON.toJSONString(map), true);
        dataInteractor.isVerify(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void logOut(Subscriber subscriber, HashMap<String, String> map) {
        // Logout follows the same threading, so completion is reported on the main thread after
        // the IO work ends.
        UserInteractor dataInteractor = userFactory.createUserData(UserUrl.LOGOUT + JSON.toJSONString(map), true);
        dataInteractor.logOut(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void getVerifyResult(Subscriber subscriber, HashMap<String, String> map, String user_id) {
        // Shares the verification theme with getVerify but uses the separate NAME_VERIFY endpoint
        // and the getVerifyResult interactor method.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.NAME_VERIFY, user_id) + JSON.toJSONString(map), true);
        dataInteractor.getVerifyResult(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //个人用户补充信息
    public void incUpUser(Subscriber subscriber,HashMap<String,String> map,String user_id){
        // Individual supplementary info: UPDATE_INC_USER_INFO is formatted with user_id only.
        UserInteractor dataInteractor=userFactory.createUserData(String.format(UserUrl.UPDATE_INC_USER_INFO,user_id)+JSON.toJSONString(map),true);
        dataInteractor.incUpUser(map,user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //企业用户补充信息
    public void incUpQiYe(Subscriber subscriber,HashMap<String,String> map,String user_id,String entid){
        // Two ids fill the pattern in order, user_id then entid; swapping the arguments would put
        // each value in the other's slot without raising an error.
        UserInteractor dataInteractor=userFactory.createUserData(String.format(UserUrl.RENZHENG_INC_USER_INFO,user_id,entid)+JSON.toJSONString(map),true);
        dataInteractor.incUpQiYe(map,user_id,entid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //上传头像
    public void upLoadHead(Subscriber subscriber,HashMap<String,String> map){
        // Avatar upload carries its data only in the map, so the endpoint needs no formatting.
        UserInteractor dataInteractor=userFactory.createUserData( UserUrl.UPDATE_USER_HEAD + JSON.toJSONString(map),true);
        dataInteractor.upLoadHead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    //上传企业头像
    public void UpEnterpriseHead(Subscriber subscriber,HashMap<String,String> map,String user_id,String enterprise_id){
        // Enterprise avatar: user_id and enterprise_id fill the pattern in that order, and the
        // interactor method is spelled upEnterpriserLoadHead.
        UserInteractor dataInteractor=userFactory.createUserData( String.format(UserUrl.UPDATE_ENTERPRISE_USER_HEAD, user_id, enterprise_id) + JSON.toJSONString(map),true);
        dataInteractor.upEnterpriserLoadHead(map,user_id,enterprise_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //上传营业执照
    public void UpBusinessLicense(Subscriber subscriber, HashMap<String,String> map, String user_id){
        // Licence upload with a single id, using UPDATE_BUSINESS_LICENSE; UploadBusinessLicense
        // below is a different endpoint taking two ids.
        UserInteractor dataInteractor=userFactory.createUserData(String.format(UserUrl.UPDATE_BUSINESS_LICENSE,user_id)+JSON.toJSONString(map),true);
        dataInteractor.upBusinessLicense(map,user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //上传企业营业执照
    public void UploadBusinessLicense(Subscriber subscriber,HashMap<String,String> map,String user_id,String enterprise_id){
        // Formats UPLOAD_BUSINESS_LICENSE with user_id then enterprise_id and passes both ids
        // unchanged to the interactor.
        UserInteractor dataInteractor=userFactory.createUserData(String.format(UserUrl.UPLOAD_BUSINESS_LICENSE,user_id,enterprise_id)+JSON.toJSONString(map),true);
        dataInteractor.uploadBusinessLicense(map,user_id,enterprise_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //上传身份证照片
    public void UpIdCard(Subscriber subscriber, HashMap<String,String> map){
        // ID card upload takes no id argument; any identifying data must travel in the map.
        UserInteractor dataInteractor=userFactory.createUserData(UserUrl.UPDATE_ID_CARD+JSON.toJSONString(map),true);
        dataInteractor.upIdCard(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 消息列表（N 条）
     */
    public void getUserNews(Subscriber subscriber, HashMap<String, String> map){
        // The message list request uses the USER_NEWS constant unformatted.
        UserInteractor dataInteractor=userFactory.createUserData(UserUrl.USER_NEWS+JSON.toJSONString(map),true);
        dataInteractor.getUserNews(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //接受登录地址信息
    public void addUserLogin(Subscriber subscriber,HashMap<String,String> map){
        // Login address info is sent through ADD_USER_LOGIN with the map as the only input.
        UserInteractor dataInteractor=userFactory.createUserData(UserUrl.ADD_USER_LOGIN+JSON.toJSONString(map),true);
        dataInteractor.addUserLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //上传地址信息
    public void updateUserLocation(Subscriber subscriber,HashMap<String, Object> map, String user_id) {
        // Map values here are Object rather than String, so fastjson writes numbers or nested
        // objects as JSON values instead of quoted strings, and the same map goes to the
        // interactor.
        UserInteractor dataInteractor = userFactory.createUserData(String.format(UserUrl.UPDATE_UESR_LOCATION, user_id) + JSON.toJSONString(map),true);
        dataInteractor.updateUserLocation(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //用户首页数
    public void queryUserCount(Subscriber subscriber,HashMap<String,String> map,String userId){
        // The chain is split over two lines but builds the same string form, with userId filling
        // QUERY_USER_COUNT.
        UserInteractor dataInteractor=userFactory.
                createUserData(String.format(UserUrl.QUERY_USER_COUNT,userId)+JSON.toJSONString(map),true);
        dataInteractor.queryUserCount(map,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //是不是第一次登陆
    public void isFristLogIn(Subscriber subscriber,HashMap<String,String> map){
        // The first-login check needs no id; the endpoint constant and method keep the spelling
        // FRIST.
        UserInteractor dataInteractor=userFactory.createUserData(UserUrl.USER_ISFRISTLOGIN+JSON.toJSONString(map),true);
        dataInteractor.isFristLogIn(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 上传企业营业执照的照片
    public void UploadPyBusinessLicense(Subscriber subscriber,HashMap<String,String> map,String user_id,String enterprise_id){
        // Photo upload for the enterprise licence uses UPLOAD_LICENSE, distinct from the
        // UPLOAD_BUSINESS_LICENSE endpoint, with the same two ids in the same order.
        UserInteractor dataInteractor=userFactory.createUserData(String.format(UserUrl.UPLOAD_LICENSE,user_id,enterprise_id)+JSON.toJSONString(map),true);
        dataInteractor.uploadPyBusinessLicense(map,user_id,enterprise_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
