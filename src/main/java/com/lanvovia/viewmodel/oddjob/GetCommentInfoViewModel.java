/*
 * Fetches a page of comment entries for a given user and passes them to CommentInfoPresenter.
 * getOddOrderDetailsList derives a client type from the cached role and adds a start index, a
 * fixed count and the cached access token. It then sends the map with the userid argument through
 * OddServer.getCommentInfoList. The subscriber built by getOddOrderDetails is stored in
 * mSubscriber and forwards the parsed bean.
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
import com.lanvovia.viewmodel.oddjob.presenter.CommentInfoPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * Description:评论信息列表
 */

public class GetCommentInfoViewModel extends BaseViewModel<JsonResponse<CommentInfoBean>> {
    private CommentInfoPresenter commentInfoPresenter;
    private OddServer mOddServer;
    private BasePresenter basePresenter;

    public GetCommentInfoViewModel(Context mContext, BasePresenter basePresenter, CommentInfoPresenter commentInfoPresenter){
        this.commentInfoPresenter = commentInfoPresenter;
        mOddServer = new OddServer(mContext);
        this.mContext=mContext;
        this.basePresenter = basePresenter;

    }

    public void getOddOrderDetailsList(String userid,int pageIndex){
        HashMap<String, String> map = new HashMap<>();
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        // Empty or missing role text leaves current_role at 0, and text that is not numeric makes
        // parseInt throw.
        int current_role = 0;
        if (!TextUtils.isEmpty(userRoleText)) {
            current_role = Integer.parseInt(userRoleText);
        }
        if (current_role == UserRole.employee.getRole() || current_role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        // pageIndex is turned into text by string concatenation, so 2 becomes "2". count is fixed
        // at "30" here, while the other list requests in this package use 10.
        map.put("startindex", pageIndex +"");
        map.put("count", "30");
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getOddOrderDetails();
        mOddServer.getCommentInfoList(mSubscriber, map, userid);
    }
    private Subscriber<JsonResponse<CommentInfoBean>> getOddOrderDetails() {
        return new RXSubscriber<JsonResponse<CommentInfoBean>, CommentInfoBean>(basePresenter) {
            @Override
            public void requestNext(CommentInfoBean commentInfoBean) {
                // requestNext calls the presenter without a null check, so a presenter must be
                // supplied to the constructor.
                commentInfoPresenter.getCommentInfoList(commentInfoBean);
            }
        };
    }
}
