/*
 * Loads one page of insurance records through WalletServer.getBaoXianList and passes the list to
 * the InsuranceRecordPresenter. The request map holds a fixed page size of 10, the page number,
 * and a client type derived from the cached role. The cached user id goes to the server as a
 * separate argument. Each page load creates a fresh subscriber, stores it, and then issues the
 * request.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.InsuranceListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.InsuranceRecordPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class InsuranceRecordViewModel extends BaseViewModel<JsonResponse<List<InsuranceListBean>>> {

    private final WalletServer mServer;
    private InsuranceRecordPresenter insuranceRecordPresenter;
    private BasePresenter basePresenter;

    public InsuranceRecordViewModel(Context context, BasePresenter basePresenter, InsuranceRecordPresenter insuranceRecordPresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.insuranceRecordPresenter = insuranceRecordPresenter;
    }

    public void getBaoXianList(int pageIndex) {
        HashMap<String, Object> map = new HashMap<>();
        // pagesize and pagenum are boxed Integers because the map holds Objects; for example,
        // pageIndex 2 gives pagesize 10 and pagenum 2.
        map.put("pagesize", 10);
        map.put("pagenum", pageIndex);
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        // An empty or missing role string counts as 0, while text that is not a whole number
        // throws NumberFormatException.
        int role = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
        String clientType;
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {//雇员 雇主   为0(发薪宝列表)
            clientType="0";
        } else {//其他角色为1
            clientType="1";
        }
        map.put("clienttype",clientType);
        this.mSubscriber = getMapSubscriber();
        mServer.getBaoXianList(mSubscriber,map,
                ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<InsuranceListBean>>> getMapSubscriber()
    {
        return new RXSubscriber<JsonResponse<List<InsuranceListBean>>, List<InsuranceListBean>>(basePresenter) {
            @Override
            public void requestNext(List<InsuranceListBean> beans) {
                // The list is forwarded without a null or empty check.
                insuranceRecordPresenter.getDataList(beans);
            }
        };
    }
}
