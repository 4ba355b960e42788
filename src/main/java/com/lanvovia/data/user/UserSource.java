/*
 * Turns each user-account operation of UserInteractor into an HTTP request and returns an RxJava
 * Observable of the parsed JsonResponse. Every method follows one pipeline. OkGo builds a GET or
 * POST to a UserUrl address, with ids filled in through String.format where the address takes
 * them. JsonConvert parses the reply into the declared generic type, RxAdapter turns the call into
 * an Observable, and observeOn moves delivery to the Android main thread. Four queries also pass
 * each non-null response through saveToCacheAction into the shared ObjectCache, keyed by the
 * request address plus the JSON text of the params map.
 */
package com.lanvovia.data.user;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.user.interactor.UserInteractor;
import com.lanvovia.data.user.model.IdCard;
import com.lanvovia.data.user.model.IsBindingPhoneBean;
import com.lanvovia.data.user.model.LoginInPyBean;
import com.lanvovia.data.user.model.LoginOutBean;
import com.lanvovia.data.user.model.RegisterPyBean;
import com.lanvovia.data.user.model.UpEnterpriceUserPyBean;
import com.lanvovia.data.user.model.UpOkPyBean;
import com.lanvovia.data.user.model.UserCountBean;
import com.lanvovia.data.user.model.UserInfoDataPyBean;
import com.lanvovia.data.user.model.UserIsBindingBean;
import com.lanvovia.data.user.model.UserNamePyBean;
import com.lanvovia.data.user.model.UserNewsBean;
import com.lanvovia.data.user.model.UserUpHeadBean;
import com.lanvovia.data.user.model.UserUpHeadPyBean;
import com.lanvovia.data.user.url.UserUrl;
import com.http.okgo.OkGo;
import com.http.okgo.request.GetRequest;
import com.http.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Stateless apart from the cache reference, so calls do not depend on each other or on the order
 * they are made in.
 */
public class UserSource implements UserInteractor {

    /**
     * Shared by queryUserDetail, queryEnterpriceUserDetail, userLogIn and queryUserCount; this
     * class only writes to it through saveToCacheAction and never reads from it.
     */
    private final ObjectCache objectCache;

    /**
     * The cache is stored without a null check. A null cache would only show up as a
     * NullPointerException inside saveToCacheAction, once a caching query emits a non-null
     * response.
     */
    public UserSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * Builds a side-effect callback for doOnNext that stores the emitted response under the given
     * key. The key is fixed when the Observable chain is assembled, not when the response arrives.
     * Each caching method places doOnNext before observeOn, so the store runs on the emitting
     * thread, ahead of main-thread delivery.
     */
    private Action1<Object> saveToCacheAction(final String key) {
        return new Action1<Object>() {
            @Override
            public void call(Object response) {
                // A null emission is skipped, so the cache never receives a null value. The item
                // still flows downstream unchanged, because doOnNext cannot alter or drop it.
                if (response != null) {
                    // The argument order is value first, then key, the reverse of Map.put.
                    objectCache.put(response, key);
                }
            }
        };
    }


    //查询用户详情
    @Override
    public Observable<JsonResponse<UserInfoDataPyBean>> queryUserDetail(HashMap<String, String> params,String userid,String access_token) {
        // A GET whose address takes userid and access_token in its placeholders. The params map is
        // never attached to the request and only shapes the cache key. Example: with params
        // {"a":"1"} the key is the formatted address followed by {"a":"1"}, so the same user
        // queried with different params lands under separate keys.
        return OkGo.<JsonResponse<UserInfoDataPyBean>>get(String.format(UserUrl.QUERY_USER_DETAIL,userid,access_token))
                .getCall(new JsonConvert<JsonResponse<UserInfoDataPyBean>>() {
                }, RxAdapter.<JsonResponse<UserInfoDataPyBean>>create())
                .doOnNext(saveToCacheAction(String.format(UserUrl.QUERY_USER_DETAIL,userid,access_token) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询企业用户详情
    @Override
    public Observable<JsonResponse<List<UserInfoDataPyBean>>> queryEnterpriceUserDetail(HashMap<String, String> params,String userid) {
        // A POST with params sent as form fields. The cache key repeats the same format call with
        // userid, so it equals the request address plus the params JSON. An empty map appends {}
        // to the key.
        return OkGo.<JsonResponse<List<UserInfoDataPyBean>>>post(String.format(UserUrl.QUERY_ENTERPRICE_USER_DETAIL,userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserInfoDataPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserInfoDataPyBean>>>create())
                .doOnNext(saveToCacheAction(String.format(UserUrl.QUERY_ENTERPRICE_USER_DETAIL,userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    //手机号登录
    @Override
    public Observable<JsonResponse<LoginInPyBean>> userLogIn(HashMap<String, String> params) {
        // The login reply is cached under the fixed login address plus the full JSON of the
        // submitted fields, so each distinct set of fields maps to its own key.
        return OkGo.<JsonResponse<LoginInPyBean>>post(UserUrl.USER_LOGIN)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<LoginInPyBean>>() {
                }, RxAdapter.<JsonResponse<LoginInPyBean>>create())
                .doOnNext(saveToCacheAction(UserUrl.USER_LOGIN + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This method and every later one except queryUserCount have no doOnNext, so their responses
     * never reach objectCache. The payload type is Object, which leaves interpretation of the data
     * to the caller.
     */
    @Override
    public Observable<JsonResponse<Object>> IsRegist(HashMap<String, String> params) {
        return OkGo.<JsonResponse<Object>>post(UserUrl.CHECK_IS_REGIST)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> modifyPwd(HashMap<String, String> params, String userId) {


        // String.format fills the template's placeholders with userId in order. If the template
        // had more %s slots than arguments, the call would throw MissingFormatArgumentException
        // before any request is built; surplus arguments are ignored.
        return OkGo.<JsonResponse<String>>post(String.format(UserUrl.MODIFY_PWD, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<RegisterPyBean>> getCode(HashMap<String, String> params) {


        // The empty braces after JsonConvert create an anonymous subclass. That subclass keeps the
        // full type JsonResponse<RegisterPyBean> in its superclass signature, where it stays
        // readable at runtime despite erasure.
        return OkGo.<JsonResponse<RegisterPyBean>>post(UserUrl.SYSTEM_REGISTER)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<RegisterPyBean>>() {
                }, RxAdapter.<JsonResponse<RegisterPyBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<String>> resetPsd(HashMap<String, String> params) {
        // No id goes into this address, so the request depends only on the fixed URL and the
        // posted fields.
        return OkGo.<JsonResponse<String>>post(UserUrl.FORGET_PWD)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改用户信息
    @Override
    public Observable<JsonResponse<String>> upUserInfo(HashMap<String, String> params,String userid) {
        // The user id travels in the address while the changed fields go as form params.
        // upUserInfoMain below posts to a fixed address, so any identification there must come
        // from params.
        return OkGo.<JsonResponse<String>>post(String.format(UserUrl.UPDATE_USER_INFORMATION,userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改用户基本信息
    @Override
    public Observable<JsonResponse<String>> upUserInfoMain(HashMap<String, String> params) {
        return OkGo.<JsonResponse<String>>post(UserUrl.UPDATE_USER_INFORMATION_MAIN)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //第三方登录
    @Override
    public Observable<JsonResponse<List<UserIsBindingBean>>> isBindingThird(HashMap<String, String> params) {
        // Returns a list of binding records. isBindingBySign parses the same reply type but posts
        // to a different fixed address.
        return OkGo.<JsonResponse<List<UserIsBindingBean>>>post(UserUrl.IS_BINDING_THIRD)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserIsBindingBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserIsBindingBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //验证用户是否绑定手机号
    @Override
    public Observable<JsonResponse<IsBindingPhoneBean>> isBindingPhone(HashMap<String, String> params,String user_id) {
        // user_id is formatted into the address rather than sent as a form field; the remaining
        // values go through params.
        return OkGo.<JsonResponse<IsBindingPhoneBean>>post(String.format(UserUrl.IS_BINDING_PHONE,user_id))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<IsBindingPhoneBean>>() {
                }, RxAdapter.<JsonResponse<IsBindingPhoneBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<UserIsBindingBean>>> isBindingBySign(HashMap<String, String> params) {

        return OkGo.<JsonResponse<List<UserIsBindingBean>>>post(UserUrl.IS_BINDING_BY_SIGN)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserIsBindingBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserIsBindingBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //实名验证 身份证照片
    @Override
    public Observable<JsonResponse<List<UserNamePyBean>>> isVerify(HashMap<String, String> params,String userid) {

        // Only string form fields are attached, since the map is HashMap<String, String>. Any
        // photo content must therefore already be encoded as text in params.
        return OkGo.<JsonResponse<List<UserNamePyBean>>>post(String.format(UserUrl.NAME_VERIFY_BY_PHOTO,userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserNamePyBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserNamePyBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<LoginOutBean>> logOut(HashMap<String, String> params) {
        // Logging out only sends the request. Nothing in objectCache is removed, so entries saved
        // by the caching queries remain after it.
        return OkGo.<JsonResponse<LoginOutBean>>post(UserUrl.LOGOUT)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<LoginOutBean>>() {
                }, RxAdapter.<JsonResponse<LoginOutBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //上传头像
    @Override
    public Observable<JsonResponse<List<UserUpHeadBean>>> upLoadHead(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<UserUpHeadBean>>>post(UserUrl.UPDATE_USER_HEAD)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserUpHeadBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserUpHeadBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //  企业用户 上传头像
    @Override
    public Observable<JsonResponse<List<UserUpHeadPyBean>>> upEnterpriserLoadHead(HashMap<String, String> params, String userId,String entId) {
        // Two ids fill the address template in order, userId then entId. Swapping the arguments
        // would target a different address rather than fail, as both are plain strings.
        return OkGo.<JsonResponse<List<UserUpHeadPyBean>>>post(String.format(UserUrl.UPDATE_ENTERPRISE_USER_HEAD,userId,entId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserUpHeadPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserUpHeadPyBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //上传营业执照
    @Override
    public Observable<JsonResponse<List<UpOkPyBean>>> upBusinessLicense(HashMap<String, String> params, String userid) {
        // Only userid is formatted in, unlike uploadBusinessLicense and uploadPyBusinessLicense,
        // which also take an enterprise id.
        return OkGo.<JsonResponse<List<UpOkPyBean>>>post(String.format(UserUrl.UPDATE_BUSINESS_LICENSE,userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UpOkPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<UpOkPyBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<JsonResponse<List<String>>> uploadBusinessLicense(HashMap<String, String> params, String userid, String entid) {
        // Has the same signature and reply type as uploadPyBusinessLicense but uses the
        // UPLOAD_BUSINESS_LICENSE template instead of UPLOAD_LICENSE.
        return OkGo.<JsonResponse<List<String>>>post(String.format(UserUrl.UPLOAD_BUSINESS_LICENSE,userid,entid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<JsonResponse<List<IdCard>>> upIdCard(HashMap<String, String> params) {
        // Posts to a fixed address with no id formatted in. The reply is parsed as a list of
        // IdCard records.
        return OkGo.<JsonResponse<List<IdCard>>>post(UserUrl.UPDATE_ID_CARD)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<IdCard>>>() {
                }, RxAdapter.<JsonResponse<List<IdCard>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<UpEnterpriceUserPyBean>>> incUpUser(HashMap<String, String> params, String userId) {
        // Takes one id in the address, while incUpQiYe below formats both a user id and an
        // enterprise id into its template.
        return OkGo.<JsonResponse<List<UpEnterpriceUserPyBean>>>post(String.format(UserUrl.UPDATE_INC_USER_INFO,userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UpEnterpriceUserPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<UpEnterpriceUserPyBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> incUpQiYe(HashMap<String, String> params, String userid,String entid) {
        return OkGo.<JsonResponse<List<String>>>post(String.format(UserUrl.RENZHENG_INC_USER_INFO,userid,entid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<UserNewsBean>>> getUserNews(HashMap<String, String> params) {
        // Fetches the news list from a fixed address; any paging or filtering values must travel
        // in params.
        return OkGo.<JsonResponse<List<UserNewsBean>>>post(UserUrl.USER_NEWS)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserNewsBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserNewsBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> getVerifyResult(HashMap<String, String> params, String userid) {
        // Uses the NAME_VERIFY template, whereas isVerify above posts to NAME_VERIFY_BY_PHOTO with
        // the same user id and param shape.
        return OkGo.<JsonResponse<List<String>>>post(String.format(UserUrl.NAME_VERIFY,userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //  提交注册须知
    @Override
    public Observable<JsonResponse<String>> addUserLogin(HashMap<String, String> params) {
        return OkGo.<JsonResponse<String>>post(UserUrl.ADD_USER_LOGIN)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //  定位
    @Override
    public Observable<JsonResponse<String>> updateUserLocation(HashMap<String, Object> params, String user_id) {
        // The only method that sends a JSON body. The map values may be any Object and are
        // serialized by fastjson into one string posted through upJson instead of as form fields.
        // Numeric values therefore stay numbers: a Double latitude of 31.2 is written as 31.2, not
        // "31.2".
        return OkGo.<JsonResponse<String>>post(String.format(UserUrl.UPDATE_UESR_LOCATION,user_id))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //  获取用户数量 （环信用）
    @Override
    public Observable<JsonResponse<List<UserCountBean>>> queryUserCount(HashMap<String, String> params,String userId) {
        // A GET with params attached to the request and also included in the cache key. This
        // follows the same key scheme as queryEnterpriceUserDetail: the formatted address plus the
        // params JSON.
        return OkGo.<JsonResponse<List<UserCountBean>>>get(String.format(UserUrl.QUERY_USER_COUNT,userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<UserCountBean>>>() {
                }, RxAdapter.<JsonResponse<List<UserCountBean>>>create())
                .doOnNext(saveToCacheAction(String.format(UserUrl.QUERY_USER_COUNT,userId) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }
    //  判断是否第一次登录
    @Override
    public Observable<JsonResponse<LoginInPyBean>> isFristLogIn(HashMap<String, String> params) {
        // Parses the same LoginInPyBean reply as userLogIn but, unlike userLogIn, does not cache
        // the result.
        return OkGo.<JsonResponse<LoginInPyBean>>post(UserUrl.USER_ISFRISTLOGIN)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<LoginInPyBean>>() {
                }, RxAdapter.<JsonResponse<LoginInPyBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //   上传营业执照照片
    @Override
    public Observable<JsonResponse<List<String>>> uploadPyBusinessLicense(HashMap<String, String> params, String userid, String entid) {
        // Has the same signature as uploadBusinessLicense but uses the UPLOAD_LICENSE template, so
        // callers choose the endpoint by which method they call.
        return OkGo.<JsonResponse<List<String>>>post(String.format(UserUrl.UPLOAD_LICENSE,userid,entid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
