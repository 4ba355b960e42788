/*
 * Books a service. getAppointmentServiceData puts the service owner, the cached user id and name,
 * a role-derived clienttype, the dates, the time slot, the address and the access token into one
 * map. It sends the map to OddServer along with angentId. The subscriber from
 * getAppointmentServiceSub hands the decoded AppointmentServiceBean to AppointmentServicePresenter
 * when one was given.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.AppointmentServiceBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.AppointmentServicePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class AppointmentServiceViewModel extends BaseViewModel<JsonResponse<AppointmentServiceBean>> {
    private AppointmentServicePresenter presenter;
    private BasePresenter basePresenter;
    private final OddServer oddServer;

    public AppointmentServiceViewModel(Context context, BasePresenter basePresenter, AppointmentServicePresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        this.oddServer = new OddServer(context);
        this.mContext = context;
    }

    /**
     * angentId is not put in the map; it is passed to OddServer as its own argument.
     */
    public void getAppointmentServiceData(String service_owner_id, String service_owner_clienttype, String angentId, Integer service_mode,
                                          String start_date, String end_date, String start_time, String end_time, String service_address) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("service_owner_id", service_owner_id);
        stringObjectHashMap.put("service_owner_clienttype", service_owner_clienttype);
        stringObjectHashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));

        // The user name is read from the cache key "name".
        stringObjectHashMap.put("username", ACache.get(mContext).getAsString("name"));
        // An empty role is treated as 0, and a non-numeric role makes Integer.parseInt throw
        // NumberFormatException.
        String user_role = ACache.get(mContext).getAsString("user_role");
        int user_role_int;
        if (TextUtils.isEmpty(user_role)) {
            user_role_int = 0;
        } else {
            user_role_int = Integer.parseInt(user_role);
        }
        // Employee and hirer send clienttype 0, and all other roles send 1.
        if (user_role_int == UserRole.employee.getRole() || user_role_int == UserRole.hirer.getRole()) {
            stringObjectHashMap.put("clienttype", "0");
        } else {
            stringObjectHashMap.put("clienttype", "1");
        }
        // service_mode is a boxed Integer, so a null value is stored as a null entry, which
        // HashMap allows.
        stringObjectHashMap.put("service_mode", service_mode);
        stringObjectHashMap.put("start_date", start_date);
        stringObjectHashMap.put("end_date", end_date);
        // job_time is always a one-element fastjson array. For example, start "09:00" and end
        // "18:00" become [{"start_time":"09:00","end_time":"18:00"}].
        JSONArray jsonArray = new JSONArray();
        Map<String, String> map = new HashMap<>();
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        jsonArray.add(map);
        stringObjectHashMap.put("job_time", jsonArray);
        stringObjectHashMap.put("service_address", service_address);
        stringObjectHashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // This replaces the inherited mSubscriber field's earlier subscriber.
        mSubscriber = getAppointmentServiceSub();
        oddServer.getAppointmentServiceData(mSubscriber, stringObjectHashMap, angentId);
    }

    private Subscriber<JsonResponse<AppointmentServiceBean>> getAppointmentServiceSub() {
        return new RXSubscriber<JsonResponse<AppointmentServiceBean>, AppointmentServiceBean>(basePresenter) {
            // Receives the decoded bean and forwards it as is.
            @Override
            public void requestNext(AppointmentServiceBean body) {
                if (presenter != null) {
                    presenter.getAppointmentServiceData(body);
                }
            }
        };
    }

}
