/*
 * Fetches the details of one task picked on the map and passes a single bean to an
 * OddMapInfoPresenter. getJobtaskInfo sends taskId, the cached user id and the format flag through
 * OddServer. The subscriber from getSub narrows the returned list to its first entry.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OddHirerBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.OddMapInfoPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 地图上点中的零工详情
 */
public class OddMapInfoViewModel extends BaseViewModel<JsonResponse<List<OddHirerBean>>> {
    private OddServer mOddServer;
    private OddMapInfoPresenter mPresenter;
    private BasePresenter basePresenter;

    public OddMapInfoViewModel(Context context, BasePresenter basePresenter, OddMapInfoPresenter presenter) {
        this.mPresenter = presenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    public void getJobtaskInfo(String taskId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("format", "json");
        // Replaces the inherited mSubscriber reference with a new subscriber for this request.
        mSubscriber = getSub();
        mOddServer.getJobtaskInfo(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<OddHirerBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<OddHirerBean>>, List<OddHirerBean>>(basePresenter) {
            @Override
            public void requestNext(List<OddHirerBean> oddHirerBeans) {
                // 只取第一条
                if (mPresenter != null && oddHirerBeans != null && oddHirerBeans.size() > 0) {
                    // A null or empty list skips the callback entirely. With three beans, only
                    // index 0 reaches the presenter and the other two are discarded.
                    mPresenter.oddMapInfoData(oddHirerBeans.get(0));
                }
            }
        };
    }
}
