/*
 * Callback receiving the server's result string after a booking is refused.
 */
package com.lanvovia.viewmodel.news.presenter;

/**
 * 拒绝预约服务
 */
public interface RefuseReservationServicePresenter {

    void goToRefuseReservationService(String result);
}
