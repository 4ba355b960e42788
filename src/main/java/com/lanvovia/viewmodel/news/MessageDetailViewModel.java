/*
 * Loads one page of detail entries for a task and hands the list of MessageDetailBean to a
 * MessageDetailPresenter. getMessageDetail puts the cached user id and the paging values in the
 * map. It stores a new subscriber in mSubscriber and calls NewsServer with the task id as a
 * separate argument.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.news.model.MessageDetailBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.MessageDetailPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class MessageDetailViewModel extends BaseViewModel<JsonResponse<List<MessageDetailBean>>> {
    private MessageDetailPresenter messageDetailPresenter;
    private final NewsServer newsServer;
    private BasePresenter basePresenter;

    public MessageDetailViewModel(Context context, MessageDetailPresenter messageDetailPresenter, BasePresenter basePresenter) {
        this.messageDetailPresenter = messageDetailPresenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getMessageDetail(String taskID, int pageSize, int pageIndex) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        // Paging ints are sent as decimal text, so pageSize 20 and pageIndex 3 become "20" and
        // "3". No range check is made here.
        hashMap.put("pageSize", String.valueOf(pageSize));
        hashMap.put("pageIndex", String.valueOf(pageIndex));
        mSubscriber = getSub();
        newsServer.getMessageDetail(taskID, mSubscriber, hashMap);
    }

    private Subscriber<JsonResponse<List<MessageDetailBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<MessageDetailBean>>, List<MessageDetailBean>>(basePresenter) {

            @Override
            public void requestNext(List<MessageDetailBean> messageDetailBeen) {
                // The presenter is called directly, so it must be non-null by the time a result
                // arrives.
                messageDetailPresenter.getMessageDetail(messageDetailBeen);
            }
        };
    }

}
