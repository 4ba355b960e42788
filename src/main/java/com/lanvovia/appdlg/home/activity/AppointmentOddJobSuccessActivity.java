/*
 * Shows a confirmation screen for a booked odd job, filled from intent extras, and below it a
 * two-column grid of nearby services fetched through NearServiceViewModel. The activity is its own
 * presenter, so results come back in getNearServiceList, which refills beanList, the list the
 * adapter also holds. The search point is the cached selected city if there is one, else the app's
 * current map location, else fixed default coordinates; the change-batch button runs the same
 * request again. The back icon, the hire button and the status button pass a stack of activity
 * classes to ActivityNavigator.keepRemoverActivity and post a switch_home_page event on RxBus
 * naming a tab.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lanvovia.appdlg.home.adapter.AppointmentOddJobSuccessAdapter;
import com.lanvovia.appdlg.oddjob.activity.ServiceOddListActivity;
import com.lanvovia.data.home.model.NearServiceListBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.home.NearServiceViewModel;
import com.lanvovia.viewmodel.home.presenter.NearServicePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppointmentOddJobSuccessActivity extends BaseActivity implements NearServicePresenter, View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvServiceTitle;
    private TextView mTvServiceMode;
    private TextView mTvServiceTime;
    private TextView mTvServiceAddress;
    private TextView mTvChangeRecommended;
    private TextView mTvToHire;
    private TextView mTvLookAppointmentState;
    private NearServiceViewModel nearServiceViewModel;
    /**
     * Both start at -1 and are overwritten only when a cached city or map location exists; the
     * default-coordinate branch of initNet never writes them.
     */
    private double latitude = -1;
    private double longitude = -1;
    private MyMapLocation mapLocation;
    private SelectCityMapLocation cityMapLocation;
    /**
     * The adapter is built on this same list instance, so results must be put in with clear/addAll
     * rather than by assigning a new list, or the grid would keep showing the old one.
     */
    private List<NearServiceListBean.ListBean> beanList = new ArrayList<>();
    private RecyclerView mRecyOrderList;
    private AppointmentOddJobSuccessAdapter mAppointmentOddJobSuccessAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set with ToolBarType.NO, so this screen has its own back ImageView instead
        // of a toolbar.
        setContentView(R.layout.activity_appointment_odd_job, ToolBarType.NO);
        initView();
        initNet();
    }

    private void initView() {
        setSwipeBackEnable(false);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        mTvServiceMode = (TextView) findViewById(R.id.tv_service_mode);
        mTvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        mTvServiceAddress = (TextView) findViewById(R.id.tv_service_address);
        mTvChangeRecommended = (TextView) findViewById(R.id.tv_change_recommended);
        mTvToHire = (TextView) findViewById(R.id.tv_to_hire);
        mTvLookAppointmentState = (TextView) findViewById(R.id.tv_look_appointment_state);
        // Each label is joined to its extra by string concatenation, so a missing extra
        // (getStringExtra returns null) shows as the text "null".
        mTvServiceTitle.setText("服务名称：" + getIntent().getStringExtra("service_name"));
        mTvServiceMode.setText("服务方式：" + getIntent().getStringExtra("service_mode"));
        mTvServiceTime.setText("预约时间：" + getIntent().getStringExtra("service_time"));
        mTvServiceAddress.setText("预约地点：" + getIntent().getStringExtra("service_address"));
        // The constant is on the left of equals, so a missing service_mode extra falls into the
        // else branch and the address stays visible.
        if ("在线服务".equals(getIntent().getStringExtra("service_mode"))) {
            mTvServiceAddress.setVisibility(View.GONE);
        } else {
            mTvServiceAddress.setVisibility(View.VISIBLE);

        }
        mRecyOrderList = (RecyclerView) findViewById(R.id.rv_list);
        // Span count 2 means the request for 4 items (see initNet) fills two rows.
        mRecyOrderList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAppointmentOddJobSuccessAdapter = new AppointmentOddJobSuccessAdapter(mContext, mRecyOrderList, beanList, R.layout.item_job_order_success);
        mRecyOrderList.setAdapter(mAppointmentOddJobSuccessAdapter);
        mTvChangeRecommended.setOnClickListener(this);
        mTvLookAppointmentState.setOnClickListener(this);
        mTvToHire.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mAppointmentOddJobSuccessAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes beanList directly, which works because the adapter renders
                // that same list.
                NearServiceListBean.ListBean bean = beanList.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                ActivityNavigator.navigator().navigateTo(ServiceDetailActivity.class, intent);
            }
        });
    }

    private void initNet() {
        // The cached selected city is checked first, so it takes priority over the device location
        // from MApp.
        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        mapLocation = MApp.getInstance().getMapLocation();
        // This runs before the branches because each branch calls nearServiceViewModel.
        initNearServiceViewModel();
        if (cityMapLocation != null) {
            longitude = cityMapLocation.getLongitude();
            latitude = cityMapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            // X takes the longitude and Y the latitude. All three branches set the same random
            // flag, post_type and call arguments (0, 4); only the coordinates differ.
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setRandom(1);
            oddJobListParamsBean.setPost_type(getIntent().getStringExtra("post_type"));
            nearServiceViewModel.getNearServiceList(0, 4, oddJobListParamsBean);
        } else if (mapLocation != null) {
            longitude = mapLocation.getLongitude();
            latitude = mapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setRandom(1);
            oddJobListParamsBean.setPost_type(getIntent().getStringExtra("post_type"));
            nearServiceViewModel.getNearServiceList(0, 4, oddJobListParamsBean);
        } else {
            //无定位信息时使用默认坐标
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            // These fixed values are used only when neither a cached city nor a map location is
            // available, with the first value as X the same way longitude is in the other
            // branches.
            oddJobListParamsBean.setX_coordinate(116.41475);
            oddJobListParamsBean.setY_coordinate(39.911207);
            oddJobListParamsBean.setRandom(1);
            oddJobListParamsBean.setPost_type(getIntent().getStringExtra("post_type"));
            nearServiceViewModel.getNearServiceList(0, 4, oddJobListParamsBean);
        }
    }

    /**
     * The first call creates the view model with this activity as its presenter. Later calls, from
     * change batch, call onDestroy on the existing instance and keep using that same instance for
     * the next request.
     */
    private void initNearServiceViewModel() {
        if (nearServiceViewModel == null) {
            nearServiceViewModel = new NearServiceViewModel(mContext, this, this);
        } else {
            nearServiceViewModel.onDestroy();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // There is no null check here; the field is assigned by initNet during onCreate.
        nearServiceViewModel.onDestroy();
    }


    @Override
    public void getNearServiceList(NearServiceListBean serviceListBeen) {
        beanList.clear();
        beanList.addAll(serviceListBeen.getList());
        mAppointmentOddJobSuccessAdapter.notifyDataSetChanged();
        // This ends the adapter's load-more state once the new batch is shown.
        mAppointmentOddJobSuccessAdapter.completeLoadMore();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the same HomeActivity-only stack and
        // switch_home_page event as the back icon and hire button are sent.
        super.onBackPressed();
        Stack<Class> classes = new Stack<>();
        classes.add(HomeActivity.class);
        ActivityNavigator.navigator().keepRemoverActivity(classes);
        RxBus.get().post("switch_home_page", "雇人");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unlike the status branch, this branch makes no finish() call; it only passes the stack
        // and posts the event.
        if (id == R.id.iv_back) {
            Stack<Class> back_classes = new Stack<>();
            back_classes.add(HomeActivity.class);
            ActivityNavigator.navigator().keepRemoverActivity(back_classes);
            RxBus.get().post("switch_home_page", "雇人");

        } else if (id == R.id.tv_change_recommended) {//换一批
            // This re-reads the cache and location, so a city selected since the last load changes
            // the search point of the new batch.
            initNet();
        } else if (id == R.id.tv_look_appointment_state) {//查看预约状态
            // Both ServiceOddListActivity and HomeActivity go in this stack. A new
            // ServiceOddListActivity is then opened with isComeFrom 1, a different tab name is
            // posted, and this screen finishes.
            Stack<Class> classes = new Stack<>();
            classes.add(ServiceOddListActivity.class);
            classes.add(HomeActivity.class);
            ActivityNavigator.navigator().keepRemoverActivity(classes);
            Intent intent = new Intent();
            intent.putExtra("isComeFrom", 1);
            ActivityNavigator.navigator().navigateTo(ServiceOddListActivity.class, intent);
            RxBus.get().post("switch_home_page", "我");
            finish();
        } else if (id == R.id.tv_to_hire) {//去雇佣
            Stack<Class> to_hire_classes = new Stack<>();
            to_hire_classes.add(HomeActivity.class);
            ActivityNavigator.navigator().keepRemoverActivity(to_hire_classes);
            RxBus.get().post("switch_home_page", "雇人");

        }
    }
}
