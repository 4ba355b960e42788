package com.lanvovia.data.user.url;

import com.lanvovia.data.UrlNet;

/**
 * 用户、登录、企业资料相关的接口地址. Each constant is built once, when the class loads, from the
 * UrlNet base at that moment. The /user/... endpoints of the newer API sit on getNewName(), the
 * older /api/...Rest endpoints on getName(). A "%s" template goes through String.format with its
 * arguments in the order written beside it.
 */
public class UserUrl {

    //判断是否第一次登录 (phone, clienttype)
    public static final String USER_ISFRISTLOGIN = UrlNet.getNewName() + "/user/isfirstlogin";

    //登录: 手机号密码登录 / 三方登录
    public static final String USER_LOGIN = UrlNet.getNewName() + "/user/login";

    //查询手机号是否已注册
    public static final String CHECK_IS_REGIST = UrlNet.getNewName() + "/user/checkregist";

    //注册
    public static final String SYSTEM_REGISTER = UrlNet.getNewName() + "/user/regist";

    //忘记密码, 用短信验证码重置
    public static final String FORGET_PWD = UrlNet.getNewName() + "/user/forgetpwd";

    //修改密码 (userid)
    public static final String MODIFY_PWD = UrlNet.getNewName() + "/user/%s/modifypwd";

    //退出登录
    public static final String LOGOUT = UrlNet.getNewName() + "/user/logout";

    //三方登录后绑定手机号 (userid)
    public static final String IS_BINDING_PHONE = UrlNet.getNewName() + "/user/%s/bindphone";

    //上传用户地理位置 (userid), JSON body
    public static final String UPDATE_UESR_LOCATION = UrlNet.getNewName() + "/user/%s/location";

    //查看用户信息, GET (userid, access_token)
    public static final String QUERY_USER_DETAIL = UrlNet.getNewName() + "/user/%s/getuserinfo?access_token=%s";

    //查看企业会员的企业信息详情 (userid)
    public static final String QUERY_ENTERPRICE_USER_DETAIL = UrlNet.getNewName() + "/user/%s/getentinfo";

    //用户首页各项统计数, GET (userid)
    public static final String QUERY_USER_COUNT = UrlNet.getNewName() + "/user/%s/getcount";

    //修改用户信息 (userid)
    public static final String UPDATE_USER_INFORMATION = UrlNet.getNewName() + "/user/%s/updateuserinfo";

    //企业用户补充信息 (userid)
    public static final String UPDATE_INC_USER_INFO = UrlNet.getNewName() + "/user/%s/updateentinfo";

    //企业用户上传LOGO (userid, entid)
    public static final String UPDATE_ENTERPRISE_USER_HEAD = UrlNet.getNewName() + "/user/%s/%s/updatelogo";

    //企业认证: 上传营业执照照片及识别出的信息 (userid, entid)
    public static final String UPLOAD_LICENSE = UrlNet.getNewName() + "/user/%s/%s/uploadlicense";

    //企业用户认证信息 (userid, entid)
    public static final String RENZHENG_INC_USER_INFO = UrlNet.getNewName() + "/user/%s/%s/entverify";

    //上传企业营业执照 (userid, entid)
    public static final String UPLOAD_BUSINESS_LICENSE = UrlNet.getNewName() + "/user/%s/%s/uploadbusinesslicense";

    //上传营业执照 (userid)
    public static final String UPDATE_BUSINESS_LICENSE = UrlNet.getNewName() + "/user/%s/updatelicense";

    //实名验证 身份证照片 (userid)
    public static final String NAME_VERIFY_BY_PHOTO = UrlNet.getNewName() + "/user/%s/verifybyphoto";

    //实名验证结果 (userid)
    public static final String NAME_VERIFY = UrlNet.getNewName() + "/user/%s/verify";

    //三方账号是否已绑定
    public static final String IS_BINDING_THIRD = UrlNet.getName() + "/api/userRest/isBindingThird";

    /**
     * 手机号是否已绑定该三方账号. EncryptionInterceptor signs every request whose URL contains this
     * string, so no other constant may contain it.
     */
    public static final String IS_BINDING_BY_SIGN = UrlNet.getName() + "/api/userRest/isBindingBySign";

    //修改用户基本信息
    public static final String UPDATE_USER_INFORMATION_MAIN = UrlNet.getName() + "/api/userRest/updateUserInformationMain";

    //上传头像
    public static final String UPDATE_USER_HEAD = UrlNet.getName() + "/api/userRest/updateUserHead";

    //上传身份证照片识别
    public static final String UPDATE_ID_CARD = UrlNet.getName() + "/api/userRest/updateIdCard";

    //系统消息列表（N 条）
    public static final String USER_NEWS = UrlNet.getName() + "/api/userMessageRest/queryUserNews";

    //接受登录地址信息, 添加登录日志
    public static final String ADD_USER_LOGIN = UrlNet.getName() + "/api/userLoginRest/addUserLogin";
}
