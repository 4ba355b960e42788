/*
 * Fetches a page of service order messages for the signed-in user and delivers them to
 * MyEmployServiceMessageListPresenter. getMyEmployServiceMessageList fills a map with Object
 * values with paging values and a client type derived from the cached role. It then replaces
 * mSubscriber with a new subscriber and calls OddServer with the cached "my_user_id". The
 * subscriber forwards the bean only when a presenter was supplied.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.MyEmployServiceMessageListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.MyEmployServiceMessageListPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class MyEmployServiceMessageListViewModel extends BaseViewModel<JsonResponse<MyEmployServiceMessageListBean>> {
    private MyEmployServiceMessageListPresenter presenter;
    private final OddServer mOddServer;
    /**
     * This class keeps its own mContext, set in the constructor and used for every ACache lookup.
     */
    private Context mContext;
    private BasePresenter basePresenter;

    public MyEmployServiceMessageListViewModel(Context context, MyEmployServiceMessageListPresenter presenter,BasePresenter basePresenter) {
        this.presenter = presenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;

    }

    /**
     * 获取我的员工服务订单消息列表
     */
    public void getMyEmployServiceMessageList(int pagenum) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // pagenum and the fixed pagesize of 10 are stored as Integers, while clienttype is stored
        // as a String.
        hashMap.put("pagenum", pagenum);
        hashMap.put("pagesize", 10);
        String userRoleText = ACache.get(mContext).getAsString("user_role");

        // With no cached role current_role stays at 0, which gets client type "1" unless 0 equals
        // the employee or hirer role. Text that is not numeric makes parseInt throw.
        int current_role = 0;
        if (!TextUtils.isEmpty(userRoleText)) {
            current_role = Integer.parseInt(userRoleText);
        }
        if (current_role == UserRole.employee.getRole() || current_role == UserRole.hirer.getRole()) {
            hashMap.put("clienttype", "0");
        } else {
            hashMap.put("clienttype", "1");
        }
        mSubscriber = getSub();
        mOddServer.getMyEmployServiceMessageList(mSubscriber,hashMap, ACache.get(mContext).getAsString("my_user_id"));
    }


    private Subscriber<JsonResponse<MyEmployServiceMessageListBean>> getSub() {

        return new RXSubscriber<JsonResponse<MyEmployServiceMessageListBean>, MyEmployServiceMessageListBean>(basePresenter) {
            @Override
            public void requestNext(MyEmployServiceMessageListBean myEmployServiceMessageListBean) {
                if (presenter != null) {
                    presenter.getMyEmployServiceMessageList(myEmployServiceMessageListBean);
                }
            }
        };
    }
}
