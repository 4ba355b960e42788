/*
 * Loads one page of data for a service order and forwards the parsed ServiceHavePeopleHireBean to
 * ServiceHavePeopleHirePresenter. getServiceHavePeopleHireList puts the paging values in the map
 * and passes orderNo separately to NewsServer. It uses a subscriber from getSub, which is built
 * around basePresenter and skips delivery when no presenter was supplied.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.lanvovia.data.news.model.ServiceHavePeopleHireBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.ServiceHavePeopleHirePresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 服务单消息（已有人申雇）
 */
public class ServiceHavePeopleHireViewModel extends BaseViewModel<JsonResponse<ServiceHavePeopleHireBean>> {
    private final NewsServer newsServer;
    private ServiceHavePeopleHirePresenter presenter;
    private BasePresenter basePresenter;

    public ServiceHavePeopleHireViewModel(Context context, ServiceHavePeopleHirePresenter presenter, BasePresenter basePresenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getServiceHavePeopleHireList(String orderNo, int page) {
        // The values are Integer objects rather than strings, so the map is typed with Object. For
        // example, page 2 sends pagenum 2 with pagesize 10.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagenum", page);
        map.put("pagesize", 10);
        // The new subscriber replaces mSubscriber, so only the latest page request is held there.
        mSubscriber = getSub();
        newsServer.getServiceHavePeopleHireList(mSubscriber, map, orderNo);
    }

    private Subscriber<JsonResponse<ServiceHavePeopleHireBean>> getSub() {
        return new RXSubscriber<JsonResponse<ServiceHavePeopleHireBean>, ServiceHavePeopleHireBean>(basePresenter) {
            @Override
            public void requestNext(ServiceHavePeopleHireBean bean) {
                if (presenter != null) {
                    presenter.getServiceHavePeopleHire(bean);
                }
            }
        };
    }


}
