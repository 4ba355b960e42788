/*
 * Loads pages of hirer entries from two different endpoints and passes each returned list to
 * SearchEmployessPresenter.getHirerOddList. Both request methods share one subscriber factory, so
 * the presenter receives the list alone, with nothing marking which request produced it. Each call
 * builds a new subscriber and replaces the one stored in mSubscriber before the server call.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OddHirerBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.SearchEmployessPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class SearchEmployeesViewModel extends BaseViewModel<JsonResponse<List<OddHirerBean>>> {
    private SearchEmployessPresenter searchEmployessPresenter;
    private final OddServer mOddServer;
    /**
     * This private field hides the base class's mContext and is set once in the constructor.
     */
    private Context mContext;
    private BasePresenter basePresenter;

    public SearchEmployeesViewModel(Context context,SearchEmployessPresenter searchEmployessPresenter,BasePresenter basePresenter){
        this.searchEmployessPresenter = searchEmployessPresenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;
    }

    //我收到的报名列表
    public void getOddIncHirerList(String status,int pageIndex){
        // Uses camelCase keys, a pageSize of "10" and a format of "json"; unlike getOddHirerList,
        // it sends no clienttype or access token. For pageIndex 3 the map holds "3".
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("userId",ACache.get(mContext).getAsString("my_user_id"));
        stringStringHashMap.put("status",status);
        stringStringHashMap.put("pageSize","10");
        stringStringHashMap.put("pageIndex",""+pageIndex);
        stringStringHashMap.put("format","json");
        mSubscriber = getSub();
        mOddServer.getOddIncHirerList(mSubscriber,stringStringHashMap);
    }

    public void getOddHirerList(String status,int pageIndex){
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("userid",ACache.get(mContext).getAsString("my_user_id"));
        stringStringHashMap.put("status",status);
        // This endpoint names its paging fields count and statindex. statindex receives pageIndex
        // unchanged, so page 2 sends "2".
        stringStringHashMap.put("count","10");
        stringStringHashMap.put("statindex",""+pageIndex);
        String user_role = ACache.get(mContext).getAsString("user_role");
        int roleType;
        // An empty role counts as 0; a non-numeric cached role throws NumberFormatException before
        // the request goes out.
        if(TextUtils.isEmpty(user_role)){
            roleType = 0;
        }else{
            roleType = Integer.parseInt(user_role);
        }
        // clienttype is "0" only for the employee or hirer role values, and "1" for any other.
        if(roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole()){
            stringStringHashMap.put("clienttype", "0");
        }else{
            stringStringHashMap.put("clienttype", "1");
        }
        stringStringHashMap.put("access_token",ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getSub();
        mOddServer.getSearchOddJobsList(mSubscriber,stringStringHashMap);
    }


    private Subscriber<JsonResponse<List<OddHirerBean>>> getSub(){
        // Bound to basePresenter, it forwards the unwrapped list to getHirerOddList for both
        // request methods.
        return new RXSubscriber<JsonResponse<List<OddHirerBean>>, List<OddHirerBean>>(basePresenter) {
            @Override
            public void requestNext(List<OddHirerBean> oddEmployeesBean) {
                searchEmployessPresenter.getHirerOddList(oddEmployeesBean);
            }
        };
    }
}
