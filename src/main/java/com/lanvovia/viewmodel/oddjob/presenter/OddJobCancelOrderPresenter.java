/*
 * Callback interface that passes one string, isRedact, to its implementer.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

public interface OddJobCancelOrderPresenter {
    void goToOddJobCancelOrder(String isRedact);
}
