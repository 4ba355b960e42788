/*
 * Single-method callback passing the scheduling reply to its implementer as a String.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 排班回调
 */
public interface EmployeeSchedulingPresenter {
    void scheduling(String message);
}
