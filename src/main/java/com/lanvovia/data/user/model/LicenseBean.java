package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 营业执照识别结果 as the OCR service returns it; only words_result is read.
 */
public class LicenseBean implements Serializable {

    private LicenseWordsBean words_result;

    public LicenseWordsBean getWords_result() {
        return words_result;
    }

    public void setWords_result(LicenseWordsBean words_result) {
        this.words_result = words_result;
    }
}
