/*
 * Shows a screen with two radio choices that switch the content container between two fragments,
 * plus a back button and a help icon. Each fragment is created on first use and kept in a field,
 * so choosing the same option again passes the same instance to addFragment. PersonInsuredFragment
 * is handed over once during creation, so something fills the container before the user picks
 * anything. The help icon opens DefaultWebActivity with a title and page address supplied in a
 * Bundle.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.wallet.fragment.PersonInsureFragment;
import com.lanvovia.appdlg.wallet.fragment.PersonInsuredFragment;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.viewmodel.key.H5WebType;

public class EmployeeInsranceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView toolbar_back;
    private PersonInsuredFragment beitoubao;
    private PersonInsureFragment toubao;
    private RadioButton rb_shenqing, rb_expend;
    /**
     * Tags that tell the two fragments apart when they are passed to addFragment; TAG_PERSON goes
     * with beitoubao and TAG_COMPANY with toubao.
     */
    private String TAG_PERSON = "TAG_PERSON";
    private String TAG_COMPANY = "TAG_COMPANY";
    private RadioGroup rg_orderact;
    private FrameLayout content;
    private ImageView img_question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_insrance, ToolBarType.NO);
        initView();
    }

    private void initView() {
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        img_question = (ImageView) findViewById(R.id.img_question);
        toolbar_back.setOnClickListener(this);
        img_question.setOnClickListener(this);
        rb_shenqing = (RadioButton) findViewById(R.id.rb_shenqing);
        rb_expend = (RadioButton) findViewById(R.id.rb_expend);
        rg_orderact = (RadioGroup) findViewById(R.id.rg_orderact);
        content = (FrameLayout) findViewById(R.id.content);
        // The null check mirrors the lazy creation in the listener below, so both paths share one
        // instance.
        if (beitoubao == null) {
            beitoubao = new PersonInsuredFragment();
        }
        addFragment(R.id.content, beitoubao, TAG_PERSON);
        // RadioGroup calls this only when the checked button changes. Tapping the option that is
        // already checked does nothing. A cleared group reports -1, which matches neither branch.
        rg_orderact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_shenqing) {
                    if (beitoubao == null) {
                        beitoubao = new PersonInsuredFragment();
                    }
                    addFragment(R.id.content, beitoubao, TAG_PERSON);
                }
                if (checkedId == R.id.rb_expend) {
                    if (toubao == null) {
                        toubao = new PersonInsureFragment();
                    }
                    addFragment(R.id.content, toubao, TAG_COMPANY);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The two checks are separate rather than else-if, but the ids differ, so at most one
        // branch runs per click.
        int i = v.getId();
        if (i == R.id.toolbar_back) {
            finish();
        }
        if (i == R.id.img_question) {

            // The web screen gets its title from the baoxian entry of H5WebType and its page
            // address from CommonUrl, under the keys TITLE_NAME and H5_URL.
            Bundle bundle = new Bundle();
            bundle.putString("TITLE_NAME", H5WebType.baoxian.getName());
            bundle.putString("H5_URL", CommonUrl.H5_BAOXIANSHUOMING_URL);
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundle);


        }
    }
}
