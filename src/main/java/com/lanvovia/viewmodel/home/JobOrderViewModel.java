/*
 * Asks HomeServer.jobOrderNum for the current user's orders with one employee and hands the list
 * to JobOrderPresenter. Failures are handed over as the error message. The class extends
 * BaseViewModel as a raw type, so any subscriber type can be stored in the inherited mSubscriber.
 * The subscriber overrides onError to report failures and passes its lifecycle calls on to
 * RXSubscriber.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.JobOrdersInfo;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.JobOrderPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class JobOrderViewModel extends BaseViewModel{
    private final HomeServer mHomeServer;
    private JobOrderPresenter mJobOrderPresenter;

    public JobOrderViewModel(Context context,JobOrderPresenter jobOrderPresenter){
        mJobOrderPresenter = jobOrderPresenter;
        mContext = context;
        mHomeServer = new HomeServer(mContext);
    }


    public void jobOrder(String employeeParamId){
        HashMap<String, String> hashMap = new HashMap<>();
        // The employee id comes from the caller, and the user id is the cached my_user_id.
        hashMap.put("employeeId",employeeParamId);
        hashMap.put("userId",ACache.get(mContext).getAsString("my_user_id"));
        // minId, pageSize and status are fixed: every call sends an empty minId, pageSize "1000"
        // and status "0".
        hashMap.put("minId","");
        hashMap.put("pageSize","1000");
        hashMap.put("status","0");
        mSubscriber = getSub();
        mHomeServer.jobOrderNum(mSubscriber,hashMap);
    }

    private Subscriber<JsonResponse<List<JobOrdersInfo>>> getSub(){
        // Null is passed where most view models pass a BasePresenter, and the onError override
        // below reports failures to the presenter.
        return new RXSubscriber<JsonResponse<List<JobOrdersInfo>>, List<JobOrdersInfo>>(null) {
            @Override
            public void requestNext(List<JobOrdersInfo> jobOrdersInfoList) {
                // A null list is ignored, so in that case the presenter receives neither a list
                // nor an error.
                if (jobOrdersInfoList != null){
                    mJobOrderPresenter.jobOrderList(jobOrdersInfoList);
                }

            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super.onError runs first, then the presenter gets e.getMessage(), which is null
                // for exceptions created without a message.
                mJobOrderPresenter.error(e.getMessage());
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
            }
            @Override
            public void onStart() {
                super.onStart();
            }
        };

    }

}
