/*
 * Shows an employer's view of one service order and offers call and share icons. The order is
 * loaded once in onCreate from the "serviceOrderId" extra, with the role string "employer".
 * getServiceOrderDetailsData caches the response in serviceOrderDetailsBean and fills the details
 * view. The share click needs that cache and sends the service id with type "s";
 * getCreateShareLink then builds the share popup from the cached title and description plus the
 * returned link.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.common.sys.SystemUtil;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.view.ServiceOrderDetailsView;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.oddjob.model.ServiceOrderDetailsBean;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.oddjob.ServiceOrderDetailsViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceOrderDetailsPresenter;

/**
 * 跟踪服务订单--雇主
 */

public class MyHirePeopleOrderActivity extends BaseActivity implements ServiceOrderDetailsPresenter, View.OnClickListener, CreateSharePresenter {


    private ImageView mIvKeFu;
    private ImageView mIvShare;
    private CreateShareViewModel mCreateShareViewModel;
    private ServiceOrderDetailsView mServiceOrderDetailsView;

    private String serviceOrderId;
    private ServiceOrderDetailsViewModel mServiceOrderDetailsViewModel;
    /**
     * Null until the details load returns; the share click checks it and getCreateShareLink reads
     * it.
     */
    private ServiceOrderDetailsBean serviceOrderDetailsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_order);
        initView();
        initListener();
        // Runs after initView, which reads the serviceOrderId that this request sends.
        initNet();
    }

    private void initListener() {
        mIvShare.setOnClickListener(this);
        mIvKeFu.setOnClickListener(this);
    }

    private void initView() {
        dialog = DialogUtils.showLoadingDialog(mContext);
        serviceOrderId = getIntent().getStringExtra("serviceOrderId");
        getToolBarHelper().setToolbarTitle("订单详情");
        mServiceOrderDetailsView = (ServiceOrderDetailsView) findViewById(R.id.details_view);
        mIvKeFu = (ImageView) findViewById(R.id.iv_kefu);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
    }

    private void initNet() {
        // Built once; details are requested only from onCreate, so returning to this screen does
        // not reload them.
        if (mServiceOrderDetailsViewModel == null) {
            mServiceOrderDetailsViewModel = new ServiceOrderDetailsViewModel(mContext, this, this);
        }
        mServiceOrderDetailsViewModel.getServiceOrderDetails(serviceOrderId, "employer");

    }

    @Override
    public void getServiceOrderDetailsData(ServiceOrderDetailsBean serviceOrderDetailsBean) {
        this.serviceOrderDetailsBean = serviceOrderDetailsBean;
        mServiceOrderDetailsView.setServiceOrderDetailsData(serviceOrderDetailsBean, true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_kefu) {
            // Hands a fixed number string to SystemUtil.callPhone.
            SystemUtil.callPhone(this, "4000000000");
        } else if (i == R.id.iv_share) {
            // Share is ignored until the details have loaded, since the service id comes from
            // them.
            if (serviceOrderDetailsBean == null) {
                return;
            }
            if (mCreateShareViewModel == null) {
                mCreateShareViewModel = new CreateShareViewModel(mContext, this, this);
            }
            mCreateShareViewModel.getCreateShareLink(serviceOrderDetailsBean.getService_info().getId(), "s");
        }
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        UmengSharePop.Builder(this)
                .setShareData(serviceOrderDetailsBean.getService_info().getService_title(), serviceOrderDetailsBean.getService_info().getService_description(), createShareBean.getSharelink(), "")
                .open();
    }
}
