/*
 * Builds a message-creation request with sender, receivers, job and sharing fields and sends it
 * through HomeServer.selectOrder, passing the returned string to CreateMessagePresenter. The
 * sender id, role and access token come from ACache. The receiver list becomes a fastjson
 * JSONArray of small maps stored inside an Object-valued map. The subscriber is stored in the
 * inherited mSubscriber before the request starts.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.common.cache.ACache;
import com.lanvovia.data.model.CreateMessageBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.CreateMessagePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CreateMessageViewModel extends BaseViewModel<JsonResponse<String>>{
    private BasePresenter basePresenter;
    private CreateMessagePresenter presenter;

    private final HomeServer mHomeServer;

    public CreateMessageViewModel(Context context, BasePresenter basePresenter, CreateMessagePresenter presenter){
        mContext = context;
        this.presenter = presenter;
        mHomeServer = new HomeServer(mContext);
        this.basePresenter = basePresenter;
    }


    public void goToCreateMessage( List<CreateMessageBean> employeeParamIds ,String jobid, String messagetype ,String worktimeindex,String allowschedule, String shareuserid, String shareclienttype){

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid",ACache.get(mContext).getAsString("my_user_id"));

        String user_role = ACache.get(mContext).getAsString("user_role");
        // The same role rule as the other view models applies: an empty cached role is 0, employee
        // or hirer gives clienttype "0", and anything else gives "1". A non-numeric cached value
        // throws NumberFormatException.
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if(userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()){
            hashMap.put("clienttype","0");
        }else {
            hashMap.put("clienttype","1");
        }
        // worktimeindex and allowschedule are optional and left out when null or empty. In
        // contrast, jobid, messagetype and the share fields are always put, even when null.
        if (!TextUtils.isEmpty(worktimeindex)){
            hashMap.put("worktimeindex",worktimeindex);
        }
        if (!TextUtils.isEmpty(allowschedule))
            hashMap.put("allowschedule",allowschedule);
        JSONArray jsonArray = new JSONArray();

        // Each receiver becomes {"userid": …, "clienttype": …}, so two beans give a two-element
        // array. An empty list sends an empty array, and a null list throws NullPointerException
        // in this loop.
        for (CreateMessageBean createMessageBean : employeeParamIds){
            HashMap<String, String> messageHashMap = new HashMap<>();
            messageHashMap.put("userid",createMessageBean.getUserId());
            messageHashMap.put("clienttype",createMessageBean.getClienttype());
            jsonArray.add(messageHashMap);

        }

        hashMap.put("receivers",jsonArray);

        hashMap.put("messagetype",messagetype);
        hashMap.put("jobid",jobid);
        hashMap.put("shareuserid",shareuserid);
        hashMap.put("shareclienttype",shareclienttype);
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getSub();
        mHomeServer.selectOrder(mSubscriber,hashMap);

    }

    private Subscriber<JsonResponse<String>> getSub(){
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String success) {
                // A null presenter silently drops the returned string.
                if (presenter != null){
                    presenter.goToCreateMessage(success);
                }
            }
        };
    }
}
