/*
 * Requests picture-code data from CommonServer with an empty parameter map. The reply is typed as
 * a JSON response holding a list of strings, and its first string is passed to
 * SuccessGetPicCodePresenter.getMsgPic.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class GetCodePicViewModel extends BaseViewModel<JsonResponse<List<String>>> {

    private SuccessGetPicCodePresenter butPresenter;
    private BasePresenter basePresenter;
    private CommonServer mCommonServer;
    public GetCodePicViewModel(Context context, BasePresenter basePresenter, SuccessGetPicCodePresenter codePresenter) {
        this.butPresenter=codePresenter;
        this.basePresenter=basePresenter;
        mCommonServer=new CommonServer(context);
        this.mContext=context;
    }

    public void getMsgPic() {
        HashMap map = new HashMap<>();
        mSubscriber=getMsgPicSubscriber();
        mCommonServer.getMsgPic(mSubscriber,map);
    }

    private Subscriber<JsonResponse<List<String>>> getMsgPicSubscriber() {
       return new RXSubscriber<JsonResponse<List<String>>, List<String>>(null) {

        @Override
        public void requestNext(List<String> list) {
            // Only the first string is used, and a null or empty list produces no callback; for
            // example, ["x"] forwards "x" and [] forwards nothing.
            if (list != null && list.size() > 0) {
                butPresenter.getMsgPic(list.get(0));
            }
        }
    };
  }
}
