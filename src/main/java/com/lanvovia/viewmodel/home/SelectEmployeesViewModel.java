/*
 * Sends a selection of employees for a job from the workbench. selectToEmployees builds a nested
 * request: the sender's id and client type from the cache, a JSON array with one receiver entry
 * per employee id, fixed schedule flags, the message type and job id, plus the cached access
 * token. The server's reply string goes to selectSuccess, and errors go to errorMsg.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.InvitingEmployeesPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:工作台选择人才
 */
public class SelectEmployeesViewModel extends BaseViewModel {
    private final HomeServer mHomeServer;
    private BasePresenter basePresenter;
    private InvitingEmployeesPresenter invitingEmployeesPresenter;

    public SelectEmployeesViewModel(Context mContext,BasePresenter basePresenter,InvitingEmployeesPresenter invitingEmployeesPresenter) {
        this.mContext = mContext;
        this.basePresenter = basePresenter;
        this.invitingEmployeesPresenter = invitingEmployeesPresenter;
        this.mHomeServer = new HomeServer(this.mContext);
    }

    public void selectToEmployees(List<String> employeeParamId, String taskId, String messagetype) {
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        // The cached role string is parsed to an int; an empty or missing value leaves roles at 0,
        // and a non-numeric one makes parseInt throw NumberFormatException before any request is
        // sent.
        String role = ACache.get(mContext).getAsString("user_role");
        int roles = 0;
        if (!TextUtils.isEmpty(role)) {
            roles = Integer.parseInt(role);
        }
        // Employee and hirer roles are sent as client type "0"; any other role value is sent as
        // "1".
        if ((roles == UserRole.employee.getRole()||roles == UserRole.hirer.getRole())) {
            hashMap.put("clienttype", "0");
        } else {
            hashMap.put("clienttype", "1");
        }

        JSONArray jsonArray = new JSONArray();
        // Each receiver is marked client type "0" whatever the sender's type is. An empty id list
        // yields an empty receivers array and the request is still sent, and duplicate ids produce
        // duplicate entries.
        for (String str: employeeParamId){
            HashMap<String, String> hashMaps = new HashMap<>();
            hashMaps.put("userid",str);
            hashMaps.put("clienttype","0");
            jsonArray.add(hashMaps);
        }

        hashMap.put("receivers",jsonArray);
        hashMap.put("worktimeindex", "0");
        hashMap.put("allowschedule", "0");
        hashMap.put("messagetype",messagetype);
        hashMap.put("jobid",taskId);
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        this.mSubscriber = this.getSub();
        this.mHomeServer.selectOrder(mSubscriber, hashMap);
    }

    public Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter){

            @Override
            public void requestNext(String s) {
                invitingEmployeesPresenter.selectSuccess(s);
            }

            // This override passes only the exception message to the inviting presenter and does
            // not call super.onError; e.getMessage() can be null.
            @Override
            public void onError(Throwable e) {
                invitingEmployeesPresenter.errorMsg(e.getMessage());
            }
        };
    }
}
