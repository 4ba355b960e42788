/*
 * Loads one page of job invitations for an employee and passes them to InviteJobListPresenter.
 * getInviteJobList puts the employee id and paging values into a map with Object values. It then
 * stores a new subscriber in mSubscriber and calls OddServer with the cached own user id.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.InviteJobListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.InviteJobListPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class InviteJobListViewModel extends BaseViewModel<JsonResponse<InviteJobListBean>> {
    private InviteJobListPresenter presenter;
    private final OddServer mOddServer;
    /**
     * This field, declared here, hides the inherited mContext. The constructor fills it, and the
     * ACache lookup reads it.
     */
    private Context mContext;
    private BasePresenter basePresenter;

    public InviteJobListViewModel(Context context, InviteJobListPresenter presenter,BasePresenter basePresenter) {
        this.presenter = presenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;

    }

    public void getInviteJobList(String employee_id,int pagenum){
        // The map holds Object values, so pagenum and the fixed pagesize of 10 stay Integers. No
        // client type or access token is added.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("employee_id",employee_id);
        hashMap.put("pagenum",pagenum);
        hashMap.put("pagesize", 10);
        mSubscriber = getSub();
        mOddServer.getInviteJobList(mSubscriber,hashMap,ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<InviteJobListBean>> getSub() {

        return new RXSubscriber<JsonResponse<InviteJobListBean>, InviteJobListBean>(basePresenter) {
            @Override
            public void requestNext(InviteJobListBean  inviteJobListBean) {
                if (presenter != null) {
                    presenter.getInviteJobList(inviteJobListBean);
                }
            }
        };
    }
}
