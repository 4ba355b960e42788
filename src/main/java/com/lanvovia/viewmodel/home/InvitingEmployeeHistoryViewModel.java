/*
 * Requests one page of employees from the employer's invitation history and passes the
 * NearEmployeeBean result to NearEmployeePresenter. The employer id and role come from ACache,
 * while paging and optional filters come from the arguments. The map therefore mixes Integer and
 * String values. The subscriber is kept in the inherited mSubscriber before the request starts.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.NearEmployeePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class InvitingEmployeeHistoryViewModel extends BaseViewModel< JsonResponse<NearEmployeeBean>> {
    private final HomeServer mServer;
    private NearEmployeePresenter nearEmployeePresenter;
    private BasePresenter basePresenter;
    public InvitingEmployeeHistoryViewModel(Context mContext, BasePresenter basePresenter, NearEmployeePresenter nearEmployeePresenter){
        this.basePresenter = basePresenter;
        this.mServer = new HomeServer(mContext);
        this.nearEmployeePresenter = nearEmployeePresenter;
        this.mContext = mContext;
    }

    public void getInvitingEmployeeHistoryList(int pageIndex, int pagesize, OddJobListParamsBean oddJobListParamsBean){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("employer_id",ACache.get(mContext).getAsString("my_user_id"));
        // Page size and index stay Integers in the Object-valued map, and the page index is sent
        // under the key pagenum.
        hashMap.put("pagesize",pagesize);
        hashMap.put("pagenum",pageIndex);
        // Each filter is sent only when set: query_text and jobid when non-empty, and
        // is_debar_invite_employees when non-null. A null oddJobListParamsBean throws
        // NullPointerException here.
        if (!TextUtils.isEmpty(oddJobListParamsBean.getQuery_text()))
            hashMap.put("query_text",oddJobListParamsBean.getQuery_text());
        if (oddJobListParamsBean.getIs_debar_invite_employees() != null)
            hashMap.put("is_debar_invite_employees",oddJobListParamsBean.getIs_debar_invite_employees());
        if (!TextUtils.isEmpty(oddJobListParamsBean.getJobid()))
            hashMap.put("jobid",oddJobListParamsBean.getJobid());

        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty cached role counts as 0. Employee or hirer roles send employer_clienttype "0",
        // and all other values send "1". A non-numeric cached value throws NumberFormatException.
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if(userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()){
            hashMap.put("employer_clienttype","0");
        }else {
            hashMap.put("employer_clienttype","1");
        }

        mSubscriber = getNearEmployeeListSub();
        mServer.getInvitingEmployeeHistoryList(mSubscriber,hashMap);
    }

    private Subscriber<JsonResponse<NearEmployeeBean>> getNearEmployeeListSub(){
        return new RXSubscriber<JsonResponse<NearEmployeeBean>, NearEmployeeBean>(basePresenter) {
            @Override
            public void requestNext(NearEmployeeBean nearEmployeeBeans) {
                // The bean goes to the presenter without a null check.
                nearEmployeePresenter.getNearEmployeeList(nearEmployeeBeans);
            }
        };
    }
}
