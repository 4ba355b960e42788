/*
 * Central table of endpoint strings. Most are built once at class initialisation by joining a base
 * from UrlNet.getName() or UrlNet.getNewName() with a path. Constants containing %s are
 * String.format templates that callers fill before use.
 */
package com.lanvovia.data.common.url;

import com.lanvovia.data.UrlNet;

public class CommonUrl {

    /**
     * 查询当前业务的该状态下可操作的按钮
     */
    public static final String GET_ACTION_BUTTONS = UrlNet.getName() + "/api/orderFlowConfigRest/findByBusinessNumber";
    /**
     * 分享任务信息接口
     */
    public final static String SHARE_DATA = UrlNet.getName() + "/api/jobTaskRest/findJobTaskShareToWeiXin";

    /**
     * 查询分享数据
     */
    public static final String SHARE_CLIENT_DATA = UrlNet.getName() + "/api/userRelationshipRest/findShareVoByUserId";

    /**
     * 更新订单相关状态
     */
    public static final String ORDER_OPERA_STATUS = UrlNet.getName() + "/api/orderRest/updateOrderOperaStatus";
    /**
     * 获取H5链接
     */
    public static final String H5_WEB_URL = UrlNet.getName() + "/api/appHtmlRestApi/redirectHtml";

    /**
     * Unlike its neighbours, this is a complete absolute template. Its two %s slots are filled in
     * order with the user id and then the access token.
     */
    public static final String H5_REALLME_URL = "https://api.sample-host.example/html/detail/zw/h5/login.html?userid=%s&access_token=%s";

    /**
     * 专属福利
     */
    public static final String H5_WELFARE_URL = UrlNet.getName() + "/api/commodityRest/list";

    /**
     * Built from getNewName(), as are the constants below, while the ones above use getName(). The
     * two bases are resolved independently.
     */
    public static final String H5_USERLICENSE_URL = UrlNet.getNewName() + "/html/detail/license.htm";
    public static final String H5_BAOXIANSHUOMING_URL = UrlNet.getNewName() + "/html/detail/insurance/index.html";


    public static final String CHECK_VERSION = UrlNet.getNewName() + "/sys/version";

    //获取app列表banner
    public static final String GET_SYSTEM_BANNER = UrlNet.getNewName() + "/sys/banner";

    //获取loading页
    public static final String GET_SYSTEM_LOADING = UrlNet.getNewName() + "/sys/loading";

    //获取job分类列表
    public static final String SYS_JOB_CATGORY = UrlNet.getNewName() + "/sys/jobcatgory";


    //生成分享页链接
    public static final String CREATE_SHARE_LINK  = UrlNet.getNewName() + "/share/%s/create";

    //小程序分享链接任务信息接口
    public static final String SHARE_JOB_INFO = UrlNet.getNewName() + "/share/jobinfo";
    //小程序分享链接服务信息接口
    public static final String SHARE_SERVICE_INFO = UrlNet.getNewName() + "/share/service";

    //服务和任务打开是拨打电话用到的
    public static final String GET_PHONE_BY_USERID = UrlNet.getNewName() + "/sys/yiyun/%s/getphone";

    //上传图片(LOGO、营业执照、零工和服务图片), 返回图片地址
    public static final String UPLOAD_PIC = UrlNet.getNewName() + "/sys/uploadpic";


}
