/*
 * Shows and edits an enterprise profile, then saves it back to the server. Unless the "isForm"
 * extra is "login", onCreate fetches the profile through EnterpriceUserInfoPyViewModel, and
 * getEnterpriceUserInfo fills the form and caches the logo and entid. Each row opens a child
 * screen with startActivityForResult, and onActivityResult routes the reply by its TAG_ request
 * code into the form fields. A new logo goes through a permission check, a camera or gallery
 * popup, then IncCropHeadIconActivity and UploadPicUtils, whose uploadSuccess stores the URL in
 * avatarpath. The save button calls submit, and UpdateEnterpriseUserInfo then either moves on to
 * HomeActivity in the login flow or reloads the profile.
 */
package com.lanvovia.appdlg.user.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.CropImage;
import com.common.utils.PicHelper;
import com.common.utils.RxBus;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.utils.GlideUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.utils.UploadPicUtils;
import com.lanvovia.appdlg.view.ContainsEmojiEditText;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.user.model.UpEnterpriceUserPyBean;
import com.lanvovia.data.user.model.UserInfoDataPyBean;
import com.lanvovia.data.user.model.UserUpHeadPyBean;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.EnterpriceUserInfoPyViewModel;
import com.lanvovia.viewmodel.user.UpEnterpriceUserInfoPyViewModel;
import com.lanvovia.viewmodel.user.UpEnterpriseHeadPyViewModel;
import com.lanvovia.viewmodel.user.UpUserInfoMainViewModel;
import com.lanvovia.viewmodel.user.presenter.EnterpriseUserInfoPyPresenter;
import com.lanvovia.viewmodel.user.presenter.UpEnterpriseHeadPyPresenter;
import com.lanvovia.viewmodel.user.presenter.UpUserInfoMainPresenter;
import com.lanvovia.viewmodel.user.presenter.UpdateEnterpriceUserPyPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener, four presenter interfaces and the upload callback, so the view
 * models and UploadPicUtils report their results straight back to this instance.
 */
public class IncUserInfoActivity extends BaseActivity implements View.OnClickListener, UpEnterpriseHeadPyPresenter, UpdateEnterpriceUserPyPresenter, EnterpriseUserInfoPyPresenter, UpUserInfoMainPresenter, UploadPicUtils.UploadPicCallBack {
    /**
     * Request codes for startActivityForResult.
     */
    private static final int TAG_CAMERA = 10;
    private static final int TAG_LOCAL = 11;
    /**
     * Both the camera and the gallery paths end at the crop screen, and that screen's result comes
     * back under TAG_COMPLETE.
     */
    private static final int TAG_COMPLETE = 12;
    private static final int TAG_NATURE = 13;
    private static final int TAG_INDUSTRY = 14;
    private static final int TAG_LICENSE = 15;
    private static final int TAG_USER_NAME = 16;
    private static final int TAG_ADDRESS = 17;
    /**
     * Request code for the runtime permission dialog; onRequestPermissionsResult only reacts to
     * this value.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private TextView headText;
    private CircleImageView ivHead;
    private ImageView ivLogo;
    private ContainsEmojiEditText etShort;
    private TextView tvNature;
    private TextView tvIndustry;
    private TextView tvCertification;
    private TextView tvLicense;
    private TextView tvAddress;
    private ContainsEmojiEditText etIntroduce;
    private ContainsEmojiEditText etContact;
    private ContainsEmojiEditText etPhone;
    private ContainsEmojiEditText etMail;
    private LinearLayout natureLayout;
    private LinearLayout industryLayout;
    private LinearLayout licenseLayout;
    private LinearLayout addressLayout;
    private LinearLayout mHeadLayout;
    private TextView mTvCreditCount;
    private RelativeLayout logoLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar layoutToolbar;
    private ImageView enter;
    /**
     * Target file for the camera capture. It is saved in onSaveInstanceState and restored in
     * onCreate so the TAG_CAMERA result can still find the photo after the activity is recreated.
     */
    String permissionInfo;
    int type = 1;
    File img;
    /**
     * Absolute path of the photo to crop, whether it came from the camera file or was resolved
     * from the gallery Uri.
     */
    String path;
    private String username;
    private String shortName;
    private String introduce;
    private String mail;
    /**
     * Logo URL. It is set from the server profile or from the upload result, and submit refuses to
     * save while it is empty.
     */
    private String avatarpath;
    private String phone;
    private String natureName;
    private String address;
    private String contact;
    /**
     * Holds the cropped file path handed to UploadPicUtils; it is cleared before each crop result
     * so only the latest image is uploaded.
     */
    private List<String> list = new ArrayList<>();
    private UploadPicUtils uploadPicUtils;
    private UpEnterpriseHeadPyViewModel upHeadViewModel;
    private UpEnterpriceUserInfoPyViewModel incUpUserViewModel;
    private EnterpriceUserInfoPyViewModel enterpriceUserInfoViewModel;
    private UpUserInfoMainViewModel upUserInfoMainViewModel;

    private String nature;
    /**
     * Industries picked in IncIndustryActivity during this session; when the picker is reopened
     * they take precedence over industryList.
     */
    private ArrayList<DictionaryBean> saveBean;
    private String industrySave;
    /**
     * "login" marks the sign-up flow. In that flow the toolbar back button is hidden, the back key
     * is ignored, no initial fetch is made, and a successful save leads to HomeActivity.
     */
    String isForm;
    /**
     * Industry names parsed from the server profile's identity field, with spaces turned back into
     * slashes, in the same form the industry picker receives them.
     */
    private String[] industryList;
    private String industryName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target file written by onSaveInstanceState, so a photo taken before
        // the activity was recreated is not lost.
        if (savedInstanceState != null && savedInstanceState.getString("img") != null) {
            img = new File(savedInstanceState.getString("img"));
        }
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(R.layout.inc_page_user_info, ToolBarType.Default, R.id.layout_toolbar);

        // initView reads isForm from the intent, so the check below must come after it; a missing
        // extra counts as not being the login flow.
        initView();
        if(!"login".equals(isForm)){
            initNetForUserInfo();
        }
    }


    /**
     * Requests the profile with the cached access_token; the reply arrives asynchronously in
     * getEnterpriceUserInfo.
     */
    private void initNetForUserInfo() {
        enterpriceUserInfoViewModel= new EnterpriceUserInfoPyViewModel(mContext,this);
        enterpriceUserInfoViewModel.getEnterpriceUserDetail(ACache.get(mContext).getAsString("access_token"),"1");
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    private void initView() {
        setSwipeBackEnable(false);
        isForm = getIntent().getStringExtra("isForm");
        if ("login".equals(isForm)) {
            getToolBarHelper().getToolbarBack().setVisibility(View.GONE);
        } else {
            getToolBarHelper().getToolbarBack().setVisibility(View.VISIBLE);
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mHeadLayout = (LinearLayout) findViewById(R.id.head_layout);
        // The focusable header layout takes focus at start, so none of the edit fields receives
        // initial focus.
        mHeadLayout.setFocusable(true);
        mHeadLayout.setFocusableInTouchMode(true);
        mHeadLayout.requestFocus();
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvCertification = (TextView) findViewById(R.id.tv_certification);
        headText = (TextView) findViewById(R.id.head_text);
        layoutToolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
        enter = (ImageView) findViewById(R.id.enter);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        etShort = (ContainsEmojiEditText) findViewById(R.id.et_short);
        natureLayout = (LinearLayout) findViewById(R.id.nature_layout);
        mTvCreditCount = (TextView) findViewById(R.id.tv_creditCount);
        tvNature = (TextView) findViewById(R.id.tv_nature);
        industryLayout = (LinearLayout) findViewById(R.id.industry_layout);
        tvIndustry = (TextView) findViewById(R.id.tv_industry);
        licenseLayout = (LinearLayout) findViewById(R.id.license_layout);
        tvLicense = (TextView) findViewById(R.id.tv_license);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etIntroduce = (ContainsEmojiEditText) findViewById(R.id.et_introduce);
        etContact = (ContainsEmojiEditText) findViewById(R.id.et_contact);
        etMail = (ContainsEmojiEditText) findViewById(R.id.et_mail);
        etPhone = (ContainsEmojiEditText) findViewById(R.id.et_phone);



        ivHead.setOnClickListener(this);
        headText.setOnClickListener(this);
        logoLayout.setOnClickListener(this);
        natureLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        // The right-hand toolbar text is the save button; its click reaches onClick with id
        // toolbar_text_right, which calls submit.
        mToolBarHelper.setToolbarTextRightOnClickListener(this);
        mToolBarHelper.setIsShownDividerLine(false);
        // The toolbar is made transparent so the collapsing header shows behind it.
        mToolBarHelper.getToolBar().setBackgroundResource(android.R.color.transparent);
        mToolBarHelper.setToolbarRightTextVisibility(View.VISIBLE);
        mToolBarHelper.setToolbarTextRight("保存");
        mToolBarHelper.setToolbarTitle("企业资料");
        //添加AppBarLayout的关闭和开启的监听事件，监听当前Layout的一个状态，根据
        //状态来改变Toolbar的一个样式
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. For example, -100 keeps the white icons for the image header, while
                // -200 switches to black icons and text for the collapsed light bar.
                if (verticalOffset > -170) {
                    //展开
                    mToolBarHelper.getToolbarBack().setImageResource(R.mipmap.ic_black_white);
                    mToolBarHelper.getToolbarTextRight().setTextColor(getResources().getColor(R.color.white));
                    mToolBarHelper.getToolbarTitle().setTextColor(getResources().getColor(R.color.white));
                } else {
                    //收起
                    mToolBarHelper.getToolbarBack().setImageResource(R.mipmap.ic_black);
                    mToolBarHelper.getToolbarTextRight().setTextColor(getResources().getColor(R.color.black_text));
                    mToolBarHelper.getToolbarTitle().setTextColor(getResources().getColor(R.color.black_text));
                }

            }
        });
        // A cached verify_state of "1" or "2" hides the license row. Any other value, or a missing
        // key, leaves the row visible.
        String auditStatus = mACache.getAsString("verify_state");
        if (auditStatus != null && (auditStatus.equals("1") || auditStatus.equals("2"))) {
            licenseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar and the logo row start the same photo flow, and its result updates both
        // images.
        if (v.getId() == R.id.iv_head || v.getId() == R.id.logo_layout) {
            getHead();
        } else if(v.getId() == R.id.nature_layout) {
            Intent intent = new Intent(IncUserInfoActivity.this, IncNatureActivity.class);
            // Passes the current nature label so the picker can show the present choice; the reply
            // returns under TAG_NATURE.
            intent.putExtra("natureName",tvNature.getText().toString()==null?"":tvNature.getText().toString());
            startActivityForResult(intent, TAG_NATURE);
        } else if(v.getId() ==  R.id.industry_layout) {
            Bundle bundle = new Bundle();
            // The bundle carries this session's picks if there are any, otherwise the list parsed
            // from the server; with neither, the picker gets an empty bundle.
            if (saveBean != null && saveBean.size() > 0) {
                bundle.putSerializable("saveBean", saveBean);
            } else if (industryList != null && industryList.length > 0) {
                bundle.putStringArray("industryList", industryList);
            }
            Intent intent = new Intent(IncUserInfoActivity.this, IncIndustryActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, TAG_INDUSTRY);
        } else if(v.getId() ==  R.id.license_layout) {
            // eaudit empty or "0" means unverified and opens LicenseActivity. "1" only shows an
            // in-progress toast, "2" does nothing, and "3" reopens LicenseActivity with the
            // current bean. userInfoDataBean is set only by getEnterpriceUserInfo; while it is
            // null the row is treated as unverified.
            if (userInfoDataBean != null && !TextUtils.isEmpty(userInfoDataBean.getEaudit()) && !userInfoDataBean.getEaudit().equals("0")) {
                if (userInfoDataBean.getEaudit().equals("1") ) {
                    //待审核
                    ToastUtils.showShort(mContext,"认证中请稍后");
                } else if (userInfoDataBean.getEaudit().equals("2")) {
                    //已通过
                } else if (userInfoDataBean.getEaudit().equals("3")){
                    //已拒绝
                    Intent intent = new Intent(IncUserInfoActivity.this, LicenseActivity.class);
                    intent.putExtra("bean", userInfoDataBean);
                    startActivityForResult(intent, TAG_LICENSE);
                }
            } else {
                //未认证
                Intent intent = new Intent(IncUserInfoActivity.this, LicenseActivity.class);
                intent.putExtra("bean", userInfoDataBean);
                startActivityForResult(intent, TAG_LICENSE);
            }
        }else if(v.getId() ==  R.id.address_layout) {
            // Opens the address screen, whose reply comes back under TAG_ADDRESS.
            getAddress();
        } else if(v.getId() ==  R.id.toolbar_text_right) {
            submit();
        } else if(v.getId() ==  R.id.head_text) {

        }
    }

    private void submit() {
        // All values are read and trimmed into fields at save time, so text typed since the last
        // load is what gets sent.
        username = headText.getText().toString().trim();
        shortName = etShort.getText().toString().trim();
        introduce = etIntroduce.getText().toString().trim();
        mail = etMail.getText().toString().trim();
        natureName = tvNature.getText().toString().trim();
        address = tvAddress.getText().toString().trim();
        contact = etContact.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        industry = tvIndustry.getText().toString().trim();
        // Checks run in order and the first failure shows its toast and stops the save: logo,
        // short name, introduction, contact, mail presence, mail format, then phone. Address,
        // nature and industry may be empty.
        if (TextUtils.isEmpty(avatarpath)) {
            ToastUtils.showShort(mContext, "公司LOGO不能为空");
        } else if (TextUtils.isEmpty(shortName)) {
            ToastUtils.showShort(mContext, "公司简称不能为空");
        } else if (TextUtils.isEmpty(introduce)) {
            ToastUtils.showShort(mContext, "公司简介不能为空");
        } else if (TextUtils.isEmpty(contact)) {
            ToastUtils.showShort(mContext, "联系人不能为空");
        } else if (TextUtils.isEmpty(mail)) {
            ToastUtils.showShort(mContext, "公司邮箱不能为空");
        } else if(!StringUtils.isEmail(mail)) {
            ToastUtils.showShort(mContext, "邮箱格式不正确，请重新输入");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(mContext, "手机不能为空");
        } else {
            // The view model is created lazily on the first valid save and reused after that.
            if (incUpUserViewModel == null) {
                incUpUserViewModel = new UpEnterpriceUserInfoPyViewModel(mContext, this);
            }
            //去掉图片地址的域名前缀，只提交相对路径
            avatarpath = avatarpath.replaceAll("http://s.example/", "");
            // The short name field is sent as the company name. The reply comes back in
            // UpdateEnterpriseUserInfo.
            incUpUserViewModel.incUpUser(avatarpath, shortName, natureName, industry, address, introduce, contact, mail, phone,"1");
        }
    }

    /**
     * 获取地址
     */
    private void getAddress() {
        // saveAddress lets the address screen show the current value; it is null until the profile
        // loads or an address is picked.
        Bundle bundle = new Bundle();
        bundle.putString("saveAddress", saveAddress);
        ActivityNavigator.navigator().navigateTo(IncAddressActivity.class, bundle, TAG_ADDRESS);
    }

    @TargetApi(23)
    private void getHead() {
        // Runtime permission checks only exist from API 23 on; on older versions the popup opens
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // Collects each of the camera and storage permissions that is not yet granted, so they
            // can be requested in one dialog.
            if (mContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            // If anything is missing, the request goes out and onRequestPermissionsResult opens
            // the popup only when every permission is granted.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                //权限都已获得
                choosePhoto();
            }
        } else {
            //说明是6.0以下
            choosePhoto();
        }
    }

    /**
     * Shows a full-screen popup with camera and gallery choices. It is created with focusable set
     * to true, so it takes touches until it is dismissed.
     */
    private void choosePhoto() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pop_chose_phote, null);
        TextView btnTake = (TextView) view.findViewById(R.id.take);
        TextView btnLocal = (TextView) view.findViewById(R.id.local);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.main, null);
        window.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery intent comes from CropImage, and its reply comes back under
                // TAG_LOCAL with the picked image Uri.
                Intent intent = CropImage.getImageIntent();
                startActivityForResult(intent, TAG_LOCAL);
                window.dismiss();
            }
        });
        btnTake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                // The camera is started only when external storage reports "mounted"; otherwise
                // the tap does nothing and the popup stays open.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    // getCacheDir prefers the external cache and falls back to the internal one,
                    // and the "photo" folder is created here on first use.
                    File file = getCacheDir(mContext, "photo");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // A timestamped name gives each capture a new file. img is kept so the
                    // TAG_CAMERA case in onActivityResult can find the photo, because a camera
                    // intent given EXTRA_OUTPUT writes to that file instead of returning the image
                    // in its result.
                    img = new File(file, "IMG" + System.currentTimeMillis() + ".jpg");
                    if (!img.exists()) {
                        try {
                            img.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(img));
                    startActivityForResult(intent, TAG_CAMERA);
                    window.dismiss();
                }

            }
        });
        // Tapping the area around the buttons closes the popup without choosing a source.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored, so the form
        // keeps its previous values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAG_CAMERA://拍照完成回调
                    // The camera wrote to img because EXTRA_OUTPUT was given, so the path is taken
                    // from that file and not from data.
                    path = img.getAbsolutePath();
                    Intent intent2 = new Intent(IncUserInfoActivity.this,IncCropHeadIconActivity.class);
                    intent2.putExtra("path",path);
                    startActivityForResult(intent2, TAG_COMPLETE);
                    break;
                case TAG_LOCAL://相册返回
                    Uri selectedImage = null;
                    // The gallery returns a content Uri; PicHelper resolves it to a file path,
                    // because the crop screen takes a path.
                    selectedImage = data.getData();
                    path = PicHelper.getPath(mContext, selectedImage);
                    Intent intent3 = new Intent(IncUserInfoActivity.this,IncCropHeadIconActivity.class);
                    intent3.putExtra("path",path);
                    startActivityForResult(intent3, TAG_COMPLETE);
                    break;
                case TAG_COMPLETE:
                    // The crop screen returns the cropped file's Uri. Both images show it at once,
                    // before the upload has finished.
                    Uri croppedUri = data.getData();
                    img = new File(croppedUri.getPath());
                    GlideUtils.getInstance().loadImage(mContext, croppedUri, ivLogo);
                    GlideUtils.getInstance().loadImage(mContext, croppedUri, ivHead);

                    // After these steps the list holds exactly one path: it is cleared, then the
                    // cropped file is added.
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    list.add(croppedUri.getPath());
                    if (list != null && list.size() > 0) {
                        // Uploads the cropped image as a LOGO; the result arrives in uploadSuccess
                        // or uploadError.
                        uploadPicUtils = new UploadPicUtils(mContext, UploadPicUtils.uploadType.LOGO.toString(),true,this);
                        uploadPicUtils.uploadPics(list);
                    }
                    break;
                case TAG_NATURE:
                    natureName = data.getStringExtra("natureName");
                    tvNature.setText(natureName);
                    break;
                case TAG_INDUSTRY:
                    saveBean = null;
                    // The picker returns the selected DictionaryBean list, which replaces any
                    // earlier selection.
                    saveBean = (ArrayList) data.getSerializableExtra("industry");
                    // Names are joined with a backslash and slashes become spaces. For example,
                    // ["A", "B/C"] builds "A\B/C", then "A\B C", which is the same format
                    // getEnterpriceUserInfo parses from the identity field.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < saveBean.size(); i++) {
                        if (i == 0) {
                            sb.append("" + saveBean.get(i).getDataName());
                        } else {
                            sb.append("\\" + saveBean.get(i).getDataName());
                        }
                    }
                    industrySave = sb.toString().replaceAll("/", " ");
                    tvIndustry.setText(industrySave);
                    break;
                case TAG_USER_NAME:
                    username = data.getStringExtra("username");
                    headText.setText(username);
                    break;
                case TAG_ADDRESS:
                    tvAddress.setText(data.getStringExtra("address"));
                    // Keeps the picked address so the next visit to the address screen starts from
                    // it.
                    saveAddress = data.getStringExtra("address");
                    break;
            }
        }
    }

    /**
     * 上传头像
     *
     * @param img
     */
    private void upLoadHead(File img) {
        if (upHeadViewModel == null) {
            upHeadViewModel = new UpEnterpriseHeadPyViewModel(mContext, this, this);
        }
        try {
            String entid = ACache.get(mContext).getAsString("entid");
            LogUtils.i("entid==" + entid);
            upHeadViewModel.upHead(getImageStr(img), "1", ACache.get(mContext).getAsString("entid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file into a Bitmap and Base64-encodes it. Any exception, including the one
     * thrown when the file is null and the Bitmap stays null, makes the method return null.
     */
    private String getImageStr(File file) {
        String res = "";
        try {
            Bitmap photo = null;
            if (null != file) {
                photo = BitmapFactory.decodeFile(file.getPath());
            }
            res = Bitmap2StrByBase64(photo);
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }


    /**
     * getExternalCacheDir returns null when external storage is not available, and then the
     * internal cache is used. The subfolder is only named here; the caller creates it.
     */
    private File getCacheDir(Context context, String cacheName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File cacheFile = new File(cacheDir, cacheName);
        return cacheFile;
    }

    /**
     * Compresses at JPEG quality 100, and NO_WRAP yields one Base64 string with no line breaks.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void upUserHead(List<UserUpHeadPyBean> result) {
        // A null or empty result shows nothing; any entry counts as success.
        if (result != null && result.size() > 0) {
            Toast.makeText(mContext, "头像上传成功", Toast.LENGTH_SHORT).show();
        }
    }

    private String industry;
    private String saveAddress;
    private String industryCode;
    private UserInfoDataPyBean userInfoDataBean;
    private String id_2;
    private String incName;
    private String incRepresent;
    private String incRegisterAddress;
    private String incTimeLast;
    private String incCreditCode;

    @Override
    public void getEnterpriceUserInfo(UserInfoDataPyBean userInfoDataBean) {
        this.userInfoDataBean = userInfoDataBean;
        if (!TextUtils.isEmpty(userInfoDataBean.getLogo())) {
            avatarpath = userInfoDataBean.getLogo();
        }
        mACache.put("user_logo", avatarpath);
        // The avatar is loaded fitted into 700 by 700 and falls back to the bee image if loading
        // fails.
        Glide.with(IncUserInfoActivity.this).load(userInfoDataBean.getLogo()).fitCenter().override(700, 700).error(R.mipmap.bee).into(ivHead);
        GlideUtils.getInstance().loadImage(mContext, userInfoDataBean.getLogo(), ivLogo);
        // This cached entid is what upLoadHead sends and what the login flow overwrites after
        // saving.
        mACache.put("entid", userInfoDataBean.getEntid());//存储entid
        LogUtils.i("entid2==" + userInfoDataBean.getEntid());
        // Header name: an empty name falls back to the masked phone from showMidHintPhone for
        // every state.
        if (!TextUtils.isEmpty(userInfoDataBean.getEaudit()) && !userInfoDataBean.getEaudit().equals("0")) {
            if (userInfoDataBean.getEaudit().equals("1") ) {
                tvCertification.setText("认证中");
                if (TextUtils.isEmpty(userInfoDataBean.getName())) {
                    headText.setText(StringUtils.showMidHintPhone(userInfoDataBean.getPhone()));
                } else {
                    headText.setText(userInfoDataBean.getName());
                }
            } else if (userInfoDataBean.getEaudit().equals("2")) {
                tvCertification.setText("已认证");
                if (TextUtils.isEmpty(userInfoDataBean.getName())) {
                    headText.setText(StringUtils.showMidHintPhone(userInfoDataBean.getPhone()));
                } else {
                    headText.setText( userInfoDataBean.getName());
                }
            } else if (userInfoDataBean.getEaudit().equals("3")){
                tvCertification.setText("认证失败");
                if (TextUtils.isEmpty(userInfoDataBean.getName())) {
                    headText.setText(StringUtils.showMidHintPhone(userInfoDataBean.getPhone()));
                } else {
                    headText.setText(userInfoDataBean.getName());
                }
            }
        } else {
            //未认证
            tvCertification.setText("未认证");
            if (TextUtils.isEmpty(userInfoDataBean.getName())) {
                headText.setText(StringUtils.showMidHintPhone(userInfoDataBean.getPhone()));
            } else {
                headText.setText(userInfoDataBean.getName());
            }
        }
        //设置信誉值
        if (!TextUtils.isEmpty(userInfoDataBean.getEntid())) {
            if ("2".equals(userInfoDataBean.getEaudit())) {
                if (!TextUtils.isEmpty(userInfoDataBean.getCredit())) {
                    mTvCreditCount.setText("诚信值 " + userInfoDataBean.getCredit());
                }
            } else {
                //还没有认证
                mTvCreditCount.setText("诚信值 " + 0);
            }
        }

        etIntroduce.setText(userInfoDataBean.getDesc() == null ? "" : userInfoDataBean.getDesc());
        etMail.setText(userInfoDataBean.getEmail() == null ? "" : userInfoDataBean.getEmail());
        // The short name field is filled from the same name used for the header, and submit sends
        // it back as the name.
        etShort.setText(userInfoDataBean.getName() == null ? "" : userInfoDataBean.getName());
        etPhone.setText(userInfoDataBean.getContactTelephone() == null ? "" : userInfoDataBean.getContactTelephone());
        tvIndustry.setText(userInfoDataBean.getIndustry() == null ? "" : userInfoDataBean.getIndustry());
        tvAddress.setText(userInfoDataBean.getAddress() == null ? "" : userInfoDataBean.getAddress());
        etContact.setText(userInfoDataBean.getContact() == null ? "" : userInfoDataBean.getContact());
        // Mirrors the server address so the address screen opens with it; null becomes "".
        saveAddress = userInfoDataBean.getAddress() == null ? "" : userInfoDataBean.getAddress();

        // This local variable shadows the field, and it reads getIdentity, not getIndustry. For
        // example, "A\B C" splits on the backslash into ["A", "B C"], and the loop below turns
        // that into ["A", "B/C"]. "X Y" becomes ["X/Y"]. An empty value leaves industryList as it
        // was.
        String industry = userInfoDataBean.getIdentity();
        if (!TextUtils.isEmpty(industry)) {
            if (industry.contains("\\")) {
                industryList = industry.split("\\\\");
            } else {
                industryList = new String[]{industry.replace(" ", "/")};
            }
        }
        if (industryList != null) {
            for (int i = 0; i < industryList.length; i++) {
                industryList[i] = industryList[i].replace(" ", "/");
            }
        }
        tvNature.setText( userInfoDataBean.getEnterpriseNatureName()==null?"":userInfoDataBean.getEnterpriseNatureName());
    }

    @Override
    public void upUserInfoMain(String result) {
        // The main-info update reply is only logged.
        LogUtils.d("企业   更新基本信息成功    1   ");
    }

    @Override
    public void UpdateEnterpriseUserInfo(UpEnterpriceUserPyBean enterpriceUserPyBean) {
        // In the login flow, the entid and enterprise role are cached. Only when the entid is
        // non-empty does the flow clear back to HomeActivity and post LOGIN_SUCCESS on RxBus.
        // Outside the login flow the profile is fetched again so the form shows what was saved.
        Toast.makeText(mContext, "更新信息成功", Toast.LENGTH_SHORT).show();

        if ("login".equals(isForm)) {
            mACache.put("entid",enterpriceUserPyBean.getEntid());
            mACache.put("user_role",UserRole.enterprise.getRole()+"");
            if (!TextUtils.isEmpty(enterpriceUserPyBean.getEntid())) {
                Intent intent = new Intent(IncUserInfoActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                RxBus.get().post("LOGIN_SUCCESS", "登录成功");
            }
        }else {
            initNetForUserInfo();
        }
    }

    /**
     * 回调  上传  多个图片地址
     *
     * @param success_paths
     */
    @Override
    public void uploadSuccess(List<String> success_paths) {
        // The first uploaded URL becomes the logo that submit will send.
        avatarpath = success_paths.get(0);
        LogUtils.i("url=="+avatarpath);
    }

    /**
     * 回调  上传 失败
     *
     * @param error
     */
    @Override
    public void uploadError(String error) {

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (img != null) {
            outState.putString("img", img.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as with a cancelled dialog, is ignored. A single denial
        // returns without opening the popup.
        if (requestCode == SDK_PERMISSION_REQUEST && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            choosePhoto();
        }
    }

    @Override
    public void onBackPressed() {
        // In the login flow the back key is swallowed, so the user must save before leaving this
        // screen.
        isForm = getIntent().getStringExtra("isForm");
        if (!"login".equals(isForm)) {
            super.onBackPressed();
        }
    }
}
