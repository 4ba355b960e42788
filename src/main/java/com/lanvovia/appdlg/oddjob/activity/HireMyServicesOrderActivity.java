/*
 * Shows one service order's details to the person who provides the service, with a
 * customer-service call button and a share button. The order id comes from the serviceOrderId
 * extra, and the loading dialog opens in initView before initNet sends the request. The reply is
 * kept in serviceOrderDetailsBean, which sharing needs. A share tap asks for a share link, and the
 * link reply opens the share popup with the service's title and description.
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
 * 跟踪服务订单--服务者: 雇我服务的订单详情, 对方为下单的雇主. Extra "serviceOrderId" picks the order.
 */
public class HireMyServicesOrderActivity extends BaseActivity implements ServiceOrderDetailsPresenter, View.OnClickListener, CreateSharePresenter {

    private ImageView mIvKeFu;
    private ImageView mIvShare;
    private CreateShareViewModel mCreateShareViewModel;
    private ServiceOrderDetailsView mServiceOrderDetailsView;

    private String serviceOrderId;
    private ServiceOrderDetailsViewModel mServiceOrderDetailsViewModel;
    private ServiceOrderDetailsBean serviceOrderDetailsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_order);
        // initView must run first: initListener uses the image views it finds, and initNet uses
        // the serviceOrderId it reads.
        initView();
        initListener();
        initNet();
    }

    private void initListener() {
        mIvShare.setOnClickListener(this);
        mIvKeFu.setOnClickListener(this);
    }

    private void initView() {
        dialog = DialogUtils.showLoadingDialog(mContext);
        // Null when the extra is absent; it is passed on to the request as is.
        serviceOrderId = getIntent().getStringExtra("serviceOrderId");
        getToolBarHelper().setToolbarTitle("订单详情");
        mServiceOrderDetailsView = (ServiceOrderDetailsView) findViewById(R.id.details_view);
        mIvKeFu = (ImageView) findViewById(R.id.iv_kefu);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
    }

    private void initNet() {
        if (mServiceOrderDetailsViewModel == null) {
            mServiceOrderDetailsViewModel = new ServiceOrderDetailsViewModel(mContext, this, this);
        }
        // The "employee" role asks for the service owner's view of the order.
        mServiceOrderDetailsViewModel.getServiceOrderDetails(serviceOrderId, "employee");
    }

    @Override
    public void getServiceOrderDetailsData(ServiceOrderDetailsBean serviceOrderDetailsBean) {
        // Kept so the share button and the share-link reply can read the service info.
        this.serviceOrderDetailsBean = serviceOrderDetailsBean;
        // false: the card shows the hirer who booked the service.
        mServiceOrderDetailsView.setServiceOrderDetailsData(serviceOrderDetailsBean, false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_kefu) {
            // Calls the customer-service number through SystemUtil.
            SystemUtil.callPhone(this, "4000000000");
        } else if (i == R.id.iv_share) {
            // Sharing needs the loaded order; before it arrives a tap does nothing.
            if (serviceOrderDetailsBean == null || serviceOrderDetailsBean.getService_info() == null) {
                return;
            }
            if (mCreateShareViewModel == null) {
                mCreateShareViewModel = new CreateShareViewModel(mContext, this, this);
            }
            // The link is requested for the service's own id, not for the order id.
            mCreateShareViewModel.getCreateShareLink(serviceOrderDetailsBean.getService_info().getId(), "s");
        }
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        // Reads the stored order again; this reply only follows a share tap, which needs the order
        // and its service info to be loaded.
        UmengSharePop.Builder(this)
                .setShareData(serviceOrderDetailsBean.getService_info().getService_title(),
                        serviceOrderDetailsBean.getService_info().getService_description(),
                        createShareBean.getSharelink(), "")
                .open();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the view models that were actually created are released.
        if (mServiceOrderDetailsViewModel != null) {
            mServiceOrderDetailsViewModel.onDestroy();
        }
        if (mCreateShareViewModel != null) {
            mCreateShareViewModel.onDestroy();
        }
    }
}
