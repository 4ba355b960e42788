/*
 * Shows one odd job, passed in as the "oddJobDetailBean" extra, as a priced marker on a map with a
 * detail card. From there the user can call the poster, share the job or take it. Each network
 * action goes through a view model that is created on first use and given this activity, which
 * implements the matching presenter interface. Results come back through getCreateShareLink,
 * goToCreateMessage or getPhoneByUserId. Taking the job passes through login, a role check, the
 * cached verification state, an optional sex limit and a work-time popup before the apply message
 * is sent, and its success callback opens the success page.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.model.LatLng;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.OddJobOrderSuccessActivity;
import com.lanvovia.appdlg.home.view.HomeEmployeeCardView;
import com.lanvovia.appdlg.home.view.OddJobOrderPopWindow;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.WorkCardBean;
import com.lanvovia.data.model.CreateMessageBean;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.GetPhoneByUserIdViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.common.presenter.GetPhoneByUserIdPresenter;
import com.lanvovia.viewmodel.home.CreateMessageViewModel;
import com.lanvovia.viewmodel.home.presenter.CreateMessagePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Description:求购地图地址详情
 */

public class OrderAddressMapActivity extends BaseActivity implements View.OnClickListener, CreateSharePresenter, CreateMessagePresenter, GetPhoneByUserIdPresenter {

    private WorkCardBean cardBean = new WorkCardBean();

    private ImageView mToolbarBack;
    private TextView mToolbarTitle;
    private TextView mTvCallHier;
    private DlgMapView mMapView;
    private com.lanvovia.appdlg.home.view.HomeEmployeeCardView mCardView;
    private TextView mTvShare;
    private TextView mTvActive;
    private CreateShareViewModel mCreateShareViewModel;

    private String mPostName;
    private CreateMessageViewModel mCreateMessageViewModel;
    private OddJobDetailBean oddJobDetailBean;
    /**
     * The work-time position picked in the popup is kept here until goToCreateMessage passes it to
     * the success page. It holds the raw position, so -1 stays -1 here even though the request
     * sends "0".
     */
    private int selectWorkTime;
    private GetPhoneByUserIdViewModel mGetPhoneByUserIdViewModel;
    /**
     * These fields are written by the take-order callback on each tap. initView uses locals with
     * the same names instead.
     */
    String userRoleText;
    int userRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_order_address_map, ToolBarType.NO);
        initView(savedInstanceState);
        initListener();
        initData();
    }

    private void initView(Bundle savedInstanceState) {
        // getExtras() must not be null, so the activity has to be started with extras. A missing
        // "oddJobDetailBean" leaves the field null, and initData then skips all setup.
        oddJobDetailBean = (OddJobDetailBean) getIntent().getExtras().getSerializable("oddJobDetailBean");
        mToolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvCallHier = (TextView) findViewById(R.id.tv_call_hier);
        mMapView = (DlgMapView) findViewById(R.id.map_view);
        mCardView = (com.lanvovia.appdlg.home.view.HomeEmployeeCardView) findViewById(R.id.card_view);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvActive = (TextView) findViewById(R.id.tv_active);
        // The map view gets the activity lifecycle here and in onSaveInstanceState, onResume,
        // onPause and onDestroy below.
        mMapView.onCreate(savedInstanceState);//创建地图

        // These locals shadow the userRoleText and userRole fields, so the fields stay unset until
        // the take-order button is used.
        String userRoleText = mACache.getAsString("user_role");
        int userRole = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
        // Agent and enterprise accounts get a gray take-order button, and the click handler turns
        // the same roles away with a toast.
        if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
            mTvActive.setBackgroundColor(getResources().getColor(R.color.inc_gray_text));
        } else {
            mTvActive.setBackgroundResource(R.drawable.btn_selector_orange);
        }

    }

    private void initListener() {
        mToolbarBack.setOnClickListener(this);
        mTvCallHier.setOnClickListener(this);
        mTvActive.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    private void initData() {
        // Latitude comes from the y coordinate and longitude from the x coordinate. An empty value
        // falls back to a fixed point, and any other non-numeric text makes Double.parseDouble
        // throw NumberFormatException.
        if (oddJobDetailBean != null) {
            //设置地图位置
            LatLng latLng = new LatLng(
                    Double.parseDouble(TextUtils.isEmpty(oddJobDetailBean.getY_coordinate()) ? "39.911207" : oddJobDetailBean.getY_coordinate()),
                    Double.parseDouble(TextUtils.isEmpty(oddJobDetailBean.getX_coordinate()) ? "116.41475" : oddJobDetailBean.getX_coordinate()));
            mPostName = oddJobDetailBean.getTask_title();
            // Titles longer than six characters are cut to six plus an ellipsis. For example, a
            // nine-character title becomes its first six characters followed by "...", while a
            // title of exactly six characters stays whole.
            if (mPostName.length() > 6) {
                mPostName = mPostName.substring(0, 6) + "...";
            }
            // Only the value "2" selects commission pricing. Any other value, null included, uses
            // wage pricing, so the toolbar title and the map marker always show the same price and
            // unit.
            StringBuilder title = new StringBuilder(mPostName);
            //根据成本核算方式 确定所展示的金额与单位
            if ("2".equals(oddJobDetailBean.getCost_accounting_type())) {//按佣金核算
                title.append(" ").append(oddJobDetailBean.getPrice_commission())
                        .append(oddJobDetailBean.getJob_meter_unit_commission_name());
                mMapView.addMarkerPrice(latLng, oddJobDetailBean.getPrice_commission(),
                        oddJobDetailBean.getJob_meter_unit_commission_name());
            } else {//按计件工资核算
                title.append(" ").append(oddJobDetailBean.getPrice_wage())
                        .append(oddJobDetailBean.getJob_meter_unit_wage_name());
                mMapView.addMarkerPrice(latLng, oddJobDetailBean.getPrice_wage(),
                        oddJobDetailBean.getJob_meter_unit_wage_name());
            }

            mToolbarTitle.setText(title.toString());
            mMapView.moveToLocation(latLng, 14f);
            //监听点击
            mMapView.setClickMarkerItem(0, true, new DlgMapView.ClickMarker() {
                @Override
                public void clickMa(int position) {

                }
            });
            //设置详情数据
            mCardView.setCardData(oddJobDetailBean);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the four view ids registered in initListener. The call, share and
        // take-order branches use oddJobDetailBean directly, so they need the bean read from the
        // extras in initView.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.tv_call_hier) {
            String name;
            // The nickname is shown when present, otherwise the real name.
            if (TextUtils.isEmpty(oddJobDetailBean.getNickname()))
                name = oddJobDetailBean.getName();
            else name = oddJobDetailBean.getNickname();
            call(oddJobDetailBean.getUserid(), oddJobDetailBean.getPhone(), name, oddJobDetailBean.getLogo(), oddJobDetailBean.getClienttype());
        } else if (id == R.id.tv_share) {
            //友盟分享
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    if (mCreateShareViewModel == null) {
                        mCreateShareViewModel = new CreateShareViewModel(mContext, OrderAddressMapActivity.this, OrderAddressMapActivity.this);
                    }
                    // Requests a share link for the job id. The link comes back through
                    // getCreateShareLink, which opens the share panel.
                    mCreateShareViewModel.getCreateShareLink(oddJobDetailBean.getId(), "j");

                }
            });
        } else if (id == R.id.tv_active) {//立即接单
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {

                    // The role is read again inside logInSuccess, so it reflects what is cached
                    // after the login flow, not the value seen in initView.
                    userRoleText = mACache.getAsString("user_role");
                    userRole = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
                    if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                        Toast.makeText(mContext, "您是企业用户不能接单哦", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each verify_state branch tests a different value, so for one cached
                        // value at most one runs. "2" goes on to ordering, "0" asks the user to
                        // verify, "1" says verification is pending, "3" opens verification
                        // directly, and any other value, null included, does nothing.
                        if ("2".equals(mACache.getAsString("verify_state"))) {
                            String sex = mACache.getAsString("3");
                            if (TextUtils.isEmpty(sex)) sex = oddJobDetailBean.getSex();
                            // A sex limit applies only when the job's value is "1" or "2". A user
                            // with no cached value takes the job's value, so the server, which
                            // knows the verified sex, decides.
                            if (("1".equals(oddJobDetailBean.getSex()) || "2".equals(oddJobDetailBean.getSex())) && !sex.equals(oddJobDetailBean.getSex())) {
                                // sex.equals is reached only when the job's value is "1" or "2",
                                // so sex is never null there. Worked case: a job value of "1" with
                                // a cached "2" shows the men-only message and returns before any
                                // popup is built.
                                String sexLabel = "";
                                if ("1".equals(oddJobDetailBean.getSex())) sexLabel = "男";
                                else if ("2".equals(oddJobDetailBean.getSex())) sexLabel = "女";
                                ToastUtils.showShort(mContext, "此零工仅限" + sexLabel + "性接单");
                                return;
                            }
                            // A new popup is built on every tap, and its listener sends the apply
                            // request for the chosen position.
                            final OddJobOrderPopWindow oddJobOrderPopWindow = new OddJobOrderPopWindow(mContext);
                            oddJobOrderPopWindow.setOddJobWorkTime(oddJobDetailBean);
                            oddJobOrderPopWindow.setOnOddJobSingleOrderListener(new OddJobOrderPopWindow.onOddJobSingleOrderListener() {
                                @Override
                                public void onOddJobSingleOrder(View view, int position) {
                                    selectWorkTime = position;
                                    //点击出现加载动画
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    //上传消息记录
                                    List<CreateMessageBean> data = new ArrayList<>();
                                    CreateMessageBean createMessageBean = new CreateMessageBean();
                                    createMessageBean.setClienttype(oddJobDetailBean.getClienttype());
                                    createMessageBean.setUserId(oddJobDetailBean.getUserid());
                                    data.add(createMessageBean);
                                    if (mCreateMessageViewModel == null) {
                                        mCreateMessageViewModel = new CreateMessageViewModel(mContext, OrderAddressMapActivity.this, OrderAddressMapActivity.this);
                                    }
                                    // The message is addressed to the job's poster by user id and
                                    // client type, with the job id, the operation code and the
                                    // chosen work-time index. A position of -1 is sent as "0", and
                                    // 2 is sent as "2"; the other arguments are fixed. The popup
                                    // closes right after the request is started, without waiting
                                    // for its result.
                                    mCreateMessageViewModel.goToCreateMessage(
                                            data,
                                            oddJobDetailBean.getId(),
                                            "OPER_ORDER_APPLY_CODE",
                                            (position == -1 ? 0 : position) + "",
                                            "0",
                                            "",
                                            "");

                                    oddJobOrderPopWindow.dismiss();
                                }
                            });
                            // The popup is shown at the bottom of the window that holds the
                            // take-order button.
                            oddJobOrderPopWindow.showAtLocation((View) findViewById(R.id.tv_active), Gravity.BOTTOM, 0, 0);
                        }
                        if ("0".equals(mACache.getAsString("verify_state"))) {
                            SweetAlertDialog sweetAlertDialog1 = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                    .setContentText("请先认证")
                                    .setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // The role is read once more here. Agent and
                                            // enterprise accounts are sent to the license screen
                                            // and everyone else to name verification, and the
                                            // dialog is then dismissed.
                                            String userRoleText = mACache.getAsString("user_role");
                                            userRole = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
                                            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                            } else {
                                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                            }
                                            sweetAlertDialog.dismiss();//关闭sweetAlertDialog对话框
                                        }
                                    })
                                    .setTitleText("提示:");
                            sweetAlertDialog1.show();
                        }
                        if ("1".equals(mACache.getAsString("verify_state"))) {
                            ToastUtils.showShort(mContext, "身份认证中,请稍候");
                        }
                        // State "3" skips the prompt dialog and goes straight to the same
                        // role-based verification screens.
                        if ("3".equals(mACache.getAsString("verify_state"))) {
                            userRoleText = mACache.getAsString("user_role");
                            // This local shadows the userRole field; only userRoleText is written
                            // back to a field here.
                            int userRole = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
                            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                            } else {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * This is the direct-dial path, reached from getPhoneByUserId once the number comes back.
     * ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE is
     * requested first. A denial only shows a toast.
     */
    private void callPhone(final String phone) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri u = Uri.parse("tel:" + phone);
                            intent.setData(u);
                            startActivity(intent);
                        } else
                            Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The call goes through CallPhoneActivity instead of dialing a number.
     */
    private void callPhone(final String toUserId, final String username, final String logo, final String toclienttype) {
        // It makes the same CALL_PHONE request as the direct path. On grant, the target's user id,
        // name, logo and client type go to CallPhoneActivity as extras, and no number is used.
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(OrderAddressMapActivity.this, CallPhoneActivity.class);
                            intent.putExtra("touserid", toUserId);
                            intent.putExtra("username", username);
                            intent.putExtra("logo", logo);
                            intent.putExtra("toclienttype", toclienttype);
                            startActivity(intent);
                        } else
                            Toast.makeText(OrderAddressMapActivity.this, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Offers an action sheet with two options. Index 0 takes the anonymous path with the user id.
     * Index 1 asks the server for the number, which reaches callPhone(String) through
     * getPhoneByUserId.
     */
    private void call(final String touserid, final String phone, final String name, final String logo, final String toclienttype) {
        final AlertView alertView = new AlertView("呼叫 " + name, null, "取消", null,
                new String[]{"匿名拨打", "直接拨打"}, OrderAddressMapActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    callPhone(touserid, name, logo, toclienttype);
                } else if (position == 1) {
                    if (mGetPhoneByUserIdViewModel == null) {
                        mGetPhoneByUserIdViewModel = new GetPhoneByUserIdViewModel(mContext, OrderAddressMapActivity.this, OrderAddressMapActivity.this);
                    }
                    mGetPhoneByUserIdViewModel.getPhoneByUserId(touserid, toclienttype);
                }
            }
        });
        // Showing the sheet is posted to the main looper with a 100 ms delay, so it runs after the
        // current click handler has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                alertView.show();
            }
        }, 100);
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        UmengSharePop.Builder(OrderAddressMapActivity.this)
                .setShareData(oddJobDetailBean.getTask_title(), oddJobDetailBean.getTask_description(), createShareBean.getSharelink(), oddJobDetailBean.getLogo())
                .open();
    }

    @Override
    public void goToCreateMessage(String messageId) {
        ToastUtils.showShort(mContext, "接单成功");
        //跳转接单成功页
        Intent intent = new Intent();
        intent.putExtra("oddJobDetailBean", oddJobDetailBean);
        intent.putExtra("selectWorkTime", selectWorkTime);
        ActivityNavigator.navigator().navigateTo(OddJobOrderSuccessActivity.class, intent);
        finish();
    }

    @Override
    public void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean) {
        callPhone(getPhoneByUserIdBean.getPhone());
    }
}
