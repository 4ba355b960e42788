/*
 * Fetches the detail of one flexible-work task. getOddJobDetailDatas creates a subscriber with
 * getMapSubscriber, stores it in the inherited mSubscriber and passes it with the job id to
 * HomeServer.getOddJobDetail. When the detail arrives, the subscriber forwards it to the
 * OddJobDetailPresenter if one was given. The BasePresenter is handed to RXSubscriber.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.OddJobDetailPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//灵活用工任务详情
public class OddJobDetailViewModel extends BaseViewModel<JsonResponse<OddJobDetailBean>> {
  private HomeServer mHomeServer;
  private OddJobDetailPresenter mOddJobDetailPresenter;
  private BasePresenter basePresenter;

  /**
   * 通过 presenter 调用 界面更新
   */
  public OddJobDetailViewModel(Context context, OddJobDetailPresenter presenter, BasePresenter basePresenter) {
    this.mOddJobDetailPresenter = presenter;
    mHomeServer = new HomeServer(context);
    mContext=context;
    this.basePresenter=basePresenter;
  }

  /**
   * 获取任务详情 的数据
   */
  public void getOddJobDetailDatas(String jobId) {
    // jobId goes straight to the server call without a map or any check. Each call replaces the
    // previous subscriber reference.
    mSubscriber = getMapSubscriber();
    mHomeServer.getOddJobDetail(mSubscriber, jobId);
  }

  /**
   * 任务详情的数据 返回
   */
  private Subscriber<JsonResponse<OddJobDetailBean>> getMapSubscriber() {
    return new RXSubscriber<JsonResponse<OddJobDetailBean>, OddJobDetailBean>(basePresenter) {
      @Override
      public void requestNext(OddJobDetailBean oddJobDetailBean) {
        if (mOddJobDetailPresenter != null){
          mOddJobDetailPresenter.getOddJobDetail(oddJobDetailBean);
        }

      }
    };
  }
}
