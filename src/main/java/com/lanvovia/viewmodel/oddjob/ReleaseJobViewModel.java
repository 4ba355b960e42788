/*
 * Turns a ReleaseOddJobBean into a flat request map and posts it through OddServer, with nested
 * JSON arrays for work times and images; the resulting string list goes to ReleaseJobPresenter.
 * User id, role and access token are read from ACache at call time, so the caller supplies only
 * the bean. A new subscriber is built on each publish and stored in mSubscriber just before the
 * server call.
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
import com.lanvovia.data.oddjob.model.ReleaseOddJobBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.ReleaseJobPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ReleaseJobViewModel extends BaseViewModel<JsonResponse<List<String>>> {

	private final OddServer mOddServer;
	private ReleaseJobPresenter mReleaseJobPresenter;
	/**
	 * This private field hides the mContext the base class offers; every method here reads this
	 * one, which the constructor sets.
	 */
	private Context mContext;
	private BasePresenter basePresenter;

	public ReleaseJobViewModel(Context context, ReleaseJobPresenter mReleaseJobPresenter, BasePresenter basePresenter) {
		this.mReleaseJobPresenter = mReleaseJobPresenter;
		this.basePresenter = basePresenter;
		mOddServer = new OddServer(context);
		mContext = context;
	}

	//发布零工
	public void getReleaseJob(ReleaseOddJobBean bean) {
		// Values are typed Object so one map can hold strings, numbers such as is_sign, and the
		// JSONArray entries.
		HashMap<String, Object> stringStringHashMap = new HashMap<>();
		stringStringHashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
		String user_role = ACache.get(mContext).getAsString("user_role");
		int roleType;
		// A missing role counts as 0. A cached role that is not a number makes Integer.parseInt
		// throw NumberFormatException, and the request is never sent.
		if(TextUtils.isEmpty(user_role)){
			roleType = 0;
		}else{
			roleType = Integer.parseInt(user_role);
		}
		// clienttype is "0" only when the role equals the employee or hirer role value, and "1"
		// otherwise.
		if(roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole()){
			stringStringHashMap.put("clienttype", "0");
		}else{
			stringStringHashMap.put("clienttype", "1");
		}
		stringStringHashMap.put("task_title", bean.getTask_title());
		stringStringHashMap.put("post_type", bean.getPost_type());
		stringStringHashMap.put("post_type_name", bean.getPost_type_name());
		stringStringHashMap.put("recruit_number", bean.getRecruit_number());
		stringStringHashMap.put("sex", bean.getSex());
		stringStringHashMap.put("cost_accounting_type",bean.getCost_accounting_type());
		stringStringHashMap.put("price_wage",bean.getPrice_wage());
		stringStringHashMap.put("job_meter_unit_wage",bean.getJob_meter_unit_wage());
		stringStringHashMap.put("price_commission",bean.getPrice_commission());
		stringStringHashMap.put("job_meter_unit_commission",bean.getJob_meter_unit_commission());
		stringStringHashMap.put("start_date", bean.getStart_date());
		stringStringHashMap.put("end_date", bean.getEnd_date());
		// Each work time becomes an object with start_time, end_time and work_shift. A null or
		// empty list still sends an empty array, so the job_time key is always present.
		JSONArray job_time = new JSONArray();
		List<Job_time> job_time1 = bean.getJob_time();
		if(job_time1!=null && job_time1.size()>0) {
			for(Job_time job_time_ : job_time1) {
				HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
				stringStringHashMap1.put("start_time",job_time_.getStart_time());
				stringStringHashMap1.put("end_time",job_time_.getEnd_time());
				stringStringHashMap1.put("work_shift",job_time_.getWork_shift());
				job_time.add(stringStringHashMap1);
			}
		}
		stringStringHashMap.put("job_time", job_time);
		//按计件的时候传入是否严格
		if(bean.getCost_accounting_type()!=2 &&  bean.getJob_meter_unit_wage() == 2){
			stringStringHashMap.put("is_strict",bean.getIs_strict());
		}
		stringStringHashMap.put("task_description", bean.getTask_description());
		stringStringHashMap.put("job_requirement", bean.getJob_requirement());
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
		stringStringHashMap.put("checker", bean.getChecker());
		stringStringHashMap.put("checker_phone", bean.getChecker_phone());
		stringStringHashMap.put("checker_email", bean.getChecker_email());
		// Only each image's url is sent; as with job_time, the key is present even when the bean
		// has no images.
		JSONArray job_imgs = new JSONArray();
		List<Job_image> jobImages = bean.getJob_imgs();
		if(jobImages!=null && jobImages.size()>0) {
			for(Job_image job_image_ : jobImages) {
				HashMap<String, Object> stringStringHashMap1 = new HashMap<>();
				stringStringHashMap1.put("url",job_image_.getUrl());
				job_imgs.add(stringStringHashMap1);
			}
		}
		stringStringHashMap.put("job_imgs", job_imgs);
		stringStringHashMap.put("is_allow_agent", bean.getIs_allow_agent());
		stringStringHashMap.put("is_transfer_check", bean.getIs_transfer_check());
		stringStringHashMap.put("is_buy_insurance", bean.getIs_buy_insurance());
		// is_sign is always 0 for this request, whatever the bean holds.
		stringStringHashMap.put("is_sign",0);


		//测试环境数据上传加标记
		if(!TextUtils.isEmpty(ACache.get(mContext).getAsString("base_test_url")) && UrlNet.TestUrl.API.getTestUrl().equals(ACache.get(mContext).getAsString("base_test_url"))){
			// is_debug is added only when the cached base_test_url is non-empty and equals the
			// test API URL; its value is 1 for a debuggable build and 0 otherwise.
			int isDebugable = isApkDebugable()?1:0;
			stringStringHashMap.put("is_debug", isDebugable);
		}
		stringStringHashMap.put("access_token",ACache.get(mContext).getAsString("access_token"));

		// Assigned before the server call; each publish replaces the subscriber held in
		// mSubscriber.
		mSubscriber = getReleaseJOb();
		mOddServer.getReleaseJob(mSubscriber, stringStringHashMap);
	}

	/**
	 * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception while reading them
	 * yields false.
	 */
	public boolean isApkDebugable() {
		try {
			ApplicationInfo info = mContext.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}
		return false;
	}

	private Subscriber<JsonResponse<List<String>>> getReleaseJOb() {
		// Passes basePresenter to RXSubscriber, and requestNext forwards the unwrapped string list
		// unchanged to ReleaseJobData.
		return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
			@Override
			public void requestNext(List<String> value) {
				mReleaseJobPresenter.ReleaseJobData(value);
			}
		};
	}
}
