/*
 * Shows one job card: creating the view requests job details for the stored id, and the detail
 * callback fills the card. A tap on the share label either opens an agent split dialog, chosen by
 * cost_accounting_type, and posts the split, or requests a share link and opens a share popup. The
 * same card can also be filled from a hirer bean, and a forward result updates that bean and opens
 * sharing. oddJobDetailBean is shared between the detail callback, the click handlers and the
 * share-link callback. isFromShare and jobId must be set before the view is created.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.view.PromptDialog;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareDialog;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareJishijianDialog;
import com.lanvovia.appdlg.utils.GlideUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.home.model.OddJobMarketBean;
import com.lanvovia.data.home.model.OddJobMarketForwardBean;
import com.lanvovia.data.oddjob.model.OddHirerBean;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.ShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.home.OddJobDetailViewModel;
import com.lanvovia.viewmodel.home.presenter.OddJobDetailPresenter;
import com.lanvovia.viewmodel.home.presenter.OddJobMarketPresenter;
import com.lanvovia.viewmodel.oddjob.AgentOrderShareViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AgentOrderSharePresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddMapInfoPresenter;
import com.example.umengshare.UmengShareUtil;

import java.util.List;

/***
 * 自由职业 home
 */
public class IncOddMArketCardFragment extends BaseFragment implements OddMapInfoPresenter, OddJobMarketPresenter, SharePresenter, OddJobDetailPresenter, CreateSharePresenter,
		AgentOrderSharePresenter {


	private ImageView mOddJobIvHead;
	private TextView mOddJobWorkName, mOddJobWorkType, mOddJobTime;
	private TextView mOddJobAddress,mOddJobGrade;
	private TextView mOddJobWorkMoney,mTvShare;
	private ImageView mOddJobWorkBaoxian;
	private LinearLayout mLlTopDetail;
	private OddJobDetailViewModel mOddJobDetailViewModel;
	private CreateShareViewModel mCreateShareViewModel;
	/**
	 * Read when the views are bound, to pick the label, and again on every share tap, to pick the
	 * branch.
	 */
	private boolean isFromShare;//是不是分享过来
	private String jobId = "";
	/**
	 * Stays null until getOddJobDetail runs, so every handler that reads it checks for null first.
	 */
	private OddJobDetailBean oddJobDetailBean;
	private AgentOrderShareViewModel agentOrderShareViewModel;
	/**
	 * Set only in oddMapInfoData; getOddJobMarketSend writes to it, so oddMapInfoData must have
	 * run first.
	 */
	private OddHirerBean oddHirerBean;
	private ShareDataBean shareDataBean;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.inc_fragment_odd_market_card, null);
		// Views are bound before initData starts the detail request, so that the callback has text
		// views to fill; listeners come last and read oddJobDetailBean only at click time.
		initView(inflate);

		initData();

		initListener();

		return inflate;
	}

	private void initData() {

		// The detail view model is built once and reused when the view is recreated, but the
		// request is sent again on each creation.
		if (mOddJobDetailViewModel == null)
			mOddJobDetailViewModel = new OddJobDetailViewModel(mContext, this, this);
		mOddJobDetailViewModel.getOddJobDetailDatas(jobId);

		mCreateShareViewModel = new CreateShareViewModel(getActivity(), this, this);

	}

	private void initView(View inflate) {
		mLlTopDetail = (LinearLayout) inflate.findViewById(R.id.ll_top_detail);
		mOddJobWorkName = (TextView) inflate.findViewById(R.id.odd_job_work_name);
		mOddJobWorkType = (TextView) inflate.findViewById(R.id.odd_job_work_type);
		mOddJobWorkBaoxian = (ImageView) inflate.findViewById(R.id.odd_job_work_baoxian);
		mOddJobWorkMoney = (TextView) inflate.findViewById(R.id.odd_job_work_money);
		mOddJobTime = (TextView) inflate.findViewById(R.id.odd_job_time);
		mOddJobAddress = (TextView) inflate.findViewById(R.id.odd_job_address);


		mOddJobIvHead = (ImageView) inflate.findViewById(R.id.odd_job_iv_head);
		mOddJobGrade = (TextView) inflate.findViewById(R.id.odd_job_grade);
		mTvShare = (TextView) inflate.findViewById(R.id.tv_share);
		// Only the starting label; oddMapInfoData and getOddJobMarketSend may replace it later.
		mTvShare.setText(isFromShare ? "转单" : "扩散");
	}

	private void initListener() {
		if (mTvShare != null) {
			mTvShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.d("点击了分享按钮  ");
					// Taps before the details arrive do nothing.
					if (oddJobDetailBean != null) {
						if (isFromShare) {
							// Copies the title and both price/unit pairs into a list bean, which
							// is the type both split dialogs accept.
							OddJobListBean.ListBean listBean = new OddJobListBean.ListBean();
							listBean.setTask_title(oddJobDetailBean.getTask_title());
							listBean.setCost_accounting_type(oddJobDetailBean.getCost_accounting_type());
							listBean.setPrice_wage(oddJobDetailBean.getPrice_wage());
							listBean.setJob_meter_unit_wage_name(oddJobDetailBean.getJob_meter_unit_wage_name());
							listBean.setPrice_commission(oddJobDetailBean.getPrice_commission());
							listBean.setJob_meter_unit_commission_name(oddJobDetailBean.getJob_meter_unit_commission_name());
							final String cost_accounting_type = oddJobDetailBean.getCost_accounting_type();
							// Type "1" or "2" uses AgentOrderShareDialog and "3" uses the
							// Jishijian dialog; any other value opens no dialog.
							if ("1".equals(cost_accounting_type) || "2".equals(cost_accounting_type)) {
								final AgentOrderShareDialog agentOrderShareDialog = new AgentOrderShareDialog(mContext, listBean);
								agentOrderShareDialog.setOnConfirmOnClickListener(new AgentOrderShareDialog.OnConfirmOnClickListener() {
									@Override
									public void OnClick(View view, int wage_own_money, int wage_subordinate_money, int commission_own_money, int commission_subordinate_money) {
										agentOrderShareDialog.dismiss();
										// Kept in loadingDiaLog so that the agentOrderShare
										// callback can dismiss it and show the success toast.
										loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
										// Built on the first confirm and reused for later splits.
										if (agentOrderShareViewModel == null)
											agentOrderShareViewModel = new AgentOrderShareViewModel(mContext, IncOddMArketCardFragment.this, IncOddMArketCardFragment.this);
										agentOrderShareViewModel.agentOrderShare(oddJobDetailBean.getId(), cost_accounting_type, wage_own_money, wage_subordinate_money, commission_own_money, commission_subordinate_money);
									}
								});
								agentOrderShareDialog.show();
							} else if ("3".equals(cost_accounting_type)) {
								final AgentOrderShareJishijianDialog agentOrderShareJishijianDialog = new AgentOrderShareJishijianDialog(mContext, listBean);
								agentOrderShareJishijianDialog.setOnConfirmOnClickListener(new AgentOrderShareJishijianDialog.OnConfirmOnClickListener() {
									@Override
									public void OnClick(View view, int wage_own_money, int wage_subordinate_money, int commission_own_money, int commission_subordinate_money) {
										agentOrderShareJishijianDialog.dismiss();
										loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
										if (agentOrderShareViewModel == null)
											agentOrderShareViewModel = new AgentOrderShareViewModel(mContext, IncOddMArketCardFragment.this, IncOddMArketCardFragment.this);
										agentOrderShareViewModel.agentOrderShare(oddJobDetailBean.getId(), cost_accounting_type, wage_own_money, wage_subordinate_money, commission_own_money, commission_subordinate_money);
									}
								});
								agentOrderShareJishijianDialog.show();
							}

						} else {
							// The link arrives in getCreateShareLink, which opens the share popup.
							mCreateShareViewModel.getCreateShareLink(oddJobDetailBean.getId(), "j");
						}
					}
				}
			});
			mLlTopDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (oddJobDetailBean != null) {
						// Compared as text, so only exactly "0" blocks the jump; a null or "00"
						// value still opens the detail screen.
						if (!"0".equals(oddJobDetailBean.getSurplus_recruit_number())) {//不等于0  转发扩散  可以跳转
							Intent intent = new Intent();
							// The detail screen gets origin marker 2 and the job id.
							intent.putExtra("isComeFrom", 2);
							intent.putExtra("id", oddJobDetailBean.getId());
							ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
						}
					} else {
						ToastUtils.showShort(mContext, "获取数据失败");
					}
				}
			});
			mOddJobIvHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.d("点击了 头像 ");
					if (oddJobDetailBean == null) {
						return;
					}
					Bundle bundle = new Bundle();
					// The profile screen gets the publisher's user id and client type.
					bundle.putString("userId", oddJobDetailBean.getUserid());
					bundle.putString("clienttype", oddJobDetailBean.getClienttype());
					ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
				}
			});
		}
	}

	/**
	 * Must be called before onCreateView to set the first label; a later call still changes what
	 * the next share tap does.
	 */
	public void setFromShare(boolean isFromShare) {
		this.isFromShare = isFromShare;
	}

	/**
	 * Only id is stored and isAgend is ignored. Call this before the view is created, because
	 * initData sends jobId on creation; otherwise the detail request goes out with an empty id.
	 */
	public void setHomeMapDataId(@NonNull String isAgend, @NonNull String id) {
		this.jobId = id;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	//获取到oddHirerBean 之后  数值赋能  并设置转发键的文字
	@Override
	public void oddMapInfoData(OddHirerBean oddHirerBean) {
		this.oddHirerBean = oddHirerBean;
		mOddJobWorkName.setText(oddHirerBean.postName);//标题
		// Volunteer posts show the type name instead of a price; otherwise price 150 with unit 天
		// shows "150元/天".
		if (oddHirerBean.postTypeName.equals("志愿义工")) {
			mOddJobWorkMoney.setText(oddHirerBean.postTypeName);
		} else {
			mOddJobWorkMoney.setText(oddHirerBean.price + "元/" + oddHirerBean.jobMeterUnitName);//多少元/天
		}
		GlideUtils.getInstance().loadImage(mContext, oddHirerBean.userLogo, mOddJobIvHead, R.mipmap.ic_launcher);//头像
		mOddJobGrade.setText(oddHirerBean.getUserCreditCount());

		if (oddHirerBean.demandType == 1) {//1-按工作日结算
			mOddJobWorkType.setText("工作日");
		} else if (oddHirerBean.demandType == 2) {//2-按双休日结算
			mOddJobWorkType.setText("双休日");
		} else {
			mOddJobWorkType.setText("计件");
		}
		if (oddHirerBean.isFarmersInsurance == 1) {
			mOddJobWorkBaoxian.setVisibility(View.VISIBLE);
		} else {
			mOddJobWorkBaoxian.setVisibility(View.GONE);
		}

		mOddJobAddress.setText(oddHirerBean.workAddress);
		int startYear = oddHirerBean.startYear;
		int startMonth = oddHirerBean.startMonth;
		int startDay = oddHirerBean.startDay;
		int startHour = oddHirerBean.startHour;
		int startMin = oddHirerBean.startMinute;
		int endYear = oddHirerBean.endYear;
		int endMonth = oddHirerBean.endMonth;
		int endDay = oddHirerBean.endDay;
		int endHour = oddHirerBean.endHour;
		int endMin = oddHirerBean.endMinute;
		// Passes demandType with all ten start and end fields, so the shared formatter can lay out
		// the range for the settlement kind.
		String timeShow = DateUtils.getTimeShow(oddHirerBean.demandType, startYear, startMonth, startDay, startHour, startMin, endYear, endMonth, endDay, endHour, endMin);
		mOddJobTime.setText(timeShow);
		//设置 转发的名字
		if (oddHirerBean.agentLevel == 1) {
			mTvShare.setText("扩散");
		} else {
			if (oddHirerBean.surplusRecruitNumber == 0) {
				mTvShare.setText("转发");
			} else
				mTvShare.setText("转发缺" + oddHirerBean.surplusRecruitNumber + "人");
		}
	}

	@Override
	public void getOddJobMarketList(List<OddJobMarketBean> homeMapListBeans) {

	}

	@Override
	public void getOddJobMarketSend(List<OddJobMarketForwardBean> homeMapListBeans) {
		// After a forward the bean becomes level 1, matching the 扩散 label below, and takes the
		// first result's job id and parent id so the share request uses the new id; an empty or
		// null list keeps the old id.
		oddHirerBean.agentLevel = 1;
		if (homeMapListBeans != null && homeMapListBeans.size() > 0) {
			oddHirerBean.id = homeMapListBeans.get(0).getJobId();//改变id
			oddHirerBean.parentJobId = homeMapListBeans.get(0).getParentJobId();
		}
		mTvShare.setText("扩散");
		PromptDialog promptDialog = new PromptDialog(getActivity()) {
		};
		// The prompt is dismissed 2000 ms later through a Handler bound to the calling thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (promptDialog != null) {
					promptDialog.dismiss();
				}
			}
		}, 2000);
		// A separate presenter opens sharing directly, so this fragment's onShareData does not run
		// and shareDataBean is not updated here.
		new ShareViewModel(mContext, new SharePresenter() {
			@Override
			public void onShareData(ShareDataBean shareDataBean) {
				if (shareDataBean != null)
					UmengShareUtil.Builder(mContext).initListener().initShareAction(shareDataBean.getTaskTitle(), shareDataBean.getTaskDescription(), shareDataBean.getDetailsUrl(), shareDataBean.getUserLogo()).open();
			}
		}).getShareData(oddHirerBean.id);//转发的id ...
	}

	@Override
	public void onShareData(ShareDataBean shareDataBean) {
		// Stored before the share panel opens; with a null bean nothing opens.
		this.shareDataBean = shareDataBean;
		//分享
		if (shareDataBean != null)
			UmengShareUtil.Builder(mContext).initListener().initShareAction(shareDataBean.getTaskTitle(), shareDataBean.getTaskDescription(), shareDataBean.getDetailsUrl(), shareDataBean.getUserLogo()).open();
	}

	@Override
	public void getOddJobDetail(OddJobDetailBean oddJobDetailBean) {
		// Stored before filling the views so that the click handlers see it on the next tap.
		this.oddJobDetailBean = oddJobDetailBean;

		mOddJobWorkName.setText(oddJobDetailBean.getTask_title());//标题
		// Price and unit name are joined with no separator; type "1" shows the wage, "2" the
		// commission, and any other value both, with one space between them.
		if ("1".equals(oddJobDetailBean.getCost_accounting_type())) {
			mOddJobWorkMoney.setText(oddJobDetailBean.getPrice_wage() + oddJobDetailBean.getJob_meter_unit_wage_name());//多少元/天
		} else if ("2".equals(oddJobDetailBean.getCost_accounting_type())) {
			mOddJobWorkMoney.setText(oddJobDetailBean.getPrice_commission() + oddJobDetailBean.getJob_meter_unit_commission_name());//多少元/天
		} else {
			mOddJobWorkMoney.setText(oddJobDetailBean.getPrice_wage() + oddJobDetailBean.getJob_meter_unit_wage_name() + " " +
					oddJobDetailBean.getPrice_commission() + oddJobDetailBean.getJob_meter_unit_commission_name());//多少元/天
		}

		GlideUtils.getInstance().loadImage(mContext, oddJobDetailBean.getLogo(), mOddJobIvHead, R.mipmap.ic_launcher);//头像
		// An empty or null credit shows 36.5.
		mOddJobGrade.setText(TextUtils.isEmpty(oddJobDetailBean.getCredit()) ? "36.5" : oddJobDetailBean.getCredit());
		mOddJobAddress.setText(oddJobDetailBean.getWork_address());

		// Every hyphen in both dates becomes a dot, and the two dates are joined by " - ".
		mOddJobTime.setText(oddJobDetailBean.getStart_date().replaceAll("-", ".") + " - " + oddJobDetailBean.getEnd_date().replaceAll("-", "."));
	}

	@Override
	public void getCreateShareLink(CreateShareBean createShareBean) {

		// oddJobDetailBean is non-null here, because the link is only requested from the tap
		// branch that checked it; the image argument is left empty.
		UmengSharePop.Builder(getActivity())
				.setShareData(oddJobDetailBean.getTask_title(), oddJobDetailBean.getTask_description(), createShareBean.getSharelink(), "")
				.open();
	}

	@Override
	public void agentOrderShare(String result) {
		// The success toast appears only while the loading dialog is still showing, and the result
		// string is not read.
		if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
			loadingDiaLog.dismiss();
			ToastUtils.showLong(getActivity(),"转单成功");
		}
	}
}
