/*
 * Requests a share link for a business id and type from CommonServer and delivers the
 * CreateShareBean to CreateSharePresenter. Besides bid and btype, the request carries two flags
 * derived from the cached role, clienttype and isagent, along with the cached access token and
 * user id.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CreateShareViewModel extends BaseViewModel<JsonResponse<CreateShareBean>> {

    private BasePresenter basePresenter;
    private CommonServer mCommonServer;
    private CreateSharePresenter presenter;

    public CreateShareViewModel(Context context, BasePresenter basePresenter, CreateSharePresenter createSharePresenter) {
        this.presenter = createSharePresenter;
        this.basePresenter = basePresenter;
        mCommonServer = new CommonServer(context);
        this.mContext = context;
    }

    /**
     *获取分享链接
     * @param bID
     */
    public void getCreateShareLink(String bID,String bType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bID);
        map.put("btype", bType);
        //isagent//是否代理用户：（0：否）；（1：是）
        String role = ACache.get(mContext).getAsString("user_role");
        // Role defaults to 0 when the cache holds nothing; otherwise the stored string is parsed
        // as an int, and a non-numeric value throws NumberFormatException.
        int roleInt;
        if(TextUtils.isEmpty(role))
            roleInt=0;
        else
        roleInt=Integer.parseInt(role);
        // clienttype is 0 for employee or hirer roles and 1 for every other role value.
        if(roleInt== UserRole.employee.getRole()||roleInt== UserRole.hirer.getRole())
            map.put("clienttype", "0");
        else
            map.put("clienttype", "1");
        // This agent check is independent of the client-type check, so one role value sets both
        // flags; only the agent role yields isagent 1.
        if(roleInt ==UserRole.agent.getRole())
            map.put("isagent","1");
        else
            map.put("isagent","0");
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber=  getSub();
        mCommonServer.getCreateShareLink(mSubscriber, map,  ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<CreateShareBean>> getSub() {
        return new RXSubscriber<JsonResponse<CreateShareBean>, CreateShareBean>(basePresenter) {

            @Override
            public void requestNext(CreateShareBean s) {
              // With a null presenter the returned link is simply discarded.
              if(presenter!=null)
                  presenter.getCreateShareLink(s);
            }
        };
    }
}
