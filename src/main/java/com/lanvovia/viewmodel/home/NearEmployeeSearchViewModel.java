/*
 * Fetches search hints for nearby workers. getJobSearchHintList builds a query map and sends it,
 * with a fresh subscriber from getSub, to HomeServer.getSearchEmployeeList. When a result arrives,
 * the subscriber passes the JobSearchBean payload to the JobSearchPresenter. RXSubscriber is
 * constructed with the BasePresenter. Each call replaces the inherited mSubscriber with a new one.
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

//附近雇工的查询
public class NearEmployeeSearchViewModel extends BaseViewModel<JsonResponse<JobSearchBean>> {
  private final HomeServer mServer;
  private JobSearchPresenter jobSearchPresenter;
  private BasePresenter basePresenter;

  public NearEmployeeSearchViewModel(Context context, BasePresenter presenter, JobSearchPresenter jobSearchPresenter){
    this.basePresenter=presenter;
    mServer=new HomeServer(context);
    this.jobSearchPresenter=jobSearchPresenter;
    mContext=context;
  }
  public void getJobSearchHintList(String query_text,String agent_type){
    HashMap<String,Object> map=new HashMap();
    map.put("query_text",query_text);
    // Only page 0 with ten hints is ever requested. query_text and user_type are put unchanged,
    // even when null or empty.
    map.put("pagenum",0);
    map.put("pagesize",10);
    // The value is 1 when the app's ApplicationInfo has FLAG_DEBUGGABLE set and 0 otherwise,
    // including when the check throws.
    map.put("is_show_debug",isApkDebugable()?1:0);
    map.put("user_type", agent_type);
    mSubscriber=getSub();
    mServer.getSearchEmployeeList(mSubscriber,map);
  }
  /**
   * 检查应用是调试模式还是发布模式
   */
  private boolean isApkDebugable() {
    boolean isDebug = false;
    try
    {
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
      public void requestNext(JobSearchBean jobSearchBean) {
        // With no presenter the result is dropped without any callback.
        if (jobSearchPresenter!=null){
          jobSearchPresenter.getJobSearchHintList(jobSearchBean);
        }
      }
    };
  }
}
