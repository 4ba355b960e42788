/*
 * Sends job-condition fields to HomeServer.getAddJobData and passes the returned string list to
 * AddJobConditionPresenter. getDictionaryData flattens its arguments into a string map, stores a
 * new subscriber in the inherited mSubscriber and starts the request. requestNext on that
 * subscriber delivers the list.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.AddJobConditionPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class AddJobConditionViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private final HomeServer mServer;
    private AddJobConditionPresenter addJobConditionPresenter;
    private BasePresenter basePresenter;
    public AddJobConditionViewModel(Context mContext, BasePresenter basePresenter, AddJobConditionPresenter addJobConditionPresenter) {
        this.basePresenter = basePresenter;
        this.mServer = new HomeServer(mContext);
        this.addJobConditionPresenter = addJobConditionPresenter;
    }

    public void getDictionaryData(String id, String jobTypeName,
                                  String jobType, String postName, int demandType, String price, int jobMeterUnit) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        // jobType and jobTypeName are sent together or not at all, and only jobType is checked. A
        // null or empty jobType drops both keys, so ("x", "") sends neither. A non-empty jobType
        // with an empty jobTypeName, as in ("", "A"), still sends both.
        if (!TextUtils.isEmpty(jobType)) {
            hashMap.put("jobType", jobType);
            hashMap.put("jobTypeName",jobTypeName);
        }
        hashMap.put("postName", postName);
        // The int fields become strings by concatenation, so demandType 1 is sent as "1" and
        // jobMeterUnit 3 as "3".
        hashMap.put("demandType", demandType + "");
        hashMap.put("price", price);
        hashMap.put("jobMeterUnit", jobMeterUnit + "");
        mSubscriber = getAddJobSubscriber();
        mServer.getAddJobData(mSubscriber, hashMap);
    }


    private Subscriber<JsonResponse<List<String>>> getAddJobSubscriber() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(
                basePresenter) {
            @Override
            public void requestNext(List<String> addJobBeen) {
                addJobConditionPresenter.getAddJobCondition(addJobBeen);
            }
        };
    }

}
