package com.lanvovia.viewmodel.client;

import com.lanvovia.data.wallet.model.ClientBean;
import com.lanvovia.data.wallet.model.ClientListPyBean;

import java.util.List;

public interface ClientPresenter {
    /**
     * Receives the client counts.
     */
    void getData(ClientBean data);

    /**
     * Receives one page of the client list, possibly null.
     */
    void getDataList(List<ClientListPyBean> data);
}
