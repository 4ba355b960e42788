package com.lanvovia.viewmodel.Wallet.presenter;

public interface WithDrawalPresenter {
    /**
     * Receives the first item of the withdrawal-count or exchange answer.
     */
    void toMap(String s);

    /**
     * Receives the first item of the bind answer.
     */
    void toBind(String s);

    /**
     * Called when the pay password has been set.
     */
    void toSet();
}
