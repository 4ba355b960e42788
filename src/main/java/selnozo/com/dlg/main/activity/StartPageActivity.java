/*
 * Runs the app's launch screen, choosing between a three-page first-run guide and a returning-user
 * splash that fetches a loading banner and counts down before leaving for the home screen.
 * Location is checked at startup: the device location service must be on, then the fine-location
 * permission granted, before a one-shot position fix starts. That fix is cached and pushed to the
 * application object, then enriched with township data by a reverse geocode. Deep-link query
 * parameters read at creation decide whether the home screen is opened alone or with a job,
 * service or web page stacked on top of it.
 */
package selnozo.com.dlg.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.SystemUtil;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.ServiceDetailActivity;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.model.SysLoadingBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.viewmodel.common.GetSystemLoadingViewModel;
import com.lanvovia.viewmodel.common.presenter.GetSystemLoadingPresenter;

import selnozo.com.dlg.R;
import selnozo.com.dlg.main.adapter.StartPageAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own pager listener, banner presenter and click listener, so the pager
 * callbacks, getSystemLoading and onClick below all share the fields of this one instance.
 */
public class StartPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GetSystemLoadingPresenter, View.OnClickListener {
    private LinearLayout mLlCircle, mLlSkip, mLlTopSkip;
    private TextView tv_one, tv_two;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Separate cache named "dlg_data", used only for the first-run flag, apart from the shared
     * mACache that holds locations, countdown and banner data.
     */
    private ACache firstEnterCache;
    /**
     * Read once in onCreate and not re-read; every exit from the guide writes true under
     * "noFirstEnter", so the next launch takes the splash branch.
     */
    boolean noFirstEnter;
    /**
     * One guide page per entry, in order, so pager positions 0 to 2 in onPageSelected match these
     * three images.
     */
    private int[] resIds = new int[]{R.mipmap.android1, R.mipmap.android2, R.mipmap.android3};
    /**
     * Filled by reflection in initPage; both stay null when that lookup fails, which makes
     * onPageScrollStateChanged do nothing.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Receives the result of the one-shot fix started in startLocation; it runs only after
     * permission was granted.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        /**
         * 启动页定位
         * @param amapLocation
         */
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            LogUtils.i("启动页定位onLocationChanged==" + amapLocation.toString());
            // A nonzero error code returns before anything is cached, so the previously cached
            // location set by initMapLocation stays in use and the client is not stopped here.
            if (amapLocation.getErrorCode() != 0) {
                return;
            }
            MyMapLocation mapLocation = new MyMapLocation();
            mapLocation.setAdCode(amapLocation.getAdCode());
            mapLocation.setLatitude(amapLocation.getLatitude());
            mapLocation.setLongitude(amapLocation.getLongitude());
            mapLocation.setProvince(amapLocation.getProvince());
            mapLocation.setCity(amapLocation.getCity());
            mapLocation.setDistrict(amapLocation.getDistrict());
            mapLocation.setCityCode(amapLocation.getCityCode());
            mapLocation.setAdCode(amapLocation.getAdCode());
            mapLocation.setAddress(amapLocation.getAddress());
            mapLocation.setCountry(amapLocation.getCountry());
            mapLocation.setRoad(amapLocation.getRoad());
            mapLocation.setPoiName(amapLocation.getPoiName());
            mapLocation.setStreet(amapLocation.getStreet());
            mapLocation.setStreetNum(amapLocation.getStreetNum());

            //清除非精确位置信息
            mACache.remove("select_city_map_location");
            // Stored before the reverse geocode so a usable location exists at once;
            // onRegeocodeSearched later rewrites the same key with the same object after adding
            // town data.
            mACache.put("map_location_latlng", mapLocation);

            MApp.getInstance().setMapLocation(mapLocation);
            // The same mapLocation instance is passed on and mutated in the callback, so the
            // object already set on MApp also gains the town fields.
            regeocodeSearched(mapLocation, new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));

            // Stops the client after the first good fix; with setOnceLocation(true) no further
            // updates are expected.
            mLocationClient.stopLocation();
        }
    };

    private ImageView mImageView;
    private ViewPager mViewPager;
    /**
     * Created only after a 2000 ms delay in the returning-user branch of the permission paths;
     * cancelled and cleared in onDestroy.
     */
    private MyCountDownTimer mc;
    /**
     * Deep-link values from setBundle; null when the launch intent carries no data, and checked in
     * that order by both jumpHome methods, so businessNumber wins if both are present.
     */
    private String businessNumber;
    private String serviceId;
    private GetSystemLoadingViewModel mGetSystemLoadingViewModel;
    //未广告页面倒计时时间
    private int countDownMillis = 5000;

    /**
     * Last non-null banner from getSystemLoading; the ad image click uses its target URL and
     * description.
     */
    private SysLoadingBean sysLoadingBean;

    /**
     * Main-thread handler for the delayed splash and countdown posts; onDestroy clears all of its
     * pending callbacks.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_start_page, ToolBarType.NO);
        setSwipeBackEnable(false);

        // When the activity is not the task root and was started as the launcher entry, the app is
        // already running beneath it, so finishing here returns the user to that task instead of
        // restarting the launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // The first-run flag must be known before initView's callers below pick the guide or the
        // splash branch.
        firstEnterCache = ACache.get(this, "dlg_data");
        noFirstEnter = firstEnterCache.getAsBoolean("noFirstEnter");
        // Views are bound first because later steps, including the countdown length, read from
        // them or from values set here.
        initView();
        //初始化城市定位
        initMapLocation();
        setBundle();
        //判断是否打开定位
        if (SystemUtil.isLocServiceEnable(this)) {
            // With the location service on, the permission check follows; if it is off, a dialog
            // sends the user to settings and onActivityResult re-runs this check on return.
            checkPemmsion();
        } else {
            showLocServiceDialog();
        }

        // First launch shows the swipeable guide; later launches hide the skip bars and pager and
        // show the animated splash image instead.
        if (!noFirstEnter) {
            initPage();
        } else {
            mLlSkip.setVisibility(View.GONE);
            mLlTopSkip.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            // The animated image loads from a bundled resource; DiskCacheStrategy.SOURCE keeps the
            // decoded source on disk for later loads.
            Glide.with(this).load(R.mipmap.start_page_image).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImageView);

            // After 2000 ms the skip circle appears and the banner request starts, the same delay
            // the permission paths use before starting the countdown timer.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLlCircle.setVisibility(View.VISIBLE);
                    initOpenPage();
                }
            }, 2000);
        }
    }


    /**
     * 初始化城市定位
     */
    private void initMapLocation() {
        //城市定位处理-load历史
        if (mACache.getAsObject("map_location_latlng") != null) {
            // Restores the last cached fix so MApp has a location before a new fix arrives or when
            // none can be obtained.
            MApp.getInstance().setMapLocation((MyMapLocation) mACache.getAsObject("map_location_latlng"));

            MApp.getInstance().setMapLocation((MyMapLocation) mACache.getAsObject("map_location_latlng"));
        }
    }


    /**
     * 初始化
     */
    private void initOpenPage() {
        // The view model is created lazily and reused; this activity serves as both its
        // context-holder and presenter, so results come back through getSystemLoading.
        if (mGetSystemLoadingViewModel == null) {
            mGetSystemLoadingViewModel = new GetSystemLoadingViewModel(mContext, this, this);
        }

        // Starts the asynchronous banner request; the response is handled in getSystemLoading.
        mGetSystemLoadingViewModel.getSystemBanner();
    }

    /**
     * 逆地理编码查询
     */
    public void regeocodeSearched(final MyMapLocation mapLocation, LatLonPoint centerPoint) {
        // Builds a reverse-geocode request for the fix just received and, once answered, caches
        // the location again with any township code and name added.
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        // Search radius of 200 m around the point; the point is given in map coordinates.
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Town fields are copied only on result code 1000 with a non-null formatted
                // address; otherwise mapLocation is cached again unchanged.
                if (rCode == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String towncode = regeocodeResult.getRegeocodeAddress().getTowncode();
                        String township = regeocodeResult.getRegeocodeAddress().getTownship();

                        mapLocation.setTowncode(towncode);
                        mapLocation.setTownship(township);
                    }
                }

                // Runs on every callback, success or not, so the cached entry always ends as the
                // latest fix and any stored city selection is dropped.
                mACache.remove("select_city_map_location");
                mACache.put("map_location_latlng", mapLocation);

                MApp.getInstance().setMapLocation(mapLocation);

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }


    /**
     * Reads job and service ids from the launch URI's query string; both fields stay null when the
     * intent has no action or no data, and a missing parameter also yields null.
     */
    public void setBundle() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (action != null && data != null) {
            businessNumber = data.getQueryParameter("businessNumber");
            serviceId = data.getQueryParameter("serviceId");
        }
    }

    /**
     * Shown when the location permission is refused; it cannot be dismissed by back press, cancel
     * finishes the activity and confirm opens this app's settings page.
     */
    private void showDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setMessage("关闭定位功能，应用将无法使用，建议您在设置中开启定位功能")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getAppDetailSettingIntent();
            }
        });

        if (builder != null) {
            dialog = builder.show();
        }
    }

    /**
     * Shown when the device location service is off; cancel finishes the activity and the other
     * button opens location settings with request code 0, which onActivityResult uses to check
     * again.
     */
    private void showLocServiceDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle("手机未开启位置服务").setMessage("请在 设置-位置信息 (将位置服务打开)")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Falls back to the general settings screen when no activity handles the
                // location-settings action; a second failure is only logged and no screen opens.
                try {
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivityForResult(intent, 0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        if (builder != null) {
            dialog = builder.show();
        }
    }

    /**
     * Opens this app's detail settings with request code 0, so returning from it also re-runs the
     * service and permission checks in onActivityResult.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // The two branches together cover every SDK level; level 9 and above uses the package URI
        // form, lower levels the older explicit settings component.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivityForResult(localIntent, 0);
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        //初始化AMapLocationClient，并绑定监听
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Sets up the first-run guide: reflection grabs the pager's edge effects for overscroll
     * detection, then one full-bleed image view per resource is added as a page.
     */
    private void initPage() {
        // 使用反射找到一些边际的效果
        try {
            // getDeclaredField throws rather than returning null when the field is absent, so the
            // catch below is what handles a pager without these fields, leaving both edges null.
            Field mLeftEdgeField = mViewPager.getClass().getDeclaredField("mLeftEdge");
            Field mRightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");
            if (mLeftEdgeField != null && mRightEdgeField != null) {
                mLeftEdgeField.setAccessible(true);
                mRightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffectCompat) mLeftEdgeField.get(mViewPager);
                rightEdge = (EdgeEffectCompat) mRightEdgeField.get(mViewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is handed to the adapter before it is filled, and notifyDataSetChanged below is
        // called after the views are added so the pager refreshes.
        List<View> mViews = new ArrayList<>();
        StartPageAdapter mStartPageAdapter = new StartPageAdapter(this, mViews);
        mViewPager.setAdapter(mStartPageAdapter);

        // Example: resIds has 3 entries, so pages 0, 1 and 2 are built, matching the cases in
        // onPageSelected.
        for (int i = 0; i < resIds.length; i++) {
            ImageView item_imageView = new ImageView(this);
            item_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            item_imageView.setImageResource(resIds[i]);
            mViews.add(item_imageView);
        }

        // The top skip bar is shown from the first page; the bottom skip bar stays hidden until
        // the last page is selected.
        mStartPageAdapter.notifyDataSetChanged();
        mLlTopSkip.setVisibility(View.VISIBLE);
        mLlSkip.setVisibility(View.GONE);

        // Both skip bars leave the guide the same way and record that the guide was seen; finish
        // in jumpHome does not stop the cache write that follows it.
        mLlSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpHome();
                firstEnterCache.put("noFirstEnter", true);
            }
        });
        mLlTopSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpHome();
                firstEnterCache.put("noFirstEnter", true);
            }
        });

        mViewPager.addOnPageChangeListener(this);

    }


    /**
     * Binds the views and picks the countdown length; the circle click goes to onClick, which
     * routes it to jumpHome.
     */
    private void initView() {
        mImageView = (ImageView) findViewById(R.id.iv_start_page);
        mViewPager = (ViewPager) findViewById(R.id.start_page_viewpager);
        mLlCircle = (LinearLayout) findViewById(R.id.ll_circle);
        mLlSkip = (LinearLayout) findViewById(R.id.ll_skip);
        mLlTopSkip = (LinearLayout) findViewById(R.id.ll_top_skip);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        mLlCircle.setOnClickListener(this);

        //设置默认倒计时时间
        if (!TextUtils.isEmpty(mACache.getAsString("count_down_sec"))) {
            try {
                // The cached value is in seconds, so "3" gives 3000 ms; a non-numeric value is
                // caught and the 5000 ms default stays. getSystemLoading stores a new value later,
                // so it takes effect on the next launch.
                countDownMillis = Integer.valueOf(mACache.getAsString("count_down_sec")) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 keep the top skip bar; only the last page, 2, swaps it for the bottom
        // skip bar.
        if (position == 0) {
            mLlTopSkip.setVisibility(View.VISIBLE);
            mLlSkip.setVisibility(View.GONE);
        } else if (position == 1) {
            mLlTopSkip.setVisibility(View.VISIBLE);
            mLlSkip.setVisibility(View.GONE);
        } else if (position == 2) {
            mLlTopSkip.setVisibility(View.GONE);
            mLlSkip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any scroll-state change while the right edge effect is still running records the guide
        // as seen and leaves for home; with the reflection lookup failed, leftEdge is null and
        // this never triggers.
        if (leftEdge != null && !rightEdge.isFinished()) {
            firstEnterCache.put("noFirstEnter", true);
            jumpHome();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed posts so neither the countdown start nor the banner request
        // runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        //销毁定位客户端
        if (mLocationClient != null) {
            // Only non-null once startLocation ran, which needs both the location service and the
            // permission.
            mLocationClient.onDestroy();
        }

        if (mGetSystemLoadingViewModel != null) {
            mGetSystemLoadingViewModel.onDestroy();
        }

        if (mc != null) {
            mc.cancel();
            mc = null;
        }
    }


    /**
     * Used for an ad click: deep-link targets still take priority, otherwise the banner URL opens
     * in a web page stacked on home.
     */
    private void jumpHome(String jumpUrl, String desc) {
        if (!TextUtils.isEmpty(businessNumber)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", businessNumber);
            Intent jobIntent = new Intent(this, OddJobDetailActivity.class);
            jobIntent.putExtras(bundle);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            // startActivities places home beneath the detail page, so backing out of the detail
            // lands on home rather than leaving the app.
            startActivities(new Intent[]{homeIntent, jobIntent});
        } else if (!TextUtils.isEmpty(serviceId)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", serviceId);
            Intent serviceIntent = new Intent(this, ServiceDetailActivity.class);
            serviceIntent.putExtras(bundle);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            startActivities(new Intent[]{homeIntent, serviceIntent});
        } else {
            // The title falls back to an empty string when the banner gives no description; the
            // user id comes from the shared cache and may be absent.
            Bundle bundle = new Bundle();
            bundle.putString("H5_URL", jumpUrl);
            bundle.putString("TITLE_NAME", TextUtils.isEmpty(desc) ? "" : desc);
            bundle.putString("USER_ID", mACache.getAsString("my_user_id"));
            Intent webIntent = new Intent(this, DefaultWebActivity.class);
            webIntent.putExtras(bundle);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            startActivities(new Intent[]{homeIntent, webIntent});
        }
        finish();
    }

    /**
     * Default exit used by skip buttons, the circle, the guide overscroll and the timer; without a
     * deep-link id only home is opened.
     */
    private void jumpHome() {
        if (!TextUtils.isEmpty(businessNumber)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", businessNumber);
            Intent jobIntent = new Intent(this, OddJobDetailActivity.class);
            jobIntent.putExtras(bundle);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            startActivities(new Intent[]{homeIntent, jobIntent});
        } else if (!TextUtils.isEmpty(serviceId)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", serviceId);
            Intent serviceIntent = new Intent(this, ServiceDetailActivity.class);
            serviceIntent.putExtras(bundle);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            startActivities(new Intent[]{homeIntent, serviceIntent});
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Starts the fix when fine-location is already granted, and for returning users schedules the
     * countdown 2000 ms later; otherwise asks for location and storage together.
     */
    private void checkPemmsion() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();

            if (noFirstEnter) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: countDownMillis 5000 gives a 6050 ms timer with 1000 ms ticks. The
                        // first tick sees about 6050 ms, and onTick shows 6 - 1 = "5s", so the
                        // label counts 5s down to 0s before onFinish.
                        mc = new MyCountDownTimer(countDownMillis + 1050, 1000);
                        mc.start();
                    }
                }, 2000);
            }
        } else {
            // Request code 0x11 is matched in onRequestPermissionsResult; only the first result,
            // fine location, decides the outcome.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x11);
        }
    }

    /**
     * Mirrors the granted branch of checkPemmsion, so a first-run user who grants gets the fix but
     * no timer, as in checkPemmsion.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();

                if (noFirstEnter) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mc = new MyCountDownTimer(countDownMillis + 1050, 1000);
                            mc.start();
                        }
                    }, 2000);
                }
            } else if (dialog == null || !dialog.isShowing()) {
                // The showing check keeps a second refusal from stacking another copy of the
                // blocking dialog.
                showDialog();
            }
        }
    }

    /**
     * Request code 0 comes from all three settings screens opened here, so returning from any of
     * them re-runs the service check and, through it, the permission check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            //判断是否打开定位
            if (SystemUtil.isLocServiceEnable(this)) {
                checkPemmsion();
            } else {
                showLocServiceDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_circle:
                jumpHome();
                break;
            // This case only fires after getSystemLoading attached the listener, which needs a
            // non-empty page URL.
            case R.id.iv_start_page:
                if (sysLoadingBean != null) {
                    jumpHome(sysLoadingBean.getTourl(), sysLoadingBean.getDesc());
                }
                break;
        }
    }

    /**
     * Drives the skip label: each tick updates the seconds shown and the finish opens home.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            // jumpHome finishes the activity; the cancel afterwards uses the field, which is set
            // when the timer is started.
            jumpHome();
            mc.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division. Example: 3500 ms gives 3 - 1 = "2s"; 900 ms
            // gives 0 - 1 = -1, which the check clamps to "0s".
            tv_one.setText((int) millisUntilFinished / 1000 - 1 <= 0 ? 0 + "s" : (int) millisUntilFinished / 1000 - 1 + "s");
            tv_two.setText("跳过");
        }
    }

    /**
     * Banner callback from the view model: a non-null bean refreshes the cached wait time and ad
     * image and makes the image clickable; a null bean falls back to the last cached image URL.
     */
    @Override
    public void getSystemLoading(final SysLoadingBean sysLoadingBean) {
        if (sysLoadingBean != null) {
            this.sysLoadingBean = sysLoadingBean;
            // Stored under the key initView reads, so the server's wait time is used from the next
            // launch.
            if (!TextUtils.isEmpty(sysLoadingBean.getWaittime())) {
                mACache.put("count_down_sec", "" + sysLoadingBean.getWaittime());
            }
            if (!TextUtils.isEmpty(sysLoadingBean.getPageurl())) {
                mImageView.setOnClickListener(this);
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Loaded with the application instance rather than the activity, using the bundled
                // full-screen image while loading and on error.
                Glide.with(MApp.getInstance()).load(sysLoadingBean.getPageurl()).placeholder(R.mipmap.full_screen_start_page).error(R.mipmap.full_screen_start_page).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImageView);
                mACache.put("activity_rest", sysLoadingBean.getPageurl());
            }
        } else {
            // The cached image is shown without a click listener, so an ad shown this way cannot
            // be tapped.
            if (!TextUtils.isEmpty(mACache.getAsString("activity_rest"))) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(MApp.getInstance()).load(mACache.getAsString("activity_rest")).placeholder(R.mipmap.full_screen_start_page).error(R.mipmap.full_screen_start_page).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImageView);
            }
        }
    }
}
