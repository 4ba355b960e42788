/*
 * Uploads a business licence image string under the key idcard through
 * UserServer.UpBusinessLicense, with the cached user id as a separate argument. Only the first
 * UpOkPyBean of the returned list is handed to the presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.UpOkPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpBusinessLicensePyPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 一波流，营业执照
 */

public class UpBusinessLicensePyViewModel extends BaseViewModel<JsonResponse<List<UpOkPyBean>>> {

    private final UserServer mServer;
    private UpBusinessLicensePyPresenter licensePresenter;
    private BasePresenter basePresenter;

    public UpBusinessLicensePyViewModel(Context context, BasePresenter basePresenter, UpBusinessLicensePyPresenter licensePresenter) {
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.licensePresenter = licensePresenter;
        // Kept so that each upload can look up my_user_id in ACache.
        this.mContext = context;
    }

    public void upBusinessLicense(String base64) {
        HashMap<String, String> map = new HashMap<>();
        map.put("idcard", base64);
        mSubscriber = upHead();
        // The user id is read from ACache at call time, so it reflects whatever is cached when the
        // upload starts.
        mServer.UpBusinessLicense(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<UpOkPyBean>>> upHead() {
        return new RXSubscriber<JsonResponse<List<UpOkPyBean>>, List<UpOkPyBean>>(basePresenter) {
            @Override
            public void requestNext(List<UpOkPyBean> upOkPyBean) {
                // Only element 0 is used and later elements are ignored; an empty list makes
                // get(0) throw IndexOutOfBoundsException.
                licensePresenter.getBusinessLicenseInfo(upOkPyBean.get(0));
            }
        };
    }
}
