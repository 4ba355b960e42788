/*
 * Loads a page of nearby quality services. getNearServiceList turns an OddJobListParamsBean into a
 * request map holding the cached user id, coordinates, paging, optional filters and a debug flag,
 * then calls HomeServer.getNearServiceList. The subscriber built by getNearServiceSubscriber hands
 * the NearServiceListBean payload to the NearServicePresenter. Each call builds a fresh map and
 * subscriber, replacing the inherited mSubscriber.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.NearServiceListBean;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.NearServicePresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//附近： 优质服务列表
public class NearServiceViewModel extends BaseViewModel<JsonResponse<NearServiceListBean>> {
  private final HomeServer mServer;
  private NearServicePresenter presenter;
  /**
   * 基础参数
   */
  private BasePresenter basePresenter;

  public NearServiceViewModel(Context context, BasePresenter basePresenter, NearServicePresenter presenter){
    this.basePresenter=basePresenter;
    mServer=new HomeServer(context);
    this.mContext=context;
    this.presenter=presenter;
  }
  /**
   * params must be non-null. Coordinates are sent as returned, even if null, while each string
   * filter is skipped when null or empty.
   */
  public void getNearServiceList(int pageIndex, int pagesize, OddJobListParamsBean params){
    HashMap<String,Object> map=new HashMap<>();
    map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
    map.put("x_coordinate",params.getX_coordinate());
    map.put("y_coordinate",params.getY_coordinate());
    if (!TextUtils.isEmpty(params.getQuery_text())) {
      map.put("query_text",params.getQuery_text());
    }
    if (!TextUtils.isEmpty(params.getPost_type())) {
      map.put("post_type",params.getPost_type());
    }
    if (!TextUtils.isEmpty(params.getProvince_name())) {
      map.put("province_name",params.getProvince_name());
    }
    if (!TextUtils.isEmpty(params.getCity_name())) {
      map.put("city_name",params.getCity_name());
    }
    if (!TextUtils.isEmpty(params.getArea_name())) {
      map.put("area_name",params.getArea_name());
    }
    // agent_type uses a null test instead of TextUtils.isEmpty, so any non-null value is sent.
    if (params.getAgent_type()!=null) {
      map.put("agent_type",params.getAgent_type());
    }
    if (!TextUtils.isEmpty(params.getSort_field())) {
      map.put("sort_field",params.getSort_field());
    }
    if (!TextUtils.isEmpty(params.getSort_order())) {
      map.put("sort_order",params.getSort_order());
    }
    // pagesize and pagenum are copied verbatim, with no default or bound applied.
    map.put("pagesize",pagesize);
    map.put("pagenum",pageIndex);
    if (params.getRandom()!=null) {
      map.put("random",params.getRandom());
    }
    // The flag reflects FLAG_DEBUGGABLE in the app's ApplicationInfo. A flags value with that bit
    // set yields 1, and any other value yields 0.
    map.put("is_show_debug",isApkDebugable()?1:0);
    mSubscriber=getNearServiceSubscriber();
    mServer.getNearServiceList(mSubscriber,map);
  }
  /**
   * 检查应用是调试模式还是发布模式
   * @return true表示处于调试模式
   */
  private boolean isApkDebugable() {
    boolean isDebug = false;
    try
    {
      // This reads through the inherited mContext. If the read throws, the empty catch keeps
      // isDebug false.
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
  private Subscriber<JsonResponse<NearServiceListBean>> getNearServiceSubscriber(){
    return new RXSubscriber<JsonResponse<NearServiceListBean>,NearServiceListBean>(basePresenter){
      @Override
      public void requestNext(NearServiceListBean bean) {
        presenter.getNearServiceList(bean);
      }
    };
  }

}
