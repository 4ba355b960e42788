/*
 * Fetches an image from CommonServer with an empty parameter map and passes the resulting Bitmap
 * to SuccessGetPicCodePyPresenter.getMsgPic.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import rx.Subscriber;

public class GetCodePicPyViewModel extends BaseViewModel<Bitmap> {

    private SuccessGetPicCodePyPresenter butPresenter;
    private BasePresenter basePresenter;
    private CommonServer mCommonServer;
    public GetCodePicPyViewModel(Context context, BasePresenter basePresenter, SuccessGetPicCodePyPresenter codePresenter) {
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

    private Subscriber<Bitmap> getMsgPicSubscriber() {
       // Both type arguments of this subscriber are Bitmap, unlike the JSON-based view models, so
       // requestNext is handed the image object itself rather than an unwrapped list or bean.
       return new RXSubscriber<Bitmap, Bitmap>(null) {

        @Override
        public void requestNext(Bitmap bitmap) {
            butPresenter.getMsgPic(bitmap);
        }
    };
  }
}
