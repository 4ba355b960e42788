/*
 * Sends the two kinds of cancel request for an order identified by business number and reports
 * back which order was cancelled. goToCancleOrder and cancleProtocol each assemble a parameter
 * map, using putIfNotEmpty to skip empty optional values. Each then stores a new subscriber in the
 * inherited mSubscriber and passes it to OddServer. Every subscriber captures the business number
 * given at request time, so its callback names the order that was sent rather than anything in the
 * response body, which is ignored.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 旧版订单的取消: 直接取消和协商取消, 按业务单号
 */
public class CancleOrderViewModel extends BaseViewModel<JsonResponse<Object>> {
    /**
     * Either presenter may be null; each subscriber checks only its own presenter before calling
     * it.
     */
    private OddServer mOddServer;
    private CancleOrderPresenter mCancleOrderPresenter;
    private CancelProtocolPresenter mCancelProtocolPresenter;
    private BasePresenter basePresenter;

    /**
     * 只做其中一种取消时, 另一个回调可以为 null.
     */
    public CancleOrderViewModel(Context context, BasePresenter basePresenter, CancleOrderPresenter cancleOrderPresenter,
                                CancelProtocolPresenter cancelProtocolPresenter) {
        this.mCancleOrderPresenter = cancleOrderPresenter;
        this.mCancelProtocolPresenter = cancelProtocolPresenter;
        this.mOddServer = new OddServer(context);
        // mContext must be set before cancleProtocol runs, because that method reads the user id
        // from ACache through it.
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * 取消订单; 为 null 的参数不传.
     *
     * @param userId              当前用户id
     * @param businessNumber      业务单号
     * @param cancelCause         取消原因码
     * @param cancelDesc          取消说明
     * @param compensatoryPayment 违约金
     * @param compensatoryTrusty  扣除的诚信值
     * @param isWY                是否违约
     * @param payPwd              支付密码
     */
    public void goToCancleOrder(String userId, String businessNumber, String cancelCause, String cancelDesc,
                                String compensatoryPayment, String compensatoryTrusty, boolean isWY, String payPwd) {
        HashMap<String, String> map = new HashMap<>();
        // userId and businessNumber are put without a check, so a null argument goes into the map
        // as a null value instead of being skipped like the optional fields.
        map.put("userId", userId);
        map.put("businessNumber", businessNumber);
        putIfNotEmpty(map, "cancelCause", cancelCause);
        putIfNotEmpty(map, "cancelDesc", cancelDesc);
        putIfNotEmpty(map, "compensatoryPayment", compensatoryPayment);
        putIfNotEmpty(map, "compensatoryTrusty", compensatoryTrusty);
        // isWY is always sent, as "1" for true and "0" for false, so the server always receives an
        // explicit breach flag.
        map.put("isWY", isWY ? "1" : "0");
        putIfNotEmpty(map, "payPwd", payPwd);
        map.put("format", "json");
        // The new subscriber replaces any earlier one in mSubscriber; only the newest request's
        // subscriber is held by the view model.
        mSubscriber = cancleOrderSub(businessNumber);
        mOddServer.goToCancleOrder(mSubscriber, map);
    }

    /**
     * 协商取消订单; 为 null 的参数不传.
     *
     * @param cancelCause               取消原因码
     * @param businessNumber            业务单号
     * @param cancelDesc                取消说明
     * @param orderStatus               订单当前状态
     * @param orderCurrentOperateStatus 当前操作码
     * @param orderNextStatus           操作后的订单状态
     * @param cancelPrice               取消需支付的金额
     */
    public void cancleProtocol(String cancelCause, String businessNumber, String cancelDesc, String orderStatus,
                               String orderCurrentOperateStatus, String orderNextStatus, String cancelPrice) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike goToCancleOrder, the user id is not a parameter here; it is read from the ACache
        // entry "my_user_id" at call time.
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("businessNumber", businessNumber);
        putIfNotEmpty(map, "cancelCause", cancelCause);
        putIfNotEmpty(map, "cancelDesc", cancelDesc);
        putIfNotEmpty(map, "orderStatus", orderStatus);
        putIfNotEmpty(map, "orderCurrentOperateStatus", orderCurrentOperateStatus);
        putIfNotEmpty(map, "orderNextStatus", orderNextStatus);
        // cancelPrice follows the same rule as the other optional fields: null or zero-length
        // leaves the key out of the request.
        putIfNotEmpty(map, "cancelPrice", cancelPrice);
        map.put("format", "json");
        mSubscriber = cancelProtocolSub(businessNumber);
        mOddServer.goToProtocolCancleOrder(mSubscriber, map);
    }

    /**
     * TextUtils.isEmpty treats null and zero-length alike, so both leave the key out entirely; for
     * example, a cancelDesc of null sends no cancelDesc key at all.
     */
    private void putIfNotEmpty(HashMap<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    //回调中返回业务单号
    private Subscriber<JsonResponse<Object>> cancleOrderSub(final String businessNumber) {
        return new RXSubscriber<JsonResponse<Object>, Object>(basePresenter) {
            @Override
            public void requestNext(Object o) {
                // The response object is ignored; the callback gets the captured business number,
                // and a null presenter means nothing is reported.
                if (mCancleOrderPresenter != null) {
                    mCancleOrderPresenter.cancleOrder(businessNumber);
                }
            }
        };
    }

    private Subscriber<JsonResponse<Object>> cancelProtocolSub(final String businessNumber) {
        return new RXSubscriber<JsonResponse<Object>, Object>(basePresenter) {
            @Override
            public void requestNext(Object o) {
                // Same pattern for negotiated cancellation, routed to the protocol presenter,
                // which the constructor allows to be null when only direct cancellation is used.
                if (mCancelProtocolPresenter != null) {
                    mCancelProtocolPresenter.protocolCancelOrder(businessNumber);
                }
            }
        };
    }
}
