/*
 * Runs a repeating timer that, while a user id is cached, takes one location fix and stores it in
 * the app and the cache. It then reports the coordinates to the server with a type derived from
 * the user's role, and adds town data to the stored location from a reverse-geocode query. Handler
 * message 0 drives the cycle: it drops pending ticks, works only when logged in, and always
 * schedules the next tick. Message 1 only cancels pending ticks. Creating the service starts the
 * cycle and destroying it removes every queued message.
 */
package com.lanvovia.appdlg.home.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.common.cache.ACache;
import com.common.map.MapManager;
import com.common.string.LogUtils;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.UpdateUserLocationPyViewModel;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;

public class UpdateUserLocationService extends Service implements BasePresenter,AddUserLoginPresenter {
    private Context mContext;

    /**
     * Created on the thread that builds the service, so handleMessage runs on that thread's
     * looper.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Pending 0 messages are removed first, so a second send of message 0 does not
                    // start a parallel timer chain.
                    handler.removeMessages(0);
                    if(isLogIn()){
                        initMap();
                    }
                    // repeat every 10 minutes
                    handler.sendEmptyMessageDelayed(0,1000*60*10);
                    break;
                case 1:
                    handler.removeMessages(0);
                    break;
            }
        }
    };
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The first tick runs at once rather than after the ten-minute delay.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every message ends the chain. Otherwise case 0 would keep rescheduling after
        // the service is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private UpdateUserLocationPyViewModel mUpdateUserLocationViewModel;
    /**
     * Employee and hirer roles send type "0" and every other role value sends "1". A missing role
     * is read as 0 and falls into whichever group 0 belongs to.
     */
    private void initNet() {
        if (mUpdateUserLocationViewModel == null) {
            mUpdateUserLocationViewModel = new UpdateUserLocationPyViewModel(mContext, this, this);
        }
        String  role= ACache.get(mContext).getAsString("user_role");
        int roleInt =TextUtils.isEmpty(role)?0: Integer.parseInt(role);
        String type;
        if(roleInt==UserRole.employee.getRole()|| roleInt==UserRole.hirer.getRole()){
            type="0";
        }else{
            type="1";
        }
        // Nothing is sent when the app holds no coordinates. The user id is read from the cache at
        // send time.
        if(MApp.getInstance().getMyLatLng()!=null){
            mUpdateUserLocationViewModel.updateUserLocation(MApp.getInstance().getMyLatLng().latitude,
                    MApp.getInstance().getMyLatLng().longitude, ACache.get(mContext).getAsString("my_user_id"), type);
        }
    }
    /**
     * 启动定位
     */
    public void initMap() {
        MapManager.startLocation(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.i("定时更新定位onLocationChanged==" + aMapLocation.toString());
                // Location updates stop at the first callback, so each tick yields a single fix.
                MapManager.stopLocation();
                // A non-zero error code discards this fix, and the next tick tries again.
                if (aMapLocation.getErrorCode() != 0) {
                    return;
                }
                MyMapLocation mapLocation = new MyMapLocation();
                mapLocation.setAdCode(aMapLocation.getAdCode());
                mapLocation.setLatitude(aMapLocation.getLatitude());
                mapLocation.setLongitude(aMapLocation.getLongitude());
                mapLocation.setProvince(aMapLocation.getProvince());
                mapLocation.setCity(aMapLocation.getCity());
                mapLocation.setDistrict(aMapLocation.getDistrict());
                mapLocation.setCityCode(aMapLocation.getCityCode());
                mapLocation.setAdCode(aMapLocation.getAdCode());
                mapLocation.setAddress(aMapLocation.getAddress());
                mapLocation.setCountry(aMapLocation.getCountry());
                mapLocation.setRoad(aMapLocation.getRoad());
                mapLocation.setPoiName(aMapLocation.getPoiName());
                mapLocation.setStreet(aMapLocation.getStreet());
                // Stored before the server report and the reverse geocode, so readers get the new
                // coordinates even if the town lookup never answers.
                MApp.getInstance().setMapLocation(mapLocation);
                ACache.get(mContext).put("map_location_latlng", mapLocation);
                initNet();
                regeocodeSearched(mapLocation, new LatLonPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude()));
            }
        });
    }

    public void regeocodeSearched(final MyMapLocation mapLocation, LatLonPoint p) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        // Searches within 200 m of the point, with the coordinates given as map coordinates.
        RegeocodeQuery query = new RegeocodeQuery(p, 200f,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only result code 1000 with an address adds town code and township. Otherwise the
                // same location is stored again unchanged.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null) {
                        String towncode = result.getRegeocodeAddress().getTowncode();
                        String township = result.getRegeocodeAddress().getTownship();
                        mapLocation.setTowncode(towncode);
                        mapLocation.setTownship(township);
                    }
                }
                MApp.getInstance().setMapLocation(mapLocation);
                ACache.get(mContext).put("map_location_latlng", mapLocation);
            }
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });

    }
    /**
     * Logged in means only that a non-empty user id is cached.
     */
    private boolean isLogIn() {
        String userId = ACache.get(mContext).getAsString("my_user_id");
        if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The request callbacks here do nothing, so a failed report is dropped and the next tick
     * simply sends again.
     */
    @Override
    public void requestStart() {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void requestNext(String msg) {

    }

    @Override
    public void requestError(String msg) {

    }

    @Override
    public void logInError() {

    }

    @Override
    public void addUserLogin(String status) {
        LogUtils.e("定时更新位置成功");
    }
}
