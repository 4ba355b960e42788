/*
 * Uploads an identity card string. uploadBusinessLicense puts it under "idcard", sets clienttype
 * from the cached user_role and adds the access token. It then calls
 * UserServer.UploadBusinessLicense with the cached user id and entid. The subscriber passes the
 * first string of the response list to the license presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpBusinessLicensePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UploadBusinessLicenseViewModel extends BaseViewModel<JsonResponse<List<String>>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UpBusinessLicensePresenter licensePresenter;

    public UploadBusinessLicenseViewModel(Context context, BasePresenter basePresenter, UpBusinessLicensePresenter licensePresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.licensePresenter = licensePresenter;
        // This is set so that the ACache reads in uploadBusinessLicense have a context.
        this.mContext = context;

    }


    /**
     * 身份证
     */
    public void  uploadBusinessLicense (String idcard){

        HashMap<String, String> map = new HashMap<>();

        map.put("idcard", idcard);
        String clienttype;
        // This is the same mapping as in the Py view model: role "1" gives clienttype "0" and
        // anything else gives "1". The cached role must not be null.
        if (ACache.get(mContext).getAsString("user_role").equals("1")) {
            clienttype = "0";
        } else {
            clienttype = "1";
        }
        map.put("clienttype", clienttype);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // The subscriber is stored before the server call, which receives that same reference.
        mSubscriber=upload();
        mServer.UploadBusinessLicense(mSubscriber,map, ACache.get(mContext).getAsString("my_user_id"),
                ACache.get(mContext).getAsString("entid"));
    }




    /**
     * 上传结果
     */
    private Subscriber<JsonResponse<List<String>>> upload() {

        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
            @Override
            public void requestNext(List<String> list) {

                // Index 0 is read directly, so the response list must be non-empty.
                licensePresenter.getUploadBusinessLicense(list.get(0));

            }



        };

    }



}
