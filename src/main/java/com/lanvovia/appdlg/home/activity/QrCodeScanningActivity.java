/*
 * Scans QR codes with a ZXingView and routes recognized share links to the job or service detail
 * screens. The camera and recognition start in onStart, stop in onStop, and the view is released
 * in onDestroy. onScanQRCodeSuccess accepts only http or https links, reads the "sharekey" query
 * parameter, and picks a lazily created view model by URL path. The view models reply through
 * getShareJobInfoDate or getShareServiceDate, which open the detail screen with the id and inviter
 * fields. The role cached under "user_role" turns enterprise and agent accounts away from services
 * and adds isComeFrom 2 to their job visits.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.common.model.QrScanShareJobInfoBean;
import com.lanvovia.data.common.model.QrScanShareServiceBean;
import com.lanvovia.viewmodel.common.QrScanShareJobInfoViewModel;
import com.lanvovia.viewmodel.common.QrScanShareServiceViewModel;
import com.lanvovia.viewmodel.common.presenter.QrScanShareJobInfoPresenter;
import com.lanvovia.viewmodel.common.presenter.QrScanShareServicePresenter;
import com.lanvovia.viewmodel.key.UserRole;

/**
 * 二维码扫描
 */
public class QrCodeScanningActivity extends BaseActivity implements QRCodeView.Delegate, QrScanShareJobInfoPresenter, QrScanShareServicePresenter {
    private QRCodeView mQRCodeView;
    private CheckBox mCbOpenFlashLight;
    /**
     * Tracks the flashlight state on its own, apart from the checkbox value; each checked-state
     * change flips it.
     */
    private boolean isOpenFlashight = false;
    private QrScanShareJobInfoViewModel mQrScanShareJobInfoViewModel;
    private QrScanShareServiceViewModel mQrScanShareServiceViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanning);
        initView();
    }

    @Override
    protected boolean isOpendDarkStatusBar() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.black_text;
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("扫一扫");
        // 分割线消失
        getToolBarHelper().setIsShownDividerLine(false);
        // 更换toolbar的背景
        getToolBarHelper().getToolbarTitle().setTextColor(Color.parseColor("#ffffff"));
        getToolBarHelper().getToolBar().setBackgroundColor(Color.parseColor("#333333"));
        // 更换返回按钮
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        // 手电筒
        mCbOpenFlashLight = (CheckBox) findViewById(R.id.cb_open_flash_light);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        // 开关手电筒
        mCbOpenFlashLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The branch follows isOpenFlashight rather than isChecked, so every change
                // toggles the light relative to its last state.
                if (isOpenFlashight) {
                    // 关闭闪光灯
                    mQRCodeView.closeFlashlight();
                    isOpenFlashight = false;
                } else {
                    // 打开闪光灯
                    mQRCodeView.openFlashlight();
                    isOpenFlashight = true;
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Order matters: the camera opens first, then the scan frame is drawn, then recognition
        // begins. onStop stops them in reverse.
        mQRCodeView.startCamera();

        mQRCodeView.showScanRect();

        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopSpot();

        mQRCodeView.stopCamera();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();

        super.onDestroy();
    }

    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms as feedback. Any exception, for example from a missing vibrator
            // service, is ignored so the scan result is still handled.
            vibrator.vibrate(200);
        } catch (Exception e) {
        }

    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        try {
            LogUtils.e("result:" + result);
            vibrate();
            if (!TextUtils.isEmpty(result)) {
                if (result.startsWith("http://") || result.startsWith("https://")) {

                    // The share key can be null when the link has no "sharekey" parameter; it is
                    // passed to the view model unchanged.
                    String sharekey = Uri.parse(result).getQueryParameter("sharekey");

                    // The job path is tested first, so a link containing both paths is treated as
                    // a job share.
                    if (result.contains("/job/index.html")) {
                        if (mQrScanShareJobInfoViewModel == null) {
                            mQrScanShareJobInfoViewModel = new QrScanShareJobInfoViewModel(mContext, this, this);
                        }
                        mQrScanShareJobInfoViewModel.getQrScanShareJobInfo(sharekey);
                    } else if (result.contains("/service/index.html")) {
                        String userRoleStr = ACache.get(mContext).getAsString("user_role");
                        int userRole = 0;
                        // A missing role counts as 0. A non-numeric value makes parseInt throw;
                        // the outer catch shows the unrecognized-code toast, and recognition is
                        // not restarted.
                        if (TextUtils.isEmpty(userRoleStr)) {
                            userRole = 0;
                        } else {
                            userRole = Integer.parseInt(userRoleStr);
                        }
                        // Enterprise and agent accounts cannot open shared services. Recognition
                        // is restarted before returning here.
                        if (userRole == UserRole.enterprise.getRole() || userRole == UserRole.agent.getRole()) {
                            ToastUtils.showShort(mContext, "请用个人方式登陆");
                            mQRCodeView.startSpot();
                            return;
                        }
                        if (mQrScanShareServiceViewModel == null) {
                            mQrScanShareServiceViewModel = new QrScanShareServiceViewModel(mContext, this, this);
                        }
                        mQrScanShareServiceViewModel.getQrScanShareService(sharekey);
                    } else {
                        // A web link with any other path shows the unsupported-code toast, and
                        // recognition then restarts.
                        ToastUtils.showShort(mContext, "不支持的二维码");
                    }
                } else {
                    ToastUtils.showShort(mContext, "不支持的二维码");
                }
            } else {
                ToastUtils.showShort(mContext, "不能识别的二维码");
            }
            // Restarts recognition for the next scan. The catch path does not
            // reach this call.
            mQRCodeView.startSpot();
        } catch (Exception e) {
            ToastUtils.showShort(mContext, "不能识别的二维码");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.e("打开相机出错");
        ToastUtils.showShort(mContext, "打开相机出错");
    }

    // 零工
    @Override
    public void getShareJobInfoDate(QrScanShareJobInfoBean qrScanShareJobInfoBean) {
        Intent intent = new Intent();
        intent.putExtra("id", qrScanShareJobInfoBean.getJob_data().getId());
        intent.putExtra("shareuserid", qrScanShareJobInfoBean.getInviter_data().getInviter());
        intent.putExtra("shareclienttype", qrScanShareJobInfoBean.getInviter_data().getClienttype());
        // The role is parsed again outside any try block, with 0 as the default for a missing
        // value.
        String userRoleStr = ACache.get(mContext).getAsString("user_role");
        int userRole = 0;
        if (TextUtils.isEmpty(userRoleStr)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(userRoleStr);
        }
        // Only enterprise and agent roles get isComeFrom 2; other users open the job detail
        // without that extra.
        if (userRole == UserRole.enterprise.getRole() || userRole == UserRole.agent.getRole()) {
            intent.putExtra("isComeFrom", 2);
        }
        ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
    }

    // 服务
    @Override
    public void getShareServiceDate(QrScanShareServiceBean qrScanShareServiceBean) {
        Intent intent = new Intent();
        intent.putExtra("id", qrScanShareServiceBean.getService_data().getId());
        intent.putExtra("shareuserid", qrScanShareServiceBean.getInviter_data().getInviter());
        intent.putExtra("shareclienttype", qrScanShareServiceBean.getInviter_data().getClienttype());
        // No role check is needed here, because enterprise and agent scans are stopped before the
        // service request is sent.
        ActivityNavigator.navigator().navigateTo(ServiceDetailActivity.class, intent);
    }
}
