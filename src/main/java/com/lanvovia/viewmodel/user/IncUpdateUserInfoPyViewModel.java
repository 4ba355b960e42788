/*
 * Updates an enterprise profile. incUpUser puts five caller values into a map and sends it through
 * UserServer.incUpQiYe, along with the user id and enterprise id read from the cache. The first
 * string of the List<String> reply is passed to the update presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IncUpdateUserPyPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description更新用户信息
 */
public class IncUpdateUserInfoPyViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private final UserServer mServer;
    private IncUpdateUserPyPresenter updateUserPresenter;

    public IncUpdateUserInfoPyViewModel(Context context, IncUpdateUserPyPresenter userPresenter) {
        mServer = new UserServer(context);
        this.updateUserPresenter = userPresenter;
        // Sets the inherited mContext. Both cache lookups in incUpUser depend on it.
        mContext = context;
    }

    public void incUpUser(String clienttype, String identifyid, String money
            , String photo, String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("clienttype", clienttype);
        map.put("identifyid", identifyid);
        map.put("money", money);
        map.put("photo", photo);
        map.put("address", address);
        mSubscriber = incUpUser();
        // The ids come from the cache keys "my_user_id" and "entid", so they must be stored before
        // this call.
        mServer.incUpQiYe(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"), ACache.get(mContext).getAsString("entid"));
    }

    private Subscriber<JsonResponse<List<String>>> incUpUser() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(null) {
            @Override
            public void requestNext(List<String> resultMsg) {
                // Expects a non-null presenter and a list with at least one message. Neither is
                // checked before use.
                updateUserPresenter.incUpdateUserInfo(resultMsg.get(0));
            }
        };
    }
}
