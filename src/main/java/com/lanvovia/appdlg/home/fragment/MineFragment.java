/*
 * Drives the profile tab: it binds the tab's views, decides from login state and the cached
 * "user_role" which blocks to show, requests the user's detail and wallet/count summary, and
 * routes taps to other screens. On onResume, and on onHiddenChanged when the tab becomes visible,
 * it asks UserInfoPyViewModel for employee and hirer roles or EnterpriceUserInfoPyViewModel for
 * all other roles, plus UserCountViewModel. Their answers come back through userInfoData,
 * getEnterpriceUserInfo and getUserInfoCount, and the first two both hand the bean to
 * visibleControl. Most taps pass a LogInRepository to startLogInForResult with the navigation
 * inside its logInSuccess callback, while the wallet tap asks PayPyViewModel.judgePwd and
 * continues in getHasPwd. Shared state lives in the ACache entries "user_role", "verify_state",
 * "access_token" and "my_user_id", and in enterpriceUserInfoBean, which keeps the last detail bean
 * for the verification tap.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.client.activity.IncAgentClientActivity;
import com.lanvovia.appdlg.oddjob.activity.DraftsOddJobActivity;
import com.lanvovia.appdlg.oddjob.activity.OddJoinActivity;
import com.lanvovia.appdlg.oddjob.activity.OddSendActivity;
import com.lanvovia.appdlg.oddjob.activity.ServiceOddListActivity;
import com.lanvovia.appdlg.oddjob.activity.ServiceZoneActivity;
import com.lanvovia.appdlg.oddjob.activity.SeviceListActivity;
import com.lanvovia.appdlg.user.activity.ImageAtivity;
import com.lanvovia.appdlg.user.activity.IncSettingActivity;
import com.lanvovia.appdlg.user.activity.IncUserInfoActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.PreferenceSettingActivity;
import com.lanvovia.appdlg.user.activity.SettingActivity;
import com.lanvovia.appdlg.user.activity.TestSettingActivity;
import com.lanvovia.appdlg.user.activity.UserInfoActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.WalletActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.user.model.UserCountBean;
import com.lanvovia.data.user.model.UserInfoDataPyBean;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.EnterpriceUserInfoPyViewModel;
import com.lanvovia.viewmodel.user.UserCountViewModel;
import com.lanvovia.viewmodel.user.UserInfoPyViewModel;
import com.lanvovia.viewmodel.user.presenter.EnterpriseUserInfoPyPresenter;
import com.lanvovia.viewmodel.user.presenter.UserCountPresenter;
import com.lanvovia.viewmodel.user.presenter.UserInfoPyPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements the five callback interfaces itself, so each view model constructed with this
 * fragment can call the matching method below, and it is the one click listener for every view
 * wired in initView, dispatched by id in onClick.
 */
public class MineFragment extends BaseFragment implements PayPyViewPresenter, View.OnClickListener, EnterpriseUserInfoPyPresenter, UserInfoPyPresenter, UserCountPresenter {
    private ImageView iv_preference_notify;
    private ImageView iv_senjob_notify;
    private ImageView iv_oddjob_notify;
    private ImageView iv_settingsbtn;
    private CircleImageView mIvHead;
    private RelativeLayout rela_wallet;
    private RelativeLayout rela_my_linggong;
    private RelativeLayout rela_customer;
    private LinearLayout lin_baseInfo, lin_daili_xianshi, lin_person_xianshi;
    private LinearLayout lin_renzhjeng;
    private LinearLayout lin_credit;
    private RelativeLayout rela_send_linggong;
    private RelativeLayout rela_jie_linggong;
    private RelativeLayout rela_send_fuwu;
    private RelativeLayout rela_gu_fuwu;
    private TextView tv_send_linggong;
    private TextView tv_jie_linggong;
    private TextView tv_send_fuwu;
    private TextView tv_gu_fuwu;
    private TextView info_jindu;
    private ImageView iv_shu;
    private TextView mSlidName;
    private TextView mSlidStatus;
    private TextView mTvCreditCount;
    private TextView line_caogaoxiang;
    /**
     * Audit status for the label under the avatar: taken from getEaudit for partner and enterprise
     * roles and from getPaudit otherwise; "0", "1", "2" and "3" pick the label text in
     * visibleControl, and any other value leaves the label as it was.
     */
    private String statues;
    private ImageView mHeadBottomImg;
    /**
     * Created once in initView; the wallet tap calls its judgePwd only when the cached
     * verification state is "2", and the answer comes back in getHasPwd.
     */
    private PayPyViewModel model;
    private ImageView iv_sex;
    private RelativeLayout rela_caogao;
    private RelativeLayout rela_addr_manange;
    private RelativeLayout rela_preference;
    private RelativeLayout rela_zhenwo;
    private RelativeLayout rl_test_setting;
    /**
     * Preference flag re-read from the cache on every onResume; only the exact string "true" hides
     * the reminder dot.
     */
    private String isPreference;
    private TextView tv_noLogin;
    private TextView tv_walletCount;
    private ScrollView scrollView;
    private ImageView iv_fa_notify3, iv_fa_notify4;
    private String userid;
    /**
     * Reused for the avatar preview; cleared before each tap so it holds at most the one logo URL
     * handed to ImageAtivity.
     */
    private ArrayList<String> imagesUrlList = new ArrayList<>();
    /**
     * Created lazily on the first getUserCount call and reused for later refreshes.
     */
    private UserCountViewModel userCountViewModel;
    /**
     * Last bean delivered by either detail callback; it stays null until one arrives, and the
     * verification tap forwards it as the "bean" extra for partner and enterprise roles.
     */
    private UserInfoDataPyBean enterpriceUserInfoBean;
    /**
     * Replaced with a new instance on every initNetForUserInfo call, unlike the two lazily created
     * view models.
     */
    private EnterpriceUserInfoPyViewModel enterpriceUserInfoViewModel;
    /**
     * Created lazily on the first getUserInformation call and reused afterwards.
     */
    private UserInfoPyViewModel infoViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container; the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.frament_mine, null);
        // All lookups and listener wiring happen here, before onResume or onHiddenChanged touch
        // any of the view fields.
        initView(view);
        return view;
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so right and bottom are first set to
     * its minimum size; with left and top at 0 and a 24x24 minimum the bounds become (0,0,24,24)
     * and the icon is drawn at the start of the text.
     */
    private void changePicStatus(Drawable drawable, TextView textView) {
        drawable.setBounds(drawable.getBounds().left, drawable.getBounds().top, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 网络获取用户信息，主要是判断是否认证
     */
    private void initNetForUserInfo() {
        // Builds a fresh view model on every call and sends the cached access token with a fixed
        // second argument; the result arrives in getEnterpriceUserInfo.
        enterpriceUserInfoViewModel = new EnterpriceUserInfoPyViewModel(mContext, this);
        enterpriceUserInfoViewModel.getEnterpriceUserDetail(ACache.get(mContext).getAsString("access_token"), "1");
    }

    /**
     * 查询个人用户信息
     */
    private void getUserInformation() {
        // Built on first use so that repeated onResume and onHiddenChanged refreshes share one
        // instance.
        if(infoViewModel == null){
            infoViewModel = new UserInfoPyViewModel(mContext,this);
        }
        // Sends the cached user id and access token; the result comes back in userInfoData.
        infoViewModel.queryUserDetail(ACache.get(mContext).getAsString("my_user_id"),ACache.get(mContext).getAsString("access_token"));
    }

    /**
     * 获取钱包数据
     */
    private void getUserCount() {
        if(userCountViewModel == null){
            userCountViewModel = new UserCountViewModel(mContext,this);
        }
        // The result arrives in getUserInfoCount, which fills the balance and the four counters.
        userCountViewModel.queryUserinfoCount();
    }

    /**
     * Binds every view field once per view creation; the lifecycle methods and callbacks below
     * dereference these fields without null checks.
     */
    private void initView(View view) {
        // Created here rather than lazily so the wallet tap can call judgePwd as soon as the view
        // exists.
        model = new PayPyViewModel(mContext, this);
        iv_oddjob_notify = view.findViewById(R.id.iv_oddjob_notify);
        mTvCreditCount = view.findViewById(R.id.tv_creditCount);//信用评分
        iv_preference_notify = view.findViewById(R.id.iv_preference_notify);//偏好设置提示
        iv_senjob_notify = view.findViewById(R.id.iv_senjob_notify);
        mIvHead = view.findViewById(R.id.iv_head);//头像
        mSlidStatus = view.findViewById(R.id.slid_name);//认证未认证
        line_caogaoxiang = view.findViewById(R.id.line_caogaoxiang);//草稿箱分割线
        mHeadBottomImg = view.findViewById(R.id.iv_headbottomimg);//用户角色类型图片
        iv_shu = view.findViewById(R.id.iv_shu);
        iv_sex = view.findViewById(R.id.iv_sex);
        mSlidName = view.findViewById(R.id.tv_name);//头像下方显示用户姓名（手机号）
        info_jindu = view.findViewById(R.id.info_jindu);//个人资料进度
        tv_send_linggong = view.findViewById(R.id.tv_send_linggong);//发布零工数量
        tv_jie_linggong = view.findViewById(R.id.tv_jie_linggong);
        tv_send_fuwu = view.findViewById(R.id.tv_send_fuwu);
        tv_gu_fuwu = view.findViewById(R.id.tv_gu_fuwu);
        rela_wallet = view.findViewById(R.id.rela_wallet);
        tv_walletCount = view.findViewById(R.id.tv_walletCount);//钱包余额显示
        rela_caogao = view.findViewById(R.id.rela_caogao);
        rela_addr_manange = view.findViewById(R.id.rela_addr_manange);
        rela_preference = view.findViewById(R.id.rela_preference);
        rela_zhenwo = view.findViewById(R.id.rela_zhenwo);
        rl_test_setting = view.findViewById(R.id.rl_test_setting);
        iv_settingsbtn = view.findViewById(R.id.iv_settingsbtn);
        lin_daili_xianshi = view.findViewById(R.id.lin_daili_xianshi);
        rela_my_linggong = view.findViewById(R.id.rela_my_linggong);//我的零工
        rela_customer = view.findViewById(R.id.rela_customer);//客户管理
        lin_baseInfo = view.findViewById(R.id.lin_baseInfo);//编辑个人资料
        lin_renzhjeng = view.findViewById(R.id.lin_renzhjeng);//实名认证
        lin_credit = view.findViewById(R.id.lin_credit);//信用评分
        rela_send_linggong = view.findViewById(R.id.rela_send_linggong);//发布的零工
        rela_jie_linggong = view.findViewById(R.id.rela_jie_linggong);
        rela_send_fuwu = view.findViewById(R.id.rela_send_fuwu);
        rela_gu_fuwu = view.findViewById(R.id.rela_gu_fuwu);
        lin_person_xianshi = view.findViewById(R.id.lin_person_xianshi);//本人显示
        tv_noLogin = view.findViewById(R.id.tv_noLogin);//未登录
        iv_fa_notify3 = view.findViewById(R.id.iv_fa_notify3);
        iv_fa_notify4 = view.findViewById(R.id.iv_fa_notify4);
        scrollView = view.findViewById(R.id.scrollView);
        scrollView.setHorizontalFadingEdgeEnabled(false);


        // Each view registered here is handled by this fragment's onClick, which switches on the
        // view id.
        rela_addr_manange.setOnClickListener(this);
        rela_preference.setOnClickListener(this);
        iv_settingsbtn.setOnClickListener(this);
        rela_zhenwo.setOnClickListener(this);
        rl_test_setting.setOnClickListener(this);
        // The test-settings row appears only in debuggable builds; its click is still registered
        // above, but a GONE view cannot be tapped.
        if (isApkDebugable()) {
            rl_test_setting.setVisibility(View.VISIBLE);
        } else {
            rl_test_setting.setVisibility(View.GONE);
        }
        rela_wallet.setOnClickListener(this);
        rela_my_linggong.setOnClickListener(this);
        rela_customer.setOnClickListener(this);
        lin_credit.setOnClickListener(this);
        lin_baseInfo.setOnClickListener(this);
        lin_renzhjeng.setOnClickListener(this);
        rela_send_linggong.setOnClickListener(this);
        rela_jie_linggong.setOnClickListener(this);
        rela_send_fuwu.setOnClickListener(this);
        rela_gu_fuwu.setOnClickListener(this);
        tv_noLogin.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mSlidName.setOnClickListener(this);
        rela_caogao.setOnClickListener(this);
    }

    /**
     * Tests FLAG_DEBUGGABLE in the application's flags, so a debug build returns true and a
     * release build false; any exception while reading falls through to false. The same check
     * decides whether the user id is appended to the displayed name.
     */
    public boolean isApkDebugable() {
        try {
            ApplicationInfo info = mContext.getApplicationInfo();
            return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Applies a detail bean to the header: avatar source, which role blocks are visible, badge
     * images, profile completion, sex icon, and the verification label with the display name. It
     * is called from the two detail callbacks; when not logged in it instead resets the header to
     * the logged-out look.
     */
    private void visibleControl(UserInfoDataPyBean bean) {
        if (isLogIn()) {
            mSlidName.setVisibility(View.VISIBLE);
            String role = mACache.getAsString("user_role");
            // The cached role is a numeric string; a missing or empty value becomes 0 and is then
            // compared against the UserRole values like any other number.
            int roleType = 0;
            if (TextUtils.isEmpty(role)) {
                roleType = 0;
            } else {
                roleType = Integer.parseInt(role);
            }
            // Partners and enterprises show the bean's logo and every other role the personal
            // avatar; both loads are resized to 200x200, cache the source on disk and show the
            // launcher icon while loading or on error.
            if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                Glide.with(this)
                        .load(bean.getLogo())
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(200, 200)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .dontAnimate().into(mIvHead);
            } else {
                Glide.with(this)
                        .load(bean.getAvatarpath())
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(200, 200)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .dontAnimate().into(mIvHead);
            }
            // Three exclusive layouts: partner shows the partner block and hides the personal
            // block and rela_zhenwo, enterprise hides both blocks, and every other role shows the
            // personal block, rela_zhenwo and possibly the element badge.
            if (roleType == UserRole.agent.getRole()) {//合伙人
                rela_zhenwo.setVisibility(View.GONE);
                lin_person_xianshi.setVisibility(View.GONE);
                lin_daili_xianshi.setVisibility(View.VISIBLE);
                mHeadBottomImg.setImageResource(R.mipmap.mine_fbusiness_py);
                mHeadBottomImg.setVisibility(View.VISIBLE);
                iv_shu.setVisibility(View.GONE);
            } else if (roleType == UserRole.enterprise.getRole()) {//企业
                rela_zhenwo.setVisibility(View.GONE);
                lin_person_xianshi.setVisibility(View.GONE);
                lin_daili_xianshi.setVisibility(View.GONE);
                mHeadBottomImg.setImageResource(R.mipmap.mine_enterprise_py);
                mHeadBottomImg.setVisibility(View.VISIBLE);
                iv_shu.setVisibility(View.GONE);
            } else {//个人
                rela_zhenwo.setVisibility(View.VISIBLE);
                lin_person_xianshi.setVisibility(View.VISIBLE);
                lin_daili_xianshi.setVisibility(View.GONE);
                mHeadBottomImg.setImageResource(R.mipmap.mine_person_py);
                mHeadBottomImg.setVisibility(View.VISIBLE);
                String strPro = bean.getCharacter();
                //金木水火土：0:金；1：木；2:水；3:火；4:土
                if (!TextUtils.isEmpty(strPro)) {
                    iv_shu.setVisibility(View.VISIBLE);
                    // A non-empty value outside "0" to "4" keeps iv_shu visible with whatever
                    // image it already held.
                    switch (strPro) {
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
                        default:
                            break;
                    }
                } else {
                    iv_shu.setVisibility(View.GONE);
                }
            }
            // The completion value is shown as given with a percent sign, e.g. "60" gives "60%";
            // an empty value leaves the previous text, which is "0%" after a logged-out pass.
            if (!TextUtils.isEmpty(bean.getPercent())) {
                info_jindu.setText(bean.getPercent() + "%");
            }
            // The balance text is only made visible here; its content is written by
            // getUserInfoCount.
            tv_walletCount.setVisibility(View.VISIBLE);
            // Sex is read from the cache under the key shown, not from the bean: "1" and "2" show
            // the matching icon, "0" and "3" hide it, and an empty or other value leaves iv_sex
            // unchanged.
            String sex = mACache.getAsString("3");
            if (!TextUtils.isEmpty(sex)) {
                if ("0".equals(sex)) {      //没填性别
                    iv_sex.setVisibility(View.GONE);
                } else if ("1".equals(sex)) {   //男
                    iv_sex.setVisibility(View.VISIBLE);
                    iv_sex.setImageResource(R.mipmap.sex_nan_py);
                } else if ("2".equals(sex)) {   //女
                    iv_sex.setVisibility(View.VISIBLE);
                    iv_sex.setImageResource(R.mipmap.sex_nv_py);
                } else if ("3".equals(sex)) {
                    iv_sex.setVisibility(View.GONE);
                }
            }
            // The audit field follows the same role split as the avatar: enterprise-side audit for
            // partners and enterprises, personal audit for everyone else.
            if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {
                statues = bean.getEaudit();
            } else {
                statues = bean.getPaudit();
            }
            // Each of the four known states sets both the label text and the display name; an
            // empty or unknown state changes neither, so the name keeps its previous text.
            if (!TextUtils.isEmpty(statues)) {
                if ("2".equals(statues)) {      //已认证
                    mSlidName.setVisibility(View.VISIBLE);
                    mSlidStatus.setText("已认证");
                    if (bean != null) {
                        // Partners and enterprises show the bean name, or the phone formatted by
                        // StringUtils.showMidHintPhone when the name is empty; other roles show
                        // the nickname cut to its first 8 characters, e.g. "abcdefghij" becomes
                        // "abcdefgh", or the bean name when the nickname is empty.
                        String truename = "";
                        if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                            if (TextUtils.isEmpty(bean.getName())) {
                                truename = StringUtils.showMidHintPhone(bean.getPhone());
                            } else {
                                truename = bean.getName();
                            }
                        } else {
                            if (TextUtils.isEmpty(bean.getNickname())) {
                                truename = bean.getName();
                            } else {
                                if (bean.getNickname().length() > 8) {
                                    truename = bean.getNickname().substring(0, 8);
                                } else {
                                    truename = bean.getNickname();
                                }
                            }
                        }
                        // Debuggable builds append the cached user id in brackets, e.g. name
                        // "abcdefgh" with id "42" shows "abcdefgh(42)"; release builds show the
                        // name alone.
                        mSlidName.setText(truename + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                    }
                } else if ("1".equals(statues)) {           //审核中
                    // Unlike the verified branch, the in-review, failed and unverified branches do
                    // not shorten the nickname, and for personal roles they fall back to the
                    // formatted phone rather than the bean name.
                    mSlidStatus.setText("认证中");
                    mSlidName.setVisibility(View.VISIBLE);
                    if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                        if (TextUtils.isEmpty(bean.getName())) {
                            mSlidName.setText(StringUtils.showMidHintPhone(bean.getPhone()) + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        } else {
                            mSlidName.setText(bean.getName() + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        }
                    } else {
                        if (TextUtils.isEmpty(bean.getNickname())) {
                            mSlidName.setText(StringUtils.showMidHintPhone(bean.getPhone()) + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        } else {
                            mSlidName.setText(bean.getNickname() + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        }
                    }
                } else if ("3".equals(statues)) {           //认证失败
                    mSlidName.setVisibility(View.VISIBLE);
                    mSlidStatus.setText("认证失败");
                    if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                        if (TextUtils.isEmpty(bean.getName())) {
                            mSlidName.setText(StringUtils.showMidHintPhone(bean.getPhone()) + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        } else {
                            mSlidName.setText(bean.getName() + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        }
                    } else {
                        if (TextUtils.isEmpty(bean.getNickname())) {
                            mSlidName.setText(StringUtils.showMidHintPhone(bean.getPhone()) + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        } else {
                            mSlidName.setText(bean.getNickname() + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        }
                    }
                } else if ("0".equals(statues)) {           //未认证
                    mSlidStatus.setText("未认证");
                    mSlidName.setVisibility(View.VISIBLE);
                    if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                        if (TextUtils.isEmpty(bean.getName())) {
                            mSlidName.setText(StringUtils.showMidHintPhone(bean.getPhone()) + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        } else {
                            mSlidName.setText(bean.getName() + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        }
                    } else {
                        if (TextUtils.isEmpty(bean.getNickname())) {
                            mSlidName.setText(StringUtils.showMidHintPhone(bean.getPhone()) + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        } else {
                            mSlidName.setText(bean.getNickname() + (isApkDebugable() ? "(" + ACache.get(mContext).getAsString("my_user_id") + ")" : ""));
                        }
                    }
                }
            }
        } else {
            // Logged-out reset: hides the badges, name, sex icon, balance and drafts row, zeroes
            // the credit and progress, hides the two notification dots and puts the launcher icon
            // back as avatar.
            mHeadBottomImg.setVisibility(View.GONE);
            iv_shu.setVisibility(View.GONE);
            mSlidName.setVisibility(View.GONE);
            iv_sex.setVisibility(View.GONE);
            tv_walletCount.setVisibility(View.GONE);
            tv_noLogin.setVisibility(View.VISIBLE);
            mTvCreditCount.setText("0");
            info_jindu.setText("0%");
            iv_oddjob_notify.setVisibility(View.INVISIBLE);
            iv_senjob_notify.setVisibility(View.INVISIBLE);
            rela_caogao.setVisibility(View.GONE);
            mIvHead.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * Runs whenever the fragment resumes; tabs switched with show/hide do not get this call, which
     * is why onHiddenChanged repeats the same refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        String role = ACache.get(mContext).getAsString("user_role");
        int roleType = 0;
        if (TextUtils.isEmpty(role)) {
            roleType = 0;
        } else {
            roleType = Integer.parseInt(role);
        }
        // The drafts row and its divider show only for roles other than employee, hirer and
        // partner; this is decided before the login check, and the logged-out branch below hides
        // them again.
        if (roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole() || roleType == UserRole.agent.getRole()) {
            rela_caogao.setVisibility(View.GONE);
            line_caogaoxiang.setVisibility(View.GONE);
        } else {
            rela_caogao.setVisibility(View.VISIBLE);
            line_caogaoxiang.setVisibility(View.VISIBLE);
        }

        // The reminder dot shows for a logged-in user whose cached flag is anything but "true",
        // including a missing flag; when logged out it is hidden.
        isPreference = mACache.getAsString("preference_user_setting");
        if (isLogIn()) {
            if (!TextUtils.isEmpty(isPreference)) {         //是否有偏好设置
                if (isPreference.equals("true")) {          //已设置
                    iv_preference_notify.setVisibility(View.INVISIBLE);
                } else {
                    iv_preference_notify.setVisibility(View.VISIBLE);
                }
            } else {
                iv_preference_notify.setVisibility(View.VISIBLE);
            }
        } else {
            iv_preference_notify.setVisibility(View.INVISIBLE);
        }
        if (isLogIn()) {//employee、hirer 查询个人信息，其余角色查询企业信息
            // Personal roles query the personal detail; every other role, including an empty
            // cached role, queries the enterprise detail. The views made visible right after are
            // shown before either answer arrives, so they hold their previous text until the
            // callbacks overwrite it.
            if (roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole()) {
                getUserInformation();
            } else {
                initNetForUserInfo();
            }
            //获取钱包数据
            getUserCount();
            mSlidName.setVisibility(View.VISIBLE);
            mHeadBottomImg.setVisibility(View.VISIBLE);
            tv_walletCount.setVisibility(View.VISIBLE);
            tv_noLogin.setVisibility(View.GONE);
        } else {
            // Logged-out reset: clears the badges, name, sex icon, balance, notification dots and
            // credit, sets the label to unverified and progress to 0%, and restores the personal
            // layout with the drafts row hidden.
            iv_shu.setVisibility(View.GONE);
            mSlidName.setVisibility(View.GONE);
            iv_sex.setVisibility(View.GONE);
            mHeadBottomImg.setVisibility(View.GONE);
            tv_walletCount.setVisibility(View.GONE);
            tv_noLogin.setVisibility(View.VISIBLE);
            mTvCreditCount.setText("0");
            iv_oddjob_notify.setVisibility(View.INVISIBLE);
            iv_senjob_notify.setVisibility(View.INVISIBLE);
            mSlidStatus.setText("未认证");
            info_jindu.setText("0%");
            rela_zhenwo.setVisibility(View.VISIBLE);
            lin_person_xianshi.setVisibility(View.VISIBLE);
            lin_daili_xianshi.setVisibility(View.GONE);
            rela_caogao.setVisibility(View.GONE);
            line_caogaoxiang.setVisibility(View.GONE);
            mIvHead.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * Tabs switched with show/hide get only this callback, so on becoming visible it repeats
     * onResume's drafts-row rule and login handling; it does nothing when hidden. Its logged-out
     * branch does not reset the preference dot, the credit, the progress, the balance text or the
     * role blocks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String role = ACache.get(mContext).getAsString("user_role");
            int roleType = 0;
            if (TextUtils.isEmpty(role)) {
                roleType = 0;
            } else {
                roleType = Integer.parseInt(role);
            }
            if (roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole() || roleType == UserRole.agent.getRole()) {
                rela_caogao.setVisibility(View.GONE);
                line_caogaoxiang.setVisibility(View.GONE);
            } else {
                rela_caogao.setVisibility(View.VISIBLE);
                line_caogaoxiang.setVisibility(View.VISIBLE);
            }
            if (isLogIn()) {
                mSlidName.setVisibility(View.VISIBLE);
                mHeadBottomImg.setVisibility(View.VISIBLE);
                tv_noLogin.setVisibility(View.GONE);
                //获取钱包数据
                getUserCount();
                // Here the counts request goes out before the detail request; the two callbacks
                // write different views or properties, so the order in which they arrive does not
                // matter.
                if (roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole()) {
                    getUserInformation();
                } else {
                    initNetForUserInfo();
                }
            } else {
                iv_shu.setVisibility(View.GONE);
                mSlidName.setVisibility(View.GONE);
                iv_sex.setVisibility(View.GONE);
                mHeadBottomImg.setVisibility(View.GONE);
                tv_noLogin.setVisibility(View.VISIBLE);
                iv_oddjob_notify.setVisibility(View.INVISIBLE);
                iv_senjob_notify.setVisibility(View.INVISIBLE);
                mSlidStatus.setText("未认证");
            }
        }
    }

    /**
     * Dispatches by view id. Most targets go through startLogInForResult with the navigation
     * inside logInSuccess; the drafts and test-settings rows navigate directly, the credit row
     * does nothing, and the avatar uses the login flow only when logged out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_noLogin:
                // Empty callback: this tap only starts the login flow.
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {

                    }
                });
                break;
            case R.id.iv_settingsbtn:
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        // The role is read when the callback runs rather than when the tap
                        // happens; partners and enterprises get IncSettingActivity, everyone else
                        // SettingActivity.
                        String role = mACache.getAsString("user_role");
                        int roleType = 0;
                        if (!TextUtils.isEmpty(role)) {
                            roleType = Integer.parseInt(role);
                        }
                        if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                            //设置
                            ActivityNavigator.navigator().navigateTo(IncSettingActivity.class);
                        } else {
                            ActivityNavigator.navigator().navigateTo(SettingActivity.class);
                        }
                    }
                });
                break;
            case R.id.rela_addr_manange://服务区域
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromMine", true);
                        ActivityNavigator.navigator().navigateTo(ServiceZoneActivity.class, bundle);
                    }
                });
                break;
            case R.id.rela_preference://偏好设置
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(PreferenceSettingActivity.class);
                    }
                });
                break;
            case R.id.rela_zhenwo://真我
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        Bundle bundle = new Bundle();
                        // Opens the web screen with the rela_zhenwo title and a page URL that
                        // carries the cached user id and access token as query parameters.
                        bundle.putString("TITLE_NAME", H5WebType.really.getName());
                        bundle.putString("H5_URL", String.format("https://api.sample-jobs.example/html/detail/zw/h5/login.html?userid=%s&access_token=%s", mACache.getAsString("my_user_id"), mACache.getAsString("access_token")));
                        ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundle);
                    }
                });
                break;
            case R.id.rela_fuli:    //福利
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        // Unlike the rela_zhenwo page, this uses a fixed URL from CommonUrl and
                        // passes the user id and H5 type as separate extras.
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("TITLE_NAME", H5WebType.welfareAssociation.getName());
                        bundle1.putString("H5_URL", CommonUrl.H5_WELFARE_URL);
                        bundle1.putString("H5_TYPE", "" + H5WebType.welfareAssociation.getType());
                        bundle1.putString("USER_ID", mACache.getAsString("my_user_id"));
                        ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundle1);
                    }
                });
                break;
            case R.id.rela_wallet://钱包
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        // verify_state picks one path: "2" asks whether a pay password exists,
                        // with the answer in getHasPwd; "0" shows a prompt leading to
                        // verification; "1" shows an in-review toast; "3" goes straight to
                        // verification; any other value does nothing. The checks are separate ifs,
                        // but the values are distinct, so at most one runs.
                        if ("2".equals(mACache.getAsString("verify_state"))) {
                            if (model != null) {
                                model.judgePwd();
                            }
                        }
                        if ("0".equals(mACache.getAsString("verify_state"))) {
                            // Prompt asking the user to verify first, with a single confirm
                            // button.
                            SweetAlertDialog mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                    .setContentText("请先认证")
                                    .setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Confirm re-reads the role, opens LicenseActivity for
                                            // partners and enterprises or VerifyNameTypeActivity
                                            // otherwise, then dismisses the prompt.
                                            String role = mACache.getAsString("user_role");
                                            int roleType = 0;
                                            if (TextUtils.isEmpty(role)) {
                                                roleType = 0;
                                            } else {
                                                roleType = Integer.parseInt(role);
                                            }
                                            if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class);
                                            } else {
                                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                            }
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setTitleText("提示:");
                            mDialog.show();
                        }
                        if ("1".equals(mACache.getAsString("verify_state"))) {
                            ToastUtils.showShort(mContext, "身份认证中,请稍候");
                        }
                        // A failed verification skips the prompt and opens the same verification
                        // screens directly.
                        if ("3".equals(mACache.getAsString("verify_state"))) {
                            String role = mACache.getAsString("user_role");
                            int roleType = 0;
                            if (!TextUtils.isEmpty(role)) {
                                roleType = Integer.parseInt(role);
                            }
                            if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class);
                            } else {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }
                    }
                });
                break;
            case R.id.rela_send_fuwu://我发布的服务
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(SeviceListActivity.class);
                    }
                });
                break;
            case R.id.rela_gu_fuwu://我购买的服务
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(ServiceOddListActivity.class);
                    }
                });
                break;
            case R.id.rela_send_linggong://发布的零工
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(OddSendActivity.class);
                    }
                });
                break;
            case R.id.rela_my_linggong://我的零工
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        // Opens the same OddSendActivity as the published-jobs row.
                        ActivityNavigator.navigator().navigateTo(OddSendActivity.class);
                    }
                });
                break;
            case R.id.rela_jie_linggong://接的零工
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(OddJoinActivity.class);
                    }
                });
                break;
            case R.id.lin_baseInfo://编辑资料
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        String role = mACache.getAsString("user_role");
                        int roleType = 0;
                        if (TextUtils.isEmpty(role)) {
                            roleType = 0;
                        } else {
                            roleType = Integer.parseInt(role);
                        }
                        // Partners and enterprises open IncUserInfoActivity with isForm set to
                        // "minefragment"; other roles open UserInfoActivity with no extras.
                        if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                            Intent intentInfo = new Intent(mContext, IncUserInfoActivity.class);
                            intentInfo.putExtra("isForm", "minefragment");
                            ActivityNavigator.navigator().navigateTo(IncUserInfoActivity.class, intentInfo);
                        } else {
                            ActivityNavigator.navigator().navigateTo(UserInfoActivity.class);
                        }
                    }
                });
                break;
            case R.id.lin_renzhjeng://实名认证
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        if ("2".equals(mACache.getAsString("verify_state"))) {
                        }
                        // Same prompt and routing as the wallet tap, except that partners and
                        // enterprises get enterpriceUserInfoBean as the "bean" extra, which is
                        // null if no detail callback has arrived yet.
                        if ("0".equals(mACache.getAsString("verify_state"))) {
                            SweetAlertDialog mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                    .setContentText("请先认证")
                                    .setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            String role = mACache.getAsString("user_role");
                                            int roleType = 0;
                                            if (TextUtils.isEmpty(role)) {
                                                roleType = 0;
                                            } else {
                                                roleType = Integer.parseInt(role);
                                            }
                                            if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                                intent.putExtra("bean", enterpriceUserInfoBean);
                                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                            } else {
                                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                            }
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setTitleText("提示:");
                            mDialog.show();
                        }
                        if ("1".equals(mACache.getAsString("verify_state"))) {
                            ToastUtils.showShort(mContext, "身份认证中,请稍候");
                        }
                        if ("3".equals(mACache.getAsString("verify_state"))) {
                            String role = mACache.getAsString("user_role");
                            int roleType = 0;
                            if (!TextUtils.isEmpty(role)) {
                                roleType = Integer.parseInt(role);
                            }
                            if (roleType == UserRole.agent.getRole() || roleType == UserRole.enterprise.getRole()) {//合伙人或者企业
                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                intent.putExtra("bean", enterpriceUserInfoBean);
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                            } else {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }
                    }
                });
                break;
            case R.id.lin_credit://信用评分
                break;
            case R.id.rela_customer://客户管理
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(IncAgentClientActivity.class);
                    }
                });
                break;
            // No login gate here; the row is shown only for roles outside employee, hirer and
            // partner, and onResume hides it when logged out.
            case R.id.rela_caogao:
                ActivityNavigator.navigator().navigateTo(DraftsOddJobActivity.class);
                break;
            case R.id.iv_head://点击头像
                // Logged in: previews the cached "user_logo" URL, not the bean's logo, and does
                // nothing when that entry is empty. Logged out: starts the login flow with an
                // empty callback.
                if (isLogIn()) {
                    imagesUrlList.clear();
                    String logoUrl = mACache.getAsString("user_logo");
                    if (!TextUtils.isEmpty(logoUrl)) {
                        imagesUrlList.add(logoUrl);
                        Intent intent = new Intent(mContext, ImageAtivity.class);
                        intent.putStringArrayListExtra("ImagesUrlList", imagesUrlList);
                        startActivity(intent);
                    }
                } else {
                    startLogInForResult(new LogInRepository() {
                        @Override
                        public void logInSuccess() {
                        }
                    });
                }
                break;
            // Reachable only in debuggable builds, since initView hides the row otherwise.
            case R.id.rl_test_setting:
                ActivityNavigator.navigator().navigateTo(TestSettingActivity.class);
                break;
        }
    }

    /**
     * Called back after judgePwd: a flag of "1" opens the wallet, any other non-empty value opens
     * WalletResetPwdActivity with isfrist set to "1", and an empty flag does nothing.
     */
    @Override
    public void getHasPwd(SetPayPwdBean data) {
        String pwdSetFlag = data.getSet();
        LogUtils.d("判断是否设置过支付密码" + pwdSetFlag);
        if (!TextUtils.isEmpty(pwdSetFlag)) {
            if ("1".equals(pwdSetFlag)) {
                ActivityNavigator.navigator().navigateTo(WalletActivity.class);
            } else {
                Intent intent = new Intent();
                intent.putExtra("isfrist", "1");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        }
    }

    /**
     * Enterprise detail callback: stores the bean, redraws the header through visibleControl, then
     * sets the credit. The credit changes only when entid is non-empty: audit "2" shows the bean's
     * credit if that is non-empty, and any other audit shows the default 36.5.
     */
    @Override
    public void getEnterpriceUserInfo(UserInfoDataPyBean bean) {
        enterpriceUserInfoBean = bean;
        visibleControl(bean);
        if (!TextUtils.isEmpty(bean.getEntid())) {
            if ("2".equals(bean.getEaudit())) { //已认证,设置独立的信用评分数字
                if (!TextUtils.isEmpty(bean.getCredit())) {
                    mTvCreditCount.setText(bean.getCredit());
                }
            } else {  //未认证，显示默认信用评分
                mTvCreditCount.setText("36.5");
            }
        }
    }

    /**
     * Personal counterpart of getEnterpriceUserInfo, keyed on the personal audit instead of entid;
     * an empty personal audit leaves the credit text as it was, e.g. "0" from a logged-out pass.
     */
    @Override
    public void userInfoData(UserInfoDataPyBean bean) {
        enterpriceUserInfoBean = bean;
        visibleControl(bean);
        if (!TextUtils.isEmpty(bean.getPaudit())) {
            if ("2".equals(bean.getPaudit())) { //已认证,设置独立的信用评分数字
                if (!TextUtils.isEmpty(bean.getCredit())) {
                    mTvCreditCount.setText(bean.getCredit());
                }
            } else {  //未认证，显示默认信用评分
                mTvCreditCount.setText("36.5");
            }
        }

    }

    /**
     * Each value is written only when non-empty, so a missing field keeps the text from the
     * previous refresh.
     */
    @Override
    public void getUserInfoCount(UserCountBean bean) {
        //钱包余额
        if (!TextUtils.isEmpty(bean.getBalance())) {
            // The balance must be a numeric string; it is formatted with at most one decimal, no
            // grouping separators and FLOOR rounding: "1234.56" gives "1234.5元", "12.99" gives
            // "12.9元" and "10.00" gives "10元".
            double balance = Double.parseDouble(bean.getBalance());
            DecimalFormat formater = new DecimalFormat();
            formater.setMaximumFractionDigits(1);
            formater.setGroupingSize(0);
            formater.setRoundingMode(RoundingMode.FLOOR);
            String AllMoney = formater.format(balance);
            tv_walletCount.setText(AllMoney + "元");
        }
        //发布零工数量
        if (!TextUtils.isEmpty(bean.getJobcount())) {
            tv_send_linggong.setText(bean.getJobcount());
        }
        //接零工数量
        if (!TextUtils.isEmpty(bean.getOrdercount())) {
            tv_jie_linggong.setText(bean.getOrdercount());
        }
        //发布服务数量
        if (!TextUtils.isEmpty(bean.getServicecount())) {
            tv_send_fuwu.setText(bean.getServicecount());
        }
        //聘用数量
        if (!TextUtils.isEmpty(bean.getEmployeecount())) {
            tv_gu_fuwu.setText(bean.getEmployeecount());
        }
    }
}
