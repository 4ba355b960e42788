/*
 * Callback receiving the server's result string after a booking is deleted.
 */
package com.lanvovia.viewmodel.news.presenter;

/**
 * 删除预约服务
 */
public interface DeleteReservationServicePresenter {

    void goToDeleteReservationService(String result);
}
