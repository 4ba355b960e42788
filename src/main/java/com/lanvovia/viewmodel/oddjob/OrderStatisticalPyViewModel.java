/*
 * Sends a single query through OddServer with a client type, a user id and the cached access
 * token, then hands the first element of the returned list to the presenter. A new subscriber is
 * built on each call and stored in the inherited mSubscriber before the server call.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OrderStatisticalBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.OrderStatisticalPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OrderStatisticalPyViewModel extends BaseViewModel<JsonResponse<List<OrderStatisticalBean>>> {

	private OddServer mOddServer;
	private OrderStatisticalPresenter mStatisticalPresenter;

	public OrderStatisticalPyViewModel(Context context, OrderStatisticalPresenter Presenter) {
		this.mStatisticalPresenter = Presenter;
		mOddServer = new OddServer(context);
		this.mContext = context;
	}

	public void queryReleaseJoinData(String userid,String clienttype) {

		HashMap<String, String> stringStringHashMap = new HashMap<>();

		// An empty or null clienttype falls back to "0"; any other value is sent as given.
		if(TextUtils.isEmpty(clienttype)){
			stringStringHashMap.put("clienttype", "0");
		}else{
			stringStringHashMap.put("clienttype",clienttype);
		}
		stringStringHashMap.put("uid",userid);
		stringStringHashMap.put("access_token",ACache.get(mContext).getAsString("access_token"));

		mSubscriber = queryReleaseJoinDataSubscriber();
		// The userid argument goes into the map as uid, while the cached my_user_id is passed
		// separately as the third argument.
		mOddServer.queryReleaseJoinData(mSubscriber, stringStringHashMap,ACache.get(mContext).getAsString("my_user_id"));

	}

	private Subscriber<JsonResponse<List<OrderStatisticalBean>>> queryReleaseJoinDataSubscriber() {

		// Built with a null presenter, and only element 0 is forwarded. A null or empty list, or a
		// null presenter, produces no callback at all.
		return new RXSubscriber<JsonResponse<List<OrderStatisticalBean>>, List<OrderStatisticalBean>>(null) {
			@Override
			public void requestNext(List<OrderStatisticalBean> OrderStatisticalBean) {

				if (mStatisticalPresenter != null && OrderStatisticalBean!=null && OrderStatisticalBean.size()>0) {
					mStatisticalPresenter.onOrderStatisticalData(OrderStatisticalBean.get(0));
				}

			}

		};

	}
}
