/*
 * Shows another user's profile page, with a collapsing header, statistics, service and order
 * lists, and buttons to hire or invite that user. onCreate runs initView before initData: initView
 * reads clienttype, userId and isfrom from the launching extras and picks which sections and
 * buttons show. initData then uses userId and clienttype to request statistics. The view model
 * calls back onOrderStatisticalData, which fills the views, and that callback also stores sex and
 * userLogo, which the hire and invite clicks later pass on. onDestroy releases the statistics view
 * model.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.HireDetailActivity;
import com.lanvovia.appdlg.home.activity.ServiceDetailActivity;
import com.lanvovia.appdlg.oddjob.adapter.Jiedandapter;
import com.lanvovia.appdlg.oddjob.adapter.OddServiceAdapter;
import com.lanvovia.appdlg.oddjob.adapter.Senddandapter;
import com.lanvovia.appdlg.oddjob.view.OddServiceView;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.TextOrEditxtView;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.oddjob.model.CommentInfoBean;
import com.lanvovia.data.oddjob.model.OrderDispatchBean;
import com.lanvovia.data.oddjob.model.OrderStatisticalBean;
import com.lanvovia.data.oddjob.model.UserBaseInfo;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.GetCommentInfoViewModel;
import com.lanvovia.viewmodel.oddjob.OrderStatisticalPyViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CommentInfoPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderStatisticalPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The activity is its own click, radio-group and presenter callback. Both view models are built
 * with this instance, so their results come back into the methods below.
 */
public class DetailedInfoActivity extends BaseActivity implements View.OnClickListener, OrderStatisticalPresenter, RadioGroup.OnCheckedChangeListener, CommentInfoPresenter {

    private LinearLayout layouyFaithvalue;
    private TextView tvFaithvalue;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private LinearLayout mViewHeader;
    private CircleImageView mIvHead;
    private ImageView mIvHeadSex;
    private TextView mTvName;
    private TextView mTvDescribe;
    private TextView mTvBillingCount;
    private TextView mTvOrdersCount;
    private TextView mTvLateCount;
    private TextView mTvInformation;
    private RecyclerView mRecyListView;
    private TextOrEditxtView mTvRealName;
    private TextOrEditxtView mTvIdentity;
    private TextOrEditxtView mTvHeight;
    private TextOrEditxtView mTvWeight;
    private OddServiceView mOddServiceView;
    private TextView mTvCancelCount;
    private TextOrEditxtView mTvAddress;
    private TextOrEditxtView mTvEmail;
    private TextOrEditxtView mTvNickname;
    private OrderStatisticalPyViewModel mStatisticalViewModel;
    private Toolbar mLayoutToolbar;
    /**
     * Holds the user info from the most recent statistics callback. It is replaced on each
     * callback and is null until the first one arrives.
     */
    private UserBaseInfo userBaseInfo;
    private ImageView iv_shu;
    private GetCommentInfoViewModel getCommentInfoViewModel;
    private LinearLayout mLlInvitedAndHireTa;
    private TextView mTvInvited;
    /**
     * userLogo and sex are set only inside onOrderStatisticalData, so the hire and invite clicks
     * send null for them if pressed before data arrives. sex is also left unset for clienttype "1"
     * or "2".
     */
    private String userLogo;
    private String userName;
    /**
     * userId and clienttype come from the launching extras. Both stay null when the intent carries
     * no extras.
     */
    private String userId;
    private String sex;
    /**
     * In every branch below, "1" or "2" selects the company sections and "0", "3" or an empty
     * value selects the personal sections. Any other non-empty value matches no branch, so those
     * views keep their layout defaults.
     */
    private String clienttype;
    private TextOrEditxtView tv_xingzhi, tv_hangye, tv_contactname, tv_phone_num, tv_company_email;
    private TextView tv_addr;
    private TextView company_jianjie;
    private TextView mBtnHireTa;//聘用
    private LinearLayout lin_mai, lin_companyinfo;

    private String creditCount;//信用值

    private String string;

    /**
     * True while the basic-information panel is collapsed. Each click on tv_information acts on
     * the current value and then flips it.
     */
    private boolean isHideInformation = true;

    private TextView tv_mai;
    private LinearLayout lin_fadan, lin_jiedan, lin_fuwu, lin_pinglun, lin_lishi;
    private TextView tv_shenname;
    private TextView tv_name2;


    private RecyclerView fadan, jiedan;
    private Senddandapter senddandapter;
    private Jiedandapter jiedandapter;
    private TextView tv_paudit;
    private LinearLayout lin_jiedanjilu;
    /**
     * Launch source from the extras. An empty value means the buttons follow the cached user role.
     * "manager" and "inviting" force specific button visibility instead.
     */
    private String isfrom;

    private NestedScrollView nsInfoView;
    private LinearLayout mLlInformation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the page with the default toolbar style bound to layout_toolbar.
        // mToolBarHelper, used throughout, is available only after this call.
        setContentView(R.layout.page_detailed_info, ToolBarType.Default, R.id.layout_toolbar);
        mToolBarHelper.setIsShownDividerLine(false);
        // A transparent toolbar with no divider lets the expanded header image show through
        // beneath it.
        mToolBarHelper.getToolBar().setBackgroundResource(android.R.color.transparent);
        initView();
        initData();
    }

    private void initData() {
        // Passing this as the presenter routes the query result into onOrderStatisticalData.
        mStatisticalViewModel = new OrderStatisticalPyViewModel(this, this);
        mStatisticalViewModel.queryReleaseJoinData(userId, clienttype);

        // The null check builds the comment view model only once, even if initData were run again.
        // Its results arrive in getCommentInfoList.
        if (getCommentInfoViewModel == null) {
            getCommentInfoViewModel = new GetCommentInfoViewModel(this, this, this);
        }

    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    private void initView() {
        // Both reads check that extras exist first, because getExtras returns null when the
        // launching intent carried none, and calling getString on null would crash.
        if (getIntent().getExtras() != null) {
            isfrom = getIntent().getExtras().getString("isfrom");
            LogUtils.i("isfrom==" + isfrom);
        }
        if (getIntent().getExtras() != null) {
            clienttype = getIntent().getExtras().getString("clienttype");
            userId = getIntent().getExtras().getString("userId");
            LogUtils.i("clienttype==" + clienttype);

        }

        nsInfoView = (NestedScrollView) findViewById(R.id.ns_info_view);
        mLlInvitedAndHireTa = (LinearLayout) findViewById(R.id.ll_invited_and_hire_ta);
        mTvInvited = (TextView) findViewById(R.id.tv_invited);
        iv_shu = (ImageView) findViewById(R.id.iv_shu);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mTvInformation = (TextView) findViewById(R.id.tv_information);
        mLlInformation = (LinearLayout) findViewById(R.id.ll_information);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mViewHeader = (LinearLayout) findViewById(R.id.view_header);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mIvHeadSex = (ImageView) findViewById(R.id.iv_head_sex);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);
        mTvBillingCount = (TextView) findViewById(R.id.tv_billing_count);
        mTvOrdersCount = (TextView) findViewById(R.id.tv_orders_count);
        mTvCancelCount = (TextView) findViewById(R.id.tv_cancel_count);
        mTvLateCount = (TextView) findViewById(R.id.tv_late_count);
        mLayoutToolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        mTvNickname = (TextOrEditxtView) findViewById(R.id.tv_nickname);
        mTvRealName = (TextOrEditxtView) findViewById(R.id.tv_real_name);
        mTvIdentity = (TextOrEditxtView) findViewById(R.id.tv_identity);
        mTvHeight = (TextOrEditxtView) findViewById(R.id.tv_height);
        mTvWeight = (TextOrEditxtView) findViewById(R.id.tv_weight);
        mTvAddress = (TextOrEditxtView) findViewById(R.id.tv_address);
        mTvEmail = (TextOrEditxtView) findViewById(R.id.tv_email);
        lin_mai = (LinearLayout) findViewById(R.id.lin_mai);
        lin_companyinfo = (LinearLayout) findViewById(R.id.lin_companyinfo);
        tv_xingzhi = (TextOrEditxtView) findViewById(R.id.tv_xingzhi);
        tv_hangye = (TextOrEditxtView) findViewById(R.id.tv_hangye);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_contactname = (TextOrEditxtView) findViewById(R.id.tv_contactname);
        tv_phone_num = (TextOrEditxtView) findViewById(R.id.tv_phone_num);
        tv_company_email = (TextOrEditxtView) findViewById(R.id.tv_company_email);
        company_jianjie = (TextView) findViewById(R.id.company_jianjie);

        lin_fadan = (LinearLayout) findViewById(R.id.lin_fadan);
        lin_jiedan = (LinearLayout) findViewById(R.id.lin_jiedan);
        lin_fuwu = (LinearLayout) findViewById(R.id.lin_fuwu);
        lin_pinglun = (LinearLayout) findViewById(R.id.lin_pinglun);
        lin_lishi = (LinearLayout) findViewById(R.id.lin_lishi);
        tv_paudit = (TextView) findViewById(R.id.tv_paudit);
        lin_jiedanjilu = (LinearLayout) findViewById(R.id.lin_jiedanjilu);

        tv_mai = (TextView) findViewById(R.id.tv_mai);
        tv_shenname = (TextView) findViewById(R.id.tv_shenname);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);

        fadan = (RecyclerView) findViewById(R.id.fadan);
        jiedan = (RecyclerView) findViewById(R.id.jiedan);
        fadan.setLayoutManager(new LinearLayoutManager(this));
        jiedan.setLayoutManager(new LinearLayoutManager(this));


        // Section visibility by client type. Company types show the history and posted-order
        // sections, plus the audit label, and hide the description. Personal types and an empty
        // type show posted orders, taken orders, services and comments, and hide the history and
        // audit label.
        if (!TextUtils.isEmpty(clienttype)) {
            if ("1".equals(clienttype) || "2".equals(clienttype)) {
                lin_lishi.setVisibility(View.VISIBLE);
                lin_fadan.setVisibility(View.VISIBLE);
                lin_jiedan.setVisibility(View.GONE);
                lin_fuwu.setVisibility(View.GONE);
                lin_pinglun.setVisibility(View.GONE);
                tv_paudit.setVisibility(View.VISIBLE);
                mTvDescribe.setVisibility(View.GONE);
            } else if ("0".equals(clienttype) || "3".equals(clienttype)) {
                lin_lishi.setVisibility(View.GONE);
                lin_fadan.setVisibility(View.VISIBLE);
                lin_jiedan.setVisibility(View.VISIBLE);
                lin_fuwu.setVisibility(View.VISIBLE);
                lin_pinglun.setVisibility(View.VISIBLE);
                tv_paudit.setVisibility(View.GONE);
                mTvDescribe.setVisibility(View.VISIBLE);
            }
        } else {
            lin_lishi.setVisibility(View.GONE);
            lin_fadan.setVisibility(View.VISIBLE);
            lin_jiedan.setVisibility(View.VISIBLE);
            lin_fuwu.setVisibility(View.VISIBLE);
            lin_pinglun.setVisibility(View.VISIBLE);
            tv_paudit.setVisibility(View.GONE);
            mTvDescribe.setVisibility(View.VISIBLE);
        }


        // Nested scrolling is turned off so the enclosing NestedScrollView does the scrolling and
        // the list does not fight it. A fixed size skips relayout when adapter contents change.
        mRecyListView = (RecyclerView) findViewById(R.id.recy_list_view);
        mRecyListView.setHasFixedSize(true);
        mRecyListView.setNestedScrollingEnabled(false);
        mRecyListView.setLayoutManager(new LinearLayoutManager(this));
        mOddServiceView = (OddServiceView) findViewById(R.id.odd_service_view);
        layouyFaithvalue = (LinearLayout) findViewById(R.id.layout_faithvalue);
        tvFaithvalue = (TextView) findViewById(R.id.tv_faithvalue);
        mBtnHireTa = (TextView) findViewById(R.id.btn_hire_ta);
        // All four clickable views share this activity as listener. onClick tells them apart by
        // view id.
        layouyFaithvalue.setOnClickListener(this);
        mBtnHireTa.setOnClickListener(this);
        mTvInvited.setOnClickListener(this);
        mTvInformation.setOnClickListener(this);


        // Tapping a service opens ServiceDetailActivity, with the item's id passed under the "id"
        // extra.
        mOddServiceView.setOddServiceItemClick(new OddServiceAdapter.onOddServiceItemClick() {
            @Override
            public void onOddServiceItem(OrderDispatchBean itemBean) {
                Intent intent = new Intent();
                intent.putExtra("id", itemBean.getId());
                ActivityNavigator.navigator().navigateTo(ServiceDetailActivity.class, intent);
            }
        });

        // Toolbar 动态变化
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.e(verticalOffset + "---------------");
                if (verticalOffset > -370) {
                    //展开
                    mToolBarHelper.getToolbarBack().setImageResource(R.mipmap.ic_black_white);
                    mToolBarHelper.getIvHead().setVisibility(View.GONE);
                    mToolBarHelper.getToolbarTitle().setVisibility(View.GONE);
                } else {
                    //收起
                    mToolBarHelper.getToolbarBack().setImageResource(R.mipmap.ic_black);
                    mToolBarHelper.getIvHead().setVisibility(View.VISIBLE);
                    mToolBarHelper.getToolbarTitle().setVisibility(View.VISIBLE);
                }
            }
        });


        // Button visibility depends on client type, launch source and the role cached under
        // "user_role". Company types hide the invite/hire row, the service section and the order
        // record section outright.
        if (!TextUtils.isEmpty(clienttype)) {
            if ("1".equals(clienttype) || "2".equals(clienttype)) {
                mLlInvitedAndHireTa.setVisibility(View.GONE);
                lin_mai.setVisibility(View.GONE);
                lin_jiedanjilu.setVisibility(View.GONE);

            } else if ("0".equals(clienttype) || "3".equals(clienttype)) {
                // An empty or missing cached role counts as 0. Otherwise the cached value must be
                // a decimal integer string for parseInt to succeed.
                String role = ACache.get(mContext).getAsString("user_role");
                int user_role;
                if (TextUtils.isEmpty(role)) {
                    user_role = 0;
                } else {
                    user_role = Integer.parseInt(role);
                }

                // With no launch source, only the employee role sees the invite/hire row and the
                // service section. Every other role has the hire button and the service section
                // hidden.
                if (TextUtils.isEmpty(isfrom)) {
                    if (user_role == UserRole.employee.getRole()) {
                        mLlInvitedAndHireTa.setVisibility(View.VISIBLE);
                        lin_mai.setVisibility(View.VISIBLE);
                    } else {
                        mBtnHireTa.setVisibility(View.GONE);
                        lin_mai.setVisibility(View.GONE);
                    }
                } else {
                    // With isfrom "inviting", the row is hidden, and then the else below still
                    // marks mTvInvited visible, because "inviting" is not "manager". With
                    // "manager", the row and hire button show and the invite button is hidden.
                    if ("inviting".equals(isfrom)) {
                        mLlInvitedAndHireTa.setVisibility(View.GONE);
                    }
                    if ("manager".equals(isfrom)) {
                        mLlInvitedAndHireTa.setVisibility(View.VISIBLE);
                        mTvInvited.setVisibility(View.GONE);
                        mBtnHireTa.setVisibility(View.VISIBLE);
                    } else {
                        mTvInvited.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            // An empty client type repeats the personal-type button logic above, including the
            // same role parsing and isfrom handling.
            String role = ACache.get(mContext).getAsString("user_role");
            int user_role;
            if (TextUtils.isEmpty(role)) {
                user_role = 0;
            } else {
                user_role = Integer.parseInt(role);
            }

            if (TextUtils.isEmpty(isfrom)) {
                if (user_role == UserRole.employee.getRole()) {
                    mLlInvitedAndHireTa.setVisibility(View.VISIBLE);
                    lin_mai.setVisibility(View.VISIBLE);
                } else {
                    mBtnHireTa.setVisibility(View.GONE);
                    lin_mai.setVisibility(View.GONE);
                }
            } else {
                if ("inviting".equals(isfrom)) {
                    mLlInvitedAndHireTa.setVisibility(View.GONE);
                }
                if ("manager".equals(isfrom)) {
                    mLlInvitedAndHireTa.setVisibility(View.VISIBLE);
                    mTvInvited.setVisibility(View.GONE);
                    mBtnHireTa.setVisibility(View.VISIBLE);
                } else {
                    mTvInvited.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_faithvalue) {
            //信用值页面
            Bundle bundleH5 = new Bundle();
            bundleH5.putString("TITLE_NAME", H5WebType.creditArchives.getName());
            bundleH5.putString("H5_URL", CommonUrl.H5_WEB_URL);
            bundleH5.putString("USER_ID", userId);
            bundleH5.putBoolean("IS_SHOW_TITLE", false);
            bundleH5.putString("H5_TYPE", H5WebType.creditArchives.getType() + "");
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
        } else if (view.getId() == R.id.btn_hire_ta) {
            //聘用TA
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {

                    final String role = mACache.getAsString("user_role");
                    int user_role;
                    if (TextUtils.isEmpty(role)) {
                        user_role = 0;
                    } else {
                        user_role = Integer.parseInt(role);
                    }
                    // 已验证
                    if ("2".equals(mACache.getAsString("verify_state"))) {
                        Bundle b = new Bundle();
                        b.putString("userId", userId);
                        b.putString("userName", userName);
                        b.putString("userLogo", userLogo);
                        b.putString("type", "0");
                        b.putString("sex", sex);
                        ActivityNavigator.navigator().navigateTo(HireDetailActivity.class, b);
                    }
                    if ("0".equals(mACache.getAsString("verify_state"))) {
                        // Confirming the dialog sends agent and enterprise roles to
                        // LicenseActivity and every other role to VerifyNameTypeActivity, then
                        // dismisses the dialog. The role is re-read from the cache at confirm
                        // time.
                        final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                .setContentText("请先认证")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        final String role = mACache.getAsString("user_role");
                                        int user_role;
                                        if (TextUtils.isEmpty(role)) {
                                            user_role = 0;
                                        } else {
                                            user_role = Integer.parseInt(role);
                                        }
                                        if (user_role == UserRole.agent.getRole()
                                                || user_role == UserRole.enterprise.getRole()) {
                                            Intent intent = new Intent(mContext, LicenseActivity.class);
                                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                        } else {
                                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                        }

                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setTitleText("提示:");
                        dialog.show();
                    }
                    if ("1".equals(mACache.getAsString("verify_state"))) {
                        ToastUtils.showShort(mContext, "身份认证中,请稍候");

                    }
                    // 身份未通过
                    if ("3".equals(mACache.getAsString("verify_state"))) {
                        final String roles = mACache.getAsString("user_role");
                        int users_role;
                        if (TextUtils.isEmpty(roles)) {
                            users_role = 0;
                        } else {
                            users_role = Integer.parseInt(roles);
                        }
                        if (users_role == UserRole.agent.getRole()
                                || users_role == UserRole.enterprise.getRole()) {
                            Intent intent = new Intent(mContext, LicenseActivity.class);
                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                        } else {
                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                        }
                    }
                }
            });
        } else if (view.getId() == R.id.tv_information) {
            //基本信息
            if (isHideInformation) {
                if (TextUtils.isEmpty(clienttype)) {
                    mLlInformation.setVisibility(View.VISIBLE);
                } else if ("0".equals(clienttype) || "3".equals(clienttype)) {
                    mLlInformation.setVisibility(View.VISIBLE);
                } else if ("1".equals(clienttype) || "2".equals(clienttype)) {
                    lin_companyinfo.setVisibility(View.VISIBLE);
                }
                changePicStatus(getResources().getDrawable(R.mipmap.up_gray_smalltriangle), mTvInformation);
            }

            if (!isHideInformation) {
                if (TextUtils.isEmpty(clienttype)) {
                    mLlInformation.setVisibility(View.GONE);
                } else if ("0".equals(clienttype) || "3".equals(clienttype)) {
                    mLlInformation.setVisibility(View.GONE);
                } else if ("1".equals(clienttype) || "2".equals(clienttype)) {
                    lin_companyinfo.setVisibility(View.GONE);
                }
                changePicStatus(getResources().getDrawable(R.mipmap.down_gray_smalltriangle), mTvInformation);
            }
            // Flipping last keeps the two checks above mutually exclusive. Flipping before them
            // would make both run on one click.
            isHideInformation = !isHideInformation;

        } else if (view.getId() == R.id.tv_invited) {
            //邀请TA
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    final String role = mACache.getAsString("user_role");
                    int user_role;
                    if (TextUtils.isEmpty(role)) {
                        user_role = 0;
                    } else {
                        user_role = Integer.parseInt(role);
                    }
                    // 已验证
                    if ("2".equals(mACache.getAsString("verify_state"))) {
                        Bundle b = new Bundle();
                        b.putString("userId", userId);
                        b.putString("userName", userName);
                        b.putString("userLogo", userLogo);
                        b.putString("type", "1");
                        b.putString("sex", sex);
                        ActivityNavigator.navigator().navigateTo(HireDetailActivity.class, b);
                    }
                    if ("0".equals(mACache.getAsString("verify_state"))) {
                        final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                .setContentText("请先认证")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        final String role = mACache.getAsString("user_role");
                                        int user_role;
                                        if (TextUtils.isEmpty(role)) {
                                            user_role = 0;
                                        } else {
                                            user_role = Integer.parseInt(role);
                                        }
                                        if (user_role == UserRole.agent.getRole()
                                                || user_role == UserRole.enterprise.getRole()) {
                                            Intent intent = new Intent(mContext, LicenseActivity.class);
                                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                        } else {
                                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                        }
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setTitleText("提示:");
                        dialog.show();

                    }
                    if ("1".equals(mACache.getAsString("verify_state"))) {
                        ToastUtils.showShort(mContext, "身份认证中,请稍候");
                    }
                    // 身份认证未通过
                    if ("3".equals(mACache.getAsString("verify_state"))) {
                        final String roles = mACache.getAsString("user_role");
                        int users_role;
                        if (TextUtils.isEmpty(roles)) {
                            users_role = 0;
                        } else {
                            users_role = Integer.parseInt(roles);
                        }
                        if (users_role == UserRole.agent.getRole()
                                || users_role == UserRole.enterprise.getRole()) {
                            Intent intent = new Intent(mContext, LicenseActivity.class);
                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                        } else {
                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                        }
                    }

                }
            });
        }
    }

    /**
     * 改变点击状态
     *
     * @param arrow
     */
    private void changePicStatus(Drawable arrow, TextView textView) {
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        textView.setCompoundDrawables(null, null, arrow, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int cheId) {
        if (cheId == R.id.rb_01) {
            // 选择用户
        }
    }

    @Override
    public void getCommentInfoList(CommentInfoBean commentInfoBean) {
        // 可获取到所有评论列表


    }

    //判断App是否是debug模式，配合ApplicationInfo的flags使用
    public boolean isApkDebugable() {
        try {
            ApplicationInfo info = mContext.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 简单用户信息
     *
     * @param statisticalBean
     */
    @Override
    public void onOrderStatisticalData(OrderStatisticalBean statisticalBean) {
        userBaseInfo = statisticalBean.getUserbaseinfo();
        // 基本信息
        if (userBaseInfo != null) {
            creditCount = userBaseInfo.getCredit();
            // This uses the same client-type split as initView. Company types fill the logo,
            // company fields, description and audit label. Personal and empty types fill the
            // avatar, masked name, body details and counts.
            if (!TextUtils.isEmpty(clienttype)) {
                if ("1".equals(clienttype) || "2".equals(clienttype)) {
                    // The same logo loads into both the header avatar and the collapsed-toolbar
                    // avatar. The launcher icon shows while loading and on failure, and
                    // dontAnimate avoids a fade into these views.
                    Glide.with(this).load(userBaseInfo.getLogo())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .dontAnimate()
                            .into(mIvHead);
                    Glide.with(this).load(userBaseInfo.getLogo())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .dontAnimate()
                            .into(mToolBarHelper.getIvHead());
                    userLogo = userBaseInfo.getLogo();
                    // Null company fields are shown as empty text rather than passed through as
                    // null.
                    tv_xingzhi.setRightText(userBaseInfo.getEnterpriseNatureName() == null ? "" : userBaseInfo.getEnterpriseNatureName());
                    tv_hangye.setRightText(userBaseInfo.getIndustry() == null ? "" : userBaseInfo.getIndustry());
                    tv_addr.setText(userBaseInfo.getAddress() == null ? "" : userBaseInfo.getAddress());


                    // An empty description is replaced by a fixed prompt drawn in the hint color.
                    // A real description is drawn in black, so each callback resets the color to
                    // match.
                    if (TextUtils.isEmpty(userBaseInfo.getDesc())) {
                        company_jianjie.setTextColor(getResources().getColor(R.color.inc_hint_textColor));
                        company_jianjie.setText("这个企业尚未填写信息，直接联系沟通吧");
                    } else {
                        company_jianjie.setTextColor(getResources().getColor(R.color.app_color_black));
                        company_jianjie.setText(userBaseInfo.getDesc());
                    }

                    tv_contactname.setRightText(userBaseInfo.getContact() == null ? "" : userBaseInfo.getContact());
                    // The contact telephone passes through StringUtils.showMidHintPhone before
                    // display. A null number shows as empty.
                    tv_phone_num.setRightText(userBaseInfo.getContactTelephone() == null ? ""
                            : StringUtils.showMidHintPhone(userBaseInfo.getContactTelephone()));
                    tv_company_email.setRightText(userBaseInfo.getEmail() == null ? "" : userBaseInfo.getEmail());

                    // In a debuggable build the user id is appended in parentheses. For example,
                    // name "abc" and id "42" show as "abc(42)"; a release build shows "abc".
                    mTvName.setText(userBaseInfo.getName() + ((isApkDebugable() ? "(" + userBaseInfo.getUserid() + ")" : "")));
                    mToolBarHelper.setToolbarTitle(userBaseInfo.getName());
                    // Empty posted-order counts display as "0".
                    if (!TextUtils.isEmpty(userBaseInfo.getSendlinggongcount())) {
                        mTvBillingCount.setText(userBaseInfo.getSendlinggongcount());
                    } else {
                        mTvBillingCount.setText("0");
                    }


                    // Audit state mapping: empty or "0" shows the unverified label, while "1", "2"
                    // and "3" each set their own label. Any other value leaves the label's
                    // previous text unchanged.
                    if (!TextUtils.isEmpty(userBaseInfo.getEaudit()) && !userBaseInfo.getEaudit().equals("0")) {


                        if (userBaseInfo.getEaudit().equals("1")) {
                            tv_paudit.setText("认证中");
                        } else if (userBaseInfo.getEaudit().equals("2")) {
                            tv_paudit.setText("已认证");
                        } else if (userBaseInfo.getEaudit().equals("3")) {
                            tv_paudit.setText("认证失败");
                        }

                    } else {
                        tv_paudit.setText("未认证");
                    }


                } else if ("0".equals(clienttype) || "3".equals(clienttype)) {
                    // Personal profiles use getAvatarpath for both avatars. The path is also kept
                    // in userLogo for the hire and invite bundles.
                    Glide.with(this).load(userBaseInfo.getAvatarpath())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .dontAnimate()
                            .into(mIvHead);
                    Glide.with(this).load(userBaseInfo.getAvatarpath())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .dontAnimate()
                            .into(mToolBarHelper.getIvHead());
                    userLogo = userBaseInfo.getAvatarpath();
                    mTvName.setText(userBaseInfo.getName() + ((isApkDebugable() ? "(" + userBaseInfo.getUserid() + ")" : "")));
                    mToolBarHelper.setToolbarTitle(userBaseInfo.getName());

                    // Masks the real name to its first character plus "*". For example, "abc"
                    // becomes "a*". A one-character name is shown whole, and null or empty is
                    // passed as is.
                    String name = userBaseInfo.getName();
                    // sex is stored here for the hire and invite bundles.
                    sex = userBaseInfo.getGender();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.length() > 1) {
                            name = name.substring(0, 1) + "*";
                        }
                    }
                    //姓名
                    mTvRealName.setRightText(name);
                    //身份
                    mTvIdentity.setRightText(userBaseInfo.getIdentityName());
                    //身高
                    mTvHeight.setRightText(userBaseInfo.getHeight());
                    //体重
                    mTvWeight.setRightText(userBaseInfo.getWeight());
                    //信用值
                    tvFaithvalue.setText(userBaseInfo.getCredit());
                    //城市
                    mTvAddress.setRightText(userBaseInfo.getCity());
                    //昵称
                    mTvNickname.setRightText(userBaseInfo.getNickname());
                    //邮箱
                    mTvEmail.setRightText(userBaseInfo.getEmail());


                    // A non-empty nickname replaces the name set above in both the header and the
                    // toolbar title. The debug id suffix is kept.
                    if (!TextUtils.isEmpty(userBaseInfo.getNickname())) {
                        mTvName.setText(userBaseInfo.getNickname() + ((isApkDebugable() ? "(" + userBaseInfo.getUserid() + ")" : "")));
                        mToolBarHelper.setToolbarTitle(userBaseInfo.getNickname());

                    }
                    // Each of the three counts falls back to "0" when empty, so the header never
                    // shows blank numbers.
                    if (!TextUtils.isEmpty(userBaseInfo.getSendlinggongcount())) {
                        mTvBillingCount.setText(userBaseInfo.getSendlinggongcount());
                    } else {
                        mTvBillingCount.setText("0");
                    }
                    if (!TextUtils.isEmpty(userBaseInfo.getServicelistcount())) {
                        mTvOrdersCount.setText(userBaseInfo.getServicelistcount());
                    } else {
                        mTvOrdersCount.setText("0");
                    }
                    if (!TextUtils.isEmpty(userBaseInfo.getSendservicecount())) {
                        mTvCancelCount.setText(userBaseInfo.getSendservicecount());
                    } else {
                        mTvCancelCount.setText("0");
                    }


                }
            } else {
                // An empty client type fills the same personal fields as types "0" and "3".
                Glide.with(this).load(userBaseInfo.getAvatarpath())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .dontAnimate()
                        .into(mIvHead);
                Glide.with(this).load(userBaseInfo.getAvatarpath())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .dontAnimate()
                        .into(mToolBarHelper.getIvHead());
                userLogo = userBaseInfo.getAvatarpath();
                mTvName.setText(userBaseInfo.getName() + ((isApkDebugable() ? "(" + userBaseInfo.getUserid() + ")" : "")));
                mToolBarHelper.setToolbarTitle(userBaseInfo.getName());

                String name = userBaseInfo.getName();
                sex = userBaseInfo.getGender();
                if (!TextUtils.isEmpty(name)) {
                    if (name.length() > 1) {
                        name = name.substring(0, 1) + "*";
                    }
                }
                //姓名
                mTvRealName.setRightText(name);
                //身份
                mTvIdentity.setRightText(userBaseInfo.getIdentityName());
                //身高
                mTvHeight.setRightText(userBaseInfo.getHeight());
                //体重
                mTvWeight.setRightText(userBaseInfo.getWeight());
                //信用值
                tvFaithvalue.setText(userBaseInfo.getCredit());
                //城市
                mTvAddress.setRightText(userBaseInfo.getCity());
                //昵称
                mTvNickname.setRightText(userBaseInfo.getNickname());
                //邮箱
                mTvEmail.setRightText(userBaseInfo.getEmail());


                if (!TextUtils.isEmpty(userBaseInfo.getNickname())) {
                    mTvName.setText(userBaseInfo.getNickname() + ((isApkDebugable() ? "(" + userBaseInfo.getUserid() + ")" : "")));
                    mToolBarHelper.setToolbarTitle(userBaseInfo.getNickname());

                }
                if (!TextUtils.isEmpty(userBaseInfo.getSendlinggongcount())) {
                    mTvBillingCount.setText(userBaseInfo.getSendlinggongcount());
                } else {
                    mTvBillingCount.setText("0");
                }
                if (!TextUtils.isEmpty(userBaseInfo.getServicelistcount())) {
                    mTvOrdersCount.setText(userBaseInfo.getServicelistcount());
                } else {
                    mTvOrdersCount.setText("0");
                }
                if (!TextUtils.isEmpty(userBaseInfo.getSendservicecount())) {
                    mTvCancelCount.setText(userBaseInfo.getSendservicecount());
                } else {
                    mTvCancelCount.setText("0");
                }


            }
            // Gender "1" and "2" each pick a background icon and show it. Any other value,
            // including null, hides the icon.
            if ("1".equals(userBaseInfo.getGender())) {
                mIvHeadSex.setBackgroundResource(R.mipmap.detail_man);
                //性别logo
                mIvHeadSex.setVisibility(View.VISIBLE);
            } else if ("2".equals(userBaseInfo.getGender())) {
                mIvHeadSex.setBackgroundResource(R.mipmap.detail_women);
                mIvHeadSex.setVisibility(View.VISIBLE);
            } else {
                mIvHeadSex.setVisibility(View.GONE);
            }
            // Character codes "0" to "4" each select an image. A non-empty code outside that range
            // makes iv_shu visible without changing its image.
            String character = userBaseInfo.getCharacter();
            if (!TextUtils.isEmpty(character)) {
                iv_shu.setVisibility(View.VISIBLE);
                switch (character) {
                    case "0":
                        iv_shu.setImageResource(R.mipmap.mine_py_jin);
                        break;
                    case "1":
                        iv_shu.setImageResource(R.mipmap.mine_py_mu);
                        break;
                    case "2":
                        iv_shu.setImageResource(R.mipmap.mine_py_shui);
                        break;
                    case "3":
                        iv_shu.setImageResource(R.mipmap.mine_py_huo);
                        break;
                    case "4":
                        iv_shu.setImageResource(R.mipmap.mine_py_tu);
                        break;
                }
            } else {
                iv_shu.setVisibility(View.GONE);
            }


            // The signature is set for every client type, even for company types, where
            // mTvDescribe was hidden in initView.
            mTvDescribe.setText(userBaseInfo.getSignature());
        }

        // New adapters are built on each callback. A repeated callback replaces the lists rather
        // than appending to them.
        mOddServiceView.setOddServiceData(statisticalBean.getSendservice());
        senddandapter = new Senddandapter();
        senddandapter.SetDate(statisticalBean.getSendlinggong());
        fadan.setAdapter(senddandapter);
        jiedandapter = new Jiedandapter();
        jiedandapter.SetjiedanDate(statisticalBean.getServicelist());
        jiedan.setAdapter(jiedandapter);

        // Section titles get the count appended in parentheses when one is present. For example, a
        // service count of "5" turns the selling-skills title into that title followed by "(5)".
        // An empty count leaves the bare title.
        if (userBaseInfo != null) {
            if (TextUtils.isEmpty(userBaseInfo.getSendservicecount())) {
                tv_mai.setText("卖技能");
            } else {
                tv_mai.setText("卖技能(" + userBaseInfo.getSendservicecount() + ")");
            }

            if (TextUtils.isEmpty(userBaseInfo.getSendlinggongcount())) {
                tv_shenname.setText("发单记录");
            } else {
                tv_shenname.setText("发单记录(" + userBaseInfo.getSendlinggongcount() + ")");
            }

            if (TextUtils.isEmpty(userBaseInfo.getServicelistcount())) {
                tv_name2.setText("接单记录");
            } else {
                tv_name2.setText("接单记录(" + userBaseInfo.getServicelistcount() + ")");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The statistics view model is released only if initData created it.
        super.onDestroy();

        if (mStatisticalViewModel != null) {
            mStatisticalViewModel.onDestroy();
        }
    }
}
