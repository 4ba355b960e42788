package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * This is implemented by the view. It receives the pull-to-load-more flag unchanged.
 */
public interface AccountBalancePresenter {
    void getAccountBalanceData(boolean isPullToLoadMore);
}
