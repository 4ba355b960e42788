/*
 * Sends an employee's grab request for one task and reports a plain success flag to a
 * GrabSingleOrderPresenter. grabSingleOrder sends the task id, the cached user id, a clienttype
 * derived from the cached role and format json. The subscriber it stores in mSubscriber reduces
 * the returned string list to a boolean.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.GrabSingleOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 雇员抢单
 */
public class GrabSingleOrderViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private OddServer mOddServer;
    private GrabSingleOrderPresenter mPresenter;
    private BasePresenter basePresenter;

    public GrabSingleOrderViewModel(Context context, BasePresenter basePresenter, GrabSingleOrderPresenter presenter) {
        this.mPresenter = presenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    public void grabSingleOrder(String taskId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // Role 1 or 2 gives clienttype "0" and anything else "1", including an empty entry read as
        // 0. A non-numeric cached role makes parseInt throw.
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("format", "json");
        mSubscriber = getSub();
        mOddServer.grabSingleOrder(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<String>>> getSub() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
            @Override
            public void requestNext(List<String> stringList) {
                // 第一项为 "0" 表示抢单成功
                if (mPresenter != null) {
                    // A null list, an empty list or a first item other than "0" all report false.
                    // Calling equals on the literal keeps a null first item from throwing.
                    mPresenter.onGrabSingleOrderSuccess(stringList != null && stringList.size() > 0
                            && "0".equals(stringList.get(0)));
                }
            }
        };
    }
}
