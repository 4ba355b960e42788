/*
 * Looks up user-account requests for UserInteractor in an ObjectCache and returns each result as
 * an Observable of JsonResponse typed with the matching bean. Every method builds a string key the
 * same way: it takes a UserUrl constant, fills it through String.format with any user id, token or
 * enterprise id, and appends the fastjson serialization of the parameter map. The only shared
 * state is the cache passed to the constructor, and no call order is required between methods.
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

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Each method maps one request to a cache key. Cached entries are told apart only by the URL
 * pattern, the ids placed in it and the map's JSON text.
 */
public class UserDiaskSource implements UserInteractor {

    /**
     * Supplied once at construction and used by every lookup below; the class adds no state of its
     * own.
     */
    private final ObjectCache objectCache;

    public UserDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<UserInfoDataPyBean>> queryUserDetail(HashMap<String, String> map, String userid, String token) {
        // Both userid and token are formatted into the pattern in that order, so the same user
        // with a new token reads a different entry. For example, map {"page":"1"} yields the
        // filled URL followed by {"page":"1"}.
        return objectCache.get(String.format(UserUrl.QUERY_USER_DETAIL, userid, token) + JSON.toJSONString(map), JsonResponse.class, UserInfoDataPyBean.class);

    }

    @Override
    public Observable<JsonResponse<List<UserInfoDataPyBean>>> queryEnterpriceUserDetail(HashMap<String, String> map, String userid) {
        // Calls getList rather than get, passing the element class UserInfoDataPyBean for the list
        // payload.
        return objectCache.getList(String.format(UserUrl.QUERY_ENTERPRICE_USER_DETAIL, userid) + JSON.toJSONString(map), JsonResponse.class, UserInfoDataPyBean.class);

    }

    @Override
    public Observable<JsonResponse<LoginInPyBean>> userLogIn(HashMap<String, String> map) {
        // No ids go into this key, so two logins with equal parameter maps resolve to the same
        // entry.
        return objectCache.get(UserUrl.USER_LOGIN + JSON.toJSONString(map), JsonResponse.class, LoginInPyBean.class);
    }

    @Override
    public Observable<JsonResponse<Object>> IsRegist(HashMap<String, String> map) {
        return null;
    }

    @Override
    public Observable<JsonResponse<String>> modifyPwd(HashMap<String, String> map, String userId) {
        // userId fills the URL pattern, so each user has its own cache entry.
        return objectCache.get(String.format(UserUrl.MODIFY_PWD, userId) + JSON.toJSONString(map), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<RegisterPyBean>> getCode(HashMap<String, String> map) {
        // The key prefix is the register URL constant, though the method is named getCode.
        return objectCache.get(UserUrl.SYSTEM_REGISTER + JSON.toJSONString(map), JsonResponse.class, RegisterPyBean.class);
    }

    @Override
    public Observable<JsonResponse<String>> resetPsd(HashMap<String, String> map) {
        return objectCache.get(UserUrl.FORGET_PWD + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<String>> upUserInfo(HashMap<String, String> map, String userId) {
        // String.format substitutes arguments by position. If the pattern had more placeholders
        // than the one userId given, it would throw MissingFormatArgumentException before the
        // cache is reached.
        return objectCache.get(String.format(UserUrl.UPDATE_USER_INFORMATION, userId) + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<String>> upUserInfoMain(HashMap<String, String> map) {
        return objectCache.get(UserUrl.UPDATE_USER_INFORMATION_MAIN + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<List<UserIsBindingBean>>> isBindingThird(HashMap<String, String> map) {
        // The element class passed is UserIsBindingBean, matching the list element type in the
        // declared return.
        return objectCache.get(UserUrl.IS_BINDING_THIRD + JSON.toJSONString(map), JsonResponse.class, UserIsBindingBean.class);

    }

    @Override
    public Observable<JsonResponse<IsBindingPhoneBean>> isBindingPhone(HashMap<String, String> map, String userId) {
        // The user id is part of the key. The same map with a different user id reads a
        // separate entry.
        return objectCache.get(String.format(UserUrl.IS_BINDING_PHONE, userId) + JSON.toJSONString(map), JsonResponse.class, IsBindingPhoneBean.class);

    }

    @Override
    public Observable<JsonResponse<List<UserIsBindingBean>>> isBindingBySign(HashMap<String, String> map) {
        // Keyed like isBindingThird but under a different URL constant, with the same element
        // bean.
        return objectCache.get(UserUrl.IS_BINDING_BY_SIGN + JSON.toJSONString(map), JsonResponse.class, UserIsBindingBean.class);

    }

    @Override
    public Observable<JsonResponse<List<UserNamePyBean>>> isVerify(HashMap<String, String> map, String userId) {
        // userId fills the photo-verification pattern, so verification results are kept apart per
        // user.
        return objectCache.get(String.format(UserUrl.NAME_VERIFY_BY_PHOTO, userId) + JSON.toJSONString(map), JsonResponse.class, UserNamePyBean.class);

    }

    @Override
    public Observable<JsonResponse<LoginOutBean>> logOut(HashMap<String, String> map) {
        return objectCache.get(UserUrl.LOGOUT + JSON.toJSONString(map), JsonResponse.class, LoginOutBean.class);

    }

    @Override
    public Observable<JsonResponse<List<UserUpHeadBean>>> upLoadHead(HashMap<String, String> map) {
        // Only the map distinguishes entries here, since no user id is formatted into the key.
        return objectCache.get(UserUrl.UPDATE_USER_HEAD + JSON.toJSONString(map), JsonResponse.class, UserUpHeadBean.class);

    }

    @Override
    public Observable<JsonResponse<List<UserUpHeadPyBean>>> upEnterpriserLoadHead(HashMap<String, String> map, String userId, String entId) {
        // userId and entId are substituted in that order; passing them swapped would build a
        // different key.
        return objectCache.get(String.format(UserUrl.UPDATE_ENTERPRISE_USER_HEAD, userId, entId) + JSON.toJSONString(map), JsonResponse.class, UserUpHeadPyBean.class);

    }

    @Override
    public Observable<JsonResponse<List<UpOkPyBean>>> upBusinessLicense(HashMap<String, String> map, String userId) {
        return objectCache.get(UserUrl.UPDATE_BUSINESS_LICENSE + JSON.toJSONString(map), JsonResponse.class, UpOkPyBean.class);

    }

    @Override
    public Observable<JsonResponse<List<String>>> uploadBusinessLicense(HashMap<String, String> map, String userId, String entId) {
        // Two ids are formatted into this pattern. For userId "7" and entId "3", both values
        // appear in the URL part ahead of the map's JSON.
        return objectCache.get(String.format(UserUrl.UPLOAD_BUSINESS_LICENSE, userId, entId) + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<List<IdCard>>> upIdCard(HashMap<String, String> map) {
        return objectCache.get(UserUrl.UPDATE_ID_CARD + JSON.toJSONString(map), JsonResponse.class, IdCard.class);

    }

    @Override
    public Observable<JsonResponse<List<UpEnterpriceUserPyBean>>> incUpUser(HashMap<String, String> map, String userId) {
        // userId is the only id in this key, so one entry per user and map.
        return objectCache.get(String.format(UserUrl.UPDATE_INC_USER_INFO, userId) + JSON.toJSONString(map), JsonResponse.class, UpEnterpriceUserPyBean.class);

    }

    @Override
    public Observable<JsonResponse<List<String>>> incUpQiYe(HashMap<String, String> map, String userId, String entId) {
        // Same two-id key layout as uploadBusinessLicense, under the enterprise certification
        // pattern.
        return objectCache.get(String.format(UserUrl.RENZHENG_INC_USER_INFO, userId, entId) + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<List<UserNewsBean>>> getUserNews(HashMap<String, String> map) {
        return objectCache.get(UserUrl.USER_NEWS + JSON.toJSONString(map), JsonResponse.class, UserNewsBean.class);

    }

    @Override
    public Observable<JsonResponse<List<String>>> getVerifyResult(HashMap<String, String> map, String userId) {
        // Keyed per user with the name-verification pattern and a list of strings as payload.
        return objectCache.get(String.format(UserUrl.NAME_VERIFY, userId) + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<String>> addUserLogin(HashMap<String, String> map) {
        return objectCache.get(UserUrl.ADD_USER_LOGIN + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<String>> updateUserLocation(HashMap<String, Object> map, String userId) {
        // The map here holds Object values, so non-string values such as numbers are written by
        // fastjson as JSON numbers rather than quoted strings inside the key.
        return objectCache.get(String.format(UserUrl.UPDATE_UESR_LOCATION, userId) + JSON.toJSONString(map), JsonResponse.class, String.class);

    }

    @Override
    public Observable<JsonResponse<List<UserCountBean>>> queryUserCount(HashMap<String, String> map, String userId) {
        // Like queryEnterpriceUserDetail, this uses getList with UserCountBean as the element
        // class.
        return objectCache.getList(String.format(UserUrl.QUERY_USER_COUNT, userId) + JSON.toJSONString(map), JsonResponse.class, UserCountBean.class);

    }

    @Override
    public Observable<JsonResponse<LoginInPyBean>> isFristLogIn(HashMap<String, String> map) {
        // Returns the same bean type as userLogIn, but the different URL constant keeps its
        // entries apart even for an equal map.
        return objectCache.get(UserUrl.USER_ISFRISTLOGIN + JSON.toJSONString(map), JsonResponse.class, LoginInPyBean.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> uploadPyBusinessLicense(HashMap<String, String> map, String userId, String entId) {
        // Fills userId then entId into UPLOAD_LICENSE, the same layout as the other two-id upload
        // keys.
        return objectCache.get(String.format(UserUrl.UPLOAD_LICENSE, userId, entId) + JSON.toJSONString(map), JsonResponse.class, String.class);

    }
}
