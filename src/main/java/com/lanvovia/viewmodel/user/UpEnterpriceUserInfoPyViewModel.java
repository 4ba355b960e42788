/*
 * Sends an enterprise profile update. incUpUser copies ten form fields into a string map and adds
 * the cached access token. It then calls UserServer.incUpUser with a new subscriber and the cached
 * user id. The subscriber passes the first UpEnterpriceUserPyBean of the response to the update
 * presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.UpEnterpriceUserPyBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpdateEnterpriceUserPyPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UpEnterpriceUserInfoPyViewModel extends BaseViewModel<JsonResponse<List<UpEnterpriceUserPyBean>>>{
    private final UserServer mServer;

    private UpdateEnterpriceUserPyPresenter updateUserPresenter;
    public UpEnterpriceUserInfoPyViewModel(Context context, UpdateEnterpriceUserPyPresenter updateUserPresenter) {
        mServer = new UserServer(context);
        this.updateUserPresenter = updateUserPresenter;
        // mContext is the inherited field, and it must be set here because incUpUser reads the
        // cache through it.
        this.mContext = context;
    }

    /**
     * 修改用户信息
     */
    public void incUpUser(String logo,String shortname, String enterpriseNatureName, String industry,
                          String address, String desc, String contact, String email, String contactTelephone, String clienttype
                         ){
        HashMap<String, String> map = new HashMap<>();

        map.put("logo", logo);
        // The shortname argument is sent under the key "name".
        map.put("name", shortname);
        map.put("enterpriseNatureName", enterpriseNatureName);

        map.put("industry", industry);
        map.put("address", address);
        map.put("desc", desc);

        map.put("contact", contact);
        map.put("email", email);
        map.put("contactTelephone", contactTelephone);

        map.put("clienttype", clienttype);

        // The token and user id are read from ACache at call time, so a value cached after
        // construction is still picked up.
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = incUpUser();
        mServer.incUpUser(mSubscriber,map, ACache.get(mContext).getAsString("my_user_id"));

    }

    private Subscriber<JsonResponse<List<UpEnterpriceUserPyBean>>> incUpUser() {
        // No base presenter is given to RXSubscriber here, unlike in the neighbouring view models.
        return new RXSubscriber<JsonResponse<List<UpEnterpriceUserPyBean>>, List<UpEnterpriceUserPyBean>>(null) {
            @Override
            public void requestNext(List<UpEnterpriceUserPyBean> list) {
                // Only the first element is forwarded, so the list must not be empty.
                updateUserPresenter.UpdateEnterpriseUserInfo(list.get(0));
            }
        };
    }

}
