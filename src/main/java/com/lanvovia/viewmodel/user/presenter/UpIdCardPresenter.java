/*
 * Callback contract that hands a recognised IdCard result to its implementer.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.IdCard;

/**
 * 身份证识别
 */
public interface UpIdCardPresenter {
    void getIdCardInfo(IdCard idCard);
}
