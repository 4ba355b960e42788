/*
 * Collects a business license's company details for qualification checks and submits them. Intent
 * extras supply a flag, a source tag and an image url. When the flag is present, recognized text
 * from a serialized license result fills in the five inputs, skipping values that are empty or the
 * placeholder 无. The license row opens an image viewer for the cached license image. The next
 * button checks four required fields, then hands them with the url to a view model created on
 * first use, and its result arrives in getIsSucess: success closes the screen and failure shows a
 * toast.
 */
package com.lanvovia.appdlg.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ContainsEmojiEditText;
import com.lanvovia.data.user.model.LicenseBean;
import com.lanvovia.data.user.model.LicenseWordsBean;
import com.lanvovia.viewmodel.user.UploadBusinessLicensePyViewModel;
import com.lanvovia.viewmodel.user.presenter.UploadBusinessLicensePresenter;

import java.util.ArrayList;

/**
 * 认证信息
 */
public class VerificationInfoActivity extends BaseActivity implements View.OnClickListener, UploadBusinessLicensePresenter {
    private RelativeLayout look_License;
    private ContainsEmojiEditText compay_name;
    private ContainsEmojiEditText faren_name;
    private ContainsEmojiEditText daima_code;
    private ContainsEmojiEditText register_addr;
    private ContainsEmojiEditText yingye_deadline;
    private Button btn_next;
    /**
     * Trimmed field values captured by submit, plus the isform and where intent extras.
     */
    private String Companyname,farenName,daimaCode,addr,youxiaoqi,isform,where;
    private ArrayList<String> imagesUrlList=new ArrayList<>();
    private LicenseWordsBean licenseWordsBean;
    /**
     * Image url from the intent, passed unchanged as the first argument of the upload call.
     */
    String url;
    private UploadBusinessLicensePyViewModel uploadBusinessLicensePyViewModel;
    /**
     * Deserialized license result, read only when the isform extra is non-empty.
     */
    LicenseBean licenseBean ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_info);
        getToolBarHelper().setToolbarTitle("资质认证");
        initView();
        // Order matters: initData writes into views that initView looks up, and initListener
        // attaches to those same views.
        initData();
        initListener();
    }

    private void initView() {
        look_License         = (RelativeLayout)findViewById(R.id.look_License);
        compay_name          = (ContainsEmojiEditText)findViewById(R.id.compay_name);
        faren_name           = (ContainsEmojiEditText)findViewById(R.id.faren_name);
        daima_code           = (ContainsEmojiEditText)findViewById(R.id.daima_code);
        register_addr        = (ContainsEmojiEditText)findViewById(R.id.register_addr);
        yingye_deadline      = (ContainsEmojiEditText)findViewById(R.id.yingye_deadline);
        btn_next             = (Button)findViewById(R.id.btn_next);
    }
    private void initData() {
        isform=  getIntent().getStringExtra("isform");
        where =  getIntent().getStringExtra("where");
        url   = getIntent().getStringExtra("url");

        // Fields are filled in only when isform is non-empty, and otherwise they all start blank
        // for manual entry.
        if(!TextUtils.isEmpty(isform)){
            licenseBean=(LicenseBean) getIntent().getSerializableExtra("licenseWordsBean");
            licenseWordsBean=licenseBean.getWords_result();
            // A result without a words section leaves every field blank.
            if(licenseWordsBean!=null){

                // This check and the four below copy a recognized value only when it is neither
                // the placeholder 无 nor empty, so the placeholder never shows up as an entered
                // value.
                if(!licenseWordsBean.get单位名称().getWords().equals("无")&&!TextUtils.isEmpty(licenseWordsBean.get单位名称().getWords())){
                    compay_name.setText(licenseWordsBean.get单位名称().getWords());
                }

                if(!licenseWordsBean.get法人().getWords().equals("无")&&!TextUtils.isEmpty(licenseWordsBean.get法人().getWords())){
                    faren_name.setText(licenseWordsBean.get法人().getWords());
                }

                if(!licenseWordsBean.get社会信用代码().getWords().equals("无")&&!TextUtils.isEmpty(licenseWordsBean.get社会信用代码().getWords())){
                    daima_code.setText(licenseWordsBean.get社会信用代码().getWords());
                }

                if(!licenseWordsBean.get地址().getWords().equals("无")&&!TextUtils.isEmpty(licenseWordsBean.get地址().getWords())){
                    register_addr.setText(licenseWordsBean.get地址().getWords());
                }

                if(!licenseWordsBean.get有效期().getWords().equals("无")&&!TextUtils.isEmpty(licenseWordsBean.get有效期().getWords())){
                    yingye_deadline.setText(licenseWordsBean.get有效期().getWords());
                }


            }
        }

    }

    private void initListener() {
        look_License.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_License:  //查看营业执照
                // Cleared first so repeated taps do not pile up duplicate urls in the list passed
                // to the viewer.
                imagesUrlList.clear();
                String zhizhao = mACache.getAsString("user_zhizhao");
                // If no license image name is cached, the tap does nothing.
                if(!TextUtils.isEmpty(zhizhao)){
                    // The cached name is appended to a fixed base address to form the single image
                    // url.
                    String images = "http://s.images.example/" + zhizhao;
                    imagesUrlList.add(images);
                    Intent intent = new Intent(mContext, ImageAtivity.class);
                    intent.putStringArrayListExtra("ImagesUrlList", imagesUrlList);
                    startActivity(intent);

                }
                break;
            case R.id.btn_next:    //下一步
                submit();
                break;
        }
    }

    /**
     * Checks stop at the first empty required field and show its prompt, and the validity period
     * is the only field that may be empty and still be submitted.
     */
    private void submit() {
        Companyname=compay_name.getText().toString().trim();
        farenName=faren_name.getText().toString().trim();
        daimaCode=daima_code.getText().toString().trim();
        addr=register_addr.getText().toString().trim();
        youxiaoqi=yingye_deadline.getText().toString().trim();

        if (TextUtils.isEmpty(Companyname)) {
            ToastUtils.showLong(mContext, "请输入企业名称");
        } else if (TextUtils.isEmpty(farenName)) {
            ToastUtils.showLong(mContext, "请输入法人代表姓名");
        } else if (TextUtils.isEmpty(daimaCode)) {
            ToastUtils.showLong(mContext, "请输入信用代码");
        } else if (TextUtils.isEmpty(addr)) {
            ToastUtils.showLong(mContext, "请输入注册地址");
        } else {
            // Created on the first valid submit and reused afterwards, so later taps share one
            // view model.
            if (uploadBusinessLicensePyViewModel == null) {
                uploadBusinessLicensePyViewModel=new UploadBusinessLicensePyViewModel(mContext,this,this);
            }
            // Argument order: url, company, legal person, code, address, validity period, then two
            // empty strings.
            uploadBusinessLicensePyViewModel.uploadBusinessLicense(url,Companyname,farenName,daimaCode,addr,youxiaoqi,"","");
        }
    }

    @Override
    public void getIsSucess(boolean isSucess) {
        if(isSucess){
           finish();

        }else {
            ToastUtils.showLong(mContext,"认证失败");
        }

    }
}
