/*
 * Drives a two-step rating flow: getEvaluateItems fetches the selectable items for a business
 * type, and goToEvaluate submits score, chosen items and text for one order. Both requests read
 * the user id and access token from ACache at call time. Both also derive clienttype from the
 * cached role through getClientType. Each call stores a new subscriber in mSubscriber, and both
 * subscribers forward to the same EvaluatePresenter, one with the item list and one with the
 * result string. BaseViewModel is used without a type argument, as the two subscribers carry
 * different response types.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.EvaluateItemsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.EvaluatePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 评价订单的另一方: 先取可选的评价项, 再提交评分、评价项和评价内容
 */
public class EvaluateViewModel extends BaseViewModel {
    private final OddServer oddServer;
    private BasePresenter basePresenter;
    private EvaluatePresenter presenter;

    public EvaluateViewModel(Context context, BasePresenter basePresenter, EvaluatePresenter presenter) {
        this.basePresenter = basePresenter;
        this.presenter = presenter;
        this.oddServer = new OddServer(context);
        this.mContext = context;
    }

    /**
     * 评价项
     *
     * @param btype 业务类型 j: 零工 s: 服务
     */
    public void getEvaluateItems(String btype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        map.put("clienttype", getClientType());
        map.put("btype", btype);
        // The access token travels as an ordinary map entry, read fresh from ACache on each call.
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getEvaluateItemsSub();
        oddServer.getEvaluateItems(mSubscriber, map);
    }

    /**
     * 提交评价; 为空的 owner/ownertype 不传.
     *
     * @param bean    被评价的订单和人
     * @param score   评分 1-5
     * @param items   所选评价项编码, 以逗号分隔, 可为空
     * @param content 评价内容, 可为空
     */
    public void goToEvaluate(EvaluateBean bean, String score, String items, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        map.put("clienttype", getClientType());
        // owner and ownertype are optional and left out when null or empty, while btype and ctype
        // below are always put, even if null.
        if (!TextUtils.isEmpty(bean.getOwner())) {
            map.put("owner", bean.getOwner());
        }
        if (!TextUtils.isEmpty(bean.getOwnertype())) {
            map.put("ownertype", bean.getOwnertype());
        }
        map.put("btype", bean.getBtype());
        map.put("ctype", bean.getCtype());
        // The caller keeps score within 1-5; it is sent exactly as given.
        map.put("score", score);
        // Null items or content are replaced by an empty value, so both keys are always present in
        // the request.
        map.put("items", items == null ? "" : items);
        map.put("content", content == null ? "" : content);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getEvaluateSub();
        // The order id and the business type are path parts of the request, not map entries.
        oddServer.goToEvaluate(mSubscriber, map, bean.getId(), bean.getBtype());
    }

    /**
     * Employee and hirer are clienttype "0", enterprise and agent "1"; no cached role counts as 0.
     */
    private String getClientType() {
        String user_role = ACache.get(mContext).getAsString("user_role");
        // Worked cases: a cached role of 3 (enterprise) or an empty entry (read as 0) both miss
        // roles 1 and 2 and give "1", while 2 (hirer) gives "0". A non-numeric cached role makes
        // Integer.parseInt throw NumberFormatException.
        int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            return "0";
        }
        return "1";
    }

    private Subscriber<JsonResponse<List<EvaluateItemsBean>>> getEvaluateItemsSub() {
        return new RXSubscriber<JsonResponse<List<EvaluateItemsBean>>, List<EvaluateItemsBean>>(basePresenter) {
            @Override
            public void requestNext(List<EvaluateItemsBean> evaluateItemsBeans) {
                if (presenter != null) {
                    // A null presenter drops the item list.
                    presenter.getEvaluateItems(evaluateItemsBeans);
                }
            }
        };
    }

    private Subscriber<JsonResponse<String>> getEvaluateSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String result) {
                if (presenter != null) {
                    // The same presenter receives the submit result string; when the presenter is
                    // null, the result is dropped.
                    presenter.goToEvaluate(result);
                }
            }
        };
    }
}
