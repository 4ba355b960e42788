/*
 * Shows one person's card to a hirer, with actions to hire or invite that person and to open their
 * details. The caller sets the person's id with setHomeMapDataId before the view is created.
 * onCreateView then binds the views and asks OrderStatisticalPyViewModel for that id's data, which
 * comes back through onOrderStatisticalData to fill the card and the name and logo fields. Hire
 * and invite both run only after login and branch on the cached verify_state. Verified users open
 * HireDetailActivity with the id, name, logo and a type, and other users are sent to a
 * verification screen or shown a status message.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.activity.HireDetailActivity;
import com.lanvovia.appdlg.home.view.HirerContentCardView;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.oddjob.model.OrderStatisticalBean;
import com.lanvovia.data.oddjob.model.UserBaseInfo;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.OrderStatisticalPyViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.OrderStatisticalPresenter;

/**
 * Serves as its own click listener and as the presenter that receives the statistics callback.
 */
public class HirerCardFragment extends BaseFragment implements View.OnClickListener, OrderStatisticalPresenter {

    private TextView mTvShare;
    private TextView mTvHireTa;
    private TextView mTvInvited;
    /**
     * Set by setHomeMapDataId; if that was not called before onCreateView, null is passed to the
     * query and to the bundles.
     */
    private String userId;
    private OrderStatisticalPyViewModel mStatisticalViewModel;
    private HirerContentCardView mCardView;
    /**
     * Filled only by onOrderStatisticalData, so a hire or invite tap before the data arrives puts
     * null name and logo into the bundle.
     */
    private String userName,userLogo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hirer_card, null);
        // Views are bound before initData so that mCardView exists when the statistics callback
        // fills it.
        initView(inflate);
        initData();

        return inflate;
    }

    private void initData() {
        mStatisticalViewModel = new OrderStatisticalPyViewModel(mContext, this);
        // The result arrives later through onOrderStatisticalData, because this fragment is passed
        // as the presenter.
        mStatisticalViewModel.queryReleaseJoinData(userId, "");
    }

    private void initView(View inflate) {
        mCardView = (HirerContentCardView) inflate.findViewById(R.id.card_view);
        mTvShare = (TextView) inflate.findViewById(R.id.tv_share);
        mTvHireTa = (TextView) inflate.findViewById(R.id.tv_hire_ta);
        mTvInvited = (TextView) inflate.findViewById(R.id.tv_invited);
        mTvShare.setOnClickListener(this);
        mCardView.setOnClickListener(this);
        mTvHireTa.setOnClickListener(this);
        mTvInvited.setOnClickListener(this);
        // The share button is hidden, and its click branch has no action.
        mTvShare.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_share) {
            // 分享
        } else if (viewId == R.id.tv_hire_ta) {
            // 雇佣TA
            startLogInForResult(new LogInRepository() {
                // Runs once login succeeds. Each verify_state value is tested in its own if, but a
                // single stored value matches at most one branch, and a value outside 0 to 3, or
                // no value, leads to no action.
                @Override
                public void logInSuccess() {
                    String roleId = mACache.getAsString("user_role");
                    if (!TextUtils.isEmpty(roleId)) {
                        Integer.parseInt(roleId);
                    }

                    // 已认证
                    if ("2".equals(mACache.getAsString("verify_state"))) {
                        // HireDetailActivity receives the person's id, display name and avatar
                        // path, with type "0" for this hire action.
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", userId);
                        bundle.putString("userName",userName);
                        bundle.putString("userLogo",userLogo);
                        bundle.putString("type", "0");
                        ActivityNavigator.navigator().navigateTo(HireDetailActivity.class, bundle);
                    }

                    // 未认证
                    if ("0".equals(mACache.getAsString("verify_state"))) {
                        // An unverified user first sees a confirm dialog, and routing only happens
                        // once its button is tapped.
                        SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
                        dialog.setContentText("请先认证")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        String roleId = mACache.getAsString("user_role");
                                        // Role defaults to 0 when none is cached; a non-numeric
                                        // cached role would make parseInt throw.
                                        int userRole = 0;
                                        if (!TextUtils.isEmpty(roleId)) {
                                            userRole = Integer.parseInt(roleId);
                                        }
                                        // 个人版本除去经纪人和企业都需要认证
                                        if (UserRole.agent.getRole() == userRole
                                                || UserRole.enterprise.getRole() == userRole) {
                                            // Agents and enterprises go to LicenseActivity with an
                                            // Intent argument; every other role, including the
                                            // default 0, goes to VerifyNameTypeActivity.
                                            Intent intentToLicenseActivity = new Intent(mContext, LicenseActivity.class);
                                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intentToLicenseActivity);
                                        } else {
                                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                        }
                                        // The dialog is dismissed only after navigation has been
                                        // started.
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setTitleText("提示:");
                        dialog.show();
                    }

                    // 认证中
                    if ("1".equals(mACache.getAsString("verify_state"))) {
                        // A pending verification only shows a short toast, with no navigation.
                        ToastUtils.showShort(mContext,"身份认证中,请稍候");
                    }
                    // 认证失败
                    if ("3".equals(mACache.getAsString("verify_state"))) {
                        // A failed verification reroutes at once, using the same role rule as the
                        // dialog but without asking first.
                        roleId = mACache.getAsString("user_role");
                        int userRole = 0;
                        if (!TextUtils.isEmpty(roleId)) {
                            userRole = Integer.parseInt(roleId);
                        }
                        // 个人版本除去经纪人和企业都需要认证
                        if (UserRole.agent.getRole() == userRole
                                || UserRole.enterprise.getRole() == userRole) {
                            Intent intentToLicenseActivity = new Intent(mContext, LicenseActivity.class);
                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intentToLicenseActivity);
                        } else {
                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                        }
                    }
                }
            });
        } else if (viewId == R.id.card_view) {
            // Tapping the card needs no login and passes only the id to DetailedInfoActivity.
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
        } else if (viewId == R.id.tv_invited) {
            // 邀约TA
            startLogInForResult(new LogInRepository() {
                // Follows the same login and verify_state branches as the hire handler.
                @Override
                public void logInSuccess() {
                    String roleId = mACache.getAsString("user_role");
                    if (!TextUtils.isEmpty(roleId)) {
                        Integer.parseInt(roleId);
                    }

                    // 已认证
                    if ("2".equals(mACache.getAsString("verify_state"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", userId);
                        bundle.putString("userName",userName);
                        bundle.putString("userLogo",userLogo);
                        // This type value is the only difference from the hire request, which
                        // sends "0".
                        bundle.putString("type", "1");
                        ActivityNavigator.navigator().navigateTo(HireDetailActivity.class, bundle);
                    }

                    // 未认证
                    if ("0".equals(mACache.getAsString("verify_state"))) {
                        SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
                        dialog.setContentText("请先认证")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Same role lookup and default of 0 as in the hire dialog.
                                        String roleId = mACache.getAsString("user_role");
                                        int userRole = 0;
                                        if (!TextUtils.isEmpty(roleId)) {
                                            userRole = Integer.parseInt(roleId);
                                        }
                                        // 个人版本除去经纪人和企业都需要认证
                                        if (UserRole.agent.getRole() == userRole
                                                || UserRole.enterprise.getRole() == userRole) {
                                            Intent intentToLicenseActivity = new Intent(mContext, LicenseActivity.class);
                                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intentToLicenseActivity);
                                        } else {
                                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                        }
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setTitleText("提示:");
                        dialog.show();
                    }

                    // 认证中
                    if ("1".equals(mACache.getAsString("verify_state"))) {
                        ToastUtils.showShort(mContext,"身份认证中,请稍候");
                    }
                    // 认证失败
                    if ("3".equals(mACache.getAsString("verify_state"))) {
                        // Failed verification again skips the dialog and routes by role.
                        roleId = mACache.getAsString("user_role");
                        int userRole = 0;
                        if (!TextUtils.isEmpty(roleId)) {
                            userRole = Integer.parseInt(roleId);
                        }
                        // 个人版本除去经纪人和企业都需要认证
                        if (UserRole.agent.getRole() == userRole
                                || UserRole.enterprise.getRole() == userRole) {
                            Intent intentToLicenseActivity = new Intent(mContext, LicenseActivity.class);
                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intentToLicenseActivity);
                        } else {
                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                        }
                    }
                }
            });
        }
    }

    /**
     * Must run before onCreateView, since initData reads the id there for the query.
     */
    public void setHomeMapDataId(@NonNull String infoId) {
        this.userId = infoId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onOrderStatisticalData(OrderStatisticalBean statisticalBean) {
        // statisticalBean is dereferenced directly, so the view model must not deliver null.
        UserBaseInfo userbaseinfo = statisticalBean.getUserbaseinfo();
        if (userbaseinfo != null) {
            // The display name prefers the nickname and falls back to the real name when the
            // nickname is null or empty. For example, a null nickname with name set yields the
            // name.
            userName = TextUtils.isEmpty(userbaseinfo.getNickname())?userbaseinfo.getName():userbaseinfo.getNickname();
            userLogo = userbaseinfo.getAvatarpath();
            // The card, name and logo only change when user info is present; otherwise they keep
            // their earlier values.
            mCardView.setUserInfo(userbaseinfo);
        }

    }


}
