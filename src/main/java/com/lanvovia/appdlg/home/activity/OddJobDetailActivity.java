/*
 * Shows one odd job's details, loaded by the id in the launching intent, and lets the viewer share
 * it, take the order or, as an agent, pass it on with a commission split. onCreate reads the
 * intent extras, adjusts the bottom bar and toolbar for the launch mode, then asks
 * OddJobDetailViewModel for the job. getOddJobDetail stores the returned bean, and setDate fills
 * every section and only then attaches the order, avatar and address click listeners. The order,
 * share and QR actions each run behind startLogInForResult and call a lazily created view model,
 * whose answer comes back through one of the presenter callbacks implemented here. The stored
 * oddJobDetailBean is the state those callbacks read, while shareType and selectWorkTime carry the
 * user's choice from a click to the callback that handles its result.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.view.OddJobDetailDialog;
import com.lanvovia.appdlg.home.view.OddJobOrderPopWindow;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.oddjob.activity.OrderAddressMapActivity;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareDialog;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareJishijianDialog;
import com.lanvovia.appdlg.user.activity.ImageAtivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ExpandableTextView;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.model.CreateMessageBean;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.home.CreateMessageViewModel;
import com.lanvovia.viewmodel.home.OddJobDetailViewModel;
import com.lanvovia.viewmodel.home.presenter.CreateMessagePresenter;
import com.lanvovia.viewmodel.home.presenter.OddJobDetailPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.AgentOrderShareViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AgentOrderSharePresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four presenter interfaces so that each view model built with this activity as its
 * presenter reports back into getOddJobDetail, goToCreateMessage, getCreateShareLink or
 * agentOrderShare. It is also the click listener for the share bar and, once the job has loaded,
 * for the order button, avatar and address.
 */
public class OddJobDetailActivity extends BaseActivity implements View.OnClickListener,
        OddJobDetailPresenter, CreateMessagePresenter, CreateSharePresenter, AgentOrderSharePresenter {

    private TextView mCiv_agent_faith;
    private CircleImageView mCiv_agent_head;
    private TextView mCiv_agent_name;
    private CircleImageView mCiv_enterprise_head;
    private LinearLayout mLl_price_unit;
    private ImageView mIv_my_turn_single;
    private RelativeLayout mRlHead;
    /**
     * mTv_order_btn and mTvOrderBtn are both bound to R.id.tv_order_btn, so they are the same
     * view: mTvOrderBtn gets the mode-dependent visibility and text in initView, and mTv_order_btn
     * gets the click listener in setDate.
     */
    private TextView mTv_order_btn;
    private TextView mTvOrderBtn;
    private RelativeLayout mRlPicture;
    private View mViewPicture;
    private TextView mTv_address_h;
    private CircleImageView mIv_head;
    private ImageView mIv_baoxian;
    private ImageView mIv_pic_02;
    private ImageView mIv_time_line;
    private ImageView mIv_pic_03;
    private TextView mTv_task_title;
    private RelativeLayout mRl_time_line;
    private TextView mTv_even_work;
    private TextView mTv_center_work;
    private TextView mTv_white_work;
    private TextView mTv_price;
    private CreateShareViewModel mCreateShareViewModel;
    private CreateMessageViewModel mCreateMessageViewModel;
    /**
     * Set just before a share-link request: 0 from the bottom share bar and 1 from the toolbar QR
     * icon. Both requests use the same call, so getCreateShareLink checks this value to choose
     * between the share popup and the QR dialog.
     */
    private int shareType = 0;
    private OddJobDetailViewModel mOddJobDetailViewModel;
    private TextView mRejectText;
    private TextView mTv_task_description;
    private LinearLayout mLlAgent;
    private TextView mTv_unit;
    private TextView mTv_old_price;
    private LinearLayout mLlWorkTime;

    private LinearLayout mLlCommission;
    private TextView mTvCommissionPrice;
    private TextView mTvCommissionUnit;

    /**
     * Job id from the "id" extra, used for the detail request, both share-link requests and the
     * order application.
     */
    private String jobId;
    /**
     * shareUserId and shareClientType come from the intent and are only passed on, unchanged, with
     * the order application in goToCreateMessage calls.
     */
    private String shareUserId;
    private String shareClientType;
    /**
     * Shift index picked in the order popup. It stays -1 when the order is sent without the popup,
     * and whatever it holds is forwarded to the success screen.
     */
    private int selectWorkTime = -1;
    private ExpandableTextView mExpandableTextView;
    private TextView mTv_post_type_name;
    private TextView mTv_job_meter_unit_wage;
    private TextView mTv_surplus_recruit_number;
    private TextView mTv_sex;
    private TextView mTv_profit_space;
    private LinearLayout mLayout_bottom;
    private TextView mTv_old_price_unit;
    private TextView mTv_faith_valve;
    private RelativeLayout mRl_address;
    private TextView mTv_work_address;
    private TextView mTv_distance;
    private TextView mTv_need_people;
    private TextView mTv_have_order;
    private TextView mTv_enterprise_name;
    private TextView mTv_enterprise_faith;
    private ImageView mIv_pic_01;
    private LinearLayout mLl_share;
    /**
     * Shift list taken from the bean in setDate, drawn into at most three shift views.
     */
    private List<Job_time> job_time;
    private TextView mTvShare;
    /**
     * From the "isHiddenShare" extra. When true, the whole bottom bar is hidden after the
     * launch-mode handling, so it overrides every mode.
     */
    private boolean isHiddenShare;
    /**
     * Launch mode from the "isComeFrom" extra, 0 when absent. Values 1 to 4 change the bottom bar
     * and toolbar in initView, and 4 also suppresses the job pictures in setDate.
     */
    private int isComeFrom = 0;
    private TextView mTv_start_time;
    private TextView mTv_after_time;
    private TextView mTv_end_time;
    private LinearLayout mLlEnterprise;
    private LinearLayout mLlJobRequirement;
    private AgentOrderShareViewModel agentOrderShareViewModel;

    private LinearLayout mLlTaskDescription;

    private View mViewAddress;
    private View mViewEnterprise;
    private View mViewJobRequirement;
    private View mViewTaskDescription;
    /**
     * Null until getOddJobDetail runs. The order, avatar and address handlers dereference it,
     * which is why their listeners are attached only in setDate.
     */
    private OddJobDetailBean oddJobDetailBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odd_job_detail);
        // The loading dialog is kept in the inherited dialog field so the order paths can show it
        // again before sending an application.
        dialog = DialogUtils.showLoadingDialog(mContext);
        dialog.show();
        // initView must run before initNet, because it reads jobId from the intent and initNet
        // sends the detail request with it.
        initView();
        initLintener();
        initNet();
    }

    private void initView() {
        // All extras are read once here. A missing "id" leaves jobId null, and that null is what
        // the detail and share requests receive.
        jobId = getIntent().getStringExtra("id");
        isComeFrom = getIntent().getIntExtra("isComeFrom", 0);
        isHiddenShare = getIntent().getBooleanExtra("isHiddenShare", false);
        shareUserId = getIntent().getStringExtra("shareuserid");
        shareClientType = getIntent().getStringExtra("shareclienttype");
        getToolBarHelper().setToolbarTitle("零工详情");

        // The right toolbar text view becomes an icon button: its height wraps content, it gets a
        // 15 dp right margin, and its text is emptied so only the QR background shows.
        getToolBarHelper().setToolbarRightTextVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getToolBarHelper().getToolbarTextRight().getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = DimensUtils.dip2px(mContext, 15);
        getToolBarHelper().getToolbarTextRight().setLayoutParams(layoutParams);
        getToolBarHelper().getToolbarTextRight().setText("");
        getToolBarHelper().getToolbarTextRight().setBackgroundResource(R.mipmap.qr_code);
        // A tap requires login first. On success shareType becomes 1 and a share link is
        // requested, which getCreateShareLink shows in OddJobDetailDialog. In mode 4 this listener
        // is replaced further down.
        getToolBarHelper().getToolbarTextRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        shareType = 1;
                        if (mCreateShareViewModel == null) {
                            mCreateShareViewModel = new CreateShareViewModel(mContext, OddJobDetailActivity.this, OddJobDetailActivity.this);
                        }
                        mCreateShareViewModel.getCreateShareLink(jobId, "j");
                    }
                });

            }
        });

        // Views are looked up once here and kept in fields; setDate only changes their content and
        // visibility.
        mRejectText = (TextView) findViewById(R.id.reject_text);

        mViewJobRequirement = findViewById(R.id.view_job_requirement);
        mLlJobRequirement = (LinearLayout) findViewById(R.id.ll_job_requirement);

        mViewTaskDescription = findViewById(R.id.view_task_description);
        mLlTaskDescription = (LinearLayout) findViewById(R.id.ll_task_description);
        mLlAgent = (LinearLayout) findViewById(R.id.ll_agent);
        mViewEnterprise = findViewById(R.id.view_enterprise);
        mViewPicture = findViewById(R.id.view_picture);
        mLlEnterprise = (LinearLayout) findViewById(R.id.ll_enterprise);
        mIv_my_turn_single = (ImageView) findViewById(R.id.iv_my_turn_single);
        mRlHead = (RelativeLayout) findViewById(R.id.rl_head);
        mTvShare = (TextView) findViewById(R.id.tv_share);

        mLlCommission = (LinearLayout) findViewById(R.id.ll_commission);
        mViewAddress = findViewById(R.id.view_address);
        mTvCommissionPrice = (TextView) findViewById(R.id.tv_commission_price);
        mTvCommissionUnit = (TextView) findViewById(R.id.tv_commission_unit);
        mRlPicture = (RelativeLayout) findViewById(R.id.rl_picture);
        mExpandableTextView = (ExpandableTextView) findViewById(R.id.etv_job_requirement);

        mTvOrderBtn = (TextView) findViewById(R.id.tv_order_btn);
        mLlWorkTime = (LinearLayout) findViewById(R.id.ll_work_time);
        mTv_task_title = (TextView) findViewById(R.id.tv_task_title);
        mIv_baoxian = (ImageView) findViewById(R.id.iv_baoxian);
        mTv_post_type_name = (TextView) findViewById(R.id.tv_post_type_name);
        mTv_job_meter_unit_wage = (TextView) findViewById(R.id.tv_job_meter_unit_wage);


        mTv_surplus_recruit_number = (TextView) findViewById(R.id.tv_surplus_recruit_number);

        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mLl_price_unit = (LinearLayout) findViewById(R.id.ll_price_unit);
        mTv_profit_space = (TextView) findViewById(R.id.tv_profit_space);
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mTv_unit = (TextView) findViewById(R.id.tv_unit);
        mTv_old_price = (TextView) findViewById(R.id.tv_old_price);
        mTv_old_price_unit = (TextView) findViewById(R.id.tv_old_price_unit);
        mIv_head = (CircleImageView) findViewById(R.id.iv_head);
        mTv_faith_valve = (TextView) findViewById(R.id.tv_faith_valve);
        mTv_task_description = (TextView) findViewById(R.id.tv_task_description);
        mTv_white_work = (TextView) findViewById(R.id.tv_white_work);
        mTv_center_work = (TextView) findViewById(R.id.tv_center_work);
        mTv_even_work = (TextView) findViewById(R.id.tv_even_work);

        mRl_time_line = (RelativeLayout) findViewById(R.id.rl_time_line);
        mIv_time_line = (ImageView) findViewById(R.id.iv_time_line);
        mTv_start_time = (TextView) findViewById(R.id.tv_start_time);
        mTv_after_time = (TextView) findViewById(R.id.tv_after_time);
        mTv_end_time = (TextView) findViewById(R.id.tv_end_time);

        mRl_address = (RelativeLayout) findViewById(R.id.rl_address);
        mTv_address_h = (TextView) findViewById(R.id.tv_address_h);
        mTv_work_address = (TextView) findViewById(R.id.tv_work_address);
        mTv_distance = (TextView) findViewById(R.id.tv_distance);
        mTv_need_people = (TextView) findViewById(R.id.tv_need_people);
        mTv_have_order = (TextView) findViewById(R.id.tv_have_order);

        mIv_pic_01 = (ImageView) findViewById(R.id.iv_pic_01);
        mIv_pic_02 = (ImageView) findViewById(R.id.iv_pic_02);
        mIv_pic_03 = (ImageView) findViewById(R.id.iv_pic_03);

        mCiv_enterprise_head = (CircleImageView) findViewById(R.id.civ_enterprise_head);
        mTv_enterprise_name = (TextView) findViewById(R.id.tv_enterprise_name);
        mTv_enterprise_faith = (TextView) findViewById(R.id.tv_enterprise_faith);

        mCiv_agent_head = (CircleImageView) findViewById(R.id.civ_agent_head);
        mCiv_agent_name = (TextView) findViewById(R.id.civ_agent_name);
        mCiv_agent_faith = (TextView) findViewById(R.id.civ_agent_faith);

        mLayout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        mLl_share = (LinearLayout) findViewById(R.id.ll_share);
        mTv_order_btn = (TextView) findViewById(R.id.tv_order_btn);

        // Modes 1 and 2 hide the order button and restyle the share bar's text as a full orange
        // button: white 16 sp text with the compound icons removed.
        if (isComeFrom == 1 || isComeFrom == 2) {
            mTvOrderBtn.setVisibility(View.GONE);
            mTvShare.setBackgroundResource(R.drawable.btn_selector_orange);
            mTvShare.setTextColor(getResources().getColor(R.color.app_color_white));
            mTvShare.setCompoundDrawables(null, null, null, null);
            mTvShare.setTextSize(16);
        } else if (isComeFrom == 3) {
            mLl_share.setVisibility(View.GONE);
            mTvOrderBtn.setVisibility(View.VISIBLE);
            mTvOrderBtn.setText("转单");
        } else if (isComeFrom == 4) {
            mLayout_bottom.setVisibility(View.GONE);
            getToolBarHelper().setToolbarTitle("零工简介");
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.close_activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = DimensUtils.dip2px(mContext, 15);
            getToolBarHelper().getToolBar().addView(imageView, lp);
            getToolBarHelper().getToolbarBack().setVisibility(View.GONE);
            getToolBarHelper().getToolbarTextRight().setBackgroundDrawable(null);
            getToolBarHelper().getToolbarTextRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Checked after the mode branches so it hides the bar whatever the mode set.
        if (isHiddenShare) {
            mLayout_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Only the share bar gets its listener here. The other clickable views are registered in
     * setDate, once oddJobDetailBean exists.
     */
    private void initLintener() {
        mLl_share.setOnClickListener(this);
    }

    /**
     * The view model is created once and reused. Its result arrives later through getOddJobDetail,
     * which fills the screen.
     */
    private void initNet() {
        if (mOddJobDetailViewModel == null) {
            mOddJobDetailViewModel = new OddJobDetailViewModel(mContext, this, this);
        }
        mOddJobDetailViewModel.getOddJobDetailDatas(jobId);
    }

    @Override
    public void onClick(View v) {
        // One handler serves several views and branches on the id of the clicked view.
        int id = v.getId();
        if (id == R.id.tv_order_btn) {
            // Only the order button is guarded against fast repeated taps, so one double tap
            // cannot send two applications or open two dialogs.
            if (isFastDoubleClick()) {
                return;
            }
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    // A missing or empty cached role parses as 0, which matches neither the agent
                    // nor the enterprise role here, so such a user takes the final branch. A
                    // non-numeric cached value makes parseInt throw.
                    String user_role = mACache.getAsString("user_role");
                    int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
                    if (role == UserRole.agent.getRole()) {
                        // Agents transfer the order instead of taking it. A list bean is built
                        // from the detail's title, cost type, prices and unit names, because that
                        // is what both split dialogs take.
                        OddJobListBean.ListBean oddJobListBean = new OddJobListBean.ListBean();
                        oddJobListBean.setTask_title(oddJobDetailBean.getTask_title());
                        oddJobListBean.setCost_accounting_type(oddJobDetailBean.getCost_accounting_type());
                        oddJobListBean.setPrice_wage(oddJobDetailBean.getPrice_wage());
                        oddJobListBean.setJob_meter_unit_wage_name(oddJobDetailBean.getJob_meter_unit_wage_name());
                        oddJobListBean.setPrice_commission(oddJobDetailBean.getPrice_commission());
                        oddJobListBean.setJob_meter_unit_commission_name(oddJobDetailBean.getJob_meter_unit_commission_name());
                        // Cost type "1" or "2" opens AgentOrderShareDialog, "3" opens
                        // AgentOrderShareJishijianDialog, and any other value opens nothing. The
                        // dialog hands back four split amounts, which are sent with the job id and
                        // cost type; agentOrderShare then reports success and closes the screen.
                        if ("1".equals(oddJobDetailBean.getCost_accounting_type()) || "2".equals(oddJobDetailBean.getCost_accounting_type())) {
                            AgentOrderShareDialog agentOrderShareDialog = new AgentOrderShareDialog(mContext, oddJobListBean);
                            agentOrderShareDialog.setOnConfirmOnClickListener(new AgentOrderShareDialog.OnConfirmOnClickListener() {
                                @Override
                                public void OnClick(View view, int wage_own_money, int wage_subordinate_money, int commission_own_money, int commission_subordinate_money) {
                                    agentOrderShareDialog.dismiss();
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    // Created on the first confirmation and reused for later ones.
                                    if (agentOrderShareViewModel == null)
                                        agentOrderShareViewModel = new AgentOrderShareViewModel(mContext, OddJobDetailActivity.this, OddJobDetailActivity.this);
                                    agentOrderShareViewModel.agentOrderShare(oddJobDetailBean.getId(), oddJobDetailBean.getCost_accounting_type(), wage_own_money, wage_subordinate_money,
                                            commission_own_money, commission_subordinate_money);
                                }
                            });
                            agentOrderShareDialog.show();
                        } else if ("3".equals(oddJobDetailBean.getCost_accounting_type())) {
                            AgentOrderShareJishijianDialog agentOrderShareJishijianDialog = new AgentOrderShareJishijianDialog(mContext, oddJobListBean);
                            agentOrderShareJishijianDialog.setOnConfirmOnClickListener(new AgentOrderShareJishijianDialog.OnConfirmOnClickListener() {
                                @Override
                                public void OnClick(View view, int wage_own_money, int wage_subordinate_money, int commission_own_money, int commission_subordinate_money) {
                                    agentOrderShareJishijianDialog.dismiss();
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    if (agentOrderShareViewModel == null)
                                        agentOrderShareViewModel = new AgentOrderShareViewModel(mContext, OddJobDetailActivity.this, OddJobDetailActivity.this);
                                    agentOrderShareViewModel.agentOrderShare(oddJobDetailBean.getId(), oddJobDetailBean.getCost_accounting_type(), wage_own_money, wage_subordinate_money,
                                            commission_own_money, commission_subordinate_money);
                                }
                            });
                            agentOrderShareJishijianDialog.show();
                        }
                    } else if (role == UserRole.enterprise.getRole()) {
                        // Enterprise users only get a toast; no request is sent.
                        Toast.makeText(mContext, "您是企业用户不能接单哦", Toast.LENGTH_SHORT).show();
                    } else {
                        // For all other roles the cached verify_state decides. The four checks are
                        // separate ifs, but one cached value can equal at most one of "2", "0",
                        // "1" and "3", so at most one runs; any other value does nothing.
                        if ("2".equals(mACache.getAsString("verify_state"))) {
                            // The user's sex is read from the cache key "3". When it is empty the
                            // job's own value is taken, so the server, which knows the verified
                            // sex, decides.
                            String sex = mACache.getAsString("3");
                            if (TextUtils.isEmpty(sex)) {
                                sex = oddJobDetailBean.getSex();
                            }
                            // A job limited to sex "1" or "2" rejects a user whose cached sex
                            // differs. For example, a job with "2" and a cached "1" shows the
                            // female-only toast and returns. Jobs with "3" or no sex skip this
                            // check.
                            if (("1".equals(oddJobDetailBean.getSex()) || "2".equals(oddJobDetailBean.getSex()))
                                    && !sex.equals(oddJobDetailBean.getSex())) {
                                String sexLabel = "";
                                if ("1".equals(oddJobDetailBean.getSex())) {
                                    sexLabel = "男";
                                } else if ("2".equals(oddJobDetailBean.getSex())) {
                                    sexLabel = "女";
                                }
                                ToastUtils.showShort(mContext, "此零工仅限" + sexLabel + "性接单");
                                return;
                            }
                            // Piece-rate jobs (cost type "2") never ask for a shift. Other jobs
                            // open the shift popup when the shift list is null or has more than
                            // one entry. For example, type "1" with two shifts opens the popup,
                            // while type "1" with exactly one shift, or an empty list, applies at
                            // once with shift "0".
                            if (!"2".equals(oddJobDetailBean.getCost_accounting_type()) && (oddJobDetailBean.getJob_time() == null || oddJobDetailBean.getJob_time().size() > 1)) {
                                OddJobOrderPopWindow oddJobOrderPopWindow = new OddJobOrderPopWindow(mContext);
                                oddJobOrderPopWindow.setOddJobWorkTime(oddJobDetailBean);
                                oddJobOrderPopWindow.setOnOddJobSingleOrderListener(new OddJobOrderPopWindow.onOddJobSingleOrderListener() {
                                    @Override
                                    public void onOddJobSingleOrder(View v, int position) {
                                        // The chosen position is kept for goToCreateMessage and
                                        // sent as a string, with -1 sent as "0".
                                        selectWorkTime = position;
                                        dialog.show();
                                        // The application goes to the job's publisher, given as a
                                        // one-element list holding its client type and user id.
                                        List<CreateMessageBean> list = new ArrayList<>();
                                        CreateMessageBean createMessageBean = new CreateMessageBean();
                                        createMessageBean.setClienttype(oddJobDetailBean.getClienttype());
                                        createMessageBean.setUserId(oddJobDetailBean.getUserid());
                                        list.add(createMessageBean);
                                        if (mCreateMessageViewModel == null) {
                                            mCreateMessageViewModel = new CreateMessageViewModel(mContext, OddJobDetailActivity.this, OddJobDetailActivity.this);
                                        }
                                        mCreateMessageViewModel.goToCreateMessage(list, jobId, "OPER_ORDER_APPLY_CODE", (position == -1 ? 0 : position) + "",
                                                "0", shareUserId, shareClientType);
                                        oddJobOrderPopWindow.dismiss();
                                    }
                                });
                                // The popup is anchored to the order button and shown at the
                                // bottom of the screen.
                                oddJobOrderPopWindow.showAtLocation((View) findViewById(R.id.tv_order_btn), Gravity.BOTTOM, 0, 0);
                            } else {
                                // The direct path applies for shift "0" and leaves selectWorkTime
                                // unchanged, so it is -1 unless an earlier popup pick set it.
                                dialog.show();
                                List<CreateMessageBean> list = new ArrayList<>();
                                CreateMessageBean createMessageBean = new CreateMessageBean();
                                createMessageBean.setClienttype(oddJobDetailBean.getClienttype());
                                createMessageBean.setUserId(oddJobDetailBean.getUserid());
                                list.add(createMessageBean);
                                if (mCreateMessageViewModel == null) {
                                    mCreateMessageViewModel = new CreateMessageViewModel(mContext, OddJobDetailActivity.this, OddJobDetailActivity.this);
                                }
                                mCreateMessageViewModel.goToCreateMessage(list, jobId, "OPER_ORDER_APPLY_CODE", "0",
                                        "0", shareUserId, shareClientType);
                            }
                        }
                        // An unverified user sees a prompt. Its confirm button reads the role
                        // again and opens LicenseActivity for agents and enterprises, or
                        // VerifyNameTypeActivity otherwise.
                        if ("0".equals(mACache.getAsString("verify_state"))) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                    .setContentText("请先认证")
                                    .setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                                            String user_role = mACache.getAsString("user_role");
                                            int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
                                            if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole()) {
                                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                            } else {
                                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                            }

                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setTitleText("提示:");
                            sweetAlertDialog.show();
                        }
                        // While verification is pending, the user only sees a toast.
                        if ("1".equals(mACache.getAsString("verify_state"))) {
                            ToastUtils.showShort(mContext, "身份认证中,请稍候");
                        }
                        // State "3" goes straight to the verification screen without a prompt. It
                        // reassigns the user_role and role variables declared at the top of the
                        // callback.
                        if ("3".equals(mACache.getAsString("verify_state"))) {
                            user_role = mACache.getAsString("user_role");
                            role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
                            if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole()) {
                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                            } else {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }

                    }
                }
            });
        } else if (id == R.id.tv_work_address) {
            // The whole bean is passed, serialized, to the map screen. This listener is attached
            // only in setDate, so the bean is already loaded.
            Bundle bundle = new Bundle();
            bundle.putSerializable("oddJobDetailBean", oddJobDetailBean);
            ActivityNavigator.navigator().navigateTo(OrderAddressMapActivity.class, bundle);
        } else if (id == R.id.iv_head) {
            // Opens the publisher's profile by user id and client type, marked with "isfrom" =
            // "inviting".
            Bundle b = new Bundle();
            b.putString("userId", oddJobDetailBean.getUserid());
            b.putString("clienttype", oddJobDetailBean.getClienttype());
            b.putString("isfrom", "inviting");
            ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, b);
        } else if (id == R.id.ll_share) {
            // The share bar also requires login. shareType 0 routes the returned link to the share
            // popup.
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    shareType = 0;
                    if (mCreateShareViewModel == null) {
                        mCreateShareViewModel = new CreateShareViewModel(mContext, OddJobDetailActivity.this, OddJobDetailActivity.this);
                    }
                    mCreateShareViewModel.getCreateShareLink(jobId, "j");
                }
            });
        }
    }

    /**
     * Callback from OddJobDetailViewModel. The bean is stored before setDate so that later click
     * handlers and presenter callbacks all read this same instance.
     */
    @Override
    public void getOddJobDetail(OddJobDetailBean oddJobDetailBean) {
        this.oddJobDetailBean = oddJobDetailBean;
        setDate(oddJobDetailBean);
    }

    /**
     * Fills every section from the bean, showing or hiding each section and its divider view
     * depending on whether the field has a value. It also attaches the listeners that need the
     * bean. It reads the cached role again, so a role change since the last load is picked up on a
     * reload.
     */
    private void setDate(OddJobDetailBean oddJobDetailBean) {
        String user_role = mACache.getAsString("user_role");
        int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        // Agents see an enterprise block and an agent block instead of the publisher header. The
        // "my turn single" icon shows only when the cached "my_user_id" equals the user id in the
        // agent detail.
        if (role == UserRole.agent.getRole()) {
            if (oddJobDetailBean.getAgenter_detail() != null && mACache.getAsString("my_user_id").equals(oddJobDetailBean.getAgenter_detail().getUserid())) {
                mIv_my_turn_single.setVisibility(View.VISIBLE);
            } else {
                mIv_my_turn_single.setVisibility(View.GONE);
            }
            // The agent block needs an agent detail with a non-empty user id; otherwise it is
            // hidden.
            if (oddJobDetailBean.getAgenter_detail() != null && !TextUtils.isEmpty(oddJobDetailBean.getAgenter_detail().getUserid())) {
                mLlAgent.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(oddJobDetailBean.getAgenter_detail().getLogo()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .dontAnimate().into(mCiv_agent_head);
                mCiv_agent_name.setText(oddJobDetailBean.getAgenter_detail().getName());
                mCiv_agent_faith.setText("诚信值 " + "36.5");
            } else {
                mLlAgent.setVisibility(View.GONE);
            }
            mRlHead.setVisibility(View.GONE);
            mLlEnterprise.setVisibility(View.VISIBLE);
            mViewEnterprise.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(oddJobDetailBean.getLogo()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .dontAnimate().into(mCiv_enterprise_head);
            // The nickname is shown when present, otherwise the name.
            mTv_enterprise_name.setText(TextUtils.isEmpty(oddJobDetailBean.getNickname()) ? oddJobDetailBean.getName() : oddJobDetailBean.getNickname());
            mTv_enterprise_faith.setText("诚信值 " + oddJobDetailBean.getCredit());
        } else {
            mRlHead.setVisibility(View.VISIBLE);
            mIv_my_turn_single.setVisibility(View.GONE);
        }
        // The publisher avatar is loaded for every role, even when the header holding it is
        // hidden.
        Glide.with(mContext).load(oddJobDetailBean.getLogo()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                .dontAnimate().into(mIv_head);
        // Attached here rather than in initLintener because their handlers use oddJobDetailBean.
        mTv_order_btn.setOnClickListener(this);
        mIv_head.setOnClickListener(this);

        mTv_faith_valve.setText("诚信档案 " + oddJobDetailBean.getCredit());
        if ("1".equals(oddJobDetailBean.getIs_buy_insurance())) {
            mIv_baoxian.setVisibility(View.VISIBLE);
        } else {
            mIv_baoxian.setVisibility(View.GONE);
        }

        // The rejection reason shows only when the audit status is "3" and a cause is given.
        if ("3".equals(oddJobDetailBean.getAudit_status()) && !TextUtils.isEmpty(oddJobDetailBean.getReject_cause())) {
            mRejectText.setVisibility(View.VISIBLE);
            mRejectText.setText("原因：" + oddJobDetailBean.getReject_cause());
        } else {
            mRejectText.setVisibility(View.GONE);
        }

        job_time = oddJobDetailBean.getJob_time();
        // The background starts as the day-shift drawable, and a shift name not in the list keeps
        // the previous choice. For example, an "早班" shift followed by an unlisted name gives both
        // shifts bg_early_work.
        int rId = R.drawable.bg_day_shift;
        if (job_time != null && job_time.size() > 0) {

            for (int i = 0; i < job_time.size(); i++) {
                if ("白班".equals(job_time.get(i).getWork_shift())) {
                    rId = R.drawable.bg_day_shift;
                } else if ("早班".equals(job_time.get(i).getWork_shift())) {
                    rId = R.drawable.bg_early_work;
                } else if ("中班".equals(job_time.get(i).getWork_shift())) {
                    rId = R.drawable.bg_center_work;
                } else if ("晚班".equals(job_time.get(i).getWork_shift())) {
                    rId = R.drawable.bg_even_work;
                } else if ("夜班".equals(job_time.get(i).getWork_shift())) {
                    rId = R.drawable.bg_night_work;
                }
                // Only the first three shifts get a view, each showing the shift name on one line
                // and "start-end" below; entries from index 3 on are skipped. Views for missing
                // shifts are not changed here.
                if (i == 0) {
                    mTv_white_work.setText(job_time.get(i).getWork_shift() + "\n" + job_time.get(i).getStart_time()
                            + "-" + job_time.get(i).getEnd_time());
                    mTv_white_work.setBackgroundResource(rId);
                    mTv_white_work.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    mTv_center_work.setText(job_time.get(i).getWork_shift() + "\n" + job_time.get(i).getStart_time()
                            + "-" + job_time.get(i).getEnd_time());
                    mTv_center_work.setBackgroundResource(rId);
                    mTv_center_work.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    mTv_even_work.setText(job_time.get(i).getWork_shift() + "\n" + job_time.get(i).getStart_time()
                            + "-" + job_time.get(i).getEnd_time());
                    mTv_even_work.setBackgroundResource(rId);
                    mTv_even_work.setVisibility(View.VISIBLE);
                }
            }
        }

        // Pictures are skipped in mode 4 and when the job has none.
        if (oddJobDetailBean.getJob_imgs() != null && oddJobDetailBean.getJob_imgs().size() > 0 && isComeFrom != 4) {
            mRlPicture.setVisibility(View.VISIBLE);
            mViewPicture.setVisibility(View.VISIBLE);
            // The list collects every URL, including those past the third, so the image viewer
            // gets all of them while each thumbnail opens it at its own index 0, 1 or 2.
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < oddJobDetailBean.getJob_imgs().size(); i++) {
                list.add(oddJobDetailBean.getJob_imgs().get(i).getUrl());
                if (i == 0) {
                    mIv_pic_01.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(oddJobDetailBean.getJob_imgs().get(i).getUrl()).centerCrop().placeholder(R.mipmap.list_default_pic)
                            .error(R.mipmap.list_default_pic).into(mIv_pic_01);
                    mIv_pic_01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OddJobDetailActivity.this, ImageAtivity.class);
                            intent.putExtra("position", 0);
                            intent.putStringArrayListExtra("ImagesUrlList", (ArrayList<String>) list);
                            startActivity(intent);
                        }
                    });
                } else if (i == 1) {
                    mIv_pic_02.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(oddJobDetailBean.getJob_imgs().get(i).getUrl()).centerCrop().placeholder(R.mipmap.list_default_pic)
                            .error(R.mipmap.list_default_pic).into(mIv_pic_02);
                    mIv_pic_02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OddJobDetailActivity.this, ImageAtivity.class);
                            intent.putExtra("position", 1);
                            intent.putStringArrayListExtra("ImagesUrlList", (ArrayList<String>) list);
                            startActivity(intent);
                        }
                    });
                } else if (i == 2) {
                    mIv_pic_03.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(oddJobDetailBean.getJob_imgs().get(i).getUrl()).centerCrop().placeholder(R.mipmap.list_default_pic)
                            .error(R.mipmap.list_default_pic).into(mIv_pic_03);
                    mIv_pic_03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OddJobDetailActivity.this, ImageAtivity.class);
                            intent.putExtra("position", 2);
                            intent.putStringArrayListExtra("ImagesUrlList", (ArrayList<String>) list);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            mViewPicture.setVisibility(View.GONE);
            mRlPicture.setVisibility(View.GONE);
        }

        // An empty requirement hides the expandable text together with its divider.
        if (TextUtils.isEmpty(oddJobDetailBean.getJob_requirement())) {
            mLlJobRequirement.setVisibility(View.GONE);
            mViewJobRequirement.setVisibility(View.GONE);
        } else {
            mLlJobRequirement.setVisibility(View.VISIBLE);
            mViewJobRequirement.setVisibility(View.VISIBLE);
            mExpandableTextView.setText(oddJobDetailBean.getJob_requirement());
        }
        mTv_task_title.setText(oddJobDetailBean.getTask_title());
        mTv_post_type_name.setText(oddJobDetailBean.getPost_type_name());
        // Cost type "1" shows the wage, "2" shows the commission, and "3" shows the wage plus a
        // separate commission row. Any other value leaves the price views unchanged.
        switch (oddJobDetailBean.getCost_accounting_type()) {
            case "1":
                mTv_price.setText(oddJobDetailBean.getPrice_wage());
                mTv_unit.setText(oddJobDetailBean.getJob_meter_unit_wage_name());
                mLlCommission.setVisibility(View.GONE);
                break;
            case "2":
                mTv_price.setText(oddJobDetailBean.getPrice_commission());
                mTv_unit.setText(oddJobDetailBean.getJob_meter_unit_commission_name());
                mLlCommission.setVisibility(View.GONE);
                break;
            case "3":
                mTv_price.setText(oddJobDetailBean.getPrice_wage());
                mTv_unit.setText(oddJobDetailBean.getJob_meter_unit_wage_name());
                mLlCommission.setVisibility(View.VISIBLE);
                mTvCommissionPrice.setText(oddJobDetailBean.getPrice_commission());
                mTvCommissionUnit.setText(oddJobDetailBean.getJob_meter_unit_commission_name());
                break;
        }
        // Volunteer posts with no pay show the post name instead of a price. Empty prices count as
        // "0", so a wage of "" and a commission of "0" add up to 0: the price text becomes the
        // label, the unit is cleared and the commission row hidden. A non-numeric price makes
        // parseDouble throw.
        if ("志愿义工".equals(oddJobDetailBean.getPost_type_name()) && (((Double.parseDouble(TextUtils.isEmpty(oddJobDetailBean.getPrice_wage()) ? "0" : oddJobDetailBean.getPrice_wage())) +
                (Double.parseDouble(TextUtils.isEmpty(oddJobDetailBean.getPrice_commission()) ? "0" : oddJobDetailBean.getPrice_commission()))) == 0)) {
            mTv_price.setText("志愿义工");
            mTv_unit.setText("");
            mLlCommission.setVisibility(View.GONE);
        }
        // The same cost type also sets the pay-type label: time-based, piece-based or both.
        switch (oddJobDetailBean.getCost_accounting_type()) {
            case "1":
                mTv_job_meter_unit_wage.setText("计时");
                break;
            case "2":
                mTv_job_meter_unit_wage.setText("计件");
                break;
            case "3":
                mTv_job_meter_unit_wage.setText("计时+计件");
                break;
        }

        mTv_surplus_recruit_number.setText(oddJobDetailBean.getSurplus_recruit_number() + "人");

        // "1", "2" and "3" map to male, female and unrestricted, and an empty value also shows
        // unrestricted. Any other value leaves the text as it was.
        if (!TextUtils.isEmpty(oddJobDetailBean.getSex())) {
            if ("1".equals(oddJobDetailBean.getSex())) {
                mTv_sex.setText("男");
            } else if ("2".equals(oddJobDetailBean.getSex())) {
                mTv_sex.setText("女");
            } else if ("3".equals(oddJobDetailBean.getSex())) {
                mTv_sex.setText("不限");
            }
        } else {
            mTv_sex.setText("不限");
        }

        if (TextUtils.isEmpty(oddJobDetailBean.getTask_description())) {
            mLlTaskDescription.setVisibility(View.GONE);
            mViewTaskDescription.setVisibility(View.GONE);
        } else {
            mViewTaskDescription.setVisibility(View.VISIBLE);
            mLlTaskDescription.setVisibility(View.VISIBLE);
            mTv_task_description.setText(oddJobDetailBean.getTask_description());
        }

        // The address is province, city, area, village and street joined without separators. It is
        // shown only when the street part is non-empty.
        if (!TextUtils.isEmpty(oddJobDetailBean.getWork_address())) {
            mViewAddress.setVisibility(View.VISIBLE);
            mRl_address.setVisibility(View.VISIBLE);
            String address = oddJobDetailBean.getProvince_name() + oddJobDetailBean.getCity_name() + oddJobDetailBean.getArea_name() + oddJobDetailBean.getVillage_name() + oddJobDetailBean.getWork_address();
            mTv_work_address.setText(address);
        } else {
            mViewAddress.setVisibility(View.GONE);
            mRl_address.setVisibility(View.GONE);
        }

        // Hyphens in the stored dates are shown as dots.
        mTv_start_time.setText(oddJobDetailBean.getStart_date().replaceAll("-", "."));
        mTv_end_time.setText(oddJobDetailBean.getEnd_date().replaceAll("-", "."));

        mTv_need_people.setText(oddJobDetailBean.getRecruit_number() + "人");
        // Orders taken = recruited minus remaining; for example, 10 and 4 show "6人". If either
        // count is not a number, the exception is only logged and the field keeps its previous
        // text.
        try {
            mTv_have_order.setText((Integer.parseInt(oddJobDetailBean.getRecruit_number()) - Integer.parseInt(oddJobDetailBean.getSurplus_recruit_number())) + "人");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Span between the end and start dates in milliseconds, after DateUtils parses both.
        long time = DateUtils.getyyyyMMddToTimeLong(oddJobDetailBean.getEnd_date()) - DateUtils.getyyyyMMddToTimeLong(oddJobDetailBean.getStart_date());
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // day count includes both the start and the end date
        long day = (dd + time) / dd;
        // For dates two whole days apart, time = 2·dd, day = (dd + 2·dd) / dd = 3, hour = (2·dd −
        // 3·dd) / hh = −24 and minute = 0. Only parts greater than zero are appended below, so the
        // text is "3天".
        long hour = (time - dd * day) / hh;
        long minute = (time - dd * day - hh * hour) / mi;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        // day is 0 when the end date is up to a day before the start; "1天" is then shown instead
        // of an empty string.
        mTv_after_time.setText(day == 0 ? "1天" : sb.toString());
        // Attached only once the bean exists, because the handler serializes it.
        mTv_work_address.setOnClickListener(this);
        // LatLng takes latitude then longitude, so the y coordinate is read first and x second. An
        // empty coordinate falls back to the fixed default written here.
        LatLng latLng = new LatLng(Double.parseDouble(TextUtils.isEmpty(oddJobDetailBean.getY_coordinate()) ? "39.911207" : oddJobDetailBean.getY_coordinate()),
                Double.parseDouble(TextUtils.isEmpty(oddJobDetailBean.getX_coordinate()) ? "116.41475" : oddJobDetailBean.getX_coordinate()));
        // Distance is shown only when the app holds a current position; otherwise the text is left
        // unchanged. Metres are converted to kilometres with two decimals, so 1234.5 m shows as
        // "1.23".
        if (MApp.getInstance().getMyLatLng() != null) {
            float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), latLng);
            String dis = String.format("%.2f", distance / 1000f);
            mTv_distance.setText("距离" + dis + "km");
        }
    }

    /**
     * Called when the order application succeeds. It opens the success screen with the bean and
     * the chosen shift index (-1 if no popup was used), then finishes so that Back does not return
     * to this screen.
     */
    @Override
    public void goToCreateMessage(String messageId) {
        ToastUtils.showShort(mContext, "接单成功");
        Intent intent = new Intent();
        intent.putExtra("oddJobDetailBean", oddJobDetailBean);
        intent.putExtra("selectWorkTime", selectWorkTime);
        ActivityNavigator.navigator().navigateTo(OddJobOrderSuccessActivity.class, intent);
        finish();
    }

    /**
     * Both share requests come back here, and shareType picks the UI. The share-popup path returns
     * early while the detail has not loaded. The QR path hands the bean to OddJobDetailDialog as
     * it is, null or not.
     */
    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        if (shareType == 0) {
            if (oddJobDetailBean == null) {
                return;
            }
            UmengSharePop.Builder(this).setShareData(oddJobDetailBean.getTask_title(), oddJobDetailBean.getTask_description(),
                    createShareBean.getSharelink(), oddJobDetailBean.getLogo()).open();
        } else {
            OddJobDetailDialog oddJobDetailDialog = new OddJobDetailDialog(mContext);
            oddJobDetailDialog.setOddJobDetailBean(oddJobDetailBean);
            oddJobDetailDialog.setShareLink(createShareBean.getSharelink());
            oddJobDetailDialog.show();
        }
    }

    /**
     * Called when the agent's transfer succeeds: a success toast is shown and the screen closes.
     */
    @Override
    public void agentOrderShare(String result) {
        ToastUtils.showShort(mContext, "转单成功");
        finish();
    }
}
