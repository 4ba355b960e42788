/*
 * Loads share data for one task and passes it to SharePresenter. getShareData sends the caller's
 * taskId through CommonServer.getShareData. The subscriber it creates and keeps in the inherited
 * mSubscriber gets the ShareDataBean itself, since the view model is typed on the bean rather than
 * a JsonResponse.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import rx.Subscriber;

public class ShareViewModel extends BaseViewModel<ShareDataBean> {
    private CommonServer mCommonServer;
    private SharePresenter sharePresenter;
    private BasePresenter basePresenter;

    public ShareViewModel(Context context, SharePresenter sharePresenter) {
        this.sharePresenter = sharePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }

    public void getShareData(String taskId) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Unlike ShareClientViewModel, the key comes from the caller, not from ACache, and a null
        // taskId is stored as a null value.
        hashMap.put("taskId", taskId);
        mSubscriber = shareSubscriber();
        mCommonServer.getShareData(mSubscriber, hashMap);
    }

    private Subscriber<ShareDataBean> shareSubscriber() {
        return new RXSubscriber<ShareDataBean, ShareDataBean>(basePresenter) {
            @Override
            public void requestNext(ShareDataBean shareDataBean) {
                if (sharePresenter != null) sharePresenter.onShareData(shareDataBean);
            }
        };

    }
}
