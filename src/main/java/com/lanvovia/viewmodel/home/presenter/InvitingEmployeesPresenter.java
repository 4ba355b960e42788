package com.lanvovia.viewmodel.home.presenter;

/**
 * 描述：邀请雇员的接口回调
 */
public interface InvitingEmployeesPresenter {
    /**
     * Called with the server answer once the invitations are sent.
     */
    void selectSuccess(String msg);

    /**
     * Called with the failure text, which may be null.
     */
    void errorMsg(String error);
}
