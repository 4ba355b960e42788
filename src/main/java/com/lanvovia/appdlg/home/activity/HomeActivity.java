/*
 * Home screen that builds a bottom tab row from the texts, icons and fragment classes supplied by
 * TabUtils. Each tab fragment is created on first selection and afterwards hidden and shown. Tab
 * changes come from taps and from "switch_home_page" bus events that name a tab text;
 * "control_red_dot" events show the red dot on the fourth tab. The shared map view follows the
 * activity lifecycle, and results for activity-level requests are forwarded to the current tab.
 * Queries for in-progress work as employee and as hirer update public flags, and the current tab
 * fragment reads them to show its badge.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.common.utils.RxBus;
import com.hyphenate.chat.EMClient;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.fragment.HireFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketHireFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketShareFragment;
import com.lanvovia.appdlg.home.fragment.OrderFragment;
import com.lanvovia.appdlg.home.service.UpdateUserLocationService;
import com.lanvovia.appdlg.utils.TabUtils;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.appdlg.view.PublishPopWindow;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import spring.update.UpdateConfig;

/**
 * 描述: 首页, 底部五个tab(按角色由TabUtils决定, 第3个是发布), 各地图页共用的地图, 进行中角标和消息红点
 */
public class HomeActivity extends BaseActivity {

    //发布tab的位置
    private static final int PUBLISH_TAB = 2;

    //雇员/雇主是否有进行中的任务, 各tab据此显示进行中角标
    public boolean isEmployeeHasDoing;
    public boolean isHirerHasDoing;
    //进行中角标
    public ImageView iv_hasdoing;

    private DlgMapView mMapView;
    private LinearLayout mTabLayout;
    private TabUtils mTabUtils;
    /**
     * Indexed like TabUtils' arrays; an entry stays null until its tab is first selected.
     */
    private Fragment[] mFragments = new Fragment[5];
    private View[] mTabViews = new View[5];
    private View mMessageDot;
    /**
     * -1 means no tab is chosen yet, so the first selectTab has nothing to hide.
     */
    private int mCurrentTab = -1;
    private HomeServer mHomeServer;
    private Subscription mSwitchPageSubscription;
    private Subscription mRedDotSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home, ToolBarType.NO);
        mMapView = (DlgMapView) findViewById(R.id.home_map);
        // The map view needs the saved state here, and its lifecycle calls are forwarded in
        // onResume, onPause and onDestroy.
        mMapView.onCreate(savedInstanceState);
        mTabLayout = (LinearLayout) findViewById(R.id.home_tabs);
        iv_hasdoing = (ImageView) findViewById(R.id.iv_hasdoing);
        mHomeServer = new HomeServer(mContext);
        initMap();
        initTabs();
        // Called after initTabs, because selectTab reads the tab views through refreshTabIcons.
        selectTab(0);
        registerBus();
        startService(new Intent(this, UpdateUserLocationService.class));
        UpdateConfig.getConfig().check(this);
        handleIntent(getIntent());
    }

    private void initTabs() {
        mTabUtils = new TabUtils(this);
        String[] texts = mTabUtils.getTabsText();
        for (int i = 0; i < texts.length; i++) {
            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(this);
            icon.setId(R.id.tab_icon);
            tab.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
            TextView text = new TextView(this);
            text.setId(R.id.tab_text);
            // Text is trimmed for display; switchTab also compares trimmed texts.
            text.setText(texts[i].trim());
            text.setGravity(Gravity.CENTER);
            tab.addView(text);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabViews[i] = tab;
            // The red dot is inserted as the first child of the fourth tab, above its icon.
            if (i == 3) {
                mMessageDot = new ImageView(this);
                ((ImageView) mMessageDot).setImageResource(R.mipmap.icon_red_dot);
                mMessageDot.setVisibility(View.GONE);
                tab.addView(mMessageDot, 0, new LinearLayout.LayoutParams(24, 24));
            }
        }
        refreshTabIcons();
    }

    private void onTabClick(int index) {
        // The publish tab never becomes the current tab. It opens a popup anchored on the root
        // view and positioned using the tab bar height.
        if (index == PUBLISH_TAB) {
            new PublishPopWindow(this).showMoreWindow(findViewById(R.id.home_root), mTabLayout.getHeight());
            return;
        }
        // 未登录时消息tab没有页面, 先去登录
        if (mTabUtils.getFragments()[index] == null) {
            // Either runs the empty callback when a user id is cached or posts the login event;
            // the tab is not selected in either case.
            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                }
            });
            return;
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        Class clz = mTabUtils.getFragments()[index];
        // Re-selecting the current tab, or a tab with no fragment class, does nothing.
        if (clz == null || index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        if (mFragments[index] == null) {
            try {
                // Built by reflection, so each tab fragment class needs an accessible no-argument
                // constructor; a failure becomes an IllegalStateException.
                mFragments[index] = (Fragment) clz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create tab " + clz, e);
            }
            transaction.add(R.id.home_content, mFragments[index], clz.getSimpleName());
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
        refreshTabIcons();
    }

    private void refreshTabIcons() {
        for (int i = 0; i < mTabViews.length; i++) {
            ImageView icon = (ImageView) mTabViews[i].findViewById(R.id.tab_icon);
            // A tab shows the highlighted icon and main colour only while it is the current tab.
            icon.setImageResource(i == mCurrentTab ? mTabUtils.getTabsImgLight()[i] : mTabUtils.getTabsImg()[i]);
            ((TextView) mTabViews[i].findViewById(R.id.tab_text)).setTextColor(getResources().getColor(i == mCurrentTab ? R.color.app_main_color : R.color.gray_text));
        }
    }

    /**
     * 切换到文字为tabText的tab, 例如 "雇人", "我", "我的零工"
     */
    private void switchTab(String tabText) {
        String[] texts = mTabUtils.getTabsText();
        for (int i = 0; i < texts.length; i++) {
            // The first tab whose trimmed text equals the trimmed argument is selected; an unknown
            // text leaves the tab unchanged.
            if (texts[i].trim().equals(tabText.trim())) {
                selectTab(i);
                return;
            }
        }
    }

    private void registerBus() {
        // Events are observed on the main thread before they touch views, whatever thread posted
        // them.
        mSwitchPageSubscription = RxBus.get().register("switch_home_page", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String tabText) {
                        switchTab(tabText);
                    }
                });
        mRedDotSubscription = RxBus.get().register("control_red_dot", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Any payload shows the dot; nothing in this class hides it again.
                        setMessageVisible(true);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 从偏好设置回来时回到第一个tab, 列表按新的偏好重新加载
     */
    private void handleIntent(Intent intent) {
        if (intent != null && "preference".equals(intent.getStringExtra("preference"))) {
            // If tab 0 is already current, selectTab returns without any change.
            selectTab(0);
        }
    }

    /**
     * 地图页经ActivityNavigator从本页打开选城市, 搜附近地点, 结果回到本页: 交给当前tab, 由它转给里面的地图页.
     * fragment自己发起的请求(请求码高16位非0)由FragmentActivity直接送回, 不再转.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request code 5 started from this activity has a zero upper half and goes to the
        // current tab. A fragment's request has its upper 16 bits set and is skipped.
        if ((requestCode & 0xffff0000) == 0 && mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            mFragments[mCurrentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    public DlgMapView getMapView() {
        return mMapView;
    }

    /**
     * 地图移到当前定位
     */
    public void initMap() {
        MyMapLocation location = MApp.getInstance().getMapLocation();
        // Without a location fix the map stays where it is; initMap is public, so it can be called
        // again later.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMapView.setMyLng(latLng);
            mMapView.moveToLocation(latLng);
        }
    }

    /**
     * 查询雇员和雇主是否有进行中的任务, 结果更新进行中角标
     */
    public void initHasDoingData() {
        if (!isLogIn()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Reached only when logged in, so the cached user id is non-empty.
        map.put("userId", mACache.getAsString("my_user_id"));
        mHomeServer.isHasDoingTask(new RXSubscriber<Boolean, Boolean>(this) {
            @Override
            public void requestNext(Boolean hasDoing) {
                // A null response counts as false.
                isEmployeeHasDoing = hasDoing != null && hasDoing;
                refreshHasDoing();
            }
        }, map);
        // The second query gets its own copy of the parameters. Both responses call
        // refreshHasDoing, in whichever order they arrive.
        mHomeServer.isHasDoingTaskBoss(new RXSubscriber<Boolean, Boolean>(this) {
            @Override
            public void requestNext(Boolean hasDoing) {
                isHirerHasDoing = hasDoing != null && hasDoing;
                refreshHasDoing();
            }
        }, new HashMap<>(map));
    }

    /**
     * 当前tab按自己的规则显示进行中角标
     */
    private void refreshHasDoing() {
        Fragment current = mCurrentTab >= 0 ? mFragments[mCurrentTab] : null;
        // Only the five listed fragment types react; any other current tab ignores the flags.
        if (current instanceof OrderFragment) {
            ((OrderFragment) current).setHasDoingVisible();
        } else if (current instanceof HireFragment) {
            ((HireFragment) current).setHasDoingVisible();
        } else if (current instanceof OddMarketFragment) {
            ((OddMarketFragment) current).setHasDoingVisible();
        } else if (current instanceof OddMarketShareFragment) {
            ((OddMarketShareFragment) current).setHasDoingVisible();
        } else if (current instanceof OddMarketHireFragment) {
            ((OddMarketHireFragment) current).setHasDoingVisible();
        }
    }

    public void setMessageVisible(boolean isVisible) {
        // mMessageDot is created only when TabUtils supplies at least four tabs.
        mMessageDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 聊天未读消息总数
     */
    public int getUnreadMsgCountTotal() {
        // Read from the chat client on each call, not cached.
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing both bus subscriptions stops events from reaching the destroyed activity.
        mMapView.onDestroy();
        if (mSwitchPageSubscription != null) {
            mSwitchPageSubscription.unsubscribe();
        }
        if (mRedDotSubscription != null) {
            mRedDotSubscription.unsubscribe();
        }
    }
}
