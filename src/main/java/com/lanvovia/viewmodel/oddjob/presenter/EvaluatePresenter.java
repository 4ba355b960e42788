package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.EvaluateItemsBean;

import java.util.List;

/**
 * 评价页回调
 */
public interface EvaluatePresenter {
    //可选的评价项
    void getEvaluateItems(List<EvaluateItemsBean> evaluateItemsBeans);

    //评价成功
    void goToEvaluate(String result);
}
