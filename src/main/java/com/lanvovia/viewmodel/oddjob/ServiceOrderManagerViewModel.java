/*
 * Loads one page of orders for a service group: the group code, paging and an optional search text
 * go into the map. The employee id is passed to OddServer as a separate argument. The subscriber
 * from getServiceOrderManagerSub hands the ServiceOrderManagerBean result to
 * ServiceOrderManagerPresenter.getServiceOrderManagerList.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.data.oddjob.model.ServiceOrderManagerBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceOrderManagerPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ServiceOrderManagerViewModel extends BaseViewModel<JsonResponse<ServiceOrderManagerBean>> {

    private final OddServer oddServer;
    private ServiceOrderManagerPresenter presenter;

    private BasePresenter basePresenter;

    public ServiceOrderManagerViewModel(Context context, BasePresenter basePresenter, ServiceOrderManagerPresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        oddServer = new OddServer(context);
        this.mContext = context;
    }

    public void getServiceOrderManagerList(String employeeId, String service_group_code, int pagenum,String query_text) {
        HashMap<String, Object> map = new HashMap<>();
        // The service group code goes into the map under group_code, while employeeId travels as
        // its own argument.
        map.put("group_code", service_group_code);
        map.put("pagenum", pagenum);
        // The page size is fixed at 10, so pagenum 3 covers the third block of ten orders.
        map.put("pagesize", 10);
        // An empty or null query omits the key rather than sending a blank search.
        if (!TextUtils.isEmpty(query_text)) {
            map.put("query_text", query_text);
        }
        // Replaces the inherited mSubscriber before the request so the call is tied to this new
        // subscriber.
        mSubscriber = getServiceOrderManagerSub();
        oddServer.getServiceOrderManagerList(mSubscriber, map, employeeId);
    }

    private Subscriber<JsonResponse<ServiceOrderManagerBean>> getServiceOrderManagerSub() {
        return new RXSubscriber<JsonResponse<ServiceOrderManagerBean>, ServiceOrderManagerBean>(basePresenter) {
            @Override
            public void requestNext(ServiceOrderManagerBean serviceOrderManagerBean) {
                // A null presenter discards the result.
                if (null != presenter) {
                    presenter.getServiceOrderManagerList(serviceOrderManagerBean);
                }
            }
        };
    }
}
