/*
 * Fetches search hints for nearby services. getJobSearchHintList puts the query with fixed paging
 * and a debug flag into a map and sends it through HomeServer.getSearchServiceList, using a
 * subscriber from getSub. Results go to the JobSearchPresenter when one exists, and RXSubscriber
 * is given the BasePresenter. Unlike the worker hint search, no user_type is sent.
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

//附近服务的查询提示
public class NearServiceSearchViewModel extends BaseViewModel<JsonResponse<JobSearchBean>> {
  private final HomeServer mServer;
  private JobSearchPresenter jobSearchPresenter;
  private BasePresenter basePresenter;

  public NearServiceSearchViewModel(Context context, BasePresenter presenter, JobSearchPresenter jobSearchPresenter){
    this.basePresenter=presenter;
    mServer=new HomeServer(context);
    this.jobSearchPresenter=jobSearchPresenter;
    mContext=context;
  }
  public void getJobSearchHintList(String query_text){
    HashMap<String,Object> map=new HashMap();
    map.put("query_text",query_text);
    map.put("pagenum",0);
    map.put("pagesize",10);
    // is_show_debug is 1 when the installed app is marked debuggable and 0 otherwise. For example,
    // flags with FLAG_DEBUGGABLE set give 1.
    map.put("is_show_debug",isApkDebugable()?1:0);
    mSubscriber=getSub();
    mServer.getSearchServiceList(mSubscriber,map);
  }
  /**
   * 检查应用是调试模式还是发布模式
   */
  private boolean isApkDebugable() {
    boolean isDebug = false;
    try
    {
      // Any exception here, such as one from a null context, is swallowed and leaves the result
      // false, so the request goes out as non-debug.
      ApplicationInfo info= mContext.getApplicationInfo();
      if ((info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0 )
      {
        isDebug = true;
      }
    }
    catch(Exception e)
    {

    }
    return isDebug;
  }
  public Subscriber<JsonResponse<JobSearchBean>> getSub(){

    return new RXSubscriber<JsonResponse<JobSearchBean>,JobSearchBean>(basePresenter){
      @Override
      public void requestNext(JobSearchBean jobSearchBeans) {
        if (jobSearchPresenter!=null){
          jobSearchPresenter.getJobSearchHintList(jobSearchBeans);
        }
      }
    };
  }
}
