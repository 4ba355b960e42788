package com.lanvovia.appdlg.oddjob.activity;

import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.BaseOddDetailBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderItemBean;

import java.io.Serializable;

/**
 * 雇员评价雇主: the same page as EvaluateHirerActivity, but an older order bean in "DetailBean"
 * names the employer as the one evaluated. An order list item (EmployeeOrderItemBean) carries no
 * employer, so only its order and job name are sent and shown.
 */
public class EvaluateEmployeeActivity extends EvaluateHirerActivity {

    @Override
    protected EvaluateBean toEvaluateBean(Serializable detailBean) {
        if (detailBean instanceof BaseOddDetailBean) {
            BaseOddDetailBean oddDetailBean = (BaseOddDetailBean) detailBean;
            EvaluateBean bean = fromOddDetailBean(oddDetailBean);
            bean.setOwner(oddDetailBean.getEmployerId());
            return bean;
        }
        if (detailBean instanceof EmployeeOrderItemBean) {
            EmployeeOrderItemBean itemBean = (EmployeeOrderItemBean) detailBean;
            EvaluateBean bean = new EvaluateBean();
            bean.setId(itemBean.getBusinessNumber());
            bean.setBtype("j");
            bean.setCtype("0");
            bean.setName(itemBean.getPostName());
            return bean;
        }
        return super.toEvaluateBean(detailBean);
    }
}
