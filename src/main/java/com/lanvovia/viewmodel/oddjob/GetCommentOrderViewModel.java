/*
 * Requests a page of comment orders and hands the resulting list to GetCommentOrderPresenter. The
 * map carries a client type derived from the role, the start index, a fixed count, the cached
 * access token and the caller's uid. The cached "my_user_id" is passed to OddServer as a separate
 * argument. Each call installs a new subscriber in mSubscriber, whose requestNext forwards the
 * list when a presenter exists.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.CommentInfoBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.GetCommentOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * Description:评论订单列表
 */

public class GetCommentOrderViewModel extends BaseViewModel<JsonResponse<List<CommentInfoBean>>> {
    private GetCommentOrderPresenter presenter;
    private OddServer mOddServer;
    private BasePresenter basePresenter;

    public GetCommentOrderViewModel(Context mContext, BasePresenter basePresenter,GetCommentOrderPresenter presenter){
        this.presenter = presenter;
        mOddServer = new OddServer(mContext);
        this.mContext=mContext;
        this.basePresenter = basePresenter;

    }

    public void getCommentOrderList(int startindex,String uid){
        HashMap<String, String> map = new HashMap<>();
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        // current_role defaults to 0 when no role is cached, and a cached value that is not
        // numeric makes parseInt throw.
        int current_role = 0;
        if (!TextUtils.isEmpty(userRoleText)) {
            current_role = Integer.parseInt(userRoleText);
        }
        // Employee and hirer map to client type "0", and every other role maps to "1".
        if (current_role == UserRole.employee.getRole() || current_role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("startindex", startindex +"");
        map.put("count", "10");
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // Two user ids are involved: the caller's uid goes into the map, while the cached own id
        // is passed as a separate argument below.
        map.put("uid", uid);
        mSubscriber = getCommentOrderListSub();
        mOddServer.getCommentOrderList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }
    private Subscriber<JsonResponse<List<CommentInfoBean>>> getCommentOrderListSub() {
        return new RXSubscriber<JsonResponse<List<CommentInfoBean>>, List<CommentInfoBean>>(basePresenter) {
            @Override
            public void requestNext(List<CommentInfoBean> beanList) {
                if (presenter != null) {
                    presenter.getCommentOrderList(beanList);
                }
            }
        };
    }
}
