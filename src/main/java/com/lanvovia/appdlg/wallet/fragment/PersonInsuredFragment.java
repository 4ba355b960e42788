/*
 * Fills the insurance record page with policies naming the user as insured. The base fragment
 * makes an InsuranceRecordViewModel once and asks it for each page through getBaoXianList.
 */
package com.lanvovia.appdlg.wallet.fragment;

import com.lanvovia.viewmodel.Wallet.InsuranceRecordViewModel;

/**
 * 保险记录 -- 被投保: 以我为被保险人的保单
 */
public class PersonInsuredFragment extends BaseInsuranceRecordFragment<InsuranceRecordViewModel> {

    @Override
    protected InsuranceRecordViewModel createViewModel() {
        return new InsuranceRecordViewModel(mContext, this, this);
    }

    @Override
    protected void requestPage(InsuranceRecordViewModel viewModel, int currtPage) {
        viewModel.getBaoXianList(currtPage);
    }
}
