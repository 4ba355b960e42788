/*
 * Runs the login choice screen. A person/company tab switch swaps the fragment in the content
 * container, and the QQ, WeChat and Weibo icons pass a third-party login to whichever of those
 * fragments is showing. onCreate shows PersonFragment by default. Each tab click changes which
 * labels are visible, slides the two header images, swaps the background and adds the matching
 * fragment, which is created on first use and reused. When the launching intent carries
 * isToReallyMeUrl=true, that flag is copied into the fragment's arguments before the fragment is
 * added.
 */
package selnozo.com.dlg.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import selnozo.com.dlg.R;
import selnozo.com.dlg.login.fragment.CompanyFragment;
import selnozo.com.dlg.login.fragment.PersonFragment;

/*
登录页面   ---> 个人登录和企业登录的选择界面
 */
public class ChoseLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvPerson;
    private ImageView mIvCompany;
    private RadioGroup rg;
    private ImageView img_close;
    private ImageView img_person;
    private ImageView img_company;
    private ImageView qq;
    private ImageView weiXin;
    private ImageView weiBo;
    private RadioButton radio_person;
    private RadioButton radio_company;
    private LinearLayout ll_person;
    private LinearLayout ll_company;
    private TextView tv_person_light;
    private TextView tv_company;
    private TextView tv_person;
    private TextView tv_company_light;
    private FrameLayout content;
    private CompanyFragment companyFragment;
    private PersonFragment personFragment;
    private RelativeLayout rela_top;
    /**
     * Tags passed to addFragment with each fragment, one per login type.
     */
    private String TAG_PERSON = "TAG_PERSON";
    private String TAG_COMPANY = "TAG_COMPANY";
    private RelativeLayout rl_bg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_chose_py_login, ToolBarType.NO);
        initView();
    }

    private void initView() {
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_person = (ImageView) findViewById(R.id.img_person);
        img_company = (ImageView) findViewById(R.id.img_company);
        radio_person = (RadioButton) findViewById(R.id.radio_person);
        radio_company = (RadioButton) findViewById(R.id.radio_company);
        ll_person = (LinearLayout) findViewById(R.id.ll_person);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        tv_person_light = (TextView) findViewById(R.id.tv_person_light);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_company_light = (TextView) findViewById(R.id.tv_company_light);
        content = (FrameLayout) findViewById(R.id.content);
        rela_top = (RelativeLayout) findViewById(R.id.rela_top);
        mIvPerson = (ImageView) findViewById(R.id.iv_person);
        mIvCompany = (ImageView) findViewById(R.id.iv_company);
        qq = (ImageView) findViewById(R.id.qq);
        weiXin = (ImageView) findViewById(R.id.weixin);
        weiBo = (ImageView) findViewById(R.id.weibo);
        qq.setOnClickListener(this);
        weiXin.setOnClickListener(this);
        weiBo.setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.rg);

        // The person fragment is the first content shown, and later person-tab clicks reuse this
        // same instance.
        if (personFragment == null) {
            personFragment = new PersonFragment();
        }
        //是否是从跳转立即认证
        if (getIntent() != null && getIntent().getBooleanExtra("isToReallyMeUrl", false)) {
            // The flag is forwarded only when it is true; when it is absent or false, the fragment
            // gets no arguments from here.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isToReallyMeUrl", true);
            personFragment.setArguments(bundle);
        }

        addFragment(R.id.content, personFragment, TAG_PERSON);
        // Closing only finishes this activity, with no result set.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The plain label and the highlighted label of each tab share this listener, so tapping
        // either one switches tabs.
        tv_person_light.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_person.setOnClickListener(this);
        tv_company_light.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Person tab shows the person labels, slides the company image out to the right while the
        // person image slides in from the left, and sets the person background.
        if (v.getId() == R.id.tv_person || v.getId() == R.id.tv_person_light) {

            ll_person.setVisibility(View.VISIBLE);
            ll_company.setVisibility(View.GONE);
            mIvCompany.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right));
            mIvPerson.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_left));
            mIvPerson.setVisibility(View.VISIBLE);
            mIvCompany.setVisibility(View.GONE);
            rl_bg.setBackgroundResource(R.mipmap.person_login_bg);
            // The fragment built earlier is reused, so each switch adds the same instance rather
            // than a new one.
            if (personFragment == null) {
                personFragment = new PersonFragment();
            }
            //是否是从跳转立即认证
            if (getIntent() != null && getIntent().getBooleanExtra("isToReallyMeUrl", false)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isToReallyMeUrl", true);
                personFragment.setArguments(bundle);
            }
            addFragment(R.id.content, personFragment, TAG_PERSON);
        } else if (v.getId() == R.id.tv_company || v.getId() == R.id.tv_company_light) {
            ll_person.setVisibility(View.GONE);
            ll_company.setVisibility(View.VISIBLE);
            mIvPerson.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_left));
            mIvCompany.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_right));
            mIvPerson.setVisibility(View.GONE);
            mIvCompany.setVisibility(View.VISIBLE);
            rl_bg.setBackgroundResource(R.mipmap.company_login_bg);
            // The company fragment is created on the first company click only, then reused.
            if (companyFragment == null) {
                companyFragment = new CompanyFragment();
            }
            //是否是从跳转立即认证
            if (getIntent() != null && getIntent().getBooleanExtra("isToReallyMeUrl", false)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isToReallyMeUrl", true);
                companyFragment.setArguments(bundle);
            }
            addFragment(R.id.content, companyFragment, TAG_COMPANY);
        } else if (v.getId() == R.id.weixin) {
            if (getSupportFragmentManager() != null) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (currentFragment instanceof PersonFragment) {
                    //个人登录
                    ((PersonFragment) currentFragment).thirdLogin(SHARE_MEDIA.WEIXIN);
                } else if (currentFragment instanceof CompanyFragment) {
                    //企业登录
                    ((CompanyFragment) currentFragment).thirdLogin(SHARE_MEDIA.WEIXIN);
                }
            }
        } else if (v.getId() == R.id.qq) {
            if (getSupportFragmentManager() != null) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (currentFragment instanceof PersonFragment) {
                    //个人登录
                    ((PersonFragment) currentFragment).thirdLogin(SHARE_MEDIA.QQ);
                } else if (currentFragment instanceof CompanyFragment) {
                    //企业登录
                    ((CompanyFragment) currentFragment).thirdLogin(SHARE_MEDIA.QQ);
                }
            }
        } else if (v.getId() == R.id.weibo) {

            if (getSupportFragmentManager() != null) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (currentFragment instanceof PersonFragment) {
                    //个人登录
                    ((PersonFragment) currentFragment).thirdLogin(SHARE_MEDIA.SINA);
                } else if (currentFragment instanceof CompanyFragment) {
                    //企业登录
                    ((CompanyFragment) currentFragment).thirdLogin(SHARE_MEDIA.SINA);
                }
            }
        }
    }
}
