/*
 * Starts the call request as soon as the page opens and tracks it through callSid.
 * CallPhoneSuccess stores the id. The hang-up button either cancels through the view model or just
 * closes. CancelPhoneSuccess clears the id and closes, and requestError picks its message by
 * whether an id is held.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.user.model.CallPhoneBean;
import com.lanvovia.viewmodel.home.CallPhoneViewModel;
import com.lanvovia.viewmodel.home.presenter.CallPhonePresenter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 匿名拨打: 打开后就请服务器给双方接通电话(双方都看不到对方的号码), extras touserid (对方用户id),
 * toclienttype (对方的客户端类型), username, logo (对方的名字和头像). 接通前点挂断取消这次呼叫.
 */
public class CallPhoneActivity extends BaseActivity implements View.OnClickListener, CallPhonePresenter {

    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvState;
    private TextView mTvHangUp;
    private CallPhoneViewModel callPhoneViewModel;
    /**
     * 服务器给这次呼叫的id, 取消呼叫时用; 呼叫成功前为空
     */
    private String callSid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_call_phone, ToolBarType.NO);
        initView();
        initData();
    }

    private void initView() {
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvHangUp = (TextView) findViewById(R.id.tv_hang_up);
        mTvHangUp.setOnClickListener(this);
    }

    private void initData() {
        // Missing extras arrive as null; only the name is guarded here, and the ids go to the
        // request as they are.
        String touserid = getIntent().getStringExtra("touserid");
        String toclienttype = getIntent().getStringExtra("toclienttype");
        String username = getIntent().getStringExtra("username");
        String logo = getIntent().getStringExtra("logo");
        mTvName.setText(username == null ? "" : username);
        // The default head shows while loading and also when the load fails.
        Glide.with(this).load(logo).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).dontAnimate().into(mIvHead);

        mTvState.setText("正在呼叫...");
        // The activity passes itself as the presenter, so results return through CallPhoneSuccess,
        // CancelPhoneSuccess and requestError.
        callPhoneViewModel = new CallPhoneViewModel(mContext, this, this);
        callPhoneViewModel.CallPhone(touserid, toclienttype);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_hang_up) {
            // 已经呼叫成功时取消这次呼叫, 取消成功后关闭; 还没呼叫成功就直接关闭
            if (!TextUtils.isEmpty(callSid)) {
                mTvState.setText("正在挂断...");
                callPhoneViewModel.CancelPhoneData(callSid);
            } else {
                finish();
            }
        }
    }

    @Override
    public void CallPhoneSuccess(CallPhoneBean callPhoneBean) {
        // A null bean leaves callSid empty, so a later hang-up just closes the page instead of
        // cancelling.
        callSid = callPhoneBean == null ? null : callPhoneBean.getCallSid();
        mTvState.setText("呼叫成功，请注意接听来电");
    }

    @Override
    public void CancelPhoneSuccess(CallPhoneBean callPhoneBean) {
        callSid = null;
        ToastUtils.showShort(mContext, "已挂断");
        finish();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // For example, a failed first request with no id shows 呼叫失败. After a success, a failed
        // cancel shows 挂断失败 and the page stays open, so hang-up can be tapped again.
        mTvState.setText(TextUtils.isEmpty(callSid) ? "呼叫失败" : "挂断失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callPhoneViewModel != null) {
            // Releases the view model along with the activity.
            callPhoneViewModel.onDestroy();
        }
    }
}
