/*
 * Fills two text views in onCreate: the application label as loaded by the PackageManager, and the
 * version name from SystemUtil with a 版本 prefix.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.common.sys.SystemUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;

/**
 * 关于我们: 应用名称和版本号
 */
public class AboutUsAtivity extends BaseActivity {

    private TextView mTvAppName;
    private TextView mTvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_about_us);
        getToolBarHelper().setToolbarTitle("关于我们");
        mTvAppName = (TextView) findViewById(R.id.tv_app_name);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        // loadLabel falls back to the package name when no label is set.
        mTvAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        mTvVersion.setText("版本 " + SystemUtil.getVersionName(this));
    }
}
