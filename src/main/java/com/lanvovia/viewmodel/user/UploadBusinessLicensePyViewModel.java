/*
 * Submits business-license details. uploadBusinessLicense puts the photo and seven license fields
 * into a map, derives clienttype from the cached user_role and adds the cached access token. It
 * then calls UserServer.UploadPyBusinessLicense with the cached user id and entid. The subscriber
 * ignores the body and tells the license presenter from the response code whether the upload
 * succeeded.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UploadBusinessLicensePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UploadBusinessLicensePyViewModel extends BaseViewModel<JsonResponse<List<String>>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UploadBusinessLicensePresenter licensePresenter;

    public UploadBusinessLicensePyViewModel(Context context, BasePresenter basePresenter, UploadBusinessLicensePresenter licensePresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.licensePresenter = licensePresenter;
        // This is required because every ACache read in uploadBusinessLicense goes through this
        // context.
        this.mContext = context;

    }


    /**
     * 营业执照
     */
    public void  uploadBusinessLicense (String photo, String name, String legalperson,
                                        String identifyid, String address, String valid_period,
                                        String money, String business){

        HashMap<String, String> map = new HashMap<>();

        map.put("photo", photo);
        map.put("name", name);
        map.put("legalperson", legalperson);
        map.put("identifyid", identifyid);
        map.put("address", address);
        map.put("valid_period", valid_period);
        map.put("money", money);
        map.put("business", business);
        String clienttype;
        // Role "1" maps to clienttype "0", and any other cached role maps to "1". The cached
        // user_role must be non-null, because equals is called on it.
        if (ACache.get(mContext).getAsString("user_role").equals("1")) {
            clienttype = "0";
        } else {
            clienttype = "1";
        }
        map.put("clienttype", clienttype);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber=upload();
        // Both the user id and the enterprise id are read from the cache at call time and passed
        // beside the map.
        mServer.UploadPyBusinessLicense(mSubscriber,map, ACache.get(mContext).getAsString("my_user_id"),
                ACache.get(mContext).getAsString("entid"));
    }




    /**
     * 营业执照上传结果
     */
    private Subscriber<JsonResponse<List<String>>> upload() {

        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
            @Override
            public void requestNextCode(Object code) {
                // The base handling runs first, and only then is the presenter told the outcome.
                super.requestNextCode(code);

                // Only the exact string "SUCCESS" counts as success, so a code such as "FAIL"
                // reports false. code must be non-null for toString to work.
                if (code.toString().equals("SUCCESS")){
                    licensePresenter.getIsSucess(true);
                } else {

                    licensePresenter.getIsSucess(false);
                }

            }




        };

    }



}
