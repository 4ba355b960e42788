/*
 * Builds an enterprise-profile parameter map from fifteen caller arguments, renaming them to the
 * server's keys. It also stores a new subscriber in mSubscriber. That subscriber forwards the
 * first string of a List<String> response to the update presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IncUpdateUserPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description更新用户信息
 */
public class IncUpdateUserInfoViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private final UserServer mServer;
    private IncUpdateUserPresenter updateUserPresenter;

    public IncUpdateUserInfoViewModel(Context context, IncUpdateUserPresenter userPresenter) {
        mServer = new UserServer(context);
        this.updateUserPresenter = userPresenter;
    }

    public void incUpUser(String id, String shortName, String nature, String natureName, String industrySave, String incName
            , String incRepresent, String incCreditCode, String incRegisterAddress, String incTimeLast, String address
            , String introduce, String contact, String mail, String phone) {
        HashMap<String, String> map = new HashMap<>();
        // The caller's id is sent under the key "userId".
        map.put("userId", id);
        map.put("shortName", shortName);
        map.put("enterpriseNature", nature);
        map.put("enterpriseNatureName", natureName);
        map.put("industry", industrySave);
        map.put("name", incName);
        map.put("corporateRepresentative", incRepresent);
        // The credit code argument is stored under "registrationNumber".
        map.put("registrationNumber", incCreditCode);
        // The registered address goes under "address". The argument named address goes under
        // "officeAddress".
        map.put("address", incRegisterAddress);
        map.put("businessTerm", incTimeLast);
        map.put("officeAddress", address);
        map.put("description", introduce);
        map.put("contact", contact);
        map.put("enterpriseEmail", mail);
        // "contactTel" is always an empty string. The phone argument goes under "contactTelephone"
        // instead.
        map.put("contactTel", "");
        map.put("contactTelephone", phone);
        // Both document fields are always sent empty.
        map.put("businessLicense", "");
        map.put("qualificationCertification", "");
        mSubscriber = incUpUser();
    }

    private Subscriber<JsonResponse<List<String>>> incUpUser() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(null) {
            @Override
            public void requestNext(List<String> resultMsg) {
                // Needs a non-null presenter and at least one message. Otherwise it throws.
                updateUserPresenter.incUpdateUserInfo(resultMsg.get(0));
            }
        };
    }
}
