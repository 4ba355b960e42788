/*
 * Callback interface that delivers an OddSendListBean to its implementer.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.OddSendListBean;

public interface HirerOddPresenter {
    void getHirerOddList(OddSendListBean oddSendListBean);
}
