package com.lanvovia.appdlg.home.view;

import com.lanvovia.data.home.model.OddJobMarketBean;
import com.lanvovia.data.oddjob.model.OddHirerBean;

/**
 * 转发弹框确定后的回调: 带回转发的零工和输入的金额
 */
public interface OnTransmitDialogDissmissListener {

    //零工市场的转发(TransmitDialog)
    void getGetSend(OddJobMarketBean oddJobMarketBean, double money);

    //地图上零工的转发(TransmitOddMarketDialog)
    void getGetSendMap(OddHirerBean oddHirerBean, double money);
}
