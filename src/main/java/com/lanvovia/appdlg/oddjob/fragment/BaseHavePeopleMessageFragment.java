/*
 * Adds message actions to the shared list page. messageButtons gives the row listener, which reads
 * the row's message id and sends the button's code to a confirm dialog. On 确定 the matching view
 * model is created on first use and sends the request. Its success callback reports through
 * actionDone, which shows a toast and reloads page 0. Subclasses supply the list and attach
 * messageButtons to their adapter.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOrderAdapter;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.news.MessageDeleteViewModel;
import com.lanvovia.viewmodel.news.MessageRefuseViewModel;
import com.lanvovia.viewmodel.news.presenter.MessageDeletePresenter;
import com.lanvovia.viewmodel.news.presenter.MessageRefusePresenter;
import com.lanvovia.viewmodel.oddjob.CreateOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CreateOrderPresenter;

/**
 * 申请和邀请消息的列表页: 行上的按钮按服务端给的代码同意(创建订单)、拒绝或删除这条消息, 各先确认,
 * 成功后提示并重新加载第0页.
 */
public abstract class BaseHavePeopleMessageFragment<V extends BaseViewModel<?>> extends BaseHavePeopleFragment<JobApplyMessageListBean.ListBean, V>
        implements CreateOrderPresenter, MessageRefusePresenter, MessageDeletePresenter {

    /**
     * Each of the three action view models is made on the first confirmed action of its kind and
     * reused after that. This fragment is passed as both of their last two constructor arguments.
     */
    private CreateOrderViewModel mCreateOrderViewModel;
    private MessageRefuseViewModel mMessageRefuseViewModel;
    private MessageDeleteViewModel mMessageDeleteViewModel;

    /**
     * The rows' button listener: acts on the message of the row.
     */
    protected HavePeopleOrderAdapter.OnButtonClickLintener messageButtons() {
        return new HavePeopleOrderAdapter.OnButtonClickLintener() {
            @Override
            public void onButtonClick(JobApplyMessageListBean.ListBean.ButtonsBean o, int position) {
                // The id is read at click time, before the confirm dialog opens. The request
                // therefore targets the message that was tapped, even if a refresh refills
                // dateList while the dialog is open.
                onMessageButtonClick(o, dateList.get(position).getId());
            }
        };
    }

    /**
     * "agree" creates the order from the message, "refuse" turns it down and "delete" removes it,
     * each after a confirm; other codes do nothing.
     */
    private void onMessageButtonClick(JobApplyMessageListBean.ListBean.ButtonsBean buttonsBean, final String messageId) {
        // Each constant is compared by calling equals on it, so a null code matches none of them
        // and nothing happens.
        String code = buttonsBean.getOperateStatusCode();
        if ("agree".equals(code)) {
            confirm("确定同意吗？", new Runnable() {
                @Override
                public void run() {
                    if (mCreateOrderViewModel == null) {
                        mCreateOrderViewModel = new CreateOrderViewModel(mContext, BaseHavePeopleMessageFragment.this, BaseHavePeopleMessageFragment.this);
                    }
                    mCreateOrderViewModel.goToCreateOrder(messageId);
                }
            });
        } else if ("refuse".equals(code)) {
            confirm("确定拒绝吗？", new Runnable() {
                @Override
                public void run() {
                    if (mMessageRefuseViewModel == null) {
                        mMessageRefuseViewModel = new MessageRefuseViewModel(mContext, BaseHavePeopleMessageFragment.this, BaseHavePeopleMessageFragment.this);
                    }
                    mMessageRefuseViewModel.goToMessageRefuse(messageId);
                }
            });
        } else if ("delete".equals(code)) {
            confirm("确定删除吗？", new Runnable() {
                @Override
                public void run() {
                    if (mMessageDeleteViewModel == null) {
                        mMessageDeleteViewModel = new MessageDeleteViewModel(mContext, BaseHavePeopleMessageFragment.this, BaseHavePeopleMessageFragment.this);
                    }
                    mMessageDeleteViewModel.goToMessageDelete(messageId);
                }
            });
        }
    }

    @Override
    public void createOrder(String result) {
        actionDone("已同意");
    }

    @Override
    public void getMessageRefuse(String message_id) {
        actionDone("已拒绝");
    }

    @Override
    public void getMessageDelete(String result) {
        actionDone("删除成功");
    }
}
