/*
 * Requests one page of the orders the current user took as employee, filtered by status, and hands
 * the result bean to an EmployeeOddPresenter. getOddEmployeeList assembles the map from the cached
 * user id, a role-derived clienttype, the page index, a fixed size of 10 and the access token. It
 * then stores a new subscriber in mSubscriber and passes both to OddServer.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeOddPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 雇员接的零工订单, 按状态分页, 每页10条
 */
public class OddEmployeeViewModel extends BaseViewModel<JsonResponse<EmployeeOrderListBean>> {
    private OddServer mOddServer;
    private EmployeeOddPresenter mPresenter;
    private BasePresenter basePresenter;

    public OddEmployeeViewModel(Context context, BasePresenter basePresenter, EmployeeOddPresenter presenter) {
        this.mPresenter = presenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * @param status    订单状态, 空为全部 (50 已完成, 90 已终止)
     * @param pageIndex 页码
     */
    public void getOddEmployeeList(String status, int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // Role starts at 0, so an empty cache entry falls through to clienttype "1"; for example,
        // a cached "2" gives "0" and a cached "3" gives "1". A non-numeric entry makes parseInt
        // throw.
        int userRole = 0;
        if (!TextUtils.isEmpty(user_role)) {
            userRole = Integer.parseInt(user_role);
        }
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        // The page index is sent as a string by concatenation, e.g. pageIndex 3 becomes "3",
        // alongside a size fixed at "10".
        map.put("pageindex", pageIndex + "");
        map.put("size", "10");
        // ee: 作为雇员的订单 (企业操作台用 er)
        map.put("eeorer", "ee");
        // status is put even when null or empty, unlike the hirer list, which leaves the key out;
        // the doc above treats an empty value as all orders.
        map.put("status", status);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getSub();
        mOddServer.getOddEmployeeList(mSubscriber, map);
    }

    private Subscriber<JsonResponse<EmployeeOrderListBean>> getSub() {
        return new RXSubscriber<JsonResponse<EmployeeOrderListBean>, EmployeeOrderListBean>(basePresenter) {
            @Override
            public void requestNext(EmployeeOrderListBean employeeOrderListBean) {
                // A null presenter drops the page without notice.
                if (mPresenter != null) {
                    mPresenter.getEmployeeOddList(employeeOrderListBean);
                }
            }
        };
    }
}
