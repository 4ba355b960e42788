/*
 * Places an order on an odd job. getOddJobSingleOrder puts the cached user id, client type and
 * access token, plus the chosen work-time index and schedule flag, into a string map. It sends
 * that map with the job id through OddServer. The subscriber from getOddJobSingleOrderSub hands
 * the server's String reply to the presenter's onOddJobSingleOrderSuccess when a presenter exists.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobSingleOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 类描述：零工下单
 */
public class OddJobSingleOrderViewModel extends BaseViewModel<JsonResponse<String>> {

    private OddServer mOddServer;
    private OddJobSingleOrderPresenter mPresenter;
    private BasePresenter basePresenter;

    public OddJobSingleOrderViewModel(Context context, BasePresenter basePresenter, OddJobSingleOrderPresenter presenter) {
        this.mPresenter = presenter;
        this.mOddServer = new OddServer(context);
        // This sets the inherited mContext, which the ACache reads in getOddJobSingleOrder depend
        // on.
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    public void getOddJobSingleOrder(String jobid, String workTimeIndex, String allowSchedule) {
        HashMap<String, String> param = new HashMap<>(3);
        param.put("userid", ACache.get(mContext).getAsString("my_user_id"));

        int role_type = 0;
        String role = ACache.get(mContext).getAsString("user_role");
        if (TextUtils.isEmpty(role)) {
            role_type = 0;
        } else {
            // An empty or absent role counts as 0, and a non-numeric value throws
            // NumberFormatException from parseInt.
            role_type = Integer.parseInt(role);
        }

        // The employee or hirer role gives clienttype "0", and any other number gives "1".
        if (role_type == UserRole.employee.getRole() || role_type == UserRole.hirer.getRole()) {
            param.put("clienttype", "0");
        } else {
            param.put("clienttype", "1");
        }

        param.put("access_token", ACache.get(mContext).getAsString("access_token"));

        // Both values are forwarded unchecked as strings, so null arguments become null map
        // values.
        param.put("worktimeindex", workTimeIndex);
        param.put("allowschedule", allowSchedule);
        mSubscriber = getOddJobSingleOrderSub();
        // jobid is passed beside the map, not inside it.
        mOddServer.getOddJobSingleOrder(mSubscriber, param, jobid);
    }


    private Subscriber<JsonResponse<String>> getOddJobSingleOrderSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String response) {
                if (mPresenter != null) {
                    mPresenter.onOddJobSingleOrderSuccess(response);
                }
            }
        };
    }

}
