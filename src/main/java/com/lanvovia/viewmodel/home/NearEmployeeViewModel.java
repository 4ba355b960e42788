/*
 * Loads a page of nearby workers. getNearEmployeeList copies the caller's OddJobListParamsBean
 * into a request map, adds the cached user id and paging, and sends it through
 * HomeServer.getNearEmployeeList. The subscriber it sends forwards the payload to
 * NearEmployeePresenter. String filters are sent only when non-empty and object filters only when
 * non-null, so the map holds just the criteria the caller set. Unlike the other list queries here,
 * no is_show_debug flag is added.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.NearEmployeePresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//附近雇工的列表查询
public class NearEmployeeViewModel extends BaseViewModel<JsonResponse<NearEmployeeBean>> {
  private final HomeServer mServer;
  private NearEmployeePresenter nearEmployeePresenter;
  /**
   * 基础参数
   */
  private BasePresenter basePresenter;

  public NearEmployeeViewModel(Context context, BasePresenter presenter, NearEmployeePresenter nearEmployeePresenter){
    basePresenter=presenter;
    mServer=new HomeServer(context);
    this.nearEmployeePresenter=nearEmployeePresenter;
    mContext=context;

  }
  /**
   * oddJobListParamsBean must be non-null, because its coordinates are read unconditionally.
   * pageIndex and pagesize are passed as given, with no range check.
   */
  public void getNearEmployeeList(int pageIndex, int pagesize, OddJobListParamsBean oddJobListParamsBean){
    HashMap<String,Object> map=new HashMap();
    // The user id is whatever ACache returns for my_user_id, and it is put even if that lookup
    // yields nothing usable.
    map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
    map.put("x_coordinate",oddJobListParamsBean.getX_coordinate());
    map.put("y_coordinate",oddJobListParamsBean.getY_coordinate());
    if (!TextUtils.isEmpty(oddJobListParamsBean.getQuery_text())) {
      map.put("query_text", oddJobListParamsBean.getQuery_text());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getProvince_name())) {
      map.put("province_name", oddJobListParamsBean.getProvince_name());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getCity_name())) {
      map.put("city_name", oddJobListParamsBean.getCity_name());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getArea_name())) {
      map.put("area_name", oddJobListParamsBean.getArea_name());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getSort_field())) {
      map.put("sort_field", oddJobListParamsBean.getSort_field());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getSort_order())) {
      map.put("sort_order", oddJobListParamsBean.getSort_order());
    }
    map.put("pagesize", pagesize);
    map.put("pagenum", pageIndex);
    // random and is_debar_invite_employees are tested for null rather than emptiness, so any
    // non-null value is sent.
    if (oddJobListParamsBean.getRandom()!=null) {
      map.put("random", oddJobListParamsBean.getRandom());
    }
    // user_type is fixed to PERSONAL here, whatever the params hold.
    map.put("user_type","PERSONAL");
    if (oddJobListParamsBean.getIs_debar_invite_employees()!=null){
      map.put("is_debar_invite_employees",oddJobListParamsBean.getIs_debar_invite_employees());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getJobid())) {
      map.put("jobid", oddJobListParamsBean.getJobid());
    }
    // Each call stores a new subscriber in the inherited mSubscriber before the request starts.
    mSubscriber=getNearEmployeeListSub();
    mServer.getNearEmployeeList(mSubscriber,map);
  }

  private Subscriber<JsonResponse<NearEmployeeBean>> getNearEmployeeListSub(){
    return new RXSubscriber<JsonResponse<NearEmployeeBean>,NearEmployeeBean>(basePresenter){
      @Override
      public void requestNext(NearEmployeeBean nearEmployeeBeans) {
        nearEmployeePresenter.getNearEmployeeList(nearEmployeeBeans);
      }
    };
  }

}
