/*
 * Sends delete, modify, grounding and undercarriage requests for a task through OddServer. Each
 * public method builds a parameter map that starts with a clienttype derived from the cached user
 * role. It then stores a freshly built subscriber in the inherited mSubscriber field and passes
 * that subscriber, the map and the task id to the matching OddServer call. Each subscriber's
 * requestNext reports true to the matching OperateOrderPresenter callback and ignores the returned
 * string. BasePresenter is used here only as an argument to each RXSubscriber constructor.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.ReleaseOddJobBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OperateOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * <p>
 * 操作订单数据
 * <br>
 */
public class OperateOrderViewModel extends BaseViewModel<JsonResponse<String>> {

    /**
     * Created in the constructor from the context, and every request in this class goes through
     * it.
     */
    private OddServer mOddServer;
    /**
     * Dereferenced without a null check in each requestNext, so it must be non-null by the time
     * any response arrives.
     */
    private OperateOrderPresenter mPresenter;
    /**
     * Not read here except as the RXSubscriber constructor argument in the four subscriber
     * builders.
     */
    private BasePresenter basePresenter;

    /**
     * mContext is the inherited field that every request method uses for ACache lookups, so it has
     * to be set before any of them runs.
     */
    public OperateOrderViewModel(Context context, BasePresenter basePresenter, OperateOrderPresenter presenter) {

        this.mPresenter = presenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * 删除订单
     *
     * @param task_id
     */
    public void deleteHirerOrder(String task_id) {
        // The map carries only clienttype, and the task id travels to OddServer as a separate
        // argument.
        final HashMap map = new HashMap<String, String>();
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty cached role becomes 0. A non-numeric one makes Integer.parseInt throw
        // NumberFormatException, so no request is sent.
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        // The employee and hirer roles give clienttype "0" and every other value gives "1". For
        // example, the default 0 gives "1" unless one of those two roles has the value 0.
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }

        // The new subscriber replaces any earlier one in the inherited mSubscriber field, and that
        // same instance is handed to OddServer.
        mSubscriber = deleteOrderSub();
        mOddServer.deleteHirerOrder(mSubscriber, map, task_id);
    }

    /**
     * 修改订单
     *
     * @param bean
     * @param task_id
     */
    public void modifyHirerOrder(ReleaseOddJobBean bean, String task_id) {
        // Values are of mixed types (cached strings, bean values, JSONArrays and the int 0), so
        // the map is declared raw with an Object value type.
        final HashMap map = new HashMap<String, Object>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }

        map.put("task_title", bean.getTask_title());
        map.put("post_type", bean.getPost_type());
        map.put("post_type_name", bean.getPost_type_name());
        map.put("recruit_number", bean.getRecruit_number());
        map.put("sex", bean.getSex());
        map.put("cost_accounting_type", bean.getCost_accounting_type());
        map.put("price_wage", bean.getPrice_wage());
        map.put("job_meter_unit_wage", bean.getJob_meter_unit_wage());
        map.put("price_commission", bean.getPrice_commission());
        map.put("job_meter_unit_commission", bean.getJob_meter_unit_commission());
        map.put("start_date", bean.getStart_date());
        map.put("end_date", bean.getEnd_date());

        // Each Job_time becomes a map holding start_time, end_time and work_shift. Two shifts
        // produce a two-element array, and a null or empty list still sends an empty job_time
        // array.
        JSONArray time_list = new JSONArray();
        List<Job_time> job_times = bean.getJob_time();
        if (job_times != null && job_times.size() > 0) {
            for (Job_time time : job_times) {
                HashMap timeMap = new HashMap();
                timeMap.put("start_time", time.getStart_time());
                timeMap.put("end_time", time.getEnd_time());
                timeMap.put("work_shift", time.getWork_shift());
                time_list.add(timeMap);
            }

        }
        map.put("job_time", time_list);

        // is_strict is sent only when cost_accounting_type is not 2 and job_meter_unit_wage is 2.
        // Type 1 with unit 2 includes it, while type 2 omits it whatever the unit.
        if (bean.getCost_accounting_type() != 2 && bean.getJob_meter_unit_wage() == 2) {
            map.put("is_strict", bean.getIs_strict());
        }

        map.put("task_description", bean.getTask_description());
        map.put("job_requirement", bean.getJob_requirement());
        map.put("work_address", bean.getWork_address());
        map.put("x_coordinate", bean.getX_coordinate());
        map.put("y_coordinate", bean.getY_coordinate());
        map.put("province_id", bean.getProvince_id());
        map.put("province_name", bean.getProvince_name());
        map.put("city_id", bean.getCity_id());
        map.put("city_name", bean.getCity_name());
        map.put("area_id", bean.getArea_id());
        map.put("area_name", bean.getArea_name());
        map.put("village_id", bean.getVillage_id());
        map.put("village_name", bean.getVillage_name());
        map.put("checker", bean.getChecker());
        map.put("checker_phone", bean.getChecker_phone());
        map.put("checker_email", bean.getChecker_email());

        // Only each image's url is copied. As with job_time, a null or empty image list still
        // sends an empty job_imgs array.
        JSONArray image_list = new JSONArray();
        List<Job_image> job_imga = bean.getJob_imgs();
        if (job_imga != null && job_imga.size() > 0) {
            for (Job_image image : job_imga) {
                HashMap imageMap = new HashMap();
                imageMap.put("url", image.getUrl());
                image_list.add(imageMap);
            }

        }
        map.put("job_imgs", image_list);

        map.put("is_allow_agent", bean.getIs_allow_agent());
        map.put("is_transfer_check", bean.getIs_transfer_check());
        map.put("is_buy_insurance", bean.getIs_buy_insurance());
        // is_sign is always 0 here and is not taken from the bean.
        map.put("is_sign", 0);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = modifyOrderSub();
        mOddServer.modifyHirerOrder(mSubscriber, map, task_id);
    }

    /**
     * Uses the same role-to-clienttype rule and subscriber handoff as deleteHirerOrder, but calls
     * OddServer.groundingHirerOrder, and success ends in onGroundingSuccess.
     */
    public void groundingHirerOrder(String task_id) {
        final HashMap map = new HashMap<String, String>();
        String user_role = ACache.get(mContext).getAsString("user_role");
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }

        mSubscriber = groundingOrderSub();
        mOddServer.groundingHirerOrder(mSubscriber,map, task_id);
    }

    /**
     * Same pattern as groundingHirerOrder, routed to OddServer.undercarriageHirerOrder with
     * onUndercarriageSuccess as the success callback.
     */
    public void undercarriageHirerOrder(String task_id) {
        final HashMap map = new HashMap<String, String>();
        String user_role = ACache.get(mContext).getAsString("user_role");
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }

        mSubscriber = undercarriageOrderSub();
        mOddServer.undercarriageHirerOrder(mSubscriber, map, task_id);
    }

    //订单删除接口
    private Subscriber<JsonResponse<String>> deleteOrderSub() {

        // The payload string is discarded, so the presenter learns only that the delete succeeded.
        Subscriber subscriber = new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String o) {
                mPresenter.onDeleteOrderSuccess(true);
            }
        };
        return subscriber;
    }

    //订单修改接口
    private Subscriber<JsonResponse<String>> modifyOrderSub() {

        // As with delete, only success is reported and the returned string is dropped.
        Subscriber subscriber = new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String o) {
                mPresenter.onModifyOrderSuccess(true);
            }
        };
        return subscriber;
    }

    //订单上架接口
    private Subscriber<JsonResponse<String>> groundingOrderSub() {

        // Reports grounding success with a constant true and drops the returned string.
        Subscriber subscriber = new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String o) {
                mPresenter.onGroundingSuccess(true);
            }
        };
        return subscriber;
    }

    //订单下架接口
    private Subscriber<JsonResponse<String>> undercarriageOrderSub() {

        // Reports undercarriage success with a constant true and drops the returned string.
        Subscriber subscriber = new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String o) {
                mPresenter.onUndercarriageSuccess(true);
            }
        };
        return subscriber;
    }
}
