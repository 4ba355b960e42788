/*
 * Holds the endpoint addresses for the news and message calls as string constants. Each is built
 * by prefixing a path with UrlNet.getName() or, for the order, job and push paths,
 * UrlNet.getNewName(). As static final fields they are computed once when the class initializes,
 * so a base that UrlNet returns later does not change them. Constants containing %s are templates
 * and need one argument through String.format before use.
 */
package com.lanvovia.data.news.url;

import com.lanvovia.data.UrlNet;

/**
 * NEWS_LIST and MESSAGE_DETAIL resolve to the same address and differ only in the name callers
 * use.
 */
public class NewsUrl {

    /**
     * 根据发送人查看对应信息
     */
    public static final String ONE_NEWS = UrlNet.getName() + "/api/messageRest/queryMessageNoReadAndLastOne";

    /**
     * 根据接收人查看对应信息
     */
    public static final String HAVE_NEWS = UrlNet.getName() + "/api/userMessageRest/queryMessageNoReadCount";

    /**
     * 获取信息
     */
    public static final String NEWS_LIST = UrlNet.getName() + "/api/userMessageRest/queryList";

    /**
     * 标记消息已读
     */
    public static final String NEWS_READ = UrlNet.getName() + "/api/userMessageRest/query";

    /**
     * 消息中心根据接收人信息获取该类消息的最新一条
     */
    public static final String MESSAGE_LIST = UrlNet.getName() + "/api/userMessageRest/queryList/v2";

    /**
     * 消息详情根据messageType分页
     */
    public static final String MESSAGE_DETAIL = UrlNet.getName() + "/api/userMessageRest/queryList";

    /**
     * 新消息中心根据接收人userId获取该用户的消息列表
     */
    public static final String GET_MESSAGE_LIST = UrlNet.getNewName() + "/push/message/%s/get";

    /**
     * 消息中心 发出的站内求职申请接收者列表
     */
    public static final String JOB_APPLY_MESSAGE_LIST = UrlNet.getNewName() + "/order/job/message/receiverList";

    //消息中心查询——多个订单接受邀请集合
    public static final String ORDERINVITE_MESSAGE_LIST = UrlNet.getNewName() + "/order/job/message/receiversInfo";

    /**
     * 消息中心 雇主发出招聘总列表
     */
    public static final String JOB_INVITE_MESSAGE_LIST = UrlNet.getNewName() + "/order/job/message/senderList";

    /**
     * 拒绝邀请
     */
    public static final String MESSAGE_REFUSE = UrlNet.getNewName() + "/order/job/message/refuse";

    /**
     * 删除消息
     */
    public static final String MESSAGE_DELETE = UrlNet.getNewName() + "/order/job/message/delete";

    /**
     * This template and the three reservation templates below each hold a single %s. String.format
     * with no argument throws MissingFormatArgumentException, and a null argument inserts the text
     * null.
     */
    public static final String SERVICE_HAVE_PEOPLE_HIRE = UrlNet.getNewName() + "/job/service/service_message/%s";

    public static final String REFUSE_RESERVATION_SERVICE = UrlNet.getNewName() + "/job/service/refuseReservationService/%s";

    public static final String DELETE_RESERVATION_SERVICE = UrlNet.getNewName() + "/job/service/deleteReservationService/%s";

    public static final String CANCLE_RESERVATION_SERVICE = UrlNet.getNewName() + "/job/service/cancleReservationService/%s";
}
