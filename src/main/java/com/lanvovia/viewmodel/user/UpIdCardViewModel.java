/*
 * Uploads an ID card image for recognition. upIdCard puts the base64 image under "base64Image",
 * builds a subscriber and calls UserServer.UpIdCard. The subscriber passes the first IdCard of the
 * response to the ID card presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.IdCard;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpIdCardPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UpIdCardViewModel extends BaseViewModel<JsonResponse<List<IdCard>>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UpIdCardPresenter upIdCardPresenter;

    public UpIdCardViewModel(Context context, BasePresenter basePresenter,UpIdCardPresenter upIdCardPresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.upIdCardPresenter = upIdCardPresenter;

    }


    /**
     * 上传身份证
     */
    public void upIdCard(String base64Image,String userId) {

        HashMap<String, String> map = new HashMap<>();

        map.put("base64Image", base64Image);

        mSubscriber = upHead();
        // mSubscriber is set just before this call, so the server receives the subscriber built
        // for this request.
        mServer.UpIdCard(mSubscriber,map);
    }


    /**
     * 身份证识别结果
     */
    private Subscriber<JsonResponse<List<IdCard>>> upHead() {

        return new RXSubscriber<JsonResponse<List<IdCard>>, List<IdCard>>(basePresenter) {
            @Override
            public void requestNext(List<IdCard> beans) {

                // Only index 0 is read, so the recognition response must contain at least one
                // IdCard, and any further entries are ignored.
                upIdCardPresenter.getIdCardInfo(beans.get(0));

            }



        };

    }


}
