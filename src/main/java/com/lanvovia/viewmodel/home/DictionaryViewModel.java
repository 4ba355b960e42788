package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * des:数据字典(热门职位, 取消原因, 企业性质...)
 */
public class DictionaryViewModel extends BaseViewModel<List<DictionaryBean>> {
    private final HomeServer mServer;
    private BasePresenter basePresenter;
    private DictionaryPresenter dictionaryPresenter;

    public DictionaryViewModel(Context mContext, BasePresenter basePresenter, DictionaryPresenter dictionaryPresenter) {
        this.basePresenter = basePresenter;
        this.mServer = new HomeServer(mContext);
        this.mContext = mContext;
        this.dictionaryPresenter = dictionaryPresenter;
    }

    /**
     * Asks for the entries of one dictionary type, e.g. "job.type" or "employee.cancel.cause".
     * isHot is sent only when non-empty ("1" asks for the hot entries only).
     */
    public void getDictionaryData(String type, String isHot) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        if (!TextUtils.isEmpty(isHot)) {
            hashMap.put("isHot", isHot);
        }
        mSubscriber = getDictionarySubscriber();
        mServer.getDictionaryList(mSubscriber, hashMap);
    }

    /**
     * The source already unwraps the answer, so the emitted item is the bare list.
     */
    private Subscriber<List<DictionaryBean>> getDictionarySubscriber() {
        return new RXSubscriber<List<DictionaryBean>, List<DictionaryBean>>(basePresenter) {
            @Override
            public void requestNext(List<DictionaryBean> dictionaryBeen) {
                if (dictionaryPresenter != null && dictionaryBeen != null) {
                    dictionaryPresenter.getDictionary(dictionaryBeen);
                }
            }
        };
    }
}
