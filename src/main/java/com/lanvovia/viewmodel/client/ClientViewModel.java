/*
 * Fetches a single ClientBean summary from WalletServer and passes it to ClientPresenter.getData.
 * The request sends the cached access token and user id. It also sends a client type read from the
 * cached user_role string: 0 for employee or hirer roles and 1 for all others.
 */
package com.lanvovia.viewmodel.client;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.ClientBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ClientViewModel extends BaseViewModel<JsonResponse<ClientBean>> {

    private BasePresenter basePresenter;
    private final WalletServer mServer;
    private ClientPresenter clientPresenter;

    public ClientViewModel(Context context, BasePresenter basePresenter, ClientPresenter clientPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = context;
        mServer = new WalletServer(context);
        this.clientPresenter = clientPresenter;
    }

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        String role = ACache.get(mContext).getAsString("user_role");
        int roleInt;
        // A missing role is treated as 0; a non-numeric cached value makes parseInt throw before
        // the request is built further.
        if (TextUtils.isEmpty(role)) {
            roleInt = 0;
        } else {
            roleInt = Integer.parseInt(role);
        }
        if (roleInt == UserRole.employee.getRole() || roleInt == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        mSubscriber = getMapSubscriber();
        mServer.getClientData(mSubscriber, map,ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<ClientBean>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<ClientBean>, ClientBean>(basePresenter) {

            @Override
            public void requestNext(ClientBean s) {
                // The presenter is null-checked here, so a view model built with a null
                // ClientPresenter just drops the result.
                if (clientPresenter != null) {
                    clientPresenter.getData(s);
                }
            }
        };
    }
}
