/*
 * Fetches share data for the logged-in user and passes it to ShareClientPresenter. getShareData
 * reads the user id from the my_user_id ACache entry and sends it as userId via
 * CommonServer.getShareClientData. The subscriber it stores in mSubscriber receives the
 * ShareDataBean directly, with no JsonResponse wrapper.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.ShareClientPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import rx.Subscriber;

public class ShareClientViewModel extends BaseViewModel<ShareDataBean> {
    private CommonServer mCommonServer;
    private ShareClientPresenter sharePresenter;
    private BasePresenter basePresenter;

    public ShareClientViewModel(Context context, ShareClientPresenter sharePresenter) {
        this.sharePresenter = sharePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }

    public void getShareData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        // Replaces any earlier subscriber held in mSubscriber.
        mSubscriber = shareSubscriber();
        mCommonServer.getShareClientData(mSubscriber, hashMap);
    }

    private Subscriber<ShareDataBean> shareSubscriber() {
        return new RXSubscriber<ShareDataBean, ShareDataBean>(basePresenter) {
            @Override
            public void requestNext(ShareDataBean shareDataBean) {
                // A null sharePresenter turns the response into a no-op.
                if (sharePresenter != null) sharePresenter.onShareData(shareDataBean);
            }
        };

    }
}
