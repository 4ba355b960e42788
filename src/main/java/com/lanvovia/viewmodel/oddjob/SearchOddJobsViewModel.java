/*
 * Builds query maps for odd-job list requests from arguments and values cached in ACache (user id,
 * role, access token), which must have been stored before these methods run. Only getOddHirerList
 * sends its map: it passes it and the cached user id to OddServer with a subscriber from getSub.
 * That subscriber hands the unwrapped OddSendListBean to HirerOddPresenter.getHirerOddList.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OddSendListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.HirerOddPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class SearchOddJobsViewModel extends BaseViewModel<JsonResponse<OddSendListBean>> {
    private final OddServer mOddServer;
    private HirerOddPresenter mHirerOddPresenter;
    private BasePresenter basePresenter;
    private Context mContext;

    public SearchOddJobsViewModel(Context context, HirerOddPresenter hirerOddPresenter, BasePresenter basePresenter) {
        mHirerOddPresenter = hirerOddPresenter;
        mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    public void getOddIncHirerList(String status, int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("status", status);
        map.put("pageSize", "10");
        // Concatenation turns the int into text, so page 3 becomes "3", because this map holds
        // only strings.
        map.put("pageIndex", pageIndex + "");
        map.put("format", "json");
    }

    public void getOddHirerList(int pageIndex, String query_text) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagenum", pageIndex);
        map.put("pagesize", 10);
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty cached role leaves 0 here; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException before any request starts.
        int userRole = 0;
        if (!TextUtils.isEmpty(user_role)) {
            userRole = Integer.parseInt(user_role);
        }
        // Employee and hirer roles send clienttype "0"; any other role sends "1". A role of 0 also
        // sends "1" unless one of those two roles is 0.
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("query_text", query_text);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));

        // A fresh subscriber is stored in the inherited mSubscriber before the call, so each
        // search replaces the previous one.
        mSubscriber = getSub();
        mOddServer.getOddHirerList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<OddSendListBean>> getSub() {
        return new RXSubscriber<JsonResponse<OddSendListBean>, OddSendListBean>(basePresenter) {
            @Override
            public void requestNext(OddSendListBean beanList) {
                // There is no null check here, so mHirerOddPresenter must be non-null when a
                // result arrives.
                mHirerOddPresenter.getHirerOddList(beanList);
            }
        };
    }
}
