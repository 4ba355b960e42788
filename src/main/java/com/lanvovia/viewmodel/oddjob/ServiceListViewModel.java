/*
 * Fetches a page of an employee's service list from OddServer and passes the MyServiceListBean
 * result to ServicePresenter.getServiceList. httpServiceList turns a single status code into
 * either a status or an audit_status filter. It adds paging, plus a search text only when one is
 * given, and binds a fresh subscriber before each request.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.data.oddjob.model.MyServiceListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.ServicePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ServiceListViewModel extends BaseViewModel<JsonResponse<MyServiceListBean>> {

    private final OddServer oddServer;
    private ServicePresenter presenter;

    private BasePresenter basePresenter;

    public ServiceListViewModel(Context context, ServicePresenter presenter, BasePresenter basePresenter) {
        this.presenter = presenter;
        mContext = context;
        this.basePresenter = basePresenter;
        oddServer = new OddServer(context);
    }

    public void httpServiceList(String employeeId, int status_instead, int pagenum, String query_text) {
        // Every page requests 10 items, so pagenum 2 asks for the second block of ten.
        int pageSize = 10;
        HashMap<String, Object> map = new HashMap<>();
        // -1 means no filter; 0 and 10 filter on status, other values on audit status
        if (status_instead != -1) {
            // For example, 10 sends status=10, while 3 sends audit_status=3; no value sends both
            // keys.
            if (status_instead == 0 || status_instead == 10) {
                map.put("status", status_instead);
            } else {
                map.put("audit_status", status_instead);
            }
        }
        map.put("pagenum", pagenum);
        map.put("pagesize", pageSize);
        // A null or empty query leaves the key out rather than sending an empty search.
        if (!TextUtils.isEmpty(query_text)) {
            map.put("query_text", query_text);
        }
        // The new subscriber goes into the inherited mSubscriber before the call, replacing any
        // earlier one.
        mSubscriber = getSub();
        oddServer.getServiceList(mSubscriber, map, employeeId);
    }

    private Subscriber<JsonResponse<MyServiceListBean>> getSub() {
        return new RXSubscriber<JsonResponse<MyServiceListBean>, MyServiceListBean>(basePresenter) {
            @Override
            public void requestNext(MyServiceListBean serviceListDataBeen) {
                // A null presenter leaves the loaded list unused.
                if (null != presenter) {
                    presenter.getServiceList(serviceListDataBeen);
                }
            }
        };
    }
}
