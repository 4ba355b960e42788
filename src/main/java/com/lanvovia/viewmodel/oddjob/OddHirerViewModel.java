/*
 * Requests one page of the odd jobs the current user has posted as hirer, optionally filtered by
 * status and search text, and hands the result to a HirerOddPresenter. getOddHirerList builds an
 * Object-valued map with the page number and size stored as Integers, plus a role-derived
 * clienttype and the access token. The cached user id goes to OddServer as a separate argument
 * rather than a map entry. As elsewhere, the new subscriber is stored in mSubscriber before the
 * request is made.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OddSendListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.HirerOddPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 雇主发布的零工列表, 按状态分页, 每页10条
 */
public class OddHirerViewModel extends BaseViewModel<JsonResponse<OddSendListBean>> {

    private final OddServer mOddServer;
    private HirerOddPresenter mHirerOddPresenter;
    private BasePresenter basePresenter;

    /**
     * Unlike the other view models here, the presenter comes before the BasePresenter in the
     * argument list, so callers must keep this order.
     */
    public OddHirerViewModel(Context context, HirerOddPresenter hirerOddPresenter, BasePresenter basePresenter) {
        mHirerOddPresenter = hirerOddPresenter;
        mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * @param status    零工状态, 空为全部 (ongoing 进行中, finished 已完成, dismissal 已下架)
     * @param pageIndex 页码
     * @param query_text 搜索内容, 空时不传
     */
    public void getOddHirerList(String status, int pageIndex, String query_text) {
        // The map holds Objects so that pagenum and pagesize stay Integers; for example, page 2 is
        // put as the Integer 2, not as a string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagenum", pageIndex);
        map.put("pagesize", 10);
        String user_role = ACache.get(mContext).getAsString("user_role");
        int userRole = 0;
        // An empty cached role leaves userRole at 0, which gives clienttype "1"; a non-numeric
        // entry makes parseInt throw.
        if (!TextUtils.isEmpty(user_role)) {
            userRole = Integer.parseInt(user_role);
        }
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        // An empty or null status or query text leaves its key out entirely, so an empty status
        // asks for odd jobs of every status, as the doc above describes.
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        if (!TextUtils.isEmpty(query_text)) {
            map.put("query_text", query_text);
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));

        mSubscriber = getSub();
        mOddServer.getOddHirerList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<OddSendListBean>> getSub() {
        return new RXSubscriber<JsonResponse<OddSendListBean>, OddSendListBean>(basePresenter) {
            @Override
            public void requestNext(OddSendListBean beanList) {
                // A null presenter drops the page without notice.
                if (mHirerOddPresenter != null) {
                    mHirerOddPresenter.getHirerOddList(beanList);
                }
            }
        };
    }
}
