/*
 * Fetches the work card list for one task id and passes it to a WorkCardPresenter. getCardData
 * stores a new subscriber in the inherited mSubscriber and hands it to HomeServer. That subscriber
 * is tied to the BasePresenter and forwards the unwrapped list in requestNext.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.WorkCardBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.WorkCardPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:零工卡片, 编辑零工前取回零工信息
 */
public class WorkCardViewModel extends BaseViewModel<JsonResponse<List<WorkCardBean>>> {
    private final HomeServer mHomeServer;
    private BasePresenter basePresenter;
    private WorkCardPresenter mWorkCardPresenter;

    public WorkCardViewModel(Context mContext, BasePresenter basePresenter, WorkCardPresenter mWorkCardPresenter) {
        this.mContext = mContext;
        this.basePresenter = basePresenter;
        this.mWorkCardPresenter = mWorkCardPresenter;
        mHomeServer = new HomeServer(mContext);
    }

    public void getCardData(String taskId) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the task id identifies the card; no cached user id is sent with this request.
        hashMap.put("taskId", taskId);
        mSubscriber = getSub();
        mHomeServer.getWorkCard(mSubscriber, hashMap);
    }

    private Subscriber<JsonResponse<List<WorkCardBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<WorkCardBean>>, List<WorkCardBean>>(basePresenter) {
            @Override
            public void requestNext(List<WorkCardBean> workCardBeens) {
                // A null presenter means the card list is dropped silently.
                if (mWorkCardPresenter != null) {
                    mWorkCardPresenter.getCard(workCardBeens);
                }
            }
        };
    }
}
