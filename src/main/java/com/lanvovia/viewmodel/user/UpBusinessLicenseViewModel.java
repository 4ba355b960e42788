/*
 * Prepares a business-license image upload. upBusinessLicense puts the image string into a
 * parameter map under "img" and stores a fresh subscriber in the inherited mSubscriber. That
 * subscriber is built by upHead and hands the first UpOkBean of the response list to the license
 * presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UpOkBean;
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

public class UpBusinessLicenseViewModel extends BaseViewModel<JsonResponse<List<UpOkBean>>>{

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UpBusinessLicensePresenter licensePresenter;

    public UpBusinessLicenseViewModel(Context context,BasePresenter basePresenter, UpBusinessLicensePresenter licensePresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.licensePresenter = licensePresenter;

    }


    /**
     * 上传营业执照
     */
    public void  upBusinessLicense (String img,String userId){

        Map<String, String> map = new HashMap<>();

        map.put("img", img);

        mSubscriber=upHead();
    }




    /**
     * 营业执照上传结果
     */
    private Subscriber<JsonResponse<List<UpOkBean>>> upHead() {

        // The base presenter is passed to RXSubscriber, and the license presenter receives only
        // the parsed result.
        return new RXSubscriber<JsonResponse<List<UpOkBean>>, List<UpOkBean>>(basePresenter) {
            @Override
            public void requestNext(List<UpOkBean> okBean) {

                // Index 0 is read directly, so the response list must hold at least one bean, or
                // an IndexOutOfBoundsException is thrown.
                licensePresenter.getBusinessLicenseInfo(okBean.get(0));

            }



        };

    }



}
