/*
 * Requests the user's bound payment cards and hands each one to the CashPresenter. getBindList
 * reads the role, the access token and the user id from ACache, builds the request map, and calls
 * CashServer with a subscriber that forwards the returned list.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.BindBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.CashPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.CashServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CashViewModel extends BaseViewModel<JsonResponse<List<BindBean>>> {

    private final CashServer mServer;
    private BasePresenter basePresenter;
    private CashPresenter presenter;

    public CashViewModel(Context context, BasePresenter basePresenter, CashPresenter presenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new CashServer(context);
        this.presenter = presenter;
    }

    public void getBindList() {
        HashMap<String, String> map = new HashMap<>();
        //根据角色来定clienttype 0  代表发薪宝列表
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        // A missing or empty cached role counts as 0; non-numeric text makes Integer.parseInt
        // throw NumberFormatException before any request is sent.
        int role = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {//雇员 雇主   为0(发薪宝列表)
            map.put("clienttype", "0");
        } else {//其他角色为1
            map.put("clienttype", "1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        this.mSubscriber = getMapSubscriber();
        mServer.getBindList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<BindBean>>> getMapSubscriber() {
        // basePresenter is handed to RXSubscriber, while the CashPresenter receives only card
        // data.
        return new RXSubscriber<JsonResponse<List<BindBean>>, List<BindBean>>(basePresenter) {
            @Override
            public void requestNext(List<BindBean> beans) {
                // A null or empty list makes no presenter call; otherwise toMap runs once per
                // card, in list order, so three cards give three calls.
                if (null != beans && beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        presenter.toMap(beans.get(i));
                    }
                }
            }
        };
    }
}
