/*
 * Application singleton that, on start, applies a saved test base URL for non-release builds and
 * then sets up navigation, persistent cookies, the OkGo request interceptor and the OCR token. It
 * counts started activities to tell foreground from background. It also holds the latest map
 * location, which other code sets and reads through getters; before any location is set, those
 * getters return null or an empty string.
 */
package com.lanvovia.appdlg.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.http.okgo.OkGo;
import com.http.okgo.cookie.store.CookieStore;
import com.http.okgo.cookie.store.PersistentCookieStore;
import com.lanvovia.appdlg.ocr.ORCManger;
import com.lanvovia.appdlg.utils.EncryptionInterceptor;
import com.lanvovia.data.UrlNet;
import com.lanvovia.data.model.MyMapLocation;

/**
 * 描述: Application基类, 持有网络配置(cookie, 加签拦截器), 当前定位和前后台状态
 */
public class MApp extends Application {

    //打卡时与工作地点允许的最大距离, 单位米
    public static int dataValueDistance = 300;

    /**
     * Set in onCreate, so getInstance returns null only before the application object has been
     * created.
     */
    private static MApp instance;
    /**
     * Static so getCookieStore works without the instance; set together with OkGo's store in
     * setCookieStore.
     */
    private static CookieStore sCookieStore;
    //持久化cookie
    protected PersistentCookieStore cookieStore;
    //当前定位
    private MyMapLocation mapLocation;
    //已启动的页面个数, 为0时应用在后台
    private int startedActivities;

    public static MApp getInstance() {
        return instance;
    }

    public static CookieStore getCookieStore() {
        return sCookieStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //非生产构建用测试设置页保存的地址, 在任何接口地址类加载之前
        String testUrl = ACache.get(this).getAsString("base_test_url");
        if (!UrlNet.IS_RELEASE && !TextUtils.isEmpty(testUrl)) {
            UrlNet.BASE_TEST_URL = testUrl;
        }
        ActivityNavigator.init(this);
        cookieStore = new PersistentCookieStore(this);
        // Added once per process here, so every OkGo request passes through this interceptor.
        OkGo.getInstance().addInterceptor(new EncryptionInterceptor());
        //营业执照识别要先取得OCR的token
        ORCManger.getInstance().initAccessToken(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Incremented on each start and decremented on each stop. During a transition two
                // started activities give 2, which drops to 1 when the old one stops.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setCookieStore(CookieStore store) {
        sCookieStore = store;
        OkGo.getInstance().setCookieStore(store);
    }

    /**
     * True when the start/stop counter is at or below zero, for example right after the last
     * activity's onActivityStopped.
     */
    public boolean isBackground() {
        return startedActivities <= 0;
    }

    public MyMapLocation getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(MyMapLocation mapLocation) {
        this.mapLocation = mapLocation;
    }

    /**
     * 当前定位的经纬度, 还没有定位时为null
     */
    public LatLng getMyLatLng() {
        if (mapLocation == null) {
            return null;
        }
        // A new LatLng is built on each call from the stored location's latitude and longitude.
        return new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
    }

    public String getCity() {
        // Returns an empty string rather than null when no location has been set, so callers can
        // display it directly.
        return mapLocation == null ? "" : mapLocation.getCity();
    }

    public String getAddress() {
        return mapLocation == null ? "" : mapLocation.getAddress();
    }
}
