/*
 * Saves an appointment for a service job. subscribeService assembles a map of the requester's
 * cached id and client type, the reserved party and its client type, the date range, a one-entry
 * job_time array, the address, service mode, message id and access token, then hands it with the
 * job id to HomeServer. The returned string reaches SubscribePresenter.subscribeService. No
 * onError override exists here, so failures are left to RXSubscriber with mBasePresenter.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.SubscribePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:工作台保存预约单    不需要做错误处理
 */
public class ServiceSaveOrderViewModel extends BaseViewModel<JsonResponse<String>> {
    private final HomeServer mHomeServer;
    private SubscribePresenter mSubscribePresenter;
    private BasePresenter mBasePresenter;

    public ServiceSaveOrderViewModel(Context mContext, SubscribePresenter mSubscribePresenter,BasePresenter mBasePresenter) {
        this.mContext = mContext;
        this.mSubscribePresenter = mSubscribePresenter;
        this.mBasePresenter = mBasePresenter;
        mHomeServer = new HomeServer(mContext);
    }

    public void subscribeService(String jobID, String reservations_id, String reservations_clienttype, String start_date,
                                 String end_date, String startTime, String endTime, String place, int serviceType, String msgid) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String role = ACache.get(mContext).getAsString("user_role");
        int roles = 0;
        if (!TextUtils.isEmpty(role)) {
            // A missing or empty cached role leaves roles at 0; a non-numeric one makes parseInt
            // throw before the request is built further.
            roles = Integer.parseInt(role);
        }
        // Uses the same test as SelectEmployeesViewModel: employee or hirer gives client type "0",
        // any other value gives "1".
        if ((roles == UserRole.employee.getRole()||roles == UserRole.hirer.getRole())) {
            hashMap.put("clienttype", "0");
        } else {
            hashMap.put("clienttype", "1");
        }
        hashMap.put("reservations_id", reservations_id);
        hashMap.put("reservations_clienttype", reservations_clienttype);
        hashMap.put("start_date", start_date);
        hashMap.put("end_date", end_date);
        // job_time always holds exactly one entry. For example, startTime "09:00" and endTime
        // "17:00" give [{start_time:"09:00", end_time:"17:00"}], while the day range stays in
        // start_date and end_date outside the array.
        JSONArray jsonArray = new JSONArray();
        HashMap<String, Object> hashMaps = new HashMap<>();
        hashMaps.put("start_time", startTime);
        hashMaps.put("end_time", endTime);
        jsonArray.add(hashMaps);
        hashMap.put("job_time", jsonArray);
        hashMap.put("service_address", place);
        // service_mode is put as an Integer, unlike the string values around it.
        hashMap.put("service_mode", serviceType);
        hashMap.put("msgid", msgid);
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        this.mSubscriber = getSub();
        this.mHomeServer.subscribeService(mSubscriber, hashMap,jobID);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter){

            @Override
            public void requestNext(String s) {
                // The null check keeps a missing presenter from throwing when the reply arrives.
                if (mSubscribePresenter != null) {
                    mSubscribePresenter.subscribeService(s);
                }
            }
        };
    }
}
