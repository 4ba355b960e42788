/*
 * Shows the details of one job posting picked on a map, and lets the user share it, grab the
 * order, or open the poster's profile. onCreateView binds the views, then asks OddMapInfoViewModel
 * for the posting whose id came in the fragment arguments. The answer comes back through
 * oddMapInfoData, which stores the bean and fills every view. Sharing and opening the profile both
 * need that stored bean. Grabbing only needs the argument id, and it runs after a login callback,
 * then branches on the verify state cached for the user.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.oddjob.model.OddHirerBean;
import com.lanvovia.viewmodel.common.ShareViewModel;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.GrabSingleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.OddMapInfoViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.GrabSingleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddMapInfoPresenter;
import com.example.umengshare.UmengShareUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 点击地图上标注详情
 */

public class EmployeeMapInfoFragment extends BaseFragment implements View.OnClickListener, OddMapInfoPresenter, SharePresenter, GrabSingleOrderPresenter {

    private TextView mTvName;
    private TextView mTvType;
    private ImageView mIvInsurance;
    private TextView mTvPrice;
    private TextView mTvTypeName;
    private TextView mTvNumber;
    private TextView mTvSex;
    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvDescribe;
    private CircleImageView mIvHead;
    private TextView mTvFaithValve;
    private TextView mTvNameValve;
    private TextView mTvShare;
    private TextView mTvOrderBtn;
    private TextView mTvAddress;

    private ShareViewModel mShareViewModel;
    /**
     * Null until oddMapInfoData runs. While it is null, the share and avatar clicks do nothing.
     */
    private OddHirerBean oddHirerBean;

    private GrabSingleOrderViewModel mOrderViewModel;
    private OddMapInfoViewModel mOddMapInfoViewModel;
    /**
     * The posting id from the arguments. It is used both to load the details and to grab the
     * order.
     */
    private String mId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_employee_map_info, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {

        mTvName = (TextView) v.findViewById(R.id.tv_name);
        mTvType = (TextView) v.findViewById(R.id.tv_type);
        mIvInsurance = (ImageView) v.findViewById(R.id.iv_insurance);
        mTvPrice = (TextView) v.findViewById(R.id.tv_price);
        mTvTypeName = (TextView) v.findViewById(R.id.tv_type_name);
        mTvNumber = (TextView) v.findViewById(R.id.tv_number);
        mTvSex = (TextView) v.findViewById(R.id.tv_sex);
        mTvDate = (TextView) v.findViewById(R.id.tv_date);
        mTvTime = (TextView) v.findViewById(R.id.tv_time);
        mTvDescribe = (TextView) v.findViewById(R.id.tv_describe);
        mIvHead = (CircleImageView) v.findViewById(R.id.iv_head);
        mTvFaithValve = (TextView) v.findViewById(R.id.tv_faith_valve);
        mTvNameValve = (TextView) v.findViewById(R.id.tv_name_valve);
        mTvShare = (TextView) v.findViewById(R.id.tv_share);
        mTvOrderBtn = (TextView) v.findViewById(R.id.tv_order_btn);
        mTvAddress = (TextView) v.findViewById(R.id.tv_address);

        mTvShare.setOnClickListener(this);
        mTvOrderBtn.setOnClickListener(this);
        mIvHead.setOnClickListener(this);

        // Starts GONE so the badge takes no space before data arrives. oddMapInfoData later
        // switches between VISIBLE and INVISIBLE, so the space is kept from then on.
        mIvInsurance.setVisibility(View.GONE);
    }

    private void initData(){
        // The fragment is passed as the presenter, so the loaded posting comes back through
        // oddMapInfoData.
        mOddMapInfoViewModel = new OddMapInfoViewModel(mActivity, this, this);
        if (getArguments() != null) {
            mId = getArguments().getString("id");
            // Without arguments, mId stays null and no request is made, so the views keep their
            // layout defaults.
            mOddMapInfoViewModel.getJobtaskInfo(mId);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_share) {
            // Created on the first share click and reused after that, which is why onDestroyView
            // checks it for null.
            if (mShareViewModel == null) {
                mShareViewModel = new ShareViewModel(mActivity, this);
            }
            // Sharing uses the loaded bean's own id, so a click before the details arrive is
            // ignored.
            if(oddHirerBean != null) {
                mShareViewModel.getShareData(oddHirerBean.id);
            }
        } else if (id == R.id.tv_order_btn) {
            // Everything below runs only once the login callback reports success.
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {

                    // The cached verify state is checked against four separate values. A missing
                    // or unknown state matches none of them, so the click then does nothing.
                    if("2".equals(mACache.getAsString("verify_state"))){//已认证
                        if (mOrderViewModel == null) {
                            // Created on the first grab by a verified user and kept for later
                            // grabs.
                            mOrderViewModel = new GrabSingleOrderViewModel(mActivity, EmployeeMapInfoFragment.this, EmployeeMapInfoFragment.this);
                        }
                        // Grabs by the argument id, so it does not wait for the details to load.
                        mOrderViewModel.grabSingleOrder(mId);
                    }
                    if ("0".equals(mACache.getAsString("verify_state"))) {//未认证
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                .setContentText("请先认证")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // An empty or missing role counts as 0. A non-numeric role
                                        // would make parseInt throw.
                                        int currentRole = 0;
                                        String role = mACache.getAsString("user_role");
                                        if (!TextUtils.isEmpty(role)) {
                                            currentRole = Integer.parseInt(role);
                                        }
                                        // Agent and enterprise roles go to the license screen.
                                        // Every other role, including 0, goes to the
                                        // name-verification choice.
                                        if(currentRole == UserRole.agent.getRole()||currentRole == UserRole.enterprise.getRole()){
                                            Intent passed = new Intent(mContext, LicenseActivity.class);
                                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class,passed);
                                        }else {
                                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                        }
                                        // The dialog closes only after the navigation has started.
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setTitleText("提示:");
                        sweetAlertDialog.show();
                    }
                    if ("1".equals(mACache.getAsString("verify_state"))) {//认证中
                        ToastUtils.showShort(mContext, "身份认证中,请稍候");
                    }
                    if ("3".equals(mACache.getAsString("verify_state"))) {//认证不通过
                        // A rejected user skips the dialog and goes straight to re-verification,
                        // using the same role routing as the unverified case.
                        int currentRole = 0;
                        String role = mACache.getAsString("user_role");
                        if (!TextUtils.isEmpty(role)) {
                            currentRole = Integer.parseInt(role);
                        }
                        if(currentRole == UserRole.agent.getRole()||currentRole == UserRole.enterprise.getRole()){
                            Intent passed = new Intent(mContext, LicenseActivity.class);
                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class,passed);
                        }else {
                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                        }
                    }
                }
            });
        } else if (id == R.id.iv_head && oddHirerBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userId",oddHirerBean.userId);
            ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view models that were created. The share one exists only if a share click
        // happened.
        if (mShareViewModel != null) {
            mShareViewModel.onDestroyView();
        }
        if (mOddMapInfoViewModel != null) {
            mOddMapInfoViewModel.onDestroyView();
        }
    }

    @Override
    public void onShareData(ShareDataBean shareData) {
        // With null share data, no share panel opens. Otherwise the panel is built from the task
        // title, description, detail URL and poster logo.
        if (shareData != null) {
            UmengShareUtil.Builder(mActivity)
                    .initListener()
                    .initShareAction(shareData.getTaskTitle(), shareData.getTaskDescription(), shareData.getDetailsUrl(), shareData.getUserLogo())
                    .open();
        }
    }

    @Override
    public void onGrabSingleOrderSuccess(boolean isSuccess) {
        // A false result shows nothing. On success the host activity returns result code 4003 to
        // its caller and closes.
        if (isSuccess) {
            Toast.makeText(mContext, "抢单成功", Toast.LENGTH_SHORT).show();
            mActivity.setResult(4003);
            mActivity.finish();
        }
    }

    @Override
    public void oddMapInfoData(OddHirerBean oddHirerBean) {
        this.oddHirerBean = oddHirerBean;

        mTvName.setText(oddHirerBean.postName);//雇主要招聘的工作名称
        // 3 picks the piece-rate label, 1 the workday label, and any other value, 2 included,
        // falls to the weekend label.
        mTvType.setText(oddHirerBean.demandType == 3 ? "计件" : oddHirerBean.demandType == 1 ? "工作日" : "双休日");//工作类型
        // The parts are joined with no separators. A null part shows up as the text "null".
        mTvAddress.setText(oddHirerBean.provinceName + oddHirerBean.cityName + oddHirerBean.areaName + oddHirerBean.workAddress);//详细地址
        // Volunteer posts always show a fixed zero price. Other posts show price and unit, e.g.
        // price 120 with unit 天 gives "120元/天".
        if (!"志愿义工".equals(oddHirerBean.postTypeName)) {
            mTvPrice.setText(oddHirerBean.price + "元/" + oddHirerBean.jobMeterUnitName);//工作计价
        } else {
            mTvPrice.setText("0元/单");//工作计价
        }
        // Only the value 1 shows the insurance badge.
        if (1 == oddHirerBean.isFarmersInsurance) {//购买了意外保险
            mIvInsurance.setVisibility(View.VISIBLE);
        } else {
            mIvInsurance.setVisibility(View.INVISIBLE);
        }

        mTvTypeName.setText(oddHirerBean.postTypeName);//工作分类
        // Concatenating with an empty string turns the count into text before it is shown.
        mTvNumber.setText("" + oddHirerBean.recruitNumber);//招聘人数
        // Sex is compared as text, so 1, 2 and 3 map to their labels. Any other value leaves the
        // view's previous text unchanged.
        if ("1".equals("" + oddHirerBean.sex)) {
            mTvSex.setText("男");//招聘性别要求
        } else if ("2".equals("" + oddHirerBean.sex)) {
            mTvSex.setText("女");
        } else if ("3".equals("" + oddHirerBean.sex)) {
            mTvSex.setText("不限");
        }


        // The demand type is passed in with the date and time parts, so the helper can format them
        // by job type.
        String dateShow = DateUtils.getDateShow(oddHirerBean.demandType, oddHirerBean.startYear, oddHirerBean.startMonth, oddHirerBean.startDay, oddHirerBean.endYear, oddHirerBean.endMonth, oddHirerBean.endDay);
        String timeShow = DateUtils.getTimeShow(oddHirerBean.demandType, oddHirerBean.startHour, oddHirerBean.startMinute, oddHirerBean.endHour, oddHirerBean.endMinute);
        mTvDate.setText(dateShow);
        mTvTime.setText(timeShow);
        mTvDescribe.setText(oddHirerBean.taskDescription);//工作描述
        mTvFaithValve.setText(oddHirerBean.getUserCreditCount());//发布者信用度
        mTvNameValve.setText(oddHirerBean.userName);//发布者用户名
        // Glide loads the avatar asynchronously, tied to the activity's lifecycle. If loading
        // fails, the launcher icon is shown instead.
        Glide.with(mActivity).load(oddHirerBean.userLogo).error(R.mipmap.ic_launcher).into(mIvHead);//发布者头像
    }
}
