/*
 * Retrieves the SysJobcatgory list and forwards the unwrapped SysJobcatgoryBean to
 * SysJobcatgoryPresenter. getSysJobcatgoryList builds an optional filter, keeps a new subscriber
 * in the inherited mSubscriber and calls CommonServer.getSysJobcatgoryList. requestNext delivers
 * the result only when a presenter was supplied.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SysJobcatgoryPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class SysJobcatgoryViewModel extends BaseViewModel<JsonResponse<SysJobcatgoryBean>> {

    private SysJobcatgoryPresenter presenter;
    private CommonServer mCommonServer;
    private BasePresenter basePresenter;

    public SysJobcatgoryViewModel(Context context, BasePresenter basePresenter, SysJobcatgoryPresenter presenter){
        this.presenter = presenter;
        this.basePresenter=basePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }



    public void getSysJobcatgoryList(String type) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The type key is omitted when type is null or empty, so getSysJobcatgoryList("") sends an
        // empty parameter map rather than an empty type value.
        if (!TextUtils.isEmpty(type))
            hashMap.put("type",type);
        mSubscriber = getSysJobcatgorySubscriber();
        mCommonServer.getSysJobcatgoryList(mSubscriber, hashMap);

    }

    private Subscriber<JsonResponse<SysJobcatgoryBean>> getSysJobcatgorySubscriber() {
        return new RXSubscriber<JsonResponse<SysJobcatgoryBean>, SysJobcatgoryBean>(basePresenter) {
            @Override
            public void requestNext(SysJobcatgoryBean sysJobcatgoryBean) {
                // With a null presenter the result is discarded.
                if (presenter != null) {
                    presenter.getSysJobcatgoryList(sysJobcatgoryBean);
                }

            }
        };

    }
}
