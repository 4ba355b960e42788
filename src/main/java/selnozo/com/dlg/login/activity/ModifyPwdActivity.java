/*
 * Lets a signed-in user change their password, then signs them out. Each keystroke in any of the
 * three fields re-checks all three with StringUtils.isPassWord, and the result enables or disables
 * the submit button. A click sends the new and old passwords through ModifyPwdPyViewModel, but
 * only if the new and confirmation texts match. A success result in getIsModifyPwd requests a
 * logout using the cached access token and navigates to ChoseLoginActivity. The logout callback
 * then clears cookies and cached user keys and broadcasts LOGOUT_SUCCESS on RxBus.
 */
package selnozo.com.dlg.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.RxBus;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.user.model.LoginOutBean;
import com.lanvovia.viewmodel.user.LogOutPyViewModel;
import com.lanvovia.viewmodel.user.ModifyPwdPyViewModel;
import com.lanvovia.viewmodel.user.presenter.LogOutPyPresenter;
import com.lanvovia.viewmodel.user.presenter.ModifyPwdPyPresenter;

import selnozo.com.dlg.R;

/**
 * Implements both presenter interfaces, so the two view models built with this activity call back
 * into getIsModifyPwd, logOut, logInError and requestError.
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher ,ModifyPwdPyPresenter,LogOutPyPresenter{
    private EditText oldpwd_text;
    private EditText newpwd_text;
    private EditText newpwd_comfirm_text;
    private Button btn_next;
    /**
     * Created lazily on the first click and reused for every later click.
     */
    private ModifyPwdPyViewModel mModifyPwdViewModel;
    /**
     * Built in onCreate, so it already exists by the time getIsModifyPwd calls it.
     */
    private LogOutPyViewModel logOutViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_modify_pwd, ToolBarType.Default);
        mToolBarHelper.setToolbarTitle("修改密码");
        initView();
        // Must run after initView, because it attaches listeners to the views that initView looks
        // up.
        addListener();
        logOutViewModel=new LogOutPyViewModel(this,this,this);
    }

    private void initView() {
        oldpwd_text = (EditText) findViewById(R.id.oldpwd_text);
        newpwd_text = (EditText) findViewById(R.id.newpwd_text);
        newpwd_comfirm_text = (EditText) findViewById(R.id.newpwd_comfirm_text);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addListener() {
        oldpwd_text.addTextChangedListener(this);
        newpwd_text.addTextChangedListener(this);
        newpwd_comfirm_text.addTextChangedListener(this);
        btn_next.setOnClickListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three fields are re-validated whichever one changed, so a single failing field
        // disables the button. For example, valid old and new passwords with an invalid
        // confirmation leave it disabled.
        if (StringUtils.isPassWord(oldpwd_text.getText().toString())&&StringUtils.isPassWord(newpwd_text.getText().toString())
                &&StringUtils.isPassWord(newpwd_comfirm_text.getText().toString())){
            btn_next.setEnabled(true);
        }else {
            btn_next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View v) {
        if (mModifyPwdViewModel == null) {
            mModifyPwdViewModel = new ModifyPwdPyViewModel(this, this, this);
        }
        // Exact string comparison with no trimming, so "abc123" and "abc123 " count as different
        // and produce the mismatch toast.
        if (newpwd_text.getText().toString().equals(newpwd_comfirm_text.getText().toString())) {
            // The new password is the first argument and the old password the second.
            mModifyPwdViewModel.modifyPwd(newpwd_text.getText().toString(), oldpwd_text.getText().toString());
        }else{
            ToastUtils.showLong(this, "新密码与确认密码不一致");
        }

    }


    @Override
    public void requestError(String msg) {
        // The message from the view model is shown to the user unchanged.
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void logOut(LoginOutBean LoginOutBean) {
        LogUtils.d("收到退出登录成功");
        // The result of removing the cookies is only logged; the cache keys below are cleared
        // either way.
        boolean b = MApp.getCookieStore().removeAllCookie();
        if (b) {
            LogUtils.d("清除 cookie 成功");
        }
        // Removes the listed user keys one by one; "access_token" is not among them in this
        // method.
        ACache.get(mContext).remove("my_user_id");
        ACache.get(mContext).remove("my_user_info");
        ACache.get(mContext).remove("user_phone");
        ACache.get(mContext).remove("name");
        ACache.get(mContext).remove("user_logo");
        ACache.get(mContext).remove("user_role");
        ACache.get(mContext).remove("preference_user_setting");
        ACache.get(mContext).remove("verify_state");
        // Subscribers listening for the LOGOUT_SUCCESS tag react to the completed logout.
        RxBus.get().post("LOGOUT_SUCCESS", "退出登录成功");

    }

    @Override
    public void logInError() {

    }

    @Override
    public void getIsModifyPwd(boolean isModifyPwd) {
        // A false result is ignored, with no toast and no navigation.
        if (isModifyPwd){
            ToastUtils.showShort(this, "修改密码成功");
            // The logout request goes out before navigation, using the token read from ACache; its
            // outcome comes back through logOut or logInError.
            logOutViewModel.logOut(ACache.get(mContext).getAsString("access_token"));
            ActivityNavigator.navigator().navigateTo(ChoseLoginActivity.class, 4002);
        }
    }
}
