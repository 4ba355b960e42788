/*
 * Loads a page of flexible-work tasks. getOddJobList reads the user id and role from ACache,
 * chooses a client type from the role, and copies each set filter from OddJobListParamsBean into a
 * request map. It then appends paging and a debug flag and calls HomeServer.getOddJobList. The
 * subscriber from getList forwards the payload to OddJobListPresenter when that presenter is
 * non-null. It sends more filters than the other list queries here, adding dates, village, creator
 * type, insurance and sex.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.OddJobListPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//灵活用工列表查询
public class OddJobListViewModel extends BaseViewModel<JsonResponse<OddJobListBean>> {
  private final HomeServer mServer;
  private OddJobListPresenter oddJobListPresenter;
  /**
   * 基础参数
   */
  private BasePresenter basePresenter;

  public OddJobListViewModel(Context context, BasePresenter presenter, OddJobListPresenter oddJobListPresenter){
    basePresenter=presenter;
    mContext=context;
    this.oddJobListPresenter=oddJobListPresenter;
    mServer=new HomeServer(context);
  }

  public void getOddJobList(int pageIndex, int pagesize, OddJobListParamsBean oddJobListParamsBean){
    HashMap<String,Object> map=new HashMap<>();
    map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
    String userRoleStr = ACache.get(mContext).getAsString("user_role");
    // A missing or empty role becomes 0. A non-numeric string makes Integer.parseInt throw
    // NumberFormatException out of this method before any request is sent.
    int userRole = TextUtils.isEmpty(userRoleStr) ? 0 : Integer.parseInt(userRoleStr);
    // Employee and hirer roles send clienttype "0", and every other role sends "1". The 0 fallback
    // sends "0" only if it equals one of those two role values. For example, a stored role
    // matching UserRole.hirer.getRole() gives "0".
    if (userRole == UserRole.employee.getRole()
        || userRole == UserRole.hirer.getRole()) {
      map.put("clienttype","0");
    } else {
      map.put("clienttype","1");
    }
    // Coordinates are put even when null, but oddJobListParamsBean itself must be non-null.
    map.put("x_coordinate",oddJobListParamsBean.getX_coordinate());
    map.put("y_coordinate",oddJobListParamsBean.getY_coordinate());
    if (!TextUtils.isEmpty(oddJobListParamsBean.getQuery_text())) {
      map.put("query_text", oddJobListParamsBean.getQuery_text());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getPost_type())) {
      map.put("post_type", oddJobListParamsBean.getPost_type());
    }
    // cost_accounting_type, agent_type, is_allow_agent, random, is_buy_insurance and sex use null
    // tests, so any non-null value is sent. The string filters are dropped when null or empty.
    if (oddJobListParamsBean.getCost_accounting_type()!=null) {
      map.put("cost_accounting_type", oddJobListParamsBean.getCost_accounting_type());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getStart_date())) {
      map.put("start_date", oddJobListParamsBean.getStart_date());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getEnd_date())) {
      map.put("end_date", oddJobListParamsBean.getEnd_date());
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
    if (!TextUtils.isEmpty(oddJobListParamsBean.getVillage_name())) {
      map.put("village_name", oddJobListParamsBean.getVillage_name());
    }
    if (oddJobListParamsBean.getAgent_type()!=null) {
      map.put("agent_type", oddJobListParamsBean.getAgent_type());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getCreater_type())) {
      map.put("creater_type", oddJobListParamsBean.getCreater_type());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getSort_field())) {
      map.put("sort_field", oddJobListParamsBean.getSort_field());
    }
    if (!TextUtils.isEmpty(oddJobListParamsBean.getSort_order())) {
      map.put("sort_order", oddJobListParamsBean.getSort_order());
    }
    // pagesize and pagenum are set on every call, with no bounds applied.
    map.put("pagesize", pagesize);
    map.put("pagenum", pageIndex);
    if (oddJobListParamsBean.getIs_allow_agent()!=null){
      map.put("is_allow_agent",oddJobListParamsBean.getIs_allow_agent());
    }
    if (oddJobListParamsBean.getRandom()!=null){
      map.put("random",oddJobListParamsBean.getRandom());
    }
    if (oddJobListParamsBean.getIs_buy_insurance() !=null){
      map.put("is_buy_insurance",oddJobListParamsBean.getIs_buy_insurance());
    }
    if (oddJobListParamsBean.getSex()!=null){
      map.put("sex",oddJobListParamsBean.getSex());
    }
    // The value is 1 when the app's ApplicationInfo has FLAG_DEBUGGABLE set and 0 otherwise,
    // including when the check throws.
    map.put("is_show_debug",isApkDebugable()?1:0);
    mSubscriber=getList();
    mServer.getOddJobList(mSubscriber,map);
  }
  /**
   * 检查应用是调试模式还是发布模式
   */
  private boolean isApkDebugable() {
    boolean isDebug = false;
    try
    {
      ApplicationInfo info= mContext.getApplicationInfo();
      // The mask isolates the debuggable bit, so any nonzero result means the bit is set.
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
  private Subscriber<JsonResponse<OddJobListBean>> getList(){
    return new RXSubscriber<JsonResponse<OddJobListBean>,OddJobListBean>(basePresenter){
      @Override
      public void requestNext(OddJobListBean oddJobListBean) {
        // Without a presenter the page is discarded.
        if (oddJobListPresenter!=null){
          oddJobListPresenter.getListData(oddJobListBean);
        }
      }
    };
  }

}
