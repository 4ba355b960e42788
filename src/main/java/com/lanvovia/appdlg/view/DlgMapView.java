/*
 * Wraps the AMap texture map view with helpers that draw clickable price and avatar markers, a
 * screen-centred pin, coloured circles, a multi-point layer and planned routes.
 * addEmployeeMarkers, setHirerAddMarkers and setOddmarketAddMarkers each clear the earlier
 * markers, keep the data list, and give the marker for element i the z-index i. The listener from
 * setClickMarkerItem reads that z-index back and uses it as an index into mMarkers and into the
 * matching data list. clickedPosition and bigLastMarker remember the one enlarged marker, so the
 * next enlargement can shrink it again. Route planning and reverse geocoding use search objects
 * created on first use, and their async callbacks draw on the map or fill a TextView.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.overlay.AMapUtil;
import com.common.overlay.BusRouteOverlay;
import com.common.overlay.DrivingRouteOverlay;
import com.common.overlay.RideRouteOverlay;
import com.common.overlay.WalkRouteOverlay;
import com.common.string.StringUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.home.model.OddJobListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图视图
 * <p/>
 */
public class DlgMapView extends TextureMapView {

    /**
     * Map controller taken from getMap() in every constructor; every method except
     * setMapClickListener uses it without a null check.
     */
    private AMap mAMap;

    /**
     * Markers of the current list, in list order: the marker at position i has z-index i, and
     * click handling uses that z-index to index back into this list.
     */
    private List<Marker> mMarkers = new ArrayList<>();

    /**
     * Own position stored by setMyLng; null until then, in which case toMyLocation shows a toast
     * instead of moving.
     */
    private LatLng mLatLng;

    /**
     * Created on the first setPath call and reused after that.
     */
    private RouteSearch routeSearch;

    /**
     * List last passed to addEmployeeMarkers; the isGuYuan branches of setBigMarker and
     * setSmallLastMarker index into it with marker positions.
     */
    private List<OddJobListBean.ListBean> homeMapListBeans;

    /**
     * Marker whose icon was last enlarged; clearEmployeeMarkers does not reset it, so it can still
     * point at a removed marker.
     */
    private Marker bigLastMarker;
    /**
     * Index in mMarkers of the enlarged marker, or -1 when none is enlarged; each of the three
     * marker-list setters resets it through clearEmployeeMarkers.
     */
    private int clickedPosition = -1;
    /**
     * Boss list from setHirerAddMarkers, indexed by marker position when isGuYuan is false.
     */
    private List<NearEmployeeBean.ListBean> homeMapBossListBeans;
    /**
     * Odd-market list from setOddmarketAddMarkers; setSmallLastMarker prefers it over the boss
     * list whenever it is non-empty.
     */
    private List<OddJobListBean.ListBean> oddmarketListBean;
    /**
     * Created on the first regeocodeSearched call and reused after that.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Last marker made by addLocationMarker; removeMyMarker removes it and clearAllMarkers sets it
     * to null.
     */
    private Marker myMarker;
    /**
     * When true, onTouchEvent and onInterceptTouchEvent both return true without calling super, so
     * the map gets no touches.
     */
    private boolean isTouchEvent=false;
    /**
     * The current multi-point overlay, kept so setItemsMulti can remove it before adding the next
     * one.
     */
    private MultiPointOverlay mMultiPointOverlay;

    /**
     * Callback for setClickMarkerItem; it receives the clicked marker's z-index, which is its
     * position in the current list, after the icon has been enlarged.
     */
    public interface ClickMarker {
        void clickMa(int i);
    }

    public DlgMapView(Context context) {
        super(context);
        initDlgMap();
    }

    public DlgMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDlgMap();
    }

    public DlgMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDlgMap();
    }

    public DlgMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
        initDlgMap();
    }

    /**
     * Runs from every constructor, so mAMap is set before any public method can be called; the
     * map's zoom buttons, tilt, rotation and own-location layer are switched off and the scale bar
     * is kept.
     */
    private void initDlgMap() {
        mAMap = getMap();
        UiSettings settings = mAMap.getUiSettings();
        settings.setLogoBottomMargin(-60);
        settings.setZoomControlsEnabled(false);
        settings.setScaleControlsEnabled(true);
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        mAMap.setMyLocationEnabled(false);// true表示定位功能打开  ，false关闭定位功能
    }

    /**
     * 设置自己的当前经纬度
     */
    public void setMyLng(LatLng latlng) {
        mLatLng = latlng;
    }

    /**
     * 获取自己的当前经纬度
     */
    public LatLng getMyLng() {
        return mLatLng;
    }

    /**
     * 设置点击后不显示大按钮
     */
    public void setClickedPosition() {
        // Forgets the enlarged marker without shrinking its icon, so the next setBigMarker will
        // not restore it and setSmallLastMarker does nothing.
        clickedPosition = -1;
    }

    /**
     * 设置多点要展示的图标
     *
     * @param markers
     */
    public void setItemsMulti(List<LatLng> markers) {
        //创建绘制多个点的覆盖物的图层
        View view = View.inflate(getContext(), R.layout.item_map_small, null);
        // One icon for all points, made from the small marker layout with no price text set,
        // centred on each point by the 0.5/0.5 anchor.
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
        overlayOptions.icon(BitmapDescriptorFactory.fromView(view));
        overlayOptions.anchor(0.5f, 0.5f);
        // Each call replaces the previous overlay. These points are not in mMarkers, so
        // clearEmployeeMarkers leaves them on the map.
        if (mMultiPointOverlay != null) {
            mMultiPointOverlay.remove();
        }
        MultiPointOverlay multiPointOverlay = mAMap.addMultiPointOverlay(overlayOptions);
        mMultiPointOverlay = multiPointOverlay;
        List<MultiPointItem> items = new ArrayList<>();
        //构造多个覆盖点
        for (int i = 0; i < markers.size(); i++) {
            // One item per LatLng; an empty list leaves an overlay with no points, and the list
            // itself must not be null.
            MultiPointItem multiPointItem = new MultiPointItem(markers.get(i));
            items.add(multiPointItem);
        }
        multiPointOverlay.setItems(items);
    }

    /**
     * 给地图上覆盖点（马克）
     *
     * @param homeMapListBeans
     */
    public void addEmployeeMarkers(List<OddJobListBean.ListBean> homeMapListBeans) {
        // The list is stored before markers are added because setBigMarker and setSmallLastMarker
        // later read it by marker position.
        this.homeMapListBeans = homeMapListBeans;
        // Also resets clickedPosition to -1, so no earlier marker is restored on the next click.
        clearEmployeeMarkers();
        for (int i = 0; i < homeMapListBeans.size(); i++) {
            OddJobListBean.ListBean homeMapListBean = homeMapListBeans.get(i);
            // y_coordinate is used as latitude and x_coordinate as longitude; an empty value is
            // replaced by a fixed fallback string, and a non-numeric value throws
            // NumberFormatException.
            LatLng latlng = new LatLng(Double.parseDouble(TextUtils.isEmpty(homeMapListBean.getY_coordinate()) ? "39.911207" : homeMapListBean.getY_coordinate()), Double.parseDouble(TextUtils.isEmpty(homeMapListBean.getX_coordinate()) ? "116.41475" : homeMapListBean.getX_coordinate()));
            // Type "2" shows the commission price and unit; any other value, including null, shows
            // the wage price and unit.
            if ("2".equals(homeMapListBean.getCost_accounting_type())) {
                addMarkerPrice(latlng, homeMapListBean.getPrice_commission(), homeMapListBean.getJob_meter_unit_commission_name(), i);
            } else {
                addMarkerPrice(latlng, homeMapListBean.getPrice_wage(), homeMapListBean.getJob_meter_unit_wage_name(), i);
            }
        }
    }

    /**
     * 自定义按钮
     *
     * @param latLng
     * @param displayPrice
     * @param unit
     */
    public void addMarkerPrice(LatLng latLng, String displayPrice, String unit) {
        // The marker gets z-index 0, so a click on it is handled as list position 0.
        addMarkerPrice(latLng, displayPrice, unit, 0);
    }

    /**
     * 自定义按钮
     *
     * @param latLng
     * @param displayPrice
     * @param unit
     * @param zIndex
     */
    public void addMarkerPrice(LatLng latLng, String displayPrice, String unit, int zIndex) {
        View view = View.inflate(getContext(), R.layout.item_map_small, null);
        TextView price = (TextView) view.findViewById(R.id.tv_price);
        // Price and unit go on two lines; a null value is printed as the text "null" by string
        // concatenation.
        price.setText(displayPrice + "\n" + unit);
        MarkerOptions opt = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(view))
                .title("").visible(true).position(latLng)
                .draggable(false);
        Marker marker = mAMap.addMarker(opt);
        // The z-index doubles as the marker's list position, which the click listener reads back.
        marker.setZIndex(zIndex);
        // Added in call order, so addEmployeeMarkers keeps position i in mMarkers equal to z-index
        // i.
        mMarkers.add(marker);
    }

    /**
     * Marker的点击事件
     */
    public void setClickMarkerItem(final int type, final boolean isGuYuan, final ClickMarker clickMarker) {
        // Replaces any earlier marker click listener. Markers made unclickable with
        // setClickable(false), such as the pins and the location marker, do not reach it.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Type 1 enlarges through the odd-market lists; any other type goes to
                // setBigMarker with the given isGuYuan flag.
                if (type == 1) {    //代理
                    // The float z-index is cast back to the int list position it was set from.
                    int zIndex = (int) marker.getZIndex();
                    // When the already enlarged marker is clicked again, forgetting it keeps the
                    // enlarge step from restoring the same marker to small.
                    if (zIndex == clickedPosition) {
                        clickedPosition = -1;
                    }
                    setBigMarkerForOddMarket(zIndex);
                    if (clickMarker != null) {
                        clickMarker.clickMa(zIndex);
                    }
                } else {
                    int zIndex = (int) marker.getZIndex();
                    if (zIndex == clickedPosition) {
                        clickedPosition = -1;
                    }
                    setBigMarker(isGuYuan, zIndex);
                    if (clickMarker != null) {
                        clickMarker.clickMa(zIndex);
                    }
                }

                // Returning true marks the click as consumed, so the map does not run its own
                // default marker-click handling.
                return true;
            }
        });

    }

    /**
     * 把上一个小猫点击的改回来
     *
     * @param isGuYuan
     */
    public void setSmallLastMarker(boolean isGuYuan) {
        // Precondition: clickedPosition must still hold the enlarged marker's position in the list
        // used by the chosen branch. After clearEmployeeMarkers or setClickedPosition it is -1 and
        // nothing is restored. Neither clickedPosition nor bigLastMarker is reset here.
        if (isGuYuan) {
            if (bigLastMarker != null && clickedPosition != -1) { // 把上一个大预算的还原
                View view = View.inflate(getContext(), R.layout.item_map_small, null);
                TextView price = (TextView) view.findViewById(R.id.tv_price);
                OddJobListBean.ListBean listBean = homeMapListBeans.get(clickedPosition);
                if ("2".equals(listBean.getCost_accounting_type())) {
                    price.setText(listBean.getPrice_commission() + "\n" + listBean.getJob_meter_unit_commission_name());
                } else {
                    price.setText(listBean.getPrice_wage() + "\n" + listBean.getJob_meter_unit_wage_name());
                }
                bigLastMarker.setIcon(BitmapDescriptorFactory.fromView(view));
            }
        } else {
            if (bigLastMarker != null && clickedPosition != -1) {
                if (oddmarketListBean != null && oddmarketListBean.size() > 0) {
                    OddJobListBean.ListBean listBean = oddmarketListBean.get(clickedPosition);
                    String displayText = "";
                    if ("1".equals(listBean.getCost_accounting_type())) {
                        displayText = listBean.getPrice_wage() + "\n" + listBean.getJob_meter_unit_wage_name();
                    } else if ("2".equals(listBean.getCost_accounting_type())) {
                        displayText = listBean.getPrice_commission() + "\n" + listBean.getJob_meter_unit_commission_name();
                    }
                    View view = View.inflate(getContext(), R.layout.inc_item_map_small_text, null);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                    tv_price.setText(displayText);
                    tv_price.setBackgroundResource(R.mipmap.map_order_agent);
                    bigLastMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                } else if (homeMapBossListBeans != null && homeMapBossListBeans.size() > 0) {
                    NearEmployeeBean.ListBean listBean = homeMapBossListBeans.get(clickedPosition);
                    View view = View.inflate(getContext(), R.layout.item_map_hire_img, null);
                    CircleImageView iv_head_mark = (CircleImageView) view.findViewById(R.id.iv_head_mark);
                    Glide.with(getContext())
                            .load(listBean.getLogo())
                            .thumbnail(0.1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(iv_head_mark);
                    bigLastMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                }
            }
        }
    }

    /**
     * 点击覆盖物变成大的
     *
     * @param isGuYuan 是否是顾员  true 是顾员 false是雇主
     */
    public void setBigMarker(boolean isGuYuan, int zIndex) {
        // A z-index past the end of mMarkers returns with nothing changed; with 3 markers, zIndex
        // 3 gives 2 < 3 and returns.
        if (mMarkers.size() - 1 < zIndex) {// 处理重复点触引起的数组越界问题
            return;
        }
        Marker marker = mMarkers.get(zIndex);
        // Trace with five markers: click 2 with clickedPosition -1 enlarges 2 and stores 2; click
        // 4 enlarges 4, shrinks 2 and stores 4; click 4 again resets to -1 here, so 4 stays big
        // and nothing is shrunk.
        if (clickedPosition == zIndex) {
            clickedPosition = -1;
        }
        if (isGuYuan) {
            View view = View.inflate(getContext(), R.layout.item_map_big, null);
            TextView price = (TextView) view.findViewById(R.id.tv_price);
            // homeMapListBeans must have an element at every position mMarkers has, otherwise get
            // throws.
            OddJobListBean.ListBean homeMapListBean = homeMapListBeans.get(zIndex);
            // Uses the same fallback coordinates as addEmployeeMarkers, so the camera moves to
            // where the marker was drawn.
            LatLng latlng = new LatLng(Double.parseDouble(TextUtils.isEmpty(homeMapListBean.getY_coordinate()) ? "39.911207" : homeMapListBean.getY_coordinate()), Double.parseDouble(TextUtils.isEmpty(homeMapListBean.getX_coordinate()) ? "116.41475" : homeMapListBean.getX_coordinate()));
            if ("2".equals(homeMapListBean.getCost_accounting_type())) {
                price.setText(homeMapListBean.getPrice_commission() + "\n" + homeMapListBean.getJob_meter_unit_commission_name());
            } else {
                price.setText(homeMapListBean.getPrice_wage() + "\n" + homeMapListBean.getJob_meter_unit_wage_name());
            }
            marker.setIcon(BitmapDescriptorFactory.fromView(view));
            if (clickedPosition != -1) {// 把上一个大预算的还原
                View view1 = View.inflate(getContext(), R.layout.item_map_small, null);
                TextView price1 = (TextView) view1.findViewById(R.id.tv_price);
                // If the old index is past the list end, the method returns here: the new marker
                // keeps its big icon, but clickedPosition, bigLastMarker and the camera are not
                // updated.
                if (homeMapListBeans.size() - 1 < clickedPosition) {// 处理重复点触引起的数组越界问题
                    return;
                }
                OddJobListBean.ListBean listBean = homeMapListBeans.get(clickedPosition);
                if ("2".equals(listBean.getCost_accounting_type())) {
                    price1.setText(listBean.getPrice_commission() + "\n" + listBean.getJob_meter_unit_commission_name());
                } else {
                    price1.setText(listBean.getPrice_wage() + "\n" + listBean.getJob_meter_unit_wage_name());
                }
                mMarkers.get(clickedPosition).setIcon(BitmapDescriptorFactory.fromView(view1));
            }
            // Stored only after the old marker is shrunk, so the shrink step above always reads
            // the previous position.
            this.bigLastMarker = marker;
            this.clickedPosition = zIndex;
            // 把大按钮放在最上层并跳转至该问题
            marker.setToTop();
            // Animates to the clicked item at zoom 14, one level closer than the zoom 15 default
            // of moveToLocation.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14));
        } else {
            View view = View.inflate(getContext(), R.layout.item_map_hire_big, null);
            CircleImageView iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
            NearEmployeeBean.ListBean homeMapBossListBean = homeMapBossListBeans.get(zIndex);
            // Boss positions come from the location object, with no fallback for missing
            // coordinates.
            LatLng latlng = new LatLng(homeMapBossListBean.getLocation().getLat(), homeMapBossListBean.getLocation().getLon());
            // The big avatar is requested at 200x200 with immediate priority; it loads
            // asynchronously into a view that is not attached to the screen.
            Glide.with(getContext())
                    .load(homeMapBossListBean.getLogo())
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(200, 200)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .thumbnail(0.5f)
                    .into(iv_head);
            // fromView renders the view to a bitmap at this moment, so the icon shows whatever the
            // image view holds now, placeholder included; a later image arrival does not change
            // it.
            marker.setIcon(BitmapDescriptorFactory.fromView(view));
            if (clickedPosition != -1) {// 把上一个大预算的还原
                // Same early return as the isGuYuan branch: the new marker stays big while
                // clickedPosition, bigLastMarker and the camera are left unchanged.
                if (homeMapBossListBeans.size() - 1 < clickedPosition) {// 处理重复点触引起的数组越界问题
                    return;
                }
                NearEmployeeBean.ListBean listBean = homeMapBossListBeans.get(clickedPosition);
                View view1 = View.inflate(getContext(), R.layout.item_map_hire_img, null);
                CircleImageView iv_head_mark = (CircleImageView) view1.findViewById(R.id.iv_head_mark);
                Glide.with(getContext())
                        .load(listBean.getLogo())
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(200, 200)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .dontAnimate()
                        .thumbnail(0.5f)
                        .into(iv_head_mark);
                mMarkers.get(clickedPosition).setIcon(BitmapDescriptorFactory.fromView(view1));
            }
            this.clickedPosition = zIndex;
            this.bigLastMarker = marker;
            marker.setToTop();
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14));
        }

    }

    /**
     * 添加雇主
     *
     * @param homeMapBossListBeans
     */
    public void setHirerAddMarkers(final List<NearEmployeeBean.ListBean> homeMapBossListBeans) {
        // Stored before clearing so later clicks can index into it by marker position.
        this.homeMapBossListBeans = homeMapBossListBeans;
        clearEmployeeMarkers();
        for (int i = 0; i < homeMapBossListBeans.size(); i++) {
            NearEmployeeBean.ListBean homeMapBossListBean = homeMapBossListBeans.get(i);
            LatLng latlng = new LatLng(homeMapBossListBean.getLocation().getLat(), homeMapBossListBean.getLocation().getLon());
            Marker marker = addHireMarker(homeMapBossListBean.getLogo(), latlng);
            // z-index i matches this marker's position in mMarkers, which setBigMarker relies on.
            marker.setZIndex(i);
            marker.setToTop();
            mMarkers.add(marker);
        }
    }

    /**
     * 设置雇主图标
     *
     * @param improveCode
     * @param homeMapBossListBeans
     */
    public void setHirerAddMarkers(int improveCode, List<NearEmployeeBean.ListBean> homeMapBossListBeans) {
        // The list is stored so later clicks index into it. With improveCode other than 0, no
        // markers are added after clearing.
        this.homeMapBossListBeans = homeMapBossListBeans;
        clearEmployeeMarkers();
        for (int i = 0; i < homeMapBossListBeans.size(); i++) {
            NearEmployeeBean.ListBean homeMapBossListBean = homeMapBossListBeans.get(i);
            LatLng latlng = new LatLng(homeMapBossListBean.getLocation().getLat(), homeMapBossListBean.getLocation().getLon());
            // Only improveCode 0 draws markers, each with z-index i in list order.
            if (improveCode == 0) {
                Marker marker = addHireMarker(homeMapBossListBean.getLogo(), latlng);
                marker.setZIndex(i);
                marker.setToTop();
                mMarkers.add(marker);
            }
        }
    }

    public void setOddmarketAddMarkers(List<OddJobListBean.ListBean> oddmarketListBean) {
        // Stored before clearing; setBigMarkerForOddMarket and setSmallLastMarker index into it by
        // marker position.
        this.oddmarketListBean = oddmarketListBean;
        clearEmployeeMarkers();
        for (int i = 0; i < oddmarketListBean.size(); i++) {
            OddJobListBean.ListBean markerItem = oddmarketListBean.get(i);
            // No fallback here: an empty coordinate throws NumberFormatException and a null one
            // throws NullPointerException.
            LatLng latlng = new LatLng(Double.parseDouble(markerItem.getY_coordinate()), Double.parseDouble(markerItem.getX_coordinate()));
            // Types other than "1" and "2" leave the marker text empty.
            String displayText = "";
            if ("1".equals(markerItem.getCost_accounting_type())) {
                displayText = markerItem.getPrice_wage() + "\n" + markerItem.getJob_meter_unit_wage_name();
            } else if ("2".equals(markerItem.getCost_accounting_type())) {
                displayText = markerItem.getPrice_commission() + "\n" + markerItem.getJob_meter_unit_commission_name();
            }
            Marker marker = addOddMarker(displayText, latlng);
            marker.setZIndex(i);
            marker.setToTop();
            mMarkers.add(marker);
        }
    }

    /**
     * Adds the marker to the map but not to mMarkers and sets no z-index; the caller does both.
     */
    public Marker addOddMarker(String displayText, LatLng latlng) {
        View view = View.inflate(getContext(), R.layout.inc_item_map_small_text, null);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price.setText(displayText);
        tv_price.setBackgroundResource(R.mipmap.map_order_agent);
        MarkerOptions options = new MarkerOptions().position(latlng).icon(
                BitmapDescriptorFactory.fromView(view));
        Marker marker = mAMap.addMarker(options);
        return marker;
    }

    /**
     * 添加雇主
     *
     * @param logo
     * @param latLng
     * @return
     */
    public Marker addHireMarker(String logo, LatLng latLng) {
        // Adds the marker to the map only; the caller sets the z-index and adds it to mMarkers.
        View view = View.inflate(getContext(), R.layout.item_map_hire_img, null);
        CircleImageView iv_head_mark = (CircleImageView) view.findViewById(R.id.iv_head_mark);
        // The avatar loads asynchronously and the icon is rendered right after, so the marker
        // shows the image only if Glide set it before fromView runs.
        Glide.with(getContext())
                .load(logo)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(iv_head_mark);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view));
        Marker marker = mAMap.addMarker(options);
        return marker;
    }

    public void clearEmployeeMarkers() {
        // Resetting first means no later enlargement tries to shrink a marker from the cleared
        // list.
        clickedPosition = -1;
        for (int i = 0; i < mMarkers.size(); i++) {
            mMarkers.get(i).remove();
            // Transparency is also set on each removed marker before the list is emptied.
            mMarkers.get(i).setAlpha(0);
        }
        // The data lists, bigLastMarker and the multi-point overlay are left as they are.
        mMarkers.clear();
    }

    public void moveToLocation(LatLng lng) {
        // Default zoom 15.
        moveToLocation(lng, 15);
    }

    public void moveToLocation(LatLng lng, float zoom) {
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, zoom));
    }

    /**
     * 获取当前的缩放级别
     *
     * @return
     */
    public float getZoom() {
        return mAMap.getCameraPosition().zoom;
    }

    public Marker addMyMarker(LatLng latLng) {
        if (latLng != null) {
            // A null position returns null and adds nothing.
            return addLocationMarker(latLng, R.mipmap.icon_head);
        }
        return null;
    }

    /**
     * 添加当前位置标志
     *
     * @param latLng 位置信息
     * @param id     图片资源id
     * @return
     */
    public Marker addLocationMarker(LatLng latLng, int id) {
        // Each call adds a new marker and overwrites the myMarker field, so removeMyMarker only
        // reaches the latest one.
        Marker myMarker = null;
        if (latLng != null) {
            MarkerOptions markerOption = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(id))
                    .visible(true);
            myMarker = mAMap.addMarker(markerOption);
            // Not clickable, so the marker click listener never fires for it.
            myMarker.setClickable(false);
            this.myMarker = myMarker;
        }
        return myMarker;
    }

    public void toMyLocation() {
        if (mLatLng != null) {
            // Zooms to level 15 through moveToLocation.
            moveToLocation(mLatLng);
        } else {
            Toast.makeText(getContext(), "未定位成功", Toast.LENGTH_SHORT).show();
        }
    }

    public void removeMyMarker() {
        // The field is not set to null, so a second call runs remove on the same marker again.
        if (myMarker != null) {
            myMarker.remove();
        }
    }

    /**
     * 地图移动完毕
     *
     * @param onCameraChangeFinish
     */
    public void setOnCameraChangeFinish(final OnCameraChangeFinish onCameraChangeFinish) {
        // Replaces any earlier camera listener; only the end of a camera move is forwarded, and a
        // null callback is allowed.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (onCameraChangeFinish != null) {
                    onCameraChangeFinish.onMoveFinish(cameraPosition);
                }
            }
        });
    }

    public interface OnCameraChangeFinish {
        void onMoveFinish(CameraPosition cameraPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true from both the intercept and the touch handler takes every event away from
        // children and from the map's own handling; false restores normal gestures.
        return isTouchEvent?isTouchEvent:super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return isTouchEvent?isTouchEvent:super.onInterceptTouchEvent(motionEvent);
    }

    public void setTouchEvent(boolean touchEvent) {
        isTouchEvent = touchEvent;
    }

    public Marker addPin() {
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin)).draggable(true);
        Marker pin = mAMap.addMarker(markerOption);
        pin.setToTop();
        // Pixel positioning fixes the pin at the view centre instead of a coordinate; before
        // layout, width and height are 0 and the pin goes to the top-left corner.
        pin.setPositionByPixels(getWidth() / 2, getHeight() / 2);
        pin.setClickable(false);
        return pin;
    }

    public Marker addServiceZonePin() {
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.servicezone_map_marker)).draggable(true);
        Marker pin = mAMap.addMarker(markerOption);
        pin.setToTop();
        // Same centre placement as addPin; before layout it lands at pixel 0,0.
        pin.setPositionByPixels(getWidth() / 2, getHeight() / 2);
        pin.setClickable(false);
        return pin;
    }

    public void jumpPin(Marker pin, LatLng center) {
        // Clears the list markers and resets clickedPosition even when pin is null.
        clearEmployeeMarkers();
        final Marker marker = pin;
        Point point = mAMap.getProjection().toScreenLocation(center);
        // The target is the screen point 30 dp above the given centre, converted back to a map
        // coordinate.
        point.y -= StringUtil.dip2px(getContext(), 30);
        LatLng target = mAMap.getProjection().fromScreenLocation(point);
        if (marker != null) {
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input <= 0.5) {
                        // Rising half: input 0 gives 0, 0.25 gives 0.375 and 0.5 gives 0.5 of the
                        // way to the target.
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        // Falling half: 0.75 gives about 0.067 and 1 gives 0, so the pin hops up
                        // and lands back where it started within the 150 ms run.
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(150);
            //设置动画
            marker.setAnimation(animation);
            //开始动画
            marker.startAnimation();
        }
    }

    public LatLng getCenterLatLng() {
        CameraPosition cameraPosition = mAMap.getCameraPosition();
        return cameraPosition.target;
    }

    /**
     * 清除所有Marker
     */
    public void clearAllMarkers() {
        // Removes and hides every marker the map currently reports on screen, then clears the
        // map's overlays.
        List<Marker> markers = mAMap.getMapScreenMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            marker.remove();
            marker.setAlpha(0);
        }
        mAMap.clear(false);
        // Reset so removeMyMarker does nothing afterwards; mMarkers, clickedPosition and
        // bigLastMarker are left unchanged.
        myMarker = null;
    }

    public void regeocodeSearched(LatLonPoint latLonPoint, final TextView tvLocation) {
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(getContext());
        }
        // Searches within 200 metres of the point, treating it as an AMap coordinate.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);

        geocoderSearch.getFromLocationAsyn(query);
        // Each call replaces the listener, so only the TextView from the latest call receives
        // results.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only code 1000 is handled; on any other code, a null address or an empty POI
                // list the text stays unchanged.
                if (i == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                        List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
                        if (tvLocation != null && pois != null && !pois.isEmpty()) {
                            // Shows the title of the first POI in the result list.
                            tvLocation.setText(pois.get(0).getTitle());
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }


    /**
     * 设置增刊限制范围
     *
     * @param center
     * @param radius
     */
    public void addCircleMarker(LatLng center, int radius) {
        // The radius is in metres; fill and stroke colours are ARGB hex strings parsed by
        // Color.parseColor.
        mAMap.addCircle(new CircleOptions()
                .center(center)
                .radius(radius)
                .fillColor(Color.parseColor("#995CA6B9"))
                .strokeColor(Color.parseColor("#9902add9"))
                .strokeWidth(4));
    }

    /**
     * 设置服务区域限制范围
     *
     * @param center
     * @param radius
     */
    public void addServiceZoneCircleMarker(LatLng center, int radius) {
        // Same kind of circle as addCircleMarker with different colours and a thinner stroke.
        mAMap.addCircle(new CircleOptions()
                .center(center)
                .radius(radius)
                .fillColor(Color.parseColor("#99f3b764"))
                .strokeColor(Color.parseColor("#99be781c"))
                .strokeWidth(3));
    }

    /**
     * 设置路线
     */
    public void setPath(final LatLonPoint startPoint, final LatLonPoint endPoint) {
        if (routeSearch == null) {
            routeSearch = new RouteSearch(getContext());
        }
            // The search object is made only once. The listener is set on every call with that
            // call's start and end points, and each callback draws only the first path.
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                    // Code other than 1000, or no paths, leaves the map unchanged.
                    if (i != 1000 || busRouteResult == null || busRouteResult.getPaths() == null || busRouteResult.getPaths().isEmpty()) {
                        return;
                    }
                    List<BusPath> buspaths = busRouteResult.getPaths();
                    BusPath path = buspaths.get(0);
                    BusRouteOverlay routeOverlay = new BusRouteOverlay(getContext(), mAMap, path, startPoint, endPoint);
                    routeOverlay.setNodeIconVisibility(false);
                    routeOverlay.removeFromMap();
                    routeOverlay.addToMap();
                    routeOverlay.zoomToSpan();
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult,
                                                 int i) {
                    // Code other than 1000, or no paths, returns without drawing.
                    if (i != 1000 || driveRouteResult == null || driveRouteResult.getPaths() == null || driveRouteResult.getPaths().isEmpty()) {
                        return;
                    }
                    List<DrivePath> driverpaths = driveRouteResult.getPaths();
                    DrivePath driverpath = driverpaths.get(0);
                    DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(
                            getContext(), mAMap, driverpath,
                            startPoint, endPoint, null);
                    routeOverlay.setNodeIconVisibility(false);
                    // Draws the route in a single colour instead of per-segment traffic colours.
                    routeOverlay.setIsColorfulline(false);
                    routeOverlay.removeFromMap();
                    routeOverlay.addToMap();
                    // After drawing, the camera is fitted to the whole route.
                    routeOverlay.zoomToSpan();
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult,
                                                int i) {
                    // Code other than 1000, or no paths, returns without drawing.
                    if (i != 1000 || walkRouteResult == null || walkRouteResult.getPaths() == null || walkRouteResult.getPaths().isEmpty()) {
                        return;
                    }
                    List<WalkPath> walkPaths = walkRouteResult.getPaths();
                    WalkPath walkPath = walkPaths.get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            getContext(), mAMap, walkPath,
                            startPoint, endPoint);
                    walkRouteOverlay.setNodeIconVisibility(false);
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult,
                                                int i) {
                    // Code other than 1000, or no paths, returns without drawing.
                    if (i != 1000 || rideRouteResult == null || rideRouteResult.getPaths() == null || rideRouteResult.getPaths().isEmpty()) {
                        return;
                    }
                    List<RidePath> paths = rideRouteResult.getPaths();
                    RidePath ridePath = paths.get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            getContext(), mAMap, ridePath,
                            startPoint, endPoint);
                    rideRouteOverlay.setNodeIconVisibility(false);
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                }
            });
            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

            // Mode 0 with no waypoints or avoid areas; the query only runs when the distance
            // branch below picks driving.
            RouteSearch.DriveRouteQuery mQuery = new RouteSearch.DriveRouteQuery(mFromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点

            RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(mFromAndTo);
            //步行路线
            RouteSearch.WalkRouteQuery mWalkQuery = new RouteSearch.WalkRouteQuery(mFromAndTo);
            //公交路线
            RouteSearch.BusRouteQuery mBusQuery = new RouteSearch.BusRouteQuery(mFromAndTo, 0, null, 0); // 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算


            // Straight-line distance in metres between the points; the three branches below cover
            // every value, so exactly one async search starts.
            float distence = AMapUtils.calculateLineDistance(AMapUtil.convertToLatLng(startPoint), AMapUtil.convertToLatLng(endPoint));//3000m 为设定的距离，可以自己设定
            /**
             1>当距离不小于3km我们采用 驾车的方式到达
             2>当距离在1km-3km之间我们采用 骑行的方式
             3>当距离不大于1km我们采用 步行方式
             **/
            if (distence >= 3000) {
                //大于3km   采用 驾车的方式到达 ，也 可以更改其他的函数
                routeSearch.calculateDriveRouteAsyn(mQuery);
            } else if (distence < 3000 && distence > 1000) {//小于3km 采用 骑行的方式
                // Example: 1500 m is below 3000 and above 1000, so a cycling route is planned;
                // exactly 3000 m plans a drive and exactly 1000 m a walk.
                routeSearch.calculateRideRouteAsyn(rideRouteQuery);
            } else if (distence <= 1000) {//小于1km 采用 步行方式
                routeSearch.calculateWalkRouteAsyn(mWalkQuery);
            }
    }

    public void setMapClickListener(AMap.OnMapClickListener onMapClickListener) {
        // The only method that checks mAMap for null before using it.
        if (mAMap != null) {
            mAMap.setOnMapClickListener(onMapClickListener);
        }
    }

    //设置代理点
    public void setBigMarkerForOddMarket(int zIndex) {
        // Same bounds guard as setBigMarker: a z-index past the end of mMarkers returns with
        // nothing changed.
        if (mMarkers.size() - 1 < zIndex) {// 处理重复点触引起的数组越界问题
            return;
        }
        Marker marker = mMarkers.get(zIndex);
        // Clicking the already enlarged marker forgets it so the step below does not shrink it
        // again.
        if (clickedPosition == zIndex) {
            clickedPosition = -1;
        }
        View view = View.inflate(getContext(), R.layout.inc_item_map_small_text, null);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        // The big icon uses the map_order_big background; shrinking restores map_order_agent.
        tv_price.setBackgroundResource(R.mipmap.map_order_big);
        OddJobListBean.ListBean oddMarketBean = oddmarketListBean.get(zIndex);
        // Any type other than "1" shows commission here, while setOddmarketAddMarkers shows empty
        // text for types other than "1" and "2".
        if ("1".equals(oddMarketBean.getCost_accounting_type())) {
            tv_price.setText(oddMarketBean.getPrice_wage() + "\n" + oddMarketBean.getJob_meter_unit_wage_name());
        } else {
            tv_price.setText(oddMarketBean.getPrice_commission() + "\n" + oddMarketBean.getJob_meter_unit_commission_name());
        }
        LatLng latlng = new LatLng(Double.parseDouble(oddMarketBean.getY_coordinate()), Double.parseDouble(oddMarketBean.getX_coordinate()));
        marker.setIcon(BitmapDescriptorFactory.fromView(view));
        if (clickedPosition != -1) {// 把上一个大预算的还原
            // The previous position indexes oddmarketListBean directly, so that list must still
            // have an element there.
            OddJobListBean.ListBean listBean = oddmarketListBean.get(clickedPosition);
            View view1 = View.inflate(getContext(), R.layout.inc_item_map_small_text, null);
            TextView tv_price1 = (TextView) view1.findViewById(R.id.tv_price);
            tv_price1.setBackgroundResource(R.mipmap.map_order_agent);
            if ("1".equals(listBean.getCost_accounting_type())) {
                tv_price1.setText(listBean.getPrice_wage() + "\n" + listBean.getJob_meter_unit_wage_name());
            } else {
                tv_price1.setText(listBean.getPrice_commission() + "\n" + listBean.getJob_meter_unit_commission_name());
            }
            mMarkers.get(clickedPosition).setIcon(BitmapDescriptorFactory.fromView(view1));
        }
        this.clickedPosition = zIndex;
        this.bigLastMarker = marker;
        // 把大按钮放在最上层并跳转至该问题
        marker.setToTop();
        // Animates to the item at zoom 14, as setBigMarker does.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14));
    }
}
