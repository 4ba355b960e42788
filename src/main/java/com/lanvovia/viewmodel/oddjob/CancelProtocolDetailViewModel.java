/*
 * Fetches cancellation details for one business number. getCancleProtocolDetail sends a map
 * holding format=json and the business number through OddServer. The subscriber from
 * getProtocolDetailSub passes the decoded list of ProtocolCancelDetailBean to
 * CancelProtocolDetailPresenter.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolDetailPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CancelProtocolDetailViewModel extends BaseViewModel<JsonResponse<List<ProtocolCancelDetailBean>>> {
    private CancelProtocolDetailPresenter protocol_detail_presenter;
    private final OddServer oddServer;
    private BasePresenter basePresenter;

    public CancelProtocolDetailViewModel(Context context, BasePresenter basePresenter, CancelProtocolDetailPresenter protocol_detail_presenter) {
        this.protocol_detail_presenter = protocol_detail_presenter;
        this.basePresenter = basePresenter;
        this.oddServer = new OddServer(context);
    }

    /**
     * The request carries no cached session value, only the business number and the fixed format
     * json. The new subscriber replaces mSubscriber.
     */
    public void getCancleProtocolDetail(String businessNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("format", "json");
        map.put("businessNumber", businessNumber);
        mSubscriber = getProtocolDetailSub();
        oddServer.getCancelProtocolDetail(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<ProtocolCancelDetailBean>>> getProtocolDetailSub() {
        return new RXSubscriber<JsonResponse<List<ProtocolCancelDetailBean>>, List<ProtocolCancelDetailBean>>(basePresenter) {
            // The decoded list is forwarded unchanged to the presenter given in the constructor.
            @Override
            public void requestNext(List<ProtocolCancelDetailBean> data) {
                protocol_detail_presenter.protocolCancelDetail(data);
            }
        };
    }
}
