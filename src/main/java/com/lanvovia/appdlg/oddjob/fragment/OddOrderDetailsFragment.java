/*
 * Shows one tab of a job's order list: the tab index maps to a status filter, and rows are fetched
 * page by page from OddOrderDetailsViewModel, which answers through getOddOrderDetailsList or
 * requestError. Rows are acted on one at a time through row buttons (isList true, row taken from
 * position) or in batches through the bottom button bar on tabs 1 and 3 (isList false, rows taken
 * from their select flags). Actions pass through confirmation AlertViews and then one of several
 * view models; payment and forced-stop paths first run a payment password check and then open
 * PaymentActivity. The fields buttonBean, position and isList are written when a button is pressed
 * and read later by the asynchronous callbacks, and the success callbacks reload page 0. On tab 3
 * a summary panel shows pay, insurance, service fee and their total for the current selection.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.HirerOddDetailsActivity;
import com.lanvovia.appdlg.oddjob.activity.OddSendActivity;
import com.lanvovia.appdlg.oddjob.adapter.OddOrderDetailsAdapter;
import com.lanvovia.appdlg.oddjob.view.OddOrderDetailsListView;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.appdlg.wallet.activity.PublicInputPwdActivity;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;
import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.viewmodel.Wallet.PayViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayViewPresenter;
import com.lanvovia.viewmodel.common.OrderOperaButViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.oddjob.CancelProtocolDetailViewModel;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.CancleTrucskViewModel;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.OddLotsHandleViewModel;
import com.lanvovia.viewmodel.oddjob.OddOrderDetailsViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolDetailPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddLotsPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddOrderDetailsPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the presenter for every view model it creates, so list, payment, cancellation,
 * dictionary and delete results all arrive as methods of this class.
 */
public class OddOrderDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OddOrderDetailsPresenter, View.OnClickListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, OddOrderDetailsListView.onButtonClickListener, PayViewPresenter, OddOrderDetailsAdapter.onButtonClickListener, OddLotsPresenter, SuccessObjectPresenter, CancelProtocolDetailPresenter, DictionaryPresenter, CancleTruskPresenter, CancleOrderPresenter, CancelProtocolPresenter, DeleteOrderPresenter {
  private OddOrderDetailsViewModel mOddOrderDetailsViewModel;
  // 总金额
  private TextView mTvAmount;
  /**
   * Tab index from the arguments; getStatus maps it to the status filter sent with every list
   * request, and values 1 and 3 turn on checkboxes and the batch button bar.
   */
  private int index;

  private SwipeRefreshLayout mSwipeRefresh;
  private RecyclerView mRecyView;
  private OddOrderDetailsAdapter mOddOrderDetailsAdapter;
  /**
   * Rows shown in the list; each row's select flag is what batch actions and the summary totals
   * read.
   */
  private List<OddOrderDetailsBean> mListBeen = new ArrayList<>();

  /**
   * Zero-based page last requested; onLoadMore increments it before requesting, and it is stepped
   * back when that page fails or comes back empty.
   */
  private int pageIndex;
  /**
   * True only while a load-more request is outstanding, so requestError knows whether to undo the
   * page increment.
   */
  private boolean loadingMore;
  /**
   * True when the action in progress came from one row's own button, making the money and
   * business-number helpers use the single row at position; false makes them walk the selected
   * rows.
   */
  private boolean isList;
  /**
   * Last value passed to setUserVisibleHint, read by onResume to decide whether to reload.
   */
  private boolean isVisibleToUser;

  private LinearLayout ll_list_empty;


  private TextView mIncomeText; //收入
  private TextView mXiaofeiText; //消费
  private TextView mTvServiceMoney; //服务费
  private TextView mBaoxianText;
  private TextView mTotalText;
  private LinearLayout mSlidLinear;//悬浮栏
  private ImageView mBottomPanel; //底部

  /**
   * Batch button bar; its buttons are built from the first row of each non-empty page on tabs 1
   * and 3.
   */
  private OddOrderDetailsListView mODLVButton;

  private RelativeLayout mRlBottom;

  private LinearLayout mDetailLayout;

  private CheckBox mCbSelect; //全选

  private String jobId;

  private OrderOperaButViewModel mOddHandleOrderViewModel;

  private DictionaryViewModel dictionaryViewModel;

  /**
   * Payment password check; judgePwd answers through getHasPwd.
   */
  private PayViewModel model;

  /**
   * Most recent dialog; each new dialog replaces the reference.
   */
  private AlertView alertView;

  private CancelProtocolDetailViewModel cancelProtocolDetailViewModel;
  private CancleTrucskViewModel cancleTrucskViewModel;
  private CancleOrderViewModel cancleOrderViewModel;


  /**
   * Whether the fee detail panel is open; toggled by the panel button and cleared by a finger
   * lifted on the list.
   */
  private boolean isVisvible;

  /**
   * Button last pressed; the dialogs and network callbacks read its codes later, so a second press
   * before a callback arrives replaces what they see.
   */
  private OddOrderDetailsBean.ButtonListBean buttonBean;

  private double compensatoryPayment;// 需要支付的违约金
  private int compensatoryTrusty;// 需要扣除的诚信值

  private double price;// 全额佣金需要支付的钱数


  private DeleteOrderViewModel mDeleteOrderViewModel;


  private String compensatoryType;// 选择的是扣除诚信值还是违约金

  /**
   * Selected rows, kept in step with the rows' select flags and compared by size with mListBeen to
   * drive the select-all box.
   */
  private List<OddOrderDetailsBean> mSelectData = new ArrayList<>();
  /**
   * Set before mCbSelect is changed in code so the select-all listener can tell an untick that
   * should clear every row from one caused by a row toggle, which must not.
   */
  private boolean isCheackedAll;

  /**
   * Service rate as text, copied from the first row of each non-empty page and parsed in
   * getServiceMoney; "0" gives a zero fee until data arrives.
   */
  private String dataValue = "0";
  /**
   * Code of the chosen cancel reason; set to the first dictionary entry when the reason dialog is
   * built and changed by its radio group.
   */
  private String cancelCause = null;
  /**
   * Elapsed minutes and cancel price from the last protocol cancel detail, reused by the cancel
   * dialogs.
   */
  private String startMinute = null;
  private String cancelPrice = null;
  /**
   * Row of the most recent row-button press, reported through getPosition; -1 until then, so
   * single-row paths need it set before they read mListBeen.
   */
  private int position = -1;

  /**
   * Reads the tab index and job id; getArguments is used without a null check, so the fragment
   * must be created with arguments holding both.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    index = bundle.getInt("index");
    jobId = bundle.getString("jobId");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflates without a parent, so layout params on the layout's root are not applied by the
    // inflater.
    View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_odd_order_details, null);
    initView(view);
    // View models are created after the views exist because setUserVisibleHint, called next, uses
    // both the list view model and the refresh layout.
    initNet();
    // A tab made visible before it was created loads now.
    if (getUserVisibleHint()) {
      setUserVisibleHint(true);
    }
    return view;
  }

  /**
   * Creates each view model only when its field is still null, so a second onCreateView keeps the
   * existing instances.
   */
  private void initNet() {
    if (mOddHandleOrderViewModel == null) {
      mOddHandleOrderViewModel = new OrderOperaButViewModel(mContext, this, this);
    }

    if (dictionaryViewModel == null) {
      dictionaryViewModel = new DictionaryViewModel(mContext, this, this);
    }

    if (cancleTrucskViewModel == null) {
      cancleTrucskViewModel = new CancleTrucskViewModel(mContext, this, this);
    }

    if (cancleOrderViewModel == null) {
      cancleOrderViewModel = new CancleOrderViewModel(mContext, this, this, this);
    }

    if (model == null) {
      model = new PayViewModel(mContext, this);
    }

    if (mOddOrderDetailsViewModel == null) {
      mOddOrderDetailsViewModel = new OddOrderDetailsViewModel(mContext, this, this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads page 0 on return to a visible tab, but only once the list already holds rows,
    // leaving the first display to setUserVisibleHint.
    if (mListBeen != null && mListBeen.size() > 0 && isVisibleToUser) {
      setUserVisibleHint(isVisibleToUser);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isVisibleToUser = isVisibleToUser;
    // Each time the tab becomes visible with a context, restarts at page 0 in batch mode and
    // requests the first page; calls made while mContext is null only record the flag.
    if (isVisibleToUser && mContext != null) {
      pageIndex = 0;
      isList = false;
      if (mOddOrderDetailsViewModel == null) {
        mOddOrderDetailsViewModel = new OddOrderDetailsViewModel(mContext, this, this);
      }

      mOddOrderDetailsViewModel.getOddOrderDetailsList(jobId, pageIndex + "", getStatus(index));

      if (mSwipeRefresh != null) {
        // The spinner is turned on through a posted Runnable, so it runs after the current message
        // finishes rather than inside this call.
        new Handler().post(new Runnable() {
          @Override
          public void run() {
            mSwipeRefresh.setRefreshing(true);
          }
        });
      }
    }
  }

  /**
   * Finds the views, wires the adapter and listeners and sets up selection handling; index decides
   * whether the summary panel and amount line start visible.
   */
  private void initView(View view) {
    mTvAmount = (TextView) view.findViewById(R.id.tv_amount);
    mIncomeText = (TextView) view.findViewById(R.id.income_text);
    mXiaofeiText = (TextView) view.findViewById(R.id.xiaofei_text);
    mTvServiceMoney = (TextView) view.findViewById(R.id.tv_service_money);
    mBaoxianText = (TextView) view.findViewById(R.id.baoxian_text);
    mTotalText = (TextView) view.findViewById(R.id.total_text);
    mODLVButton = (OddOrderDetailsListView) view.findViewById(R.id.odlv_button);
    mSlidLinear = (LinearLayout) view.findViewById(R.id.slid_linear);
    mBottomPanel = (ImageView) view.findViewById(R.id.bottom_panel);
    mDetailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
    mCbSelect = (CheckBox) view.findViewById(R.id.cb_select);
    ll_list_empty = (LinearLayout) view.findViewById(R.id.ll_list_empty);

    mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
    mRecyView = (RecyclerView) view.findViewById(R.id.recycler_view);
    mRlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

    mRecyView.setLayoutManager(new LinearLayoutManager(mContext));
    mOddOrderDetailsAdapter = new OddOrderDetailsAdapter(mActivity, mRecyView, mListBeen, R.layout.item_odd_order_details);
    mRecyView.setAdapter(mOddOrderDetailsAdapter);
    mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
    mSwipeRefresh.setOnRefreshListener(this);
    mBottomPanel.setOnClickListener(this);
    mODLVButton.setButtonClickListener(this);

    mOddOrderDetailsAdapter.setOnLoadMoreListener(this);

    mOddOrderDetailsAdapter.setButtonClickListener(this);
    if (index == 3) {
      mSlidLinear.setVisibility(View.VISIBLE);
      mTvAmount.setVisibility(View.VISIBLE);
    } else {
      mSlidLinear.setVisibility(View.GONE);
      mTvAmount.setVisibility(View.GONE);
    }

    // A finger lifted on the list while the fee detail panel is open closes the panel and consumes
    // the event, so that tap does not also reach the list.
    mRecyView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_UP
            && OddOrderDetailsFragment.this.isVisvible) {
          mDetailLayout.setVisibility(View.GONE);
          mBottomPanel.setImageResource(R.mipmap.up_pay_img);
          OddOrderDetailsFragment.this.isVisvible = false;
          return true;
        }

        return false;
      }
    });


    // Toggles one row's select flag and mirrors it in mSelectData, then syncs the select-all box
    // and the totals.
    mOddOrderDetailsAdapter.setOnCheckedChangeListener(new OddOrderDetailsAdapter.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(int position) {
        if (mListBeen.get(position).getSelect()) {
          mListBeen.get(position).setSelect(false);
          mSelectData.remove(mListBeen.get(position));
          mOddOrderDetailsAdapter.notifyDataSetChanged();
        } else {
          mListBeen.get(position).setSelect(true);
          mSelectData.add(mListBeen.get(position));
          mOddOrderDetailsAdapter.notifyDataSetChanged();
        }
        // Example: three rows all ticked give sizes 3 and 3, so the box turns on; unticking one
        // gives 2 and 3, so isCheackedAll is cleared first and the box turns off without its
        // listener clearing the other two.
        if (mSelectData != null && mSelectData.size() == mListBeen.size()) {
          isCheackedAll = true;
          mCbSelect.setChecked(true);
        } else {
          isCheackedAll = false;
          mCbSelect.setChecked(false);
        }

        setTitalText();
      }
    });

    // Opens the detail screen for the tapped row, passing its business number and status.
    mOddOrderDetailsAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("businessNumber", mListBeen.get(position).getBusinessNumber());
        intent.putExtra("status", mListBeen.get(position).getStatus());
        intent.putExtra("isOrderList", true);
        ActivityNavigator.navigator().navigateTo(HirerOddDetailsActivity.class, intent);
      }
    });


    // Ticking selects every loaded row; unticking clears selections only when isCheackedAll is
    // still true, which the row toggle handler sets to false before it unticks the box.
    mCbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCbSelect.isChecked()) {
          isCheackedAll = true;
          mSelectData.clear();
          mSelectData.addAll(mListBeen);
          for (int i = 0; i < mListBeen.size(); i++) {
            mListBeen.get(i).setSelect(true);
          }
          mOddOrderDetailsAdapter.notifyDataSetChanged();
        } else {
          if (isCheackedAll) {
            for (int i = 0; i < mListBeen.size(); i++) {
              mListBeen.get(i).setSelect(false);
            }
            mOddOrderDetailsAdapter.notifyDataSetChanged();
            mSelectData.clear();
          }
        }
        setTitalText();
      }
    });

  }

  /**
   * 计算收入
   *
   * @return
   */
  private double getPay() {
    // One row's totalPrice in row mode, otherwise the sum over selected rows; rows with demand
    // type 3 in status 58 add nothing. Example: selected rows priced 100 and 50, the second being
    // type 3 in status 58, give 100.
    double pay = 0;
    if (isList) {
      if (mListBeen.get(position).getDemandType() == 3 && mListBeen.get(position).getStatus() == 58) {
        pay = 0;
      } else {
        pay = mListBeen.get(position).getTotalPrice();
      }
    } else {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          if (mListBeen.get(i).getDemandType() == 3 && mListBeen.get(i).getStatus() == 58) {
            pay += 0;
          } else {
            pay += mListBeen.get(i).getTotalPrice();
          }
        }
      }
    }
    return pay;
  }

  /**
   * 计算保险
   *
   * @return
   */
  private double getDanger() {
    // A missing insurance amount counts as 2 and a present one is cut to its int value. In batch
    // mode only selected rows with isFarmersInsurance equal to 1 count; row mode does not check
    // that flag. Example: two counted rows with null and 3.8 give 2 + 3 = 5.
    double danger = 0;

    if (isList) {
      if (mListBeen.get(position).getInsuranceAmount() == null) {
        danger = 2;
      } else {
        danger = mListBeen.get(position).getInsuranceAmount().intValue();
      }
    } else {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          if (mListBeen.get(i).getIsFarmersInsurance() == 1) {
            danger += mListBeen.get(i).getInsuranceAmount() == null ? 2 : mListBeen.get(i).getInsuranceAmount().intValue();
          }
        }
      }
    }
    return danger;
  }


  /**
   * 设置显示总金额
   */
  private void setTitalText() {
    // Forces batch mode first so the summary always reflects the current selection, even right
    // after a row button set isList to true.
    isList = false;
    mTotalText.setText(getTitalMoney() + "元");
    mTvServiceMoney.setText(getServiceMoney() + "元");
    mBaoxianText.setText(getDanger() + "元");
    mIncomeText.setText(getPay() + "元");
    // getTitalMoney recomputes every part from the rows again, so this line and mTotalText show
    // the same figure for the same selection.
    mTvAmount.setText(Html.fromHtml("合计:<font color='#e3a34b'>¥" + getTitalMoney() + "</font>"));
  }

  /**
   * 计算总金额
   *
   * @return
   */
  private double getTitalMoney() {
    // Example: pay 100, insurance 2 and fee 5.1 give 107.1.
    double total = getPay() + getDanger() + getServiceMoney();
    return total;
  }

  /**
   * 计算平台服务费
   *
   * @return
   */
  private double getServiceMoney() {
    // Fee per row is (totalPrice plus insurance, 2 when missing, cut to int) times the rate in
    // dataValue, formatted to one decimal with Locale.US so the decimal point parses back, then
    // summed. Example: price 100, no insurance, rate 0.05: 102 times 0.05 gives 5.1. In batch mode
    // insurance is added here without checking isFarmersInsurance.
    double serviceMonery = 0;
    if (isList) {
      serviceMonery =
          Double.parseDouble(
              String
                  .format(
                      Locale.US, "%.1f",
                      ((mListBeen.get(position).getTotalPrice() + (mListBeen
                          .get(position).getInsuranceAmount() == null ? 2
                          : mListBeen.get(position)
                          .getInsuranceAmount().intValue())))
                          * Double.parseDouble(dataValue)));
    } else {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          serviceMonery += Double.parseDouble(String.format(Locale.US, "%.1f", ((mListBeen.get(i).getTotalPrice() + (mListBeen.get(i)
              .getInsuranceAmount() == null ? 2
              : mListBeen.get(i).getInsuranceAmount().intValue()))) * Double.parseDouble(dataValue)));
        }
      }
    }
    return serviceMonery;
  }


  @Override
  public void onRefresh() {
    // Pull-to-refresh and the success callbacks reload page 0 for this tab; the result replaces
    // the list in getOddOrderDetailsList.
    isList = false;
    pageIndex = 0;
    mOddOrderDetailsViewModel.getOddOrderDetailsList(jobId, pageIndex + "", getStatus(index));
  }

  @Override
  public void getOddOrderDetailsList(List<OddOrderDetailsBean> beans) {
    // Stops both loading indicators and clears load-more state before looking at the rows; a null
    // list leaves everything else unchanged.
    if (mSwipeRefresh.isRefreshing()) {
      mSwipeRefresh.setRefreshing(false);
    }

    mOddOrderDetailsAdapter.completeLoadMore();
    loadingMore = false;
    if (beans != null) {
      // Page 0 replaces the list; later pages append, and an empty later page shows a toast and
      // steps the page back.
      if (pageIndex == 0) {
        mListBeen.clear();
        mSelectData.clear();
        isCheackedAll = false;
        mCbSelect.setChecked(false);
        // Totals are recomputed while the list is still empty, so they show zero until rows are
        // selected again.
        setTitalText();
      } else {
        if (beans.size() <= 0) {
          Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
        }
      }
      mListBeen.addAll(beans);
      if (beans != null && beans.size() > 0) {
        // The rate comes from the first row of the newest page, so a later page changes the rate
        // used for every row.
        dataValue = beans.get(0).getServerRate();
      }
      // Checkboxes and the batch bar exist only on tabs 1 and 3; the bar's buttons come from the
      // first row of the page.
      if (index == 1 || index == 3) {
        mOddOrderDetailsAdapter.setHaveCheckBox(true);
        if (beans != null && beans.size() > 0) {
          mODLVButton.setButtonData(beans.get(0));
          // Without audit permission the bar buttons and the select-all box are disabled and
          // dimmed.
          if (!beans.get(0).isAuditPermission()) {
            mODLVButton.setClickButton(false);
            mCbSelect.setEnabled(false);
            mCbSelect.setAlpha(0.5f);
          }

          mRlBottom.setVisibility(View.VISIBLE);
          if (index == 3) {
            mSlidLinear.setVisibility(View.VISIBLE);
          } else {
            mSlidLinear.setVisibility(View.GONE);
          }
        } else {
          // An empty later page keeps the bar, since rows from earlier pages are still on screen.
          if (pageIndex == 0) {
            mRlBottom.setVisibility(View.GONE);
            mSlidLinear.setVisibility(View.GONE);
          }
        }
      } else {
        mRlBottom.setVisibility(View.GONE);
        mOddOrderDetailsAdapter.setHaveCheckBox(false);
      }
      mOddOrderDetailsAdapter.notifyDataSetChanged();
      if (mListBeen != null && mListBeen.size() > 0) {
        ll_list_empty.setVisibility(View.GONE);
      } else {
        // The empty view appears only for an empty first page.
        if (pageIndex == 0) {
          ll_list_empty.setVisibility(View.VISIBLE);
        }
      }
      // Example: onLoadMore moved pageIndex to 2 and page 2 came back empty, so it returns to 1
      // and the next load-more asks for page 2 again.
      if (pageIndex > 0 && beans.size() <= 0) {
        pageIndex--;
      }
    }


  }

  @Override
  public void requestError(String msg) {
    super.requestError(msg);
    if (mSwipeRefresh.isRefreshing()) {
      mSwipeRefresh.setRefreshing(false);
    }
    if (loadingMore && pageIndex > 0) {
      pageIndex--;
    }
    loadingMore = false;
    mOddOrderDetailsAdapter.completeLoadMore();

    if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
      loadingDiaLog.dismiss();
    }
  }

  @Override
  public void logInError() {
    super.logInError();
    if (mSwipeRefresh.isRefreshing()) {
      mSwipeRefresh.setRefreshing(false);
    }

    if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
      loadingDiaLog.dismiss();
    }
  }


  /**
   * Maps the tab index to the status filter of the list request; an index outside 0 to 4 sends an
   * empty string.
   */
  public String getStatus(int index) {
    String result = "";
    switch (index) {
      case 0:
        result = "99";
        break;

      case 1:
        result = "10";
        break;

      case 2:
        result = "22";
        break;

      case 3:
        result = "30";
        break;

      case 4:
        result = "40";
        break;

    }
    return result;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.bottom_panel) {
      if (isVisvible) {
        mDetailLayout.setVisibility(View.GONE);
        mBottomPanel.setImageResource(R.mipmap.up_pay_img);
        isVisvible = false;
      } else if (!isVisvible) {
        mDetailLayout.setVisibility(View.VISIBLE);
        mBottomPanel.setImageResource(R.mipmap.down_pay_img);
        isVisvible = true;
      }
    }

  }

  /**
   * Builds the business list for PaymentActivity as number#0.0 entries joined by commas, e.g.
   * selected rows A and B give A#0.0,B#0.0; empty when nothing is selected in batch mode.
   */
  private String getBussinesses() {
    StringBuffer stringBuffer = new StringBuffer();
    if (isList) {
      String businessNumber = mListBeen.get(position).getBusinessNumber();
      stringBuffer.append(businessNumber + "#" + 0.0);
    } else {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          String businessNumber = mListBeen.get(i).getBusinessNumber();
          // A comma goes before every entry but the first, tested by whether the buffer already
          // holds text.
          if (!TextUtils.isEmpty(stringBuffer.toString())) {
            stringBuffer.append(",");
          }
          stringBuffer.append(businessNumber + "#" + 0.0);
        }
      }
    }
    return stringBuffer.toString();
  }

  /**
   * Numbers for the batch agree and reject call, each followed by a comma, e.g. A,B, for two rows.
   */
  private String getBusinessNumbers() {
    StringBuffer sb = new StringBuffer();
    if (isList) {
      sb.append(mListBeen.get(position).getBusinessNumber() + ",");
    } else {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          sb.append(mListBeen.get(i).getBusinessNumber() + ",");
        }
      }
    }
    return sb.toString();

  }


  @Override
  public void onLoadMore() {
    pageIndex++;
    loadingMore = true;
    mOddOrderDetailsViewModel.getOddOrderDetailsList(jobId, pageIndex + "", getStatus(index));
  }


  @Override
  public void getHasPwd(boolean hasPwd) {
    if (hasPwd) {
      Bundle bundle = new Bundle();
      // Next status 50 fetches the penalty and price first; getTruskAndMoney then opens the
      // payment screen.
      if (buttonBean.getNextStatusCode() == 50) {
        cancleTrucskViewModel.getTruskAndMoney(mListBeen.get(position).getBusinessNumber());
      } else if (buttonBean.getNextStatusCode() == 60) {
        bundle.putDouble("compensatoryPayment", compensatoryPayment);
        bundle.putString("businessNum", mListBeen.get(position).getBusinessNumber());
        bundle.putString("compensatoryType", compensatoryType);
        bundle.putString("pay", price + "");
        bundle.putString("tip", "0.0");
        bundle.putString("danger", getDanger() + "");
        ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle, 1);
      } else {
        bundle.putString("pay", getPay() + "");
        bundle.putString("tip", "0.0");
        bundle.putString("danger", getDanger() + "");
        bundle.putString("businessNumbers", getBussinesses());
        bundle.putString("serviceMoney", "" + getServiceMoney());
        ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle, 1);
      }
    } else {
      ActivityNavigator.navigator().navigateTo(PublicInputPwdActivity.class);
    }
  }

  @Override
  public void buttOnClick(OddOrderDetailsBean.ButtonListBean buttonBean) {
    this.buttonBean = buttonBean;
    isList = false;
    onClickButton(buttonBean, false);
  }


  @Override
  public void buttOnOnClick(OddOrderDetailsBean.ButtonListBean buttonBean) {
    this.buttonBean = buttonBean;
    isList = true;
    onClickButton(buttonBean, true);
  }


  /**
   * 点击按钮操作
   *
   * @param buttonBean
   */
  private void onClickButton(OddOrderDetailsBean.ButtonListBean buttonBean, boolean isList) {
    // Dispatches on the operate status code, and for some codes the next status code; the isList
    // parameter only decides whether a selection is required, while the helpers read the field of
    // the same name set by the caller.
    if (buttonBean.getOperateStatusCode() == 1 || buttonBean.getOperateStatusCode() == 2) {
      startActivity(new Intent(mContext, OddSendActivity.class));
    } else if (buttonBean.getOperateStatusCode() == 40) {
      // 确认付款
      if (checkSelect(isList)) {
        // For next status 40 confirming runs the password check and then payment; for next status
        // 50 the detail screen for the current row opens straight away.
        String msg = null;
        if (buttonBean.getNextStatusCode() == 40) {
          msg = "订单已完成，您要去付款吗?";
        } else if (buttonBean.getNextStatusCode() == 50) {
          msg = "订单已取消，您要去付款吗?";
        }
        alertView = new AlertView(null, msg, null, null, new String[]{"取消", "去付款"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            switch (position) {
              case 1:
                model.judgePwd();
                break;

              default:
                break;
            }
          }
        });
        if (buttonBean.getNextStatusCode() == 40) {
          alertView.show();

        } else if (buttonBean.getNextStatusCode() == 50) {
          // In batch mode the current row is the first selected row.
          int row = getCurrentRow();
          Intent intent = new Intent();
          intent.putExtra("businessNumber", mListBeen.get(row).getBusinessNumber());
          intent.putExtra("status", mListBeen.get(row).getStatus());
          intent.putExtra("isOrderList", true);
          ActivityNavigator.navigator().navigateTo(HirerOddDetailsActivity.class, intent);
        }

      }
    } else if (buttonBean.getOperateStatusCode() == 20) {
      // 同意
      if (checkSelect(isList)) {
        String msg = "确定同意吗?";
        String cancelMsg = "暂不同意";
        String confirmMsg = "确定同意";
        alertView = new AlertView(null, msg, null, null, new String[]{cancelMsg, confirmMsg}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            switch (position) {
              case 1:
                loadingDiaLog = DialogUtils.loadingProgressDialog(mContext);
                OddLotsHandleViewModel oddLotsHandleViewModel = new OddLotsHandleViewModel(mContext, OddOrderDetailsFragment.this, OddOrderDetailsFragment.this);
                // Sends every target number in one request with operate and next codes 20;
                // hanleLots then reloads.
                oddLotsHandleViewModel.toHandleLots(getBusinessNumbers(), "20", "20");
                break;

              default:
                break;
            }
          }
        });
        alertView.show();
      }
    } else if (buttonBean.getOperateStatusCode() == 11) {
      // 拒绝
      if (checkSelect(isList)) {
        String msg = "确定拒绝吗?";
        String cancelMsg = "暂不拒绝";
        String confirmMsg = "确定拒绝";
        alertView = new AlertView(null, msg, null, null, new String[]{cancelMsg, confirmMsg}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            switch (position) {
              case 1:
                loadingDiaLog = DialogUtils.loadingProgressDialog(mContext);
                OddLotsHandleViewModel oddLotsHandleViewModel = new OddLotsHandleViewModel(mContext, OddOrderDetailsFragment.this, OddOrderDetailsFragment.this);
                // Same batch request with codes 11 for a reject.
                oddLotsHandleViewModel.toHandleLots(getBusinessNumbers(), "11", "11");
                break;

              default:
                break;
            }
          }
        });
        alertView.show();
      }
    } else if (buttonBean.getOperateStatusCode() == 3) {
      // Code 3 is a cancel: next 50, or next 51 for demand types 1 and 2, fetches the protocol
      // cancel detail and continues in protocolCancelDetail; demand type 3 with next 51 confirms
      // and updates the status directly. These paths read the row at position whatever isList
      // holds.
      if (buttonBean.getNextStatusCode() == 50) {
        if (cancelProtocolDetailViewModel == null) {
          cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(mContext, this, this);
        }
        cancelProtocolDetailViewModel.getCancleProtocolDetail(mListBeen.get(position).getBusinessNumber());
      } else if (buttonBean.getNextStatusCode() == 51) {
        if (mListBeen.get(position).getDemandType() == 1 || mListBeen.get(position).getDemandType() == 2) {
          if (cancelProtocolDetailViewModel == null) {
            cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(mContext, this, this);
          }
          cancelProtocolDetailViewModel.getCancleProtocolDetail(mListBeen.get(position).getBusinessNumber());
        } else if (mListBeen.get(position).getDemandType() == 3) {
          String msg = mListBeen.get(position).getPostName() + "已经开始工作，" + "现在取消需要支付对方部分<font color='#F3b764'>报酬或小费</font>，"
              + "你需要与雇员协商并得到对方同意，确定要取消订单？";
          alertView = new AlertView(null, msg, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
              switch (position) {
                case 1:
                  loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                  ButtonBean bean = new ButtonBean();
                  bean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                  bean.setNextStatusCode(buttonBean.getNextStatusCode());
                  mOddHandleOrderViewModel = new OrderOperaButViewModel(mContext, OddOrderDetailsFragment.this, OddOrderDetailsFragment.this);
                  // OddOrderDetailsFragment.this.position is needed because the click parameter
                  // named position shadows the field and holds the dialog button index.
                  mOddHandleOrderViewModel.updateOrderOperaStatus(bean, mListBeen.get(OddOrderDetailsFragment.this.position).getBusinessNumber());
                  break;

                default:
                  break;
              }
            }
          });
          alertView.show();
        }
      }
    } else if (buttonBean.getOperateStatusCode() == 60) {
      // Code 60 with next 60 opens the detail screen for the row at position.
      if (buttonBean.getNextStatusCode() == 60) {
        Intent intent = new Intent();
        intent.putExtra("businessNumber", mListBeen.get(position).getBusinessNumber());
        intent.putExtra("status", mListBeen.get(position).getStatus());
        intent.putExtra("isOrderList", true);
        ActivityNavigator.navigator().navigateTo(HirerOddDetailsActivity.class, intent);
      }
    } else if (checkSelect(isList)) {
      // Remaining codes need a selection in batch mode; 25, 26, 30, 53 and 57 get dialog texts,
      // and any other code leaves them null.
      String msg = null;
      String cancelMsg = null;
      String confirmMsg = null;
      switch (buttonBean.getOperateStatusCode()) {
        case 25:
          // 验收
          msg = "确定验收通过吗?";
          cancelMsg = "取消";
          confirmMsg = "确定";
          break;


        case 26:
          // 验收
          msg = "确定验收不通过吗?";
          cancelMsg = "取消";
          confirmMsg = "不通过";
          break;

        case 30:
          // 确认完成
          msg = "您要确认完成吗?";
          cancelMsg = "取消";
          confirmMsg = "确定";
          break;

        case 53:
          // 同意取消
          msg = "对方申请取消订单，您是否同意?";
          cancelMsg = "取消";
          confirmMsg = "不同意";
          break;

        case 57:
          // 同意取消
          msg = "对方申请取消订单，您是否同意?";
          cancelMsg = "取消";
          confirmMsg = "确定同意";
          break;
        default:
          break;
      }

      // With no dialog text the update is sent at once, so an unlisted operate code updates every
      // target row without asking.
      if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(cancelMsg) || TextUtils.isEmpty(confirmMsg)) {
        loadingDiaLog = DialogUtils.loadingProgressDialog(mContext);
        ButtonBean bean = new ButtonBean();
        bean.setOperateStatusCode(buttonBean.getOperateStatusCode());
        bean.setNextStatusCode(buttonBean.getNextStatusCode());
        updateCheckedRows(bean);
      } else {
        alertView = new AlertView(null, msg, null, null, new String[]{cancelMsg, confirmMsg}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            switch (position) {
              case 1:
                loadingDiaLog = DialogUtils.loadingProgressDialog(mContext);
                ButtonBean bean = new ButtonBean();
                bean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                bean.setNextStatusCode(buttonBean.getNextStatusCode());
                updateCheckedRows(bean);
                break;

              default:
                break;
            }
          }
        });
        alertView.show();
      }
    }

  }

  @Override
  public void getPosition(int position) {
    this.position = position;
  }

  /**
   * Batch mode returns the first selected row and falls back to position when none is selected;
   * row mode returns position.
   */
  private int getCurrentRow() {
    if (!isList) {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          return i;
        }
      }
    }
    return position;
  }

  /**
   * Row mode updates the row at position; batch mode sends one update per selected row, e.g. three
   * selected rows make three requests with the same codes.
   */
  private void updateCheckedRows(ButtonBean bean) {
    if (isList) {
      mOddHandleOrderViewModel.updateOrderOperaStatus(bean, mListBeen.get(position).getBusinessNumber());
    } else {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          mOddHandleOrderViewModel.updateOrderOperaStatus(bean, mListBeen.get(i).getBusinessNumber());
        }
      }
    }
  }


  @Override
  public void deleteHirerOrder(String businessNumber, String userId) {
    alertView = new AlertView(null, "确定删除吗?", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
      @Override
      public void onItemClick(Object o, int position) {
        switch (position) {
          case 1:
            if (mDeleteOrderViewModel == null) {
              mDeleteOrderViewModel = new DeleteOrderViewModel(mContext, OddOrderDetailsFragment.this, OddOrderDetailsFragment.this);
            }
            mDeleteOrderViewModel.deleteEmployeeOrder(businessNumber, userId);
            break;

          default:
            break;
        }
      }
    });
    alertView.show();
  }

  /**
   * 检测是否选中雇员
   **/
  private boolean checkSelect(boolean isList) {
    // Row mode always passes; batch mode passes only when some row is selected, otherwise it shows
    // a toast and returns false.
    boolean anySelected = false;
    if (!isList) {
      for (int i = 0; i < mListBeen.size(); i++) {
        if (mListBeen.get(i).getSelect()) {
          anySelected = true;
        }
      }

      if (!anySelected) {
        Toast.makeText(mContext, "请选择雇员", Toast.LENGTH_SHORT).show();
        return anySelected;
      }
    }
    return true;
  }

  @Override
  public void hanleLots(String s) {
    onRefresh();
  }


  @Override
  public void onSuccess(boolean success) {
    if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
      loadingDiaLog.dismiss();
    }
    onRefresh();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mOddOrderDetailsViewModel != null) {
      mOddOrderDetailsViewModel.onDestroyView();

    }
    if (dictionaryViewModel != null) {
      dictionaryViewModel.onDestroyView();

    }
    if (cancleOrderViewModel != null) {
      cancleOrderViewModel.onDestroyView();

    }

    if (cancleTrucskViewModel != null) {
      cancleTrucskViewModel.onDestroyView();

    }
    if (cancelProtocolDetailViewModel != null) {
      cancelProtocolDetailViewModel.onDestroyView();
    }


    if (mOddHandleOrderViewModel != null) {
      mOddHandleOrderViewModel.onDestroyView();
    }

    if (model != null) {
      model.onDestroyView();
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (mOddOrderDetailsViewModel != null) {
      mOddOrderDetailsViewModel.onDestroy();

    }
    if (dictionaryViewModel != null) {
      dictionaryViewModel.onDestroy();

    }
    if (cancleOrderViewModel != null) {
      cancleOrderViewModel.onDestroy();

    }

    if (cancleTrucskViewModel != null) {
      cancleTrucskViewModel.onDestroy();

    }
    if (cancelProtocolDetailViewModel != null) {
      cancelProtocolDetailViewModel.onDestroy();
    }


    if (mOddHandleOrderViewModel != null) {
      mOddHandleOrderViewModel.onDestroy();
    }

    if (model != null) {
      model.onDestroy();
    }

  }

  @Override
  public void protocolCancelDetail(List<ProtocolCancelDetailBean> beanList) {
    if (beanList != null && beanList.size() > 0) {
      ProtocolCancelDetailBean protocolCancelDetailBean = beanList.get(0);
      startMinute = protocolCancelDetailBean.getStartMinute();
      cancelPrice = protocolCancelDetailBean.getCancelPrice();
      if (protocolCancelDetailBean.isDuty()) {
        String msg = mListBeen.get(position).getPostName() + "已经开始" + startMinute + "分钟，" + "现在取消就要支付对方<font color='#F3b764'>" + cancelPrice + "元（今天全额佣金）</font>，"
            + "你需要与雇员协商并得到对方同意，确定要取消订单？";
        alertView = new AlertView(null, msg, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            switch (position) {
              case 1:
                loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                ButtonBean bean = new ButtonBean();
                bean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                // A row still in status 20 moves with next status 51; other rows keep the button's
                // next status.
                if (mListBeen.get(OddOrderDetailsFragment.this.position).getStatus() == 20) {
                  bean.setNextStatusCode(51);
                } else {
                  bean.setNextStatusCode(buttonBean.getNextStatusCode());
                }
                mOddHandleOrderViewModel = new OrderOperaButViewModel(mContext, OddOrderDetailsFragment.this, OddOrderDetailsFragment.this);
                mOddHandleOrderViewModel.updateOrderOperaStatus(bean, mListBeen.get(OddOrderDetailsFragment.this.position).getBusinessNumber());
                break;

              default:
                break;
            }
          }
        });
        alertView.show();

      } else {
        if (dictionaryViewModel == null) {
          dictionaryViewModel = new DictionaryViewModel(mContext, OddOrderDetailsFragment.this, OddOrderDetailsFragment.this);
        }

        // Asks for the employer cancel reasons; getDictionary builds the reason dialog from them.
        dictionaryViewModel.getDictionaryData("employer.cancel.cause", "0");
      }
    }
  }

  @Override
  public void getDictionary(final List<DictionaryBean> dictionaryBean) {
    if (dictionaryBean != null && dictionaryBean.size() >= 2) {
      String name = mListBeen.get(position).getPostName();
      View canel_reason = LayoutInflater.from(mContext).inflate(R.layout.cancel_cause_alert, null);
      final RadioGroup rg_cancel_type = (RadioGroup) canel_reason.findViewById(R.id.rg_cancel_type);
      final RadioButton rb_one = (RadioButton) canel_reason.findViewById(R.id.rb_one);
      final RadioButton rb_two = (RadioButton) canel_reason.findViewById(R.id.rb_two);
      rb_one.setText(dictionaryBean.get(0).getDataName());
      rb_two.setText(dictionaryBean.get(1).getDataName());
      cancelCause = dictionaryBean.get(0).getDataCode();
      rg_cancel_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          if (checkedId == R.id.rb_one) {
            cancelCause = dictionaryBean.get(0).getDataCode();
          } else if (checkedId == R.id.rb_two) {
            cancelCause = dictionaryBean.get(1).getDataCode();
          }
        }
      });
      // Only rows in status 20 or 21 get a dialog; any other status returns before anything is
      // shown.
      switch (mListBeen.get(position).getStatus() + "") {
        case "20":
          alertView = new AlertView(name + "还没开始，" + "是否要取消订单", null, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
              switch (position) {
                case 1:
                  loadingDiaLog = DialogUtils.showLoadingDialog(mContext);

                  cancleOrderViewModel.cancleProtocol(cancelCause, mListBeen.get(OddOrderDetailsFragment.this.position).getBusinessNumber(), null, mListBeen.get(OddOrderDetailsFragment.this.position).getStatus() + "", buttonBean.getOperateStatusCode() + "", "50", null);
                  break;

                default:
                  break;
              }
            }
          });
          break;

        case "21":
          alertView = new AlertView(name + "已经开始" + startMinute + "分钟，确定要取消订单？", null, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
              switch (position) {
                case 1:
                  loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                  cancleOrderViewModel.cancleProtocol(cancelCause, mListBeen.get(OddOrderDetailsFragment.this.position).getBusinessNumber(), null, mListBeen.get(OddOrderDetailsFragment.this.position).getStatus() + "", buttonBean.getOperateStatusCode() + "", "50", null);
                  break;

                default:
                  break;
              }
            }
          });
          break;

        default:
          return;
      }
      alertView.removeExtView(canel_reason);
      alertView.addExtView(canel_reason);
      alertView.show();
    }
  }

  /**
   * 选择扣除方式
   */
  public void showForceStopSelect() {
    // Index 0 picks the trust deduction (type "1") and index 1 the payment penalty (type "2");
    // both then run the password check, which leads to getHasPwd with next status 60. The amounts
    // shown come from the last getTruskAndMoney.
    final AlertView actionSheetView = new AlertView("请选择惩罚扣除方式", null, "取消", null, new String[]{"扣除诚信值" + compensatoryTrusty + "分", "扣除违约金" + compensatoryPayment + "元（当天报酬*10%）"}, mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
      @Override
      public void onItemClick(Object o, int position) {
        switch (position) {
          case 0:
            compensatoryType = "1";
            model.judgePwd();
            break;

          case 1:
            compensatoryType = "2";
            model.judgePwd();
            break;

          default:
            break;
        }
      }
    });


    // Shown 500 ms later on the main looper instead of from inside the previous alert's click
    // handler.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        actionSheetView.show();
      }
    }, 500);
  }

  @Override
  public void getTruskAndMoney(List<CancleBean> cancleBeen) {
    if (cancleBeen != null && cancleBeen.size() > 0) {
      CancleBean cancleBean = cancleBeen.get(0);


      String msg = null;
      // Minutes since the row's start time, treating the difference as milliseconds: 1,800,000 ms
      // gives 30.
      String startMin = (System.currentTimeMillis() - mListBeen.get(OddOrderDetailsFragment.this.position).getStartTimeStamp()) / 1000 / 60 + "";
      compensatoryTrusty = (int) cancleBean.getCompensatoryTrusty();
      compensatoryPayment = cancleBean.getCompensatoryPayment();
      price = cancleBean.getPrice();


      if (buttonBean.getNextStatusCode() == 50) {
        Bundle bundle = new Bundle();
        bundle.putString("pay", getPay() + "");
        bundle.putString("tip", "0.0");
        bundle.putString("danger", getDanger() + "");
        bundle.putString("businessNum", mListBeen.get(OddOrderDetailsFragment.this.position).getBusinessNumber());
        bundle.putString("orderStatus", mListBeen.get(OddOrderDetailsFragment.this.position).getStatus() + "");
        bundle.putString("orderCurrentOperateStatus", buttonBean.getOperateStatusCode() + "");
        bundle.putString("orderNextStatus", buttonBean.getNextStatusCode() + "");
        ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle, 1);

      } else if (buttonBean.getNextStatusCode() == 60) {
        msg = mListBeen.get(OddOrderDetailsFragment.this.position).getPostName() + "已经开始" + startMin + "分钟，" + "对方拒绝订单取消，\n您坚持强行终止需<font color='#F3b764'>扣除诚信值（" + compensatoryTrusty + "分）或扣违约金\n"
            + compensatoryPayment + "元（当天报酬*10%），并支付对方" + price + "元（今天全额佣金）</font>，\n确定要强行终止？";
        alertView = new AlertView(null, msg, null, null, new String[]{"取消", "强行终止"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            switch (position) {
              case 1:
                showForceStopSelect();
                break;

              default:
                break;
            }
          }
        });
        alertView.show();
      }
    }
  }

  @Override
  public void protocolCancelOrder(String cancleString) {
    if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
      loadingDiaLog.dismiss();
    }
    onRefresh();
  }

  @Override
  public void cancleOrder(String cancleString) {
    if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
      loadingDiaLog.dismiss();
    }
    onRefresh();
  }

  @Override
  public void onDeleteOrderSuccess(boolean success) {
    if (success) {
      onRefresh();
    }
  }
}
