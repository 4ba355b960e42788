/*
 * Confirmation screen shown after an odd-job order. It shows the title, date range, shift and
 * address from the "oddJobDetailBean" extra, plus a two-column grid of recommended jobs. onCreate
 * runs initView, which reads the extras and binds the adapter to the beans list, then initDate,
 * which fills the text views, then initListener, and last initNet. initNet takes coordinates from
 * the cached selected city, else from the app's current location, else from fixed values, and
 * sends them with the ordered job's post_type to OddJobListViewModel. The view model answers
 * through getListData, which refills beans in place so the adapter sees the new rows.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.common.utils.RxBus;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.adapter.OddJobOrderSuccessAdapter;
import com.lanvovia.appdlg.oddjob.activity.OddJoinActivity;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.viewmodel.home.OddJobListViewModel;
import com.lanvovia.viewmodel.home.presenter.OddJobListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 零工订单
 */
public class OddJobOrderSuccessActivity extends BaseActivity implements View.OnClickListener, OddJobListPresenter {
    private ImageView mIvBack;
    private TextView mTvTaskTitle;
    private TextView mTvWorkTime;
    private TextView mTvWorkAddress;
    private TextView mTvLookOrder;
    private TextView mTvGoHome;
    private TextView mTvChangeRecommended;
    private RecyclerView mRecyOrderList;
    private OddJobOrderSuccessAdapter mOddJobOrderSuccessAdapter;
    /**
     * Index into the job's job_time list chosen on the previous screen, or -1 when the extra is
     * absent.
     */
    private int selectWorkTime;
    private OddJobListViewModel mOddJobListViewModel;
    private MyMapLocation mapLocation;
    private SelectCityMapLocation cityMapLocation;
    /**
     * These stay -1 until initNet copies coordinates from a location; the fixed-coordinate branch
     * leaves them unchanged.
     */
    private double latitude = -1;
    private double longitude = -1;
    private OddJobDetailBean oddJobDetailBean;
    /**
     * The adapter holds this same instance, so it must be cleared and refilled, never reassigned,
     * or notifyDataSetChanged would show stale rows.
     */
    private List<OddJobListBean.ListBean> beans = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odd_job_order_success, ToolBarType.NO);
        initView();
        initDate();
        initListener();
        initNet();
    }

    private void initView() {
        setSwipeBackEnable(false);
        selectWorkTime = getIntent().getIntExtra("selectWorkTime", -1);
        oddJobDetailBean = (OddJobDetailBean) getIntent().getSerializableExtra("oddJobDetailBean");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTaskTitle = (TextView) findViewById(R.id.tv_task_title);
        mTvWorkTime = (TextView) findViewById(R.id.tv_work_time);
        mTvWorkAddress = (TextView) findViewById(R.id.tv_work_address);
        mTvLookOrder = (TextView) findViewById(R.id.tv_look_order);
        mTvGoHome = (TextView) findViewById(R.id.tv_go_home);
        mTvChangeRecommended = (TextView) findViewById(R.id.tv_change_recommended);
        mRecyOrderList = (RecyclerView) findViewById(R.id.rv_list);
        mRecyOrderList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mOddJobOrderSuccessAdapter = new OddJobOrderSuccessAdapter(
                mContext, mRecyOrderList, beans, R.layout.item_job_order_success);
        mRecyOrderList.setAdapter(mOddJobOrderSuccessAdapter);
        mOddJobOrderSuccessAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes beans, the list the adapter draws, so the id matches the tapped
                // card.
                OddJobListBean.ListBean listBean = beans.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", listBean.getId());
                ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent, 4003);
            }
        });
    }

    private void initDate() {
        String workTime = "";
        if (oddJobDetailBean != null) {
            mTvTaskTitle.setText("零工名称：" + oddJobDetailBean.getTask_title());
            // With no selected shift, the first entry of job_time is used if there is one;
            // otherwise workTime stays empty. For example, shift "Day", start "08:00" and end
            // "17:00" give "Day08:00 - 17:00", with no space after the shift name.
            if (selectWorkTime == -1 ){
                if (oddJobDetailBean.getJob_time() != null && oddJobDetailBean.getJob_time().size() > 0) {
                    Job_time jobTimeBean = oddJobDetailBean.getJob_time().get(0);
                    workTime = jobTimeBean.getWork_shift() + jobTimeBean.getStart_time() + " - " + jobTimeBean.getEnd_time();
                }
            } else {
                // Requires selectWorkTime to be a valid index into a non-null job_time list.
                Job_time jobTimeBean = oddJobDetailBean.getJob_time().get(selectWorkTime);
                workTime = jobTimeBean.getWork_shift() + jobTimeBean.getStart_time() + " - " + jobTimeBean.getEnd_time();
            }
            // Hyphens in both dates become dots. The newline and the run of spaces put the shift
            // text on a second line, indented under the label.
            mTvWorkTime.setText("干活时间：" + oddJobDetailBean.getStart_date().replaceAll("-", ".")
                    + " - " + oddJobDetailBean.getEnd_date().replaceAll("-", ".") + "\n                  " + workTime);
            // The address is shown only when the street part is non-empty. The province, city,
            // area and village names are prefixed with no separators.
            if (!TextUtils.isEmpty(oddJobDetailBean.getWork_address())) {
                String address = oddJobDetailBean.getProvince_name() + oddJobDetailBean.getCity_name() + oddJobDetailBean.getArea_name() + oddJobDetailBean.getVillage_name() + oddJobDetailBean.getWork_address();
                mTvWorkAddress.setText("干活地点：" + address);
                mTvWorkAddress.setVisibility(View.VISIBLE);
            } else {
                mTvWorkAddress.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        mTvChangeRecommended.setOnClickListener(this);
        mTvGoHome.setOnClickListener(this);
        mTvLookOrder.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

    }

    /**
     * The first call creates the view model. Later calls, from the change-recommendation button,
     * call onDestroy on the existing model and then reuse it for the next request.
     */
    private void initOddJobListViewModel() {
        if (mOddJobListViewModel == null) {
            mOddJobListViewModel = new OddJobListViewModel(mContext, this, this);
        } else {
            mOddJobListViewModel.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, HomeActivity is started with CLEAR_TOP and SINGLE_TOP.
        // If it is already in the task, the activities above it are removed and the running
        // instance receives the intent instead of a new one being created.
        super.onBackPressed();
        Intent mainIntent = new Intent(mContext, HomeActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
    }

    private void initNet() {
        mapLocation = MApp.getInstance().getMapLocation();
        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        initOddJobListViewModel();
        // A city the user selected takes priority over the device location.
        if (cityMapLocation != null) {
            longitude = cityMapLocation.getLongitude();
            latitude = cityMapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setRandom(1);
            // Uses the ordered job's post_type so recommendations come from the same category; the
            // value is an empty string when no detail bean was passed.
            oddJobListParamsBean.setPost_type(oddJobDetailBean == null ? "" : oddJobDetailBean.getPost_type());
            mOddJobListViewModel.getOddJobList(0, 4, oddJobListParamsBean);
        } else if (mapLocation != null) {
            longitude = mapLocation.getLongitude();
            latitude = mapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setRandom(1);
            oddJobListParamsBean.setPost_type(oddJobDetailBean == null ? "" : oddJobDetailBean.getPost_type());
            mOddJobListViewModel.getOddJobList(0, 4, oddJobListParamsBean);
        } else {
            // When neither location is available, the request uses hard-coded coordinates.
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(116.41475);
            oddJobListParamsBean.setY_coordinate(39.911207);
            oddJobListParamsBean.setRandom(1);
            oddJobListParamsBean.setPost_type(oddJobDetailBean == null ? "" : oddJobDetailBean.getPost_type());
            mOddJobListViewModel.getOddJobList(0, 4, oddJobListParamsBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 查看订单
            case R.id.tv_look_order:
                Stack<Class> classes = new Stack<>();
                classes.add(HomeActivity.class);
                ActivityNavigator.navigator().keepRemoverActivity(classes);
                Intent intent = new Intent();
                // Value 1 marks this entry point; the QR scan flow uses 2 for enterprise and agent
                // accounts.
                intent.putExtra("isComeFrom", 1);
                ActivityNavigator.navigator().navigateTo(OddJoinActivity.class, intent);
                RxBus.get().post("switch_home_page", "我");
                finish();
                break;
            // 返回首页
            case R.id.tv_go_home:
            // tv_go_home falls through to this case, so both buttons return to HomeActivity with
            // the same flags as onBackPressed, but without finishing through super first.
            case R.id.iv_back:
                Intent mainIntent = new Intent(mContext, HomeActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                break;

            // 换条推荐
            case R.id.tv_change_recommended:
                // Runs the same location choice and request again; the reply replaces the current
                // cards.
                initNet();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOddJobListViewModel != null) {
            mOddJobListViewModel.onDestroy();
        }
    }

    @Override
    public void getListData(OddJobListBean dataBeans) {
        // Clearing and refilling keeps the list instance shared with the adapter.
        beans.clear();
        beans.addAll(dataBeans.getList());
        mOddJobOrderSuccessAdapter.notifyDataSetChanged();
        // Resets the adapter's load-more state after the single request completes.
        mOddJobOrderSuccessAdapter.completeLoadMore();
        mOddJobOrderSuccessAdapter.setLoading(false);
    }
}
