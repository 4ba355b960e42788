/*
 * Fetches an order bill template for the cached user and hands it to SearchOrderBillPresenter.
 * getOrderBIlltemplate reads the user role and user id from ACache and reduces the role to "0" or
 * "1". It stores a fresh subscriber in the inherited mSubscriber and passes it, with an empty
 * parameter map, to WalletServer.getOrderBillTemplate. When the response arrives, the subscriber
 * built by getMapSubscriber forwards the parsed BillHistoryPyBean to the presenter.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.SearchOrderBillPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//查询模板
public class SearchOrderBillViewModel extends BaseViewModel<JsonResponse<BillHistoryPyBean>> {
    private WalletServer mServer;
    private BasePresenter basePresenter;
    private SearchOrderBillPresenter searchOrderBillPresenter;

    public SearchOrderBillViewModel(Context mContext, BasePresenter basePresenter, SearchOrderBillPresenter presenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.searchOrderBillPresenter = presenter;

    }

    /**
     * template_id is passed straight through to the server. The map stays empty because the role
     * and user id go as separate arguments.
     */
    public void getOrderBIlltemplate(String template_id) {
        HashMap<String, String> map = new HashMap<>();
        String role = ACache.get(mContext).getAsString("user_role");
        int user_role = 0;
        if (TextUtils.isEmpty(role)) {
            user_role = 0;
        } else {
            // An empty or missing role counts as 0. Non-numeric cached text makes parseInt throw
            // NumberFormatException before any request is sent.
            user_role = Integer.parseInt(role);

        }
        String use_role = "0";
        // Example: a cached role equal to UserRole.hirer.getRole() sends "0", and any other number
        // sends "1".
        if (user_role == UserRole.employee.getRole() || user_role == UserRole.hirer.getRole()) {
            //雇员
            use_role = "0";
        } else {
            use_role = "1";
        }
        mSubscriber = getMapSubscriber();
        mServer.getOrderBillTemplate(mSubscriber,  map, ACache.get(mContext).getAsString("my_user_id"), template_id,use_role);
    }


    private Subscriber<JsonResponse<BillHistoryPyBean>> getMapSubscriber() {
        Subscriber<JsonResponse<BillHistoryPyBean>> subscriber = new RXSubscriber<JsonResponse<BillHistoryPyBean>, BillHistoryPyBean>(basePresenter) {
            @Override
            public void requestNext(BillHistoryPyBean bean) {
                // If the presenter is null, the template is dropped without any error.
                if (searchOrderBillPresenter != null) {
                    searchOrderBillPresenter.getMubanBean(bean);
                }

            }
        };
        return subscriber;
    }

}
