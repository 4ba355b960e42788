/*
 * Deletes an order from either the employee side or the hirer side, and both report to
 * DeleteOrderPresenter.onDeleteOrderSuccess. deleteEmployeeOrder uses deleteOrderSub, which reads
 * success from the first element of a string list. deleteHirerOrder builds its own string
 * subscriber inline and reports true on any reply it receives.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * description:订单删除
 */
public class DeleteOrderViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private BasePresenter basePresenter;
    private DeleteOrderPresenter mPresenter;
    private OddServer mOddServer;

    public DeleteOrderViewModel(Context context, BasePresenter basePresenter, DeleteOrderPresenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    //雇员侧删除订单
    public void deleteEmployeeOrder(String businessNumber, String userVo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("businessNumber", businessNumber);
        map.put("userVo", userVo);
        mSubscriber = deleteOrderSub();
        mOddServer.deleteEmployeeOrder(mSubscriber, map);
    }
    //雇主侧删除订单
    public void deleteHirerOrder(String taskId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        // taskId is sent both in the map and as a separate argument. This subscriber is built
        // inline and is not stored in mSubscriber.
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        // 删除零工应答的是提示文字, 不是雇员侧的["0"], 应答成功即删除成功
        mOddServer.deleteHirerOrder(new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String msg) {
                // The message text is ignored.
                if (mPresenter != null) {
                    mPresenter.onDeleteOrderSuccess(true);
                }
            }
        }, map, taskId);
    }

    private Subscriber<JsonResponse<List<String>>> deleteOrderSub() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
            @Override
            public void requestNext(List<String> stringList) {
                if (mPresenter != null) {
                    // Only a non-empty list whose first element is "0" counts as success. For
                    // example, ["0"] reports true and ["1"] reports false. A null or empty list
                    // makes no presenter call at all.
                    if (stringList != null && stringList.size() > 0) {
                        if ("0".equals(stringList.get(0))) {
                            mPresenter.onDeleteOrderSuccess(true);
                        } else {
                            mPresenter.onDeleteOrderSuccess(false);
                        }
                    }

                }
            }
        };
    }


}
