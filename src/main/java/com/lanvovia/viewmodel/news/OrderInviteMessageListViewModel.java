/*
 * Fetches order-invitation message data for one message id and delivers the parsed
 * OrderInviteMessageListBean to OrderInviteMessageListPresenter. GetOrderInviteMessageList puts
 * only messageid into the map, so no cached user id or token is attached. It then starts
 * NewsServer.GetOrderInviteMessageList with a subscriber from getSub. That subscriber is built
 * around the basePresenter stored by the constructor.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.lanvovia.data.news.model.OrderInviteMessageListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.OrderInviteMessageListPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 邀请下单消息
 */
public class OrderInviteMessageListViewModel extends BaseViewModel<JsonResponse<OrderInviteMessageListBean>> {
    private final NewsServer newsServer;
    private OrderInviteMessageListPresenter presenter;
    private BasePresenter basePresenter;

    /**
     * The specific presenter comes before the base presenter here, which is the reverse of
     * MessageRefuseViewModel's constructor order.
     */
    public OrderInviteMessageListViewModel(Context context, OrderInviteMessageListPresenter presenter, BasePresenter basePresenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void GetOrderInviteMessageList(String messageid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("messageid", messageid);
        mSubscriber = getSub();
        newsServer.GetOrderInviteMessageList(mSubscriber, map);
    }

    private Subscriber<JsonResponse<OrderInviteMessageListBean>> getSub() {
        return new RXSubscriber<JsonResponse<OrderInviteMessageListBean>, OrderInviteMessageListBean>(basePresenter) {
            @Override
            public void requestNext(OrderInviteMessageListBean bean) {
                // When no presenter was supplied, the result is dropped without notice.
                if (presenter != null) {
                    presenter.getOrderInviteMessageListData(bean);
                }
            }
        };
    }


}
