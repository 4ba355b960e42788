/*
 * Requests the attendance list for one order and hands the result to EmployeeAttendancePresenter.
 * getEmployeeAttendanceList reads the user id, role and access token from ACache and picks a
 * client type from the role. It then saves a new subscriber in mSubscriber and sends the map plus
 * orderId through OddServer. The subscriber's requestNext forwards the payload only when a
 * presenter was supplied.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeAttendancePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * description: 员工出勤viewModel
 */

public class EmployeeAttendanceViewModel extends BaseViewModel<JsonResponse<EmployeeAttendanceBean>> {
    private OddServer mOddServer;
    private EmployeeAttendancePresenter mPresenter;
    private BasePresenter basePresenter;

    public EmployeeAttendanceViewModel(Context context, BasePresenter basePresenter, EmployeeAttendancePresenter presenter) {
        mPresenter = presenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * 获取员工出勤列表信息
     * @param orderId
     */
    public void getEmployeeAttendanceList(String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String userRoleText = ACache.get(mContext).getAsString("user_role");

        // Role text that is null or empty keeps current_role at 0, and text that is not an integer
        // makes parseInt throw.
        int current_role = 0;
        if (!TextUtils.isEmpty(userRoleText)) {
            current_role = Integer.parseInt(userRoleText);
        }
        // The test here is the reverse of the child-order request: employee and hirer roles get
        // "0", and every other role gets "1", including 0 when it matches neither.
        if (current_role == UserRole.employee.getRole() || current_role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getEmployeeAttendanceSub();
        mOddServer.getEmployeeAttendanceList(mSubscriber, map, orderId);
    }

    private Subscriber<JsonResponse<EmployeeAttendanceBean >> getEmployeeAttendanceSub() {
        return new RXSubscriber<JsonResponse<EmployeeAttendanceBean>, EmployeeAttendanceBean>(basePresenter) {
            @Override
            public void requestNext(EmployeeAttendanceBean employeeAttendanceBean) {
                // With a null presenter the response is dropped without notice.
                if (mPresenter != null) {
                    mPresenter.getEmployeeAttendanceList(employeeAttendanceBean);
                }
            }
        };
    }
}
