/*
 * Loads one page of the employee management list for a job, filtered by status, and delivers it to
 * EmployeeManagerPresenter. The request map combines the cached user id, a client type derived
 * from the role and the access token with the caller's page index and status. jobId travels to
 * OddServer as a separate argument. Each call replaces mSubscriber with a new subscriber, which
 * forwards the parsed bean to the presenter when one exists.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.EmployeeManagerBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeManagerPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * description:   员工管理
 */

public class EmployeeManagerViewModel extends BaseViewModel<JsonResponse<EmployeeManagerBean>> {
    private OddServer mOddServer;
    private EmployeeManagerPresenter mPresenter;
    private BasePresenter basePresenter;

    public EmployeeManagerViewModel(Context context, BasePresenter basePresenter, EmployeeManagerPresenter presenter) {
        mPresenter = presenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * 获取员工管理列表
     *  @param status
     * @param jobId
     * @param pageindex
     */
    public void getEmployeeManagerList(String status, String jobId, String pageindex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String userRoleText = ACache.get(mContext).getAsString("user_role");

        // With no cached role current_role stays 0, and a role string that is not numeric makes
        // parseInt throw NumberFormatException.
        int current_role = 0;
        if (!TextUtils.isEmpty(userRoleText)) {
            current_role = Integer.parseInt(userRoleText);
        }
        // Employee and hirer get client type "0"; any other role value gets "1".
        if (current_role == UserRole.employee.getRole() || current_role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        // pageindex and status go into the map unchanged, even when null. The page size is fixed
        // at "10", so callers advance pageindex to read further rows.
        map.put("pageindex", pageindex);
        map.put("status", status);
        map.put("size", "10");
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getEmployeeManagerListSub();
        mOddServer.getEmployeeManagerList(mSubscriber, map, jobId);
    }

    private Subscriber<JsonResponse<EmployeeManagerBean >> getEmployeeManagerListSub() {
        return new RXSubscriber<JsonResponse<EmployeeManagerBean>, EmployeeManagerBean>(basePresenter) {
            @Override
            public void requestNext(EmployeeManagerBean employeeManagerBean) {
                if (mPresenter != null) {
                    mPresenter.getEmployeeManagerList(employeeManagerBean);
                }
            }
        };
    }


}
