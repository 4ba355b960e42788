/*
 * Fetches a page of job application messages for the cached user and hands the
 * JobApplyMessageListBean to a JobApplyMessageListPresenter. getJobApplyMessageList fills the
 * query map from ACache (user id, role, access token) and from its arguments. It stores a new
 * subscriber in mSubscriber and calls NewsServer with the map. The subscriber forwards each result
 * to the presenter when one exists.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.news.presenter.JobApplyMessageListPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class JobApplyMessageListViewModel extends BaseViewModel<JsonResponse<JobApplyMessageListBean>> {
    private JobApplyMessageListPresenter presenter;
    private BasePresenter basePresenter;
    private final NewsServer newsServer;

    public JobApplyMessageListViewModel(Context context, JobApplyMessageListPresenter presenter, BasePresenter basePresenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getJobApplyMessageList(final String pageIndex, String status, String jobid, String messageType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        int role = 0;
        // A null or empty role falls back to 0 before the role test, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(user_role)) {
            role = 0;
        } else {
            role = Integer.parseInt(user_role);
        }
        // clienttype is 0 for the employee or hirer role numbers and 1 for any other.
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            hashMap.put("clienttype", "0");//0用户 1公司用户
        } else {
            hashMap.put("clienttype", "1");//0用户 1公司用户
        }
        hashMap.put("pageindex", pageIndex);
        // Each page holds 10 items, and pageindex comes from the caller as text.
        hashMap.put("size", "10");
        // status and jobid are optional filters: null or empty values leave the key out entirely,
        // whereas messagetype is always put, even when null.
        if (!TextUtils.isEmpty(status)) {
            hashMap.put("status", status);
        }
        if (!TextUtils.isEmpty(jobid)) {
            hashMap.put("jobid", jobid);
        }
        hashMap.put("messagetype", messageType);
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getSub();
        newsServer.getJobApplyMessageList(mSubscriber, hashMap);
    }

    private Subscriber<JsonResponse<JobApplyMessageListBean>> getSub() {
        return new RXSubscriber<JsonResponse<JobApplyMessageListBean>, JobApplyMessageListBean>(basePresenter) {
            @Override
            public void requestNext(JobApplyMessageListBean jobApplyMessageListBean) {
                if (presenter != null) {
                    presenter.getJobApplyMessageListData(jobApplyMessageListBean);
                }
            }
        };
    }
}
