package com.lanvovia.data.user.interactor;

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

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * 用户相关的数据操作. Each returns an Observable of a JsonResponse. UserFactory chooses between
 * the cached implementation (UserDiaskSource) and the network one (UserSource).
 */
public interface UserInteractor {

    //查询用户详情
    Observable<JsonResponse<UserInfoDataPyBean>> queryUserDetail(HashMap<String, String> params, String userid, String access_token);

    //查询企业用户详情
    Observable<JsonResponse<List<UserInfoDataPyBean>>> queryEnterpriceUserDetail(HashMap<String, String> params, String userid);

    //登录
    Observable<JsonResponse<LoginInPyBean>> userLogIn(HashMap<String, String> params);

    //手机号是否已注册
    Observable<JsonResponse<Object>> IsRegist(HashMap<String, String> params);

    //修改密码
    Observable<JsonResponse<String>> modifyPwd(HashMap<String, String> params, String userId);

    //注册
    Observable<JsonResponse<RegisterPyBean>> getCode(HashMap<String, String> params);

    //重置密码
    Observable<JsonResponse<String>> resetPsd(HashMap<String, String> params);

    //修改用户信息
    Observable<JsonResponse<String>> upUserInfo(HashMap<String, String> params, String userid);

    //修改用户基本信息
    Observable<JsonResponse<String>> upUserInfoMain(HashMap<String, String> params);

    //三方账号是否已绑定
    Observable<JsonResponse<List<UserIsBindingBean>>> isBindingThird(HashMap<String, String> params);

    //绑定手机号
    Observable<JsonResponse<IsBindingPhoneBean>> isBindingPhone(HashMap<String, String> params, String user_id);

    //加签的绑定校验
    Observable<JsonResponse<List<UserIsBindingBean>>> isBindingBySign(HashMap<String, String> params);

    //实名验证 身份证照片
    Observable<JsonResponse<List<UserNamePyBean>>> isVerify(HashMap<String, String> params, String userid);

    //退出登录
    Observable<JsonResponse<LoginOutBean>> logOut(HashMap<String, String> params);

    //上传头像
    Observable<JsonResponse<List<UserUpHeadBean>>> upLoadHead(HashMap<String, String> params);

    //企业用户上传头像
    Observable<JsonResponse<List<UserUpHeadPyBean>>> upEnterpriserLoadHead(HashMap<String, String> params, String userId, String entId);

    //上传营业执照
    Observable<JsonResponse<List<UpOkPyBean>>> upBusinessLicense(HashMap<String, String> params, String userid);

    //上传企业营业执照
    Observable<JsonResponse<List<String>>> uploadBusinessLicense(HashMap<String, String> params, String userid, String entid);

    //上传身份证照片
    Observable<JsonResponse<List<IdCard>>> upIdCard(HashMap<String, String> params);

    //企业用户补充信息
    Observable<JsonResponse<List<UpEnterpriceUserPyBean>>> incUpUser(HashMap<String, String> params, String userId);

    //企业用户认证信息
    Observable<JsonResponse<List<String>>> incUpQiYe(HashMap<String, String> params, String userid, String entid);

    //系统消息列表
    Observable<JsonResponse<List<UserNewsBean>>> getUserNews(HashMap<String, String> params);

    //实名验证结果
    Observable<JsonResponse<List<String>>> getVerifyResult(HashMap<String, String> params, String userid);

    //登录日志
    Observable<JsonResponse<String>> addUserLogin(HashMap<String, String> params);

    /**
     * The only call whose map takes Object values: it goes out as a JSON body, so the coordinates
     * keep their number type.
     */
    Observable<JsonResponse<String>> updateUserLocation(HashMap<String, Object> params, String user_id);

    //用户首页各项统计数
    Observable<JsonResponse<List<UserCountBean>>> queryUserCount(HashMap<String, String> params, String userId);

    //是否第一次登录
    Observable<JsonResponse<LoginInPyBean>> isFristLogIn(HashMap<String, String> params);

    //上传营业执照照片及识别出的信息
    Observable<JsonResponse<List<String>>> uploadPyBusinessLicense(HashMap<String, String> params, String userid, String entid);
}
