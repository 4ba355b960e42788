/*
 * Requests one page of orders for a single job, filtered by status. getOddOrderDetailsList fills a
 * string map with the cached user id, a fixed page size and its three arguments. It then calls
 * OddServer with a subscriber from getOddOrderDetails. That subscriber passes the decoded list of
 * OddOrderDetailsBean to the presenter's getOddOrderDetailsList.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.OddOrderDetailsPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 类描述：零工订单详情
 */
public class OddOrderDetailsViewModel extends BaseViewModel<JsonResponse<List<OddOrderDetailsBean>>> {

    private OddServer mOddServer;
    private OddOrderDetailsPresenter mOddOrderDetailsPresenter;
    private BasePresenter basePresenter;

    public OddOrderDetailsViewModel(Context context, BasePresenter basePresenter, OddOrderDetailsPresenter mOddOrderDetailsPresenter) {
        this.mOddOrderDetailsPresenter = mOddOrderDetailsPresenter;
        this.mOddServer = new OddServer(context);
        // This assigns the inherited mContext that the ACache lookup of the user id reads.
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    public void getOddOrderDetailsList(String jobId, String pageIndex, String status) {
        HashMap<String, String> param = new HashMap<>(3);
        // Unlike the other odd-job requests, no clienttype or access_token is added here, only the
        // user id and the paging and filter fields.
        param.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        // The page size is the string "10", so pageIndex picks a block of ten orders.
        param.put("pageSize", "10");
        param.put("jobId", jobId);
        param.put("pageIndex", pageIndex);
        param.put("status", status);
        mSubscriber = getOddOrderDetails();
        mOddServer.getOddOrderDetailsList(mSubscriber, param);
    }



    private Subscriber<JsonResponse<List<OddOrderDetailsBean>>> getOddOrderDetails() {
        return new RXSubscriber<JsonResponse<List<OddOrderDetailsBean>>, List<OddOrderDetailsBean>>(basePresenter) {

            @Override
            public void requestNext(List<OddOrderDetailsBean> oddOrderDetailsBean) {
                // The presenter is called directly, so the constructor's presenter argument must
                // be non-null for a result to be delivered without a NullPointerException.
                mOddOrderDetailsPresenter.getOddOrderDetailsList(oddOrderDetailsBean);
            }
        };
    }

}
