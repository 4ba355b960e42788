/*
 * Requests system loading data from CommonServer with no parameters and forwards the
 * SysLoadingBean to GetSystemLoadingPresenter when one was supplied.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.lanvovia.data.common.model.SysLoadingBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.GetSystemLoadingPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class GetSystemLoadingViewModel extends BaseViewModel<JsonResponse<SysLoadingBean>> {

    private BasePresenter basePresenter;
    private CommonServer mCommonServer;
    private GetSystemLoadingPresenter presenter;

    public GetSystemLoadingViewModel(Context context, BasePresenter basePresenter, GetSystemLoadingPresenter createSharePresenter) {
        this.presenter = createSharePresenter;
        this.basePresenter = basePresenter;
        mCommonServer = new CommonServer(context);
        this.mContext = context;
    }


    /**
     * Despite its name, this method calls getSystemLoading on the server, and the reply reaches
     * presenter.getSystemLoading.
     */
    public void getSystemBanner() {
        // An empty map is sent, so no cached token or user id takes part in this request.
        HashMap map = new HashMap<>();
        mSubscriber=  getSystemLoadingSub();
        mCommonServer.getSystemLoading(mSubscriber, map);
    }

    private Subscriber<JsonResponse<SysLoadingBean>> getSystemLoadingSub() {
        return new RXSubscriber<JsonResponse<SysLoadingBean>, SysLoadingBean>(basePresenter) {


            @Override
            public void requestNext(SysLoadingBean s) {
                // The null check lets the view model be built without a presenter, in which case
                // the loading data is ignored.
                if (presenter != null)
                presenter.getSystemLoading(s);
            }
        };
    }
}
