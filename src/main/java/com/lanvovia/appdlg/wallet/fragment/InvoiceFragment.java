/*
 * Shows a paged list of invoiceable orders with pull-to-refresh and load-more, and lets the user
 * select rows one by one or all at once. It keeps a selected count, an amount total and a
 * comma-joined id list. Pages from the invoice view model arrive in getDataList, which resets
 * everything on page 0, appends the rows and marks where a new month starts; requestError steps
 * the page back. Selection state is shared between the loaded rows' select flags and mSelectData,
 * and setTextView rebuilds the totals from them after each change. Once the next button is
 * enabled, it requests a template, and getMubanBean then opens the payment screen.
 */
package com.lanvovia.appdlg.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.InvoiceToPayActivity;
import com.lanvovia.appdlg.wallet.adapter.InvoiceListAdapter;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.data.wallet.model.FaPiaoListBean;
import com.lanvovia.data.wallet.model.GetInvoiceListBean;
import com.lanvovia.data.wallet.model.InvoiceListBean;
import com.lanvovia.viewmodel.Wallet.InvoiceViewModel;
import com.lanvovia.viewmodel.Wallet.SearchOrderBillViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.InvoicePresenter;
import com.lanvovia.viewmodel.Wallet.presenter.SearchOrderBillPresenter;

import java.util.ArrayList;
import java.util.List;

//可开票订单列表
/**
 * @description 开票收票钱包界面
 */
public class InvoiceFragment extends BaseFragment implements InvoicePresenter, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SearchOrderBillPresenter {
    private RecyclerView mLvInvoiceListing;
    private LinearLayout ll_list_empty;
    private LinearLayout lin_bootom;
    private CheckBox mCbInvoiceAllSelect;
    private TextView mTvInvoiceSome;
    private TextView mTvInvoiceAllMoney;
    private TextView mNextBtn;


    private InvoiceViewModel viewModel;
    private InvoiceListAdapter mInvoiceListAdapter;

    /**
     * Rows loaded so far across all pages; each row carries its own select flag.
     */
    private ArrayList<InvoiceListBean> mInvoiceListBeanData = new ArrayList<>();
    /**
     * Selected rows in click order; setTextView sums the amounts from this list.
     */
    private ArrayList<InvoiceListBean> mSelectData = new ArrayList<>();

    /**
     * Zero-based page index. Page 0 means a fresh load that clears both lists in getDataList.
     */
    public int currentPage = 0;
    /**
     * Gates the next button; it is true only after setNext(true).
     */
    private boolean isNext = false;

    /**
     * Records whether select-all is in effect. A single-row deselect clears it before unchecking
     * the box, so the checkbox listener does not then wipe the whole selection.
     */
    private boolean isCheackedAll;

    private FaPiaoListBean mububean;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Comma-joined achid values of the selected rows, passed to the payment screen.
     */
    String selectlistParam = "";
    private double mAllMoney;
    private static final int REQUEST_ORDER = 325;
    private SearchOrderBillViewModel searchOrderBillViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.page_invoices, null);
        initView(inflate);
        initData();
        return inflate;
    }

    /**
     * On the first call this creates the base view model; later calls invoke its onDestroy. The
     * page request itself always goes through the viewModel field created in initData.
     */
    private void initNet() {
        if (mViewModel == null) {
            this.mViewModel = new InvoiceViewModel(this.mActivity, this, this);
        } else this.mViewModel.onDestroy();
        viewModel.getInvoiceBalance(currentPage);
    }

    private void initView(View view) {
        searchOrderBillViewModel = new SearchOrderBillViewModel(this.mActivity, this, this);
        mLvInvoiceListing = view.findViewById(R.id.lv_invoice_listing);
        ll_list_empty = view.findViewById(R.id.ll_list_empty);
        lin_bootom = view.findViewById(R.id.lin_bootom);
        mLvInvoiceListing.setLayoutManager(new LinearLayoutManager(mContext));
        mCbInvoiceAllSelect = view.findViewById(R.id.cb_invoice_all_select);
        mTvInvoiceSome = view.findViewById(R.id.tv_invoice_some);
        mTvInvoiceAllMoney = view.findViewById(R.id.tv_invoice_all_money);
        mNextBtn = view.findViewById(R.id.next_btn);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The next button starts grey and inactive.
        setNext(false);
    }

    private void setNext(boolean isnext) {
        isNext = isnext;
        if (isnext) {
            mNextBtn.setBackgroundResource(R.color.yellow_textcolor);
        } else {
            mNextBtn.setBackgroundResource(R.color.app_color_gainsboro);
        }

    }

    private void initData() {
        // Created before autoRefresh or any listener can lead to initNet, which calls this field.
        viewModel = new InvoiceViewModel(this.mActivity, this, this);


        mInvoiceListAdapter = new InvoiceListAdapter(mActivity, mLvInvoiceListing, mInvoiceListBeanData, R.layout.item_invoice_list);
        mLvInvoiceListing.setAdapter(mInvoiceListAdapter);
        mInvoiceListAdapter.setOnLoadMoreListener(this);

        mInvoiceListAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("invoice", "onItemClick: 发票 条目点击");
                // Tapping toggles the row. Deselecting removes it and keeps next enabled only
                // while other rows remain selected; selecting adds it and enables next.
                if (mInvoiceListBeanData.get(position).getSelect()) {
                    mInvoiceListBeanData.get(position).setSelect(false);
                    mSelectData.remove(mInvoiceListBeanData.get(position));
                    mInvoiceListAdapter.notifyDataSetChanged();
                    if (mSelectData != null && mSelectData.size() > 0) {
                        setNext(true);
                    } else {
                        setNext(false);
                    }
                } else {
                    mInvoiceListBeanData.get(position).setSelect(true);
                    mSelectData.add(mInvoiceListBeanData.get(position));
                    mInvoiceListAdapter.notifyDataSetChanged();
                    setNext(true);
                }
                Log.i("invoice", "onItemClick: 发票 条目点击  mSelectData==  " + mSelectData.size() + "mInvoiceListBeanData   ===  " + mInvoiceListBeanData.size());
                // Syncs the select-all box: with 3 rows loaded and 3 selected, it is checked.
                // isCheackedAll is set before setChecked, so the checkbox listener sees the new
                // value.
                if (mSelectData != null && (mSelectData.size() == mInvoiceListBeanData.size())) {
                    isCheackedAll = true;
                    mCbInvoiceAllSelect.setChecked(true);
                } else {
                    isCheackedAll = false;
                    mCbInvoiceAllSelect.setChecked(false);
                }
                setTextView();
            }
        });

        mCbInvoiceAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking replaces the selection with every loaded row and sets all their flags.
                if (mCbInvoiceAllSelect.isChecked()) {
                    isCheackedAll = true;
                    mSelectData.clear();
                    mSelectData.addAll(mInvoiceListBeanData);
                    for (int i = 0; i < mInvoiceListBeanData.size(); i++) {
                        mInvoiceListBeanData.get(i).setSelect(true);
                    }
                    if (mSelectData.size() > 0) {
                        setNext(true);
                    } else {
                        setNext(false);
                    }
                    setTextView();
                    mInvoiceListAdapter.notifyDataSetChanged();
                } else {
                    // Unchecking clears everything only after a select-all state. When the box is
                    // unchecked by a single-row tap, isCheackedAll is already false, so the rest
                    // of the selection is kept.
                    if (isCheackedAll) {
                        for (int i = 0; i < mInvoiceListBeanData.size(); i++) {
                            mInvoiceListBeanData.get(i).setSelect(false);
                        }
                        setNext(false);
                        mInvoiceListAdapter.notifyDataSetChanged();
                        mSelectData.clear();
                        setTextView();
                    }
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        autoRefresh();

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNext)
                    searchOrderBillViewModel.getOrderBIlltemplate("0");
            }
        });
    }

    /**
     * 自动刷新
     */
    private void autoRefresh() {

        if (mSwipeRefreshLayout != null) {
            // Posted to run later on the UI thread. setRefreshing only shows the spinner and does
            // not call onRefresh; the data load comes from onResume.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    private void setTextView() {
        mTvInvoiceSome.setText("" + mSelectData.size());
        // Totals are rebuilt from scratch on each call. The sum is rounded to two decimals: 0.1 +
        // 0.2 gives 0.30000000000000004, which rounds to 30 cents and shows "0.3".
        mAllMoney = 0;
        for (int i = 0; i < mSelectData.size(); i++) {
            // A non-numeric amount throws NumberFormatException here.
            mAllMoney += Double.parseDouble(mSelectData.get(i).getAmount());
        }
        mAllMoney = Math.round(mAllMoney * 100) / 100.0;
        mTvInvoiceAllMoney.setText("" + mAllMoney);
        selectlistParam = "";
        // Ids come from the select flags in list order, not click order. Rows with achid 7 and 9
        // give "7,9,".
        for (InvoiceListBean b : mInvoiceListBeanData) {
            if (b.isSelect()) {
                selectlistParam += b.getAchid() + ",";
            }
        }

        // Drops the trailing comma, so "7,9," becomes "7,9"; an empty string stays empty.
        if (selectlistParam.length() > 0 && (selectlistParam.substring(selectlistParam.length() - 1, selectlistParam.length()).equals(","))) {
            selectlistParam = selectlistParam.substring(0, selectlistParam.length() - 1);
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; requestError steps it back on failure.
        currentPage++;
        initNet();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Stepping back lets the next load-more retry the same page, and keeps the index from
        // going below 0.
        if (currentPage > 0) {
            currentPage--;
        }
        mInvoiceListAdapter.completeLoadMore();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getDataList(List<GetInvoiceListBean> bean) {

        mInvoiceListAdapter.completeLoadMore();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A null result is ignored, and so is an empty later page, which leaves the list as it
        // was. An empty page 0 continues so that it clears the list and shows the empty view.
        if (bean == null || (bean != null && bean.size() == 0 && currentPage != 0)) {
            return;
        }
        // Page 0 replaces everything: the selection, the totals, the checkbox and the next button
        // are reset before new rows are added.
        if (currentPage == 0) {
            isCheackedAll = false;
            mCbInvoiceAllSelect.setChecked(false);
            mInvoiceListBeanData.clear();
            mSelectData.clear();
            setTextView();
            setNext(false);
            //数据清空
        }
        // an empty first page has no element to read the list from
        if (bean.size() > 0) {
            // Rows are taken only from the first element's acclist.
            mInvoiceListBeanData.addAll(bean.get(0).getAcclist());
        }

        // Month markers are recomputed over the whole list, so rows on either side of a page
        // boundary are compared too. Months March, March, April give "0", "1", "0"; "0" means the
        // date header is shown.
        for (int i = 0; i < mInvoiceListBeanData.size(); i++) {
            if (i == 0) {
                mInvoiceListBeanData.get(i).setShowDate("0");
            } else if (i < mInvoiceListBeanData.size()) {
                String datetime = mInvoiceListBeanData.get(i).getTimespace();
                String datetimeold = mInvoiceListBeanData.get(i - 1).getTimespace();
                if ((DateUtils.getDate_yyyyAndMM(datetime)).equals(DateUtils.getDate_yyyyAndMM(datetimeold))) {
                    mInvoiceListBeanData.get(i).setShowDate("1");
                } else {
                    mInvoiceListBeanData.get(i).setShowDate("0");
                }
            }
        }
        // The empty view appears only for an empty page 0. Any loaded rows show the list and the
        // bottom bar.
        if (mInvoiceListBeanData != null && mInvoiceListBeanData.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            lin_bootom.setVisibility(View.VISIBLE);
        } else if (currentPage == 0) {
            ll_list_empty.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            lin_bootom.setVisibility(View.GONE);

        }

        LogUtils.i("数据f放入集合 " + mInvoiceListBeanData.size());

        mInvoiceListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        // Each resume, including a return from the payment screen, clears all selection state and
        // reloads page 0.
        super.onResume();
        isCheackedAll = false;
        selectlistParam = "";
        mSelectData.clear();
        currentPage = 0;
        mAllMoney = 0;
        isNext = false;
        mCbInvoiceAllSelect.setChecked(false);
        mInvoiceListBeanData.clear();
        mSelectData.clear();
        setTextView();
        setNext(false);
        initNet();
    }

    @Override
    public void getMubanBean(BillHistoryPyBean bean) {
        // Only the first template is used. With no template, a toast asks the user to set one up.
        if (bean.getData().size() > 0) {
            mububean = bean.getData().get(0);
            if (mububean != null) {
                Intent intent = new Intent();
                // The total is passed as a string, together with the joined ids and the template;
                // the activity is started with REQUEST_ORDER as its request code.
                intent.putExtra("allmoney", "" + mAllMoney);
                intent.putExtra("selectlistParam", selectlistParam);
                LogUtils.i("selectlistParam1==" + selectlistParam);
                intent.putExtra("bean", mububean);
                ActivityNavigator.navigator().navigateTo(InvoiceToPayActivity.class, intent, REQUEST_ORDER);
            } else {
                ToastUtils.showLong(mContext, "请去开票设置里面设置模板");
            }
        } else {
            ToastUtils.showLong(mContext, "请去开票设置里面设置模板");
        }
    }
}
