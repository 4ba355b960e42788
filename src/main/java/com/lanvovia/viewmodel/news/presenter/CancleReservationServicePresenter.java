/*
 * Callback receiving the server's result string after a booking is cancelled.
 */
package com.lanvovia.viewmodel.news.presenter;

/**
 * 取消预约服务
 */
public interface CancleReservationServicePresenter {

    void goToCancleReservationService(String result);
}
