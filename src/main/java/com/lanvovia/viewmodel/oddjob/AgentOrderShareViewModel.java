/*
 * Submits how an agent order's money is split. agentOrderShare fills a map with the cached user
 * id, a role-derived clienttype and only the amount fields that match the cost accounting type.
 * The map and the order id go to OddServer.goToAgentOrderShare. The subscriber from getSub
 * forwards the reply string to AgentOrderSharePresenter when one was given.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.AgentOrderSharePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class AgentOrderShareViewModel extends BaseViewModel<JsonResponse<String>> {
    private AgentOrderSharePresenter presenter;
    private final OddServer oddServer;
    private BasePresenter mBasePresenter;

    public AgentOrderShareViewModel(Context context, AgentOrderSharePresenter presenter, BasePresenter basePresenter) {
        this.mContext = context;
        this.presenter = presenter;
        this.mBasePresenter = basePresenter;
        oddServer = new OddServer(context);
    }

    /**
     * All four amounts are required as ints, but only the ones selected by cost_accounting_type
     * are sent. The others are ignored.
     */
    public void agentOrderShare(String id, String cost_accounting_type, int wage_own_money,
                                int wage_subordinate_money, int commission_own_money,
                                int commission_subordinate_money) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        // An empty role falls back to 0, and a non-numeric role throws NumberFormatException from
        // Integer.parseInt.
        String user_role = ACache.get(mContext).getAsString("user_role");
        int user_role_int;
        if (TextUtils.isEmpty(user_role)) {
            user_role_int = 0;
        } else {
            user_role_int = Integer.parseInt(user_role);
        }
        // Employee and hirer map to clienttype 0, and any other role maps to 1.
        if (user_role_int == UserRole.employee.getRole() || user_role_int == UserRole.hirer.getRole()) {
            hashMap.put("clienttype", "0");
        } else {
            hashMap.put("clienttype", "1");
        }
        // Type 1 sends the two wage amounts, type 2 the two commission amounts, and type 3 all
        // four. For example, type "2" with commission values 30 and 20 adds only
        // commission_own_money=30 and commission_subordinate_money=20. Any other type, including
        // null, adds no amount at all.
        if ("1".equals(cost_accounting_type)) {
            hashMap.put("wage_own_money", wage_own_money);
            hashMap.put("wage_subordinate_money", wage_subordinate_money);

        } else if ("2".equals(cost_accounting_type)) {
            hashMap.put("commission_own_money", commission_own_money);
            hashMap.put("commission_subordinate_money", commission_subordinate_money);
        } else if ("3".equals(cost_accounting_type)) {
            hashMap.put("wage_own_money", wage_own_money);
            hashMap.put("wage_subordinate_money", wage_subordinate_money);
            hashMap.put("commission_own_money", commission_own_money);
            hashMap.put("commission_subordinate_money", commission_subordinate_money);
        }
        // The order id travels as a separate argument, not inside the map.
        mSubscriber = getSub();
        oddServer.goToAgentOrderShare(mSubscriber, hashMap, id);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            // The result string is forwarded unchanged.
            @Override
            public void requestNext(String result) {
                if (presenter != null) {
                    presenter.agentOrderShare(result);
                }
            }
        };
    }
}
