/*
 * Requests a list of messages for the cached user and passes the returned list of MessageListBean
 * to a MessageListPresenter. getMessageList maps its four arguments onto query keys and adds the
 * user id from ACache. It stores a new subscriber in mSubscriber and calls
 * NewsServer.getMessageListData.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.news.model.MessageListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.MessageListPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class MessageListViewModel extends BaseViewModel<JsonResponse<List<MessageListBean>>> {
    private MessageListPresenter messageListPresenter;
    private final NewsServer newsServer;
    private BasePresenter basePresenter;

    public MessageListViewModel(Context context, MessageListPresenter messageListPresenter, BasePresenter basePresenter) {
        this.messageListPresenter = messageListPresenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getMessageList(String type, int logoCount, String createTime, String typeStr) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        // Arguments are renamed on the way in: type goes under isRead, createTime under minTime
        // and typeStr under type.
        hashMap.put("isRead", type);
        // logoCount is sent as decimal text, so 5 becomes "5".
        hashMap.put("logoCount", String.valueOf(logoCount));
        hashMap.put("minTime", createTime);
        hashMap.put("type", typeStr);
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        mSubscriber = getSub();
        newsServer.getMessageListData(mSubscriber, hashMap);
    }

    private Subscriber<JsonResponse<List<MessageListBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<MessageListBean>>, List<MessageListBean>>(basePresenter) {

            @Override
            public void requestNext(List<MessageListBean> messageListBeen) {
                // The presenter is invoked directly and must therefore be non-null when results
                // arrive.
                messageListPresenter.getMessageList(messageListBeen);
            }
        };
    }

}
