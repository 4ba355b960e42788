package com.lanvovia.viewmodel.Wallet.presenter;

import com.lanvovia.data.wallet.model.InsuranceListBean;

import java.util.List;

public interface InsuranceRecordPresenter {
    /**
     * Receives the page as the server sent it, possibly null or empty.
     */
    void getDataList(List<InsuranceListBean> bean);
}
