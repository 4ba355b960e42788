/*
 * Builds publish and edit requests for an offered service from a ReleaseOddServiceBean, and sends
 * delete, grounding and undercarriage requests keyed only by a service id, all through OddServer.
 * Each action creates its own subscriber, stores it in the inherited mSubscriber, then calls the
 * matching server method; on success that subscriber calls the matching ReleaseServicePresenter
 * callback. releaseService and editService fill the same fields from the bean. Only releaseService
 * adds the is_debug test marker, and only editService passes a service id. User id and role are
 * read from ACache on every call.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.common.cache.ACache;
import com.lanvovia.data.UrlNet;
import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.ReleaseOddServiceBean;
import com.lanvovia.data.oddjob.model.Service_mode;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.ReleaseServicePresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ReleaseServiceViewModel extends BaseViewModel{

    private ReleaseServicePresenter presenter;
    private OddServer oddServer;
    private BasePresenter basePresenter;

    /**
     * basePresenter is handed to every RXSubscriber built here, while presenter receives the
     * success callbacks.
     */
    public ReleaseServiceViewModel(Context context,BasePresenter basePresenter, ReleaseServicePresenter presenter){
        this.mContext = context;
        oddServer = new OddServer(context);
        this.presenter = presenter;
        this.basePresenter = basePresenter;
    }

    /**
     * Builds the publish-service request from the bean. Role and user id come from the cache at
     * call time.
     */
    public void releaseService(ReleaseOddServiceBean bean){
        // Values are typed Object because the map mixes strings, the fixed number for service_area
        // and JSONArray values.
        HashMap<String, Object> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        int roleType;
        // An empty role counts as 0. A cached role that is not a number makes parseInt throw
        // NumberFormatException before anything is sent.
        if(TextUtils.isEmpty(user_role)){
            roleType = 0;
        }else{
            roleType = Integer.parseInt(user_role);
        }
        // Only the employee and hirer role values give clienttype "0"; every other value gives
        // "1".
        if(roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole()){
            stringStringHashMap.put("clienttype", "0");
        }else{
            stringStringHashMap.put("clienttype", "1");
        }
        stringStringHashMap.put("service_title", bean.getService_title());
        stringStringHashMap.put("service_description", bean.getService_description());
        stringStringHashMap.put("self_strength", bean.getSelf_strength());
        stringStringHashMap.put("post_type", bean.getPost_type());
        stringStringHashMap.put("post_type_name", bean.getPost_type_name());
        // Only modes whose isChecked() is true are sent, each as a code/value pair. For example,
        // three modes with only the second checked yield a one-element array. A null, empty or
        // all-unchecked list still sends an empty array.
        JSONArray service_mode = new JSONArray();
        List<Service_mode> list1 = bean.getService_mode();
        if (list1 != null && list1.size() > 0) {
            for (Service_mode service_mod : list1) {
                if(service_mod.isChecked()){
                    HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("code", service_mod.getCode());
                    stringStringHashMap1.put("value", service_mod.getValue());
                    service_mode.add(stringStringHashMap1);
                }
            }
        }

        stringStringHashMap.put("service_mode", service_mode);
        stringStringHashMap.put("service_charge", bean.getService_charge());
        stringStringHashMap.put("service_charge_meter_unit", bean.getService_charge_meter_unit());
        // service_area is fixed at 3 here and is not taken from the bean.
        stringStringHashMap.put("service_area", 3);

        // service_period uses the same Service_mode type as the modes and is filtered the same
        // way, so unchecked periods never reach the server.
        JSONArray service_period = new JSONArray();
        List<Service_mode> list2 = bean.getService_period();
        if (list2 != null && list2.size() > 0) {
            for (Service_mode service_mod : list2) {
                if(service_mod.isChecked()){
                    HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("code", service_mod.getCode());
                    stringStringHashMap1.put("value", service_mod.getValue());
                    service_period.add(stringStringHashMap1);
                }
            }
        }
        stringStringHashMap.put("service_period", service_period);


        // Work times here carry only start_time and end_time, with no work_shift. Every entry is
        // sent, with no checked filter.
        JSONArray job_time = new JSONArray();
        List<Job_time> job_time1 = bean.getJob_time();
        if(job_time1!=null && job_time1.size()>0) {
            for(Job_time job_time_ : job_time1) {
                HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                stringStringHashMap1.put("start_time",job_time_.getStart_time());
                stringStringHashMap1.put("end_time",job_time_.getEnd_time());
                job_time.add(stringStringHashMap1);
            }
        }
        stringStringHashMap.put("job_time", job_time);


        stringStringHashMap.put("work_address", bean.getWork_address());
        stringStringHashMap.put("x_coordinate",bean.getX_coordinate());
        stringStringHashMap.put("y_coordinate",bean.getY_coordinate());
        stringStringHashMap.put("province_id", bean.getProvince_id());
        stringStringHashMap.put("province_name", bean.getProvince_name());
        stringStringHashMap.put("city_id", bean.getCity_id());
        stringStringHashMap.put("city_name", bean.getCity_name());
        stringStringHashMap.put("area_id", bean.getArea_id());
        stringStringHashMap.put("area_name", bean.getArea_name());
        stringStringHashMap.put("village_id", bean.getVillage_id());
        stringStringHashMap.put("village_name", bean.getVillage_name());

        //测试环境数据上传加标记
        if(!TextUtils.isEmpty(ACache.get(mContext).getAsString("base_test_url")) && UrlNet.TestUrl.API.getTestUrl().equals(ACache.get(mContext).getAsString("base_test_url"))){
            int isDebugable = isApkDebugable()?1:0;
            stringStringHashMap.put("is_debug", isDebugable);
        }
        // Only the url of each image is sent; with no images the key still carries an empty array.
        JSONArray service_imgs = new JSONArray();
        List<Job_image> serviceImages = bean.getService_imgs();
        if(serviceImages!=null && serviceImages.size()>0) {
            for(Job_image job_image_ : serviceImages) {
                HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                stringStringHashMap1.put("url",job_image_.getUrl());
                service_imgs.add(stringStringHashMap1);
            }
        }
        stringStringHashMap.put("service_imgs", service_imgs);

        // The subscriber is assigned before the server call, and its success callback is
        // releaseServiceSuccess.
        mSubscriber = getSub();
        oddServer.releaseService(mSubscriber,stringStringHashMap);

    }

    //编辑服务
    public void editService(ReleaseOddServiceBean bean,String service_id){
        // Mirrors releaseService field for field, including the fixed service_area and the checked
        // filters, but adds no is_debug marker.
        HashMap<String, Object> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        int roleType;
        // Same role rule as releaseService: empty means 0, and a non-numeric value throws
        // NumberFormatException.
        if(TextUtils.isEmpty(user_role)){
            roleType = 0;
        }else{
            roleType = Integer.parseInt(user_role);
        }
        if(roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole()){
            stringStringHashMap.put("clienttype", "0");
        }else{
            stringStringHashMap.put("clienttype", "1");
        }
        stringStringHashMap.put("service_title", bean.getService_title());
        stringStringHashMap.put("service_description", bean.getService_description());
        stringStringHashMap.put("self_strength", bean.getSelf_strength());
        stringStringHashMap.put("post_type", bean.getPost_type());
        stringStringHashMap.put("post_type_name", bean.getPost_type_name());
        // Only checked modes are sent, as code/value pairs; the array is empty when none are
        // checked.
        JSONArray service_mode = new JSONArray();
        List<Service_mode> list1 = bean.getService_mode();
        if (list1 != null && list1.size() > 0) {
            for (Service_mode service_mod : list1) {
                if(service_mod.isChecked()){
                    HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("code", service_mod.getCode());
                    stringStringHashMap1.put("value", service_mod.getValue());
                    service_mode.add(stringStringHashMap1);
                }
            }
        }

        stringStringHashMap.put("service_mode", service_mode);
        stringStringHashMap.put("service_charge", bean.getService_charge());
        stringStringHashMap.put("service_charge_meter_unit", bean.getService_charge_meter_unit());
        // Fixed at 3 here as well.
        stringStringHashMap.put("service_area", 3);

        // Unchecked periods are dropped exactly as in releaseService.
        JSONArray service_period = new JSONArray();
        List<Service_mode> list2 = bean.getService_period();
        if (list2 != null && list2.size() > 0) {
            for (Service_mode service_mod : list2) {
                if(service_mod.isChecked()){
                    HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("code", service_mod.getCode());
                    stringStringHashMap1.put("value", service_mod.getValue());
                    service_period.add(stringStringHashMap1);
                }
            }
        }
        stringStringHashMap.put("service_period", service_period);


        // Entries carry start_time and end_time only, and every entry is sent.
        JSONArray job_time = new JSONArray();
        List<Job_time> job_time1 = bean.getJob_time();
        if(job_time1!=null && job_time1.size()>0) {
            for(Job_time job_time_ : job_time1) {
                HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                stringStringHashMap1.put("start_time",job_time_.getStart_time());
                stringStringHashMap1.put("end_time",job_time_.getEnd_time());
                job_time.add(stringStringHashMap1);
            }
        }
        stringStringHashMap.put("job_time", job_time);


        stringStringHashMap.put("work_address", bean.getWork_address());
        stringStringHashMap.put("x_coordinate",bean.getX_coordinate());
        stringStringHashMap.put("y_coordinate",bean.getY_coordinate());
        stringStringHashMap.put("province_id", bean.getProvince_id());
        stringStringHashMap.put("province_name", bean.getProvince_name());
        stringStringHashMap.put("city_id", bean.getCity_id());
        stringStringHashMap.put("city_name", bean.getCity_name());
        stringStringHashMap.put("area_id", bean.getArea_id());
        stringStringHashMap.put("area_name", bean.getArea_name());
        stringStringHashMap.put("village_id", bean.getVillage_id());
        stringStringHashMap.put("village_name", bean.getVillage_name());

        // Only image urls are sent; the array is empty when the bean has none.
        JSONArray service_imgs = new JSONArray();
        List<Job_image> serviceImages = bean.getService_imgs();
        if(serviceImages!=null && serviceImages.size()>0) {
            for(Job_image job_image_ : serviceImages) {
                HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
                stringStringHashMap1.put("url",job_image_.getUrl());
                service_imgs.add(stringStringHashMap1);
            }
        }
        stringStringHashMap.put("service_imgs", service_imgs);

        mSubscriber = getEditSub();
        // The service id travels as its own argument, not inside the map, and the result goes to
        // editServiceSuccess.
        oddServer.editService(mSubscriber,stringStringHashMap,service_id);

    }

    /**
     * Reads the FLAG_DEBUGGABLE bit of the application flags; any exception is swallowed and
     * reported as false.
     */
    public boolean isApkDebugable() {
        try {
            ApplicationInfo info = mContext.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    //删除服务
    public void deleteService(String service_id){
        // The map is sent empty, so the service id passed beside it is the only data this method
        // supplies.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        mSubscriber = getDeleteSub();
        oddServer.deleteService(mSubscriber,stringStringHashMap,service_id);
    }

    //上架服务
    public void groundingService(String service_id){
        // Same shape as deleteService: an empty map plus the service id, answered through
        // groundingServiceSuccess.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        mSubscriber = getGroundingSub();
        oddServer.groundingService(mSubscriber,stringStringHashMap,service_id);
    }

    //下架服务
    public void undercarriageService(String service_id){
        // Same shape again, answered through undercarriageServiceSuccess.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        mSubscriber = getUndercarriageSub();
        oddServer.undercarriageService(mSubscriber,stringStringHashMap,service_id);
    }

    /**
     * Each of these factories returns a new RXSubscriber bound to basePresenter, whose requestNext
     * forwards the unwrapped String message to one presenter callback. This one serves
     * releaseService.
     */
    public Subscriber<JsonResponse<String>> getSub(){
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String msg) {
                presenter.releaseServiceSuccess(msg);
            }
        };
    }
    //编辑服务
    public Subscriber<JsonResponse<String>> getEditSub(){
        // Used only by editService in this class.
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String msg) {
                presenter.editServiceSuccess(msg);
            }
        };
    }
    //删除服务
    public Subscriber<JsonResponse<String>> getDeleteSub(){
        // Used only by deleteService in this class.
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String msg) {
                presenter.deleteServiceSuccess(msg);
            }
        };
    }

    //上架服务
    public Subscriber<JsonResponse<String>> getGroundingSub(){
        // Used only by groundingService in this class.
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String msg) {
                presenter.groundingServiceSuccess(msg);
            }
        };
    }

    //下架服务
    public Subscriber<JsonResponse<String>> getUndercarriageSub(){
        // Used only by undercarriageService in this class.
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String msg) {
                presenter.undercarriageServiceSuccess(msg);
            }
        };
    }
}
