/*
 * Shows the verified user's name and ID number read from mACache, masking the middle of the ID
 * number so only its first and last four characters show.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;

/**
 * 实名认证信息: 已认证用户的姓名和身份证号(中间几位隐藏), 取自认证通过时缓存的 name 和 name_number
 */
public class VerifyNameActivity extends BaseActivity {

    private TextView mTvName;
    private TextView mTvIdNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_verify_name);
        getToolBarHelper().setToolbarTitle("实名认证");
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIdNumber = (TextView) findViewById(R.id.tv_id_number);
        String name = mACache.getAsString("name");
        // A name that is absent from the cache displays as blank.
        mTvName.setText(name == null ? "" : name);
        mTvIdNumber.setText(hideIdNumber(mACache.getAsString("name_number")));
    }

    /**
     * 只显示身份证号的前4位和后4位, 如 "110101199001011234" 显示为 "1101**********1234"
     */
    private String hideIdNumber(String idNumber) {
        // A null or empty cached ID number displays as blank.
        if (TextUtils.isEmpty(idNumber)) {
            return "";
        }
        // Eight or fewer characters leave nothing between the four kept at each end, so such
        // numbers are shown unmasked; a nine-character "123456789" becomes "1234*6789".
        if (idNumber.length() <= 8) {
            return idNumber;
        }
        StringBuilder sb = new StringBuilder(idNumber.substring(0, 4));
        for (int i = 4; i < idNumber.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idNumber.substring(idNumber.length() - 4)).toString();
    }
}
