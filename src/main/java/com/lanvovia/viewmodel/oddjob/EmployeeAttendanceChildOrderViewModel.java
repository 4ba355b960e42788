/*
 * Fetches the child orders of one attendance order for the signed-in user and passes them to a
 * screen presenter. The public method builds a parameter map from values cached under
 * "my_user_id", "user_role" and "access_token". It then stores a fresh subscriber in the inherited
 * mSubscriber field and starts the call through OddServer with the order id and date. When a
 * response arrives, the subscriber forwards the payload to EmployeeAttendanceChildOrderPresenter,
 * while basePresenter goes to RXSubscriber.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceChildOrderBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeAttendanceChildOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * description: 出勤子订单viewModel
 */

public class EmployeeAttendanceChildOrderViewModel extends BaseViewModel<JsonResponse<EmployeeAttendanceChildOrderBean>> {
    private OddServer mOddServer;
    private EmployeeAttendanceChildOrderPresenter mPresenter;
    private BasePresenter basePresenter;

    public EmployeeAttendanceChildOrderViewModel(Context context, BasePresenter basePresenter, EmployeeAttendanceChildOrderPresenter presenter) {
        mPresenter = presenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * 获取出勤子订单
     */
    public void getEmployeeAttendanceChildOrder(String orderId,String date) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String userRoleText = ACache.get(mContext).getAsString("user_role");

        // A missing or empty cached role leaves current_role at 0, and text that is not an integer
        // makes parseInt throw NumberFormatException.
        int current_role = 0;
        if (!TextUtils.isEmpty(userRoleText)) {
            current_role = Integer.parseInt(userRoleText);
        }
        // Only the enterprise and agent roles are sent as client type "1". Every other value gets
        // "0", including the default 0 unless it equals one of those two roles.
        if (current_role == UserRole.enterprise.getRole() || current_role == UserRole.agent.getRole()) {
            map.put("clienttype", "1");
        } else {
            map.put("clienttype", "0");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // Each call builds a new subscriber and overwrites mSubscriber before the request starts.
        mSubscriber = getEmployeeAttendanceChildOrderSub();
        mOddServer.getEmployeeAttendanceChildOrder(mSubscriber, map, orderId,date);
    }

    private Subscriber<JsonResponse<EmployeeAttendanceChildOrderBean >> getEmployeeAttendanceChildOrderSub() {
        return new RXSubscriber<JsonResponse<EmployeeAttendanceChildOrderBean>, EmployeeAttendanceChildOrderBean>(basePresenter) {
            @Override
            public void requestNext(EmployeeAttendanceChildOrderBean employeeAttendanceChildOrderBean) {
                if (mPresenter != null) {
                    mPresenter.getEmployeeAttendanceChildOrder(employeeAttendanceChildOrderBean);
                }
            }
        };
    }
}
