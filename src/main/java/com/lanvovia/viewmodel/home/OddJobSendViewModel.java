/*
 * Forwards a flexible-work task. getOddJobSend sends the cached user id, the task id and the agent
 * price spread to HomeServer.getOddJobMarketSend. The subscriber from getListSend hands the
 * returned list of OddJobMarketForwardBean to OddJobMarketPresenter.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.OddJobMarketForwardBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.OddJobMarketPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OddJobSendViewModel extends BaseViewModel<JsonResponse<List<OddJobMarketForwardBean>>> {
  private final HomeServer mServer;
  private OddJobMarketPresenter oddJobMarketPresenter;
  /**
   * 基础参数
   */
  private BasePresenter basePresenter;
  public OddJobSendViewModel(Context context, BasePresenter presenter, OddJobMarketPresenter oddJobMarketPresenter){
    basePresenter=presenter;
    mContext=context;
    this.oddJobMarketPresenter=oddJobMarketPresenter;
    mServer=new HomeServer(context);
  }


  public void getOddJobSend(String taskId,String agentPriceSpread){
    // Unlike the other queries here, the map holds only strings and uses camelCase keys.
    // agentPriceSpread is passed as the caller's text, without parsing or checks.
    HashMap<String,String> map=new HashMap<>();
    map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
    map.put("taskId",taskId);
    map.put("agentPriceSpread",agentPriceSpread);
    mSubscriber= getListSend();
    mServer.getOddJobMarketSend(mSubscriber,map);
  }
  //转发接口
  private Subscriber<JsonResponse<List<OddJobMarketForwardBean>>> getListSend(){
    return new RXSubscriber<JsonResponse<List<OddJobMarketForwardBean>>,List<OddJobMarketForwardBean>>(basePresenter){
      @Override
      public void requestNext(List<OddJobMarketForwardBean> t) {
        // The presenter is called without a null check, so one must be supplied to the
        // constructor.
        oddJobMarketPresenter.getOddJobMarketSend(t);
      }
    };
  }

}
