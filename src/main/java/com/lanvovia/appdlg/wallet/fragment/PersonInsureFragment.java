/*
 * Fills the insurance record page with policies the user bought as policyholder. The base fragment
 * makes a CompanyInsuranceRecordViewModel once, then asks it for each page through getBaoXianList.
 */
package com.lanvovia.appdlg.wallet.fragment;

import com.lanvovia.viewmodel.Wallet.CompanyInsuranceRecordViewModel;

/**
 * 保险记录 -- 投保: 我作为投保人购买的保单
 */
public class PersonInsureFragment extends BaseInsuranceRecordFragment<CompanyInsuranceRecordViewModel> {

    @Override
    protected CompanyInsuranceRecordViewModel createViewModel() {
        return new CompanyInsuranceRecordViewModel(mContext, this, this);
    }

    @Override
    protected void requestPage(CompanyInsuranceRecordViewModel viewModel, int currtPage) {
        viewModel.getBaoXianList(currtPage);
    }
}
