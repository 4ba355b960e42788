/*
 * Wraps the AMap SDK in static helpers for location updates and address-tip search. startLocation
 * lazily creates one shared location client, applies a fresh high-accuracy option, and registers
 * the caller's listener. stopLocation tears that client down. Both search methods build an
 * input-tips query, run it asynchronously, and pass the resulting tip list to a NearPoiCallBack.
 */
package com.common.map;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class MapManager {
    /**
     * Shared across all callers; null until the first startLocation and again after stopLocation.
     */
    public static AMapLocationClient aMapLocationClient = null;
    private static AMapLocationListener locationListener;

    public static void startLocation(Context context, AMapLocationListener listener) {
        if (aMapLocationClient == null) {
            aMapLocationClient = new AMapLocationClient(context);
        }
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        aMapLocationClient.setLocationOption(mLocationOption);
        // Kept so stopLocation can unregister the same listener instance; a later startLocation
        // replaces it.
        locationListener = listener;
        aMapLocationClient.setLocationListener(locationListener);
        aMapLocationClient.startLocation();
    }

    public static void stopLocation() {
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.unRegisterLocationListener(locationListener);
            aMapLocationClient.onDestroy();
            // Clearing the reference after onDestroy makes the next startLocation build a new
            // client instead of reusing a destroyed one.
            aMapLocationClient = null;
        }
    }

    /**
     * 地址搜索
     *
     * @param context
     * @param searchText
     * @param city
     * @param callBack
     */
    public static void searchNearPoi(Context context, String searchText, String city, final NearPoiCallBack callBack) {
        // Returns without calling the callback, so the caller gets no reply at all.
        if (searchText == null || city == null) {

            return;
        }
        InputtipsQuery inputquery = new InputtipsQuery(searchText, city);
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                if (callBack != null) {
                    callBack.nearPoi(list);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 保修范围model地址查询
     *
     * @param context
     * @param searchText
     * @param city
     * @param type
     */
    public static void searchServiceZoneNearPoi(Context context, String searchText, String city, String type, final NearPoiCallBack callBack) {
        // Only city is checked here; searchText is passed on unchecked.
        if (city == null) {
            return;
        }
        InputtipsQuery inputquery = new InputtipsQuery(searchText, city);
        // Limits the tips to the given city and to the given type.
        inputquery.setCityLimit(true);
        inputquery.setType(type);
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                if (callBack != null) {
                    callBack.nearPoi(list);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    public interface NearPoiCallBack {
        void nearPoi(List<Tip> tips);
    }
}
