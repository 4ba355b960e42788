/*
 * Sends work-zone list, add-or-save and delete requests through OddServer, then passes the server
 * results to ZonePresenter. Each request method reads the role, access token and user id from
 * ACache. It builds a string map whose clienttype depends on the role, stores a fresh subscriber
 * in the inherited mSubscriber field, and hands that subscriber to the server. The subscribers
 * built by getSub, getDeleteSub and getAddOrSaveSub receive the parsed response and forward it to
 * the matching ZonePresenter callback.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.AddrlistBean;
import com.lanvovia.data.oddjob.model.ZoneListDataBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.ZonePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//我的工作区
public class ZoneViewModel extends BaseViewModel {

    private ZonePresenter presenter;
    private final OddServer oddServer;
    private BasePresenter basePresenter;


    /**
     * Keeps both presenters and the context, and builds the OddServer from that same context. The
     * presenter is the target of all three result subscribers.
     */
    public ZoneViewModel(Context context, BasePresenter basePresenter, ZonePresenter presenter) {

        this.presenter = presenter;
        this.basePresenter = basePresenter;
        this.mContext = context;
        oddServer = new OddServer(context);
    }

    /**
     * 获取工作区列表
     */
    public void httpZoneList(int page_index) {
        HashMap<String, String> map = new HashMap<>();
        int role;
        // A missing or empty cached role becomes 0. Any other value must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        String userRole = ACache.get(mContext).getAsString("user_role");
        if (TextUtils.isEmpty(userRole)){
            role = 0;
        }else{
            role = Integer.parseInt(userRole);
        }
        // clienttype is "0" for the employee and hirer roles and "1" for every other role. That
        // includes the fallback 0, unless 0 equals one of those two role values. addOrSaveZone and
        // delZone repeat the same mapping.
        if(role==UserRole.employee.getRole()||role==UserRole.hirer.getRole()){
            map.put("clienttype","0");
        }else{
            map.put("clienttype","1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // page_index is sent as its decimal text, so 3 becomes "3", and the page size is always
        // "10".
        map.put("page_index", page_index + "");//分页数
        map.put("page_size", "10");
        // The field is overwritten on every call, but a request already sent keeps the subscriber
        // object it was handed.
        mSubscriber = getSub();
        oddServer.getZoneList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }


    /**
     * 新增或者修改工作区列表
     */

    public void addOrSaveZone(AddrlistBean addrlistBean, String addzone_id) {
        HashMap<String, String> map = new HashMap<>();
        //如果addzone_id为空则为新增工作区，现在工作区则修改
        if (!TextUtils.isEmpty(addzone_id)) {
            map.put("id", addzone_id);
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        String userRole = ACache.get(mContext).getAsString("user_role");
        int role;
        if (TextUtils.isEmpty(userRole)) {
            role = 0;
        } else {
            role = Integer.parseInt(userRole);
        }
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("x_coordinate", addrlistBean.getX_coordinate() + "");//x坐标
        map.put("y_coordinate", addrlistBean.getY_coordinate() + "");//y坐标
        map.put("province_name", addrlistBean.getProvince_name());
        map.put("city_name", addrlistBean.getCity_name());
        map.put("area_name", addrlistBean.getArea_name());
        map.put("village_name", addrlistBean.getVillage_name());
        map.put("work_address", addrlistBean.getWork_address());
        map.put("privince_id", addrlistBean.getPrivince_id());
        map.put("area_id", addrlistBean.getArea_id());
        map.put("city_id", addrlistBean.getCity_id());
        map.put("village_id", addrlistBean.getVillage_id());
        map.put("tag", addrlistBean.getTag());
        // is_default is "1" only when the tag is exactly "默认". A null tag or any other text gives
        // "0", and the tag itself is still sent unchanged.
        if ("默认".equals(addrlistBean.getTag())) {
            map.put("is_default", "1");
        } else {
            map.put("is_default", "0");
        }
        map.put("detail_address", addrlistBean.getDetail_address());
        mSubscriber = getAddOrSaveSub();
        oddServer.addOrSaveZone(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    /**
     * 删除工作区
     */
    public void delZone(String zone_id) {
        HashMap<String, String> map = new HashMap<>();
        String userRole = ACache.get(mContext).getAsString("user_role");
        int role;
        if (TextUtils.isEmpty(userRole)) {
            role = 0;
        } else {
            role = Integer.parseInt(userRole);
        }
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getDeleteSub();
        // zone_id is passed to delZone as its own argument, not in the map, which carries only
        // clienttype and access_token.
        oddServer.delZone(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"), zone_id);
    }

    /**
     * This subscriber is built with null rather than basePresenter. It checks presenter for null
     * before forwarding, so with no ZonePresenter the list is simply dropped.
     */
    private Subscriber<JsonResponse<ZoneListDataBean>> getSub() {
        return new RXSubscriber<JsonResponse<ZoneListDataBean>, ZoneListDataBean>(null) {
            @Override
            public void requestNext(ZoneListDataBean zoneListDataBean) {
                if (presenter != null)
                    presenter.getZoneList(zoneListDataBean);//获取工作区列表
            }
        };
    }

    /**
     * Unlike getSub, this calls presenter with no null check, so presenter has to be set when a
     * delete response arrives.
     */
    public Subscriber<JsonResponse<String>> getDeleteSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String o) {
                presenter.deleteZoneSuccess(o);//删除工作区
            }
        };
    }

    /**
     * Works like the delete subscriber: it forwards the server's string to addOrSaveZoneSuccess
     * and needs a non-null presenter.
     */
    public Subscriber<JsonResponse<String>> getAddOrSaveSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String o) {
                presenter.addOrSaveZoneSuccess(o);//新增工作区
            }
        };
    }


}
