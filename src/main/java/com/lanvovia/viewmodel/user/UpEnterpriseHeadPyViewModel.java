/*
 * Uploads an enterprise logo. upHead puts the image under "logo" together with the client type and
 * the cached access token. It then calls UserServer.UpEnterpriseHead with the cached user id and
 * the given enterprise id. The resulting list of UserUpHeadPyBean is passed whole to the head
 * presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.UserUpHeadPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpEnterpriseHeadPyPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UpEnterpriseHeadPyViewModel extends BaseViewModel<JsonResponse<List<UserUpHeadPyBean>>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UpEnterpriseHeadPyPresenter upHeadPresenter;

    public UpEnterpriseHeadPyViewModel(Context context, BasePresenter basePresenter, UpEnterpriseHeadPyPresenter upHeadPresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.upHeadPresenter = upHeadPresenter;
        // This must be set before upHead runs, because upHead reads access_token and my_user_id
        // from ACache through this context.
        mContext = context;

    }


    /**
     * 换头像
     */
    public void  upHead (String img, String clienttype,String entid){

        HashMap<String, String> map = new HashMap<>();

        // The img argument is sent under the key "logo", not "img".
        map.put("logo", img);
        map.put("clienttype", clienttype);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber=upHead();
        // mSubscriber is reassigned just before the call, so each upload gets its own subscriber.
        mServer.UpEnterpriseHead(mSubscriber,map, ACache.get(mContext).getAsString("my_user_id"),entid);
    }




    /**
     * 换头像
     */
    private Subscriber<JsonResponse<List<UserUpHeadPyBean>>> upHead() {

        return new RXSubscriber<JsonResponse<List<UserUpHeadPyBean>>, List<UserUpHeadPyBean>>(basePresenter) {
            @Override
            public void requestNext(List<UserUpHeadPyBean> list) {

                // The whole list is forwarded rather than its first item, so no index is read here
                // and an empty list reaches the presenter as it is.
                upHeadPresenter.upUserHead(list);

            }


        };

    }

}
