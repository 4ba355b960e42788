/*
 * Fetches search hints for a typed query from HomeServer and passes the JobSearchBean to
 * JobSearchPresenter. getJobSearchHintList always asks for page 0 with 10 entries and adds a debug
 * flag read from the app's own ApplicationInfo. It then stores a new subscriber in the inherited
 * mSubscriber before starting the request.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.JobSearchPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class JobSearchViewModel extends BaseViewModel<JsonResponse<JobSearchBean>> {
    private final HomeServer mServer;

    private JobSearchPresenter jobSearchPresenter;

    private BasePresenter basePresenter;

    public JobSearchViewModel(Context mContext, BasePresenter basePresenter, JobSearchPresenter jobSearchPresenter){
        this.basePresenter = basePresenter;
        this.mServer = new HomeServer(mContext);
        this.jobSearchPresenter = jobSearchPresenter;
        this.mContext = mContext;
    }


    public void getJobSearchHintList( String query_text , int agent_type){
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("query_text",query_text);
        hashMap.put("pagenum",0);
        hashMap.put("pagesize", 10);

        // is_show_debug is 1 when the installed build is marked debuggable and 0 otherwise, while
        // agent_type is passed through unchanged.
        hashMap.put("is_show_debug",isApkDebugable() ? 1 : 0);
        hashMap.put("agent_type",agent_type );


        mSubscriber = getSub();
        mServer.getJobSearchHintList(mSubscriber,hashMap);


    }


    private boolean isApkDebugable() {
        try {
            ApplicationInfo info= mContext.getApplicationInfo();
            // FLAG_DEBUGGABLE is a single bit of info.flags, so masking it and comparing with zero
            // tests only that bit. Any exception is swallowed and reported as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }


    public Subscriber<JsonResponse<JobSearchBean>> getSub(){
        return new RXSubscriber<JsonResponse<JobSearchBean>, JobSearchBean>(
                basePresenter) {
            @Override
            public void requestNext(JobSearchBean bean) {
                // A null presenter silently drops the result.
                if (jobSearchPresenter != null){
                    jobSearchPresenter.getJobSearchHintList(bean);
                }
            }
        };
    }
}
