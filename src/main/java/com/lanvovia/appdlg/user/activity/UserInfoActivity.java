/*
 * Coordinates three view models and an uploader through presenter callbacks. Loading calls
 * userInfoData, which fills the form and keeps avatarpath, name and identity. The toolbar save
 * runs submit, and upUserInfo then caches the nickname and closes. Tapping the head starts a chain
 * through onActivityResult: camera (after permission) or gallery, then IncCropHeadIconActivity,
 * then UploadPicUtils. Its uploadSuccess saves only the avatar path, through
 * upUserInfoMainViewModel.
 */
package com.lanvovia.appdlg.user.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.utils.CropImage;
import com.common.utils.DialogUtils;
import com.common.utils.PicHelper;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.GlideUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.utils.UploadPicUtils;
import com.lanvovia.data.user.model.UserInfoDataPyBean;
import com.lanvovia.viewmodel.user.UpUserInfoMainViewModel;
import com.lanvovia.viewmodel.user.UpUserInfoPyViewModel;
import com.lanvovia.viewmodel.user.UserInfoPyViewModel;
import com.lanvovia.viewmodel.user.presenter.UpUserInfoMainPresenter;
import com.lanvovia.viewmodel.user.presenter.UpUserInfoPyPresenter;
import com.lanvovia.viewmodel.user.presenter.UserInfoPyPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 个人资料: 加载用户信息; 换头像(拍照或相册, 裁剪后上传)时立即保存头像, 其余资料点保存时一起提交.
 * 姓名来自实名认证, 手机号来自注册, 这里只显示.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoPyPresenter, UpUserInfoPyPresenter, UpUserInfoMainPresenter, UploadPicUtils.UploadPicCallBack {

    /**
     * Request codes: TAG_CAMERA and TAG_LOCAL lead to cropping, and TAG_COMPLETE carries the
     * cropped file back.
     */
    private static final int TAG_CAMERA = 10;
    private static final int TAG_LOCAL = 11;
    private static final int TAG_COMPLETE = 12;
    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvPhone;
    private EditText mEtNickname;
    private EditText mEtHeight;
    private EditText mEtWeight;
    private EditText mEtCity;
    private EditText mEtEmail;
    private EditText mEtQqcode;
    private EditText mEtSignature;
    /**
     * Set by takePhoto before the camera is launched and read when TAG_CAMERA returns, since the
     * photo is written to this path.
     */
    private File cameraFile;
    /**
     * 服务器上的头像地址, 加载资料或头像上传成功后才有
     */
    private String avatarpath;
    /**
     * 服务器资料里的姓名和身份, 这里不修改, 保存时原样提交
     */
    private String name;
    private String identity;
    /**
     * userInfoViewModel loads the profile, upUserInfoViewModel saves the whole form, and
     * upUserInfoMainViewModel saves only the avatar.
     */
    private UserInfoPyViewModel userInfoViewModel;
    private UpUserInfoPyViewModel upUserInfoViewModel;
    private UpUserInfoMainViewModel upUserInfoMainViewModel;
    /**
     * A new uploader is created for each cropped picture.
     */
    private UploadPicUtils uploadPicUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_user_info);
        initView();
        initData();
    }

    private void initView() {
        mToolBarHelper.setToolbarTitle("个人资料");
        mToolBarHelper.setToolbarTextRight("保存");
        mToolBarHelper.setToolbarTextRightOnClickListener(this);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mEtHeight = (EditText) findViewById(R.id.et_height);
        mEtWeight = (EditText) findViewById(R.id.et_weight);
        mEtCity = (EditText) findViewById(R.id.et_city);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtQqcode = (EditText) findViewById(R.id.et_qqcode);
        mEtSignature = (EditText) findViewById(R.id.et_signature);
        // Only the head is clickable; the text fields are edited in place.
        mIvHead.setOnClickListener(this);
    }

    private void initData() {
        upUserInfoViewModel = new UpUserInfoPyViewModel(mContext, this, this);
        upUserInfoMainViewModel = new UpUserInfoMainViewModel(mContext, this, this);
        userInfoViewModel = new UserInfoPyViewModel(mContext, this);
        // The user id and token come from mACache; the answer arrives in userInfoData.
        userInfoViewModel.queryUserDetail(mACache.getAsString("my_user_id"), mACache.getAsString("access_token"));
    }

    @Override
    public void userInfoData(UserInfoDataPyBean bean) {
        // A null bean leaves the form empty and avatarpath, name and identity null, and a later
        // save sends them that way.
        if (bean == null) {
            return;
        }
        avatarpath = bean.getAvatarpath();
        name = bean.getName();
        identity = bean.getIdentity();
        GlideUtils.getInstance().loadImage(mContext, avatarpath, mIvHead, R.mipmap.icon_head);
        // A null or empty name shows 未认证.
        mTvName.setText(TextUtils.isEmpty(bean.getName()) ? "未认证" : bean.getName());
        // The phone is shown only through StringUtils.showMidHintPhone and is not sent on save.
        mTvPhone.setText(bean.getPhone() == null ? "" : StringUtils.showMidHintPhone(bean.getPhone()));
        mEtNickname.setText(bean.getNickname() == null ? "" : bean.getNickname());
        mEtHeight.setText(bean.getHeight() == null ? "" : bean.getHeight());
        mEtWeight.setText(bean.getWeight() == null ? "" : bean.getWeight());
        mEtCity.setText(bean.getCity() == null ? "" : bean.getCity());
        mEtEmail.setText(bean.getEmail() == null ? "" : bean.getEmail());
        mEtQqcode.setText(bean.getQqcode() == null ? "" : bean.getQqcode());
        mEtSignature.setText(bean.getSignature() == null ? "" : bean.getSignature());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_head) {
            choosePhoto();
        } else if (id == R.id.toolbar_text_right) {
            // submit runs only when the inherited isFastDoubleClick returns false.
            if (!isFastDoubleClick()) {
                submit();
            }
        }
    }

    /**
     * 昵称必填, 邮箱填了就要格式正确
     */
    private void submit() {
        String nickname = mEtNickname.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(mContext, "昵称不能为空");
        } else if (!TextUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            ToastUtils.showShort(mContext, "邮箱格式不正确，请重新输入");
        } else {
            // The loading dialog is kept in the inherited dialog field.
            dialog = DialogUtils.showLoadingDialog(this);
            // Sends avatarpath, name and identity as last loaded or uploaded, together with the
            // trimmed fields. Fields other than nickname and email are not checked, and empty ones
            // are sent as empty strings.
            upUserInfoViewModel.upUserInfo(avatarpath, nickname, name, mEtHeight.getText().toString().trim(),
                    mEtWeight.getText().toString().trim(), mEtCity.getText().toString().trim(), identity, email,
                    mEtQqcode.getText().toString().trim(), mEtSignature.getText().toString().trim(),
                    mACache.getAsString("access_token"));
        }
    }

    @Override
    public void upUserInfo(String result) {
        // The nickname is cached under nick_name only after the server accepts the save.
        mACache.put("nick_name", mEtNickname.getText().toString().trim());
        ToastUtils.showShort(mContext, "保存成功");
        finish();
    }

    private void choosePhoto() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pop_chose_phote, null);
        TextView btnTake = (TextView) view.findViewById(R.id.take);
        TextView btnLocal = (TextView) view.findViewById(R.id.local);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        // The popup covers the whole screen and takes focus; a tap on its content area closes it.
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.main, null);
        window.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The popup is dismissed before leaving, and the chosen picture returns with
                // TAG_LOCAL.
                startActivityForResult(CropImage.getImageIntent(), TAG_LOCAL);
            }
        });
        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The camera permission is requested at runtime on each tap; a denial shows a
                // toast and no photo is taken.
                new RxPermissions(UserInfoActivity.this).request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    takePhoto();
                                } else {
                                    ToastUtils.showShort(mContext, "请开启相机权限");
                                }
                            }
                        });
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    private void takePhoto() {
        // The camera app writes the photo, so it goes under the external cache, as
        // IncUserInfoActivity does; the internal cache is private to this app.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name carries the current time, so each photo gets its own file.
        cameraFile = new File(dir, "IMG" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to cameraFile, which onActivityResult then crops.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, TAG_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop step ends the chain with no change.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAG_CAMERA:
                if (cameraFile != null) {
                    // Crops the file the camera was told to write.
                    startCrop(cameraFile.getAbsolutePath());
                }
                break;
            case TAG_LOCAL:
                if (data != null) {
                    // PicHelper.getPath turns the gallery Uri into a file path; startCrop refuses
                    // an empty one.
                    startCrop(PicHelper.getPath(mContext, data.getData()));
                }
                break;
            case TAG_COMPLETE:
                // 裁剪后的图片先显示出来, 上传成功后再保存头像
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    GlideUtils.getInstance().loadImage(mContext, uri, mIvHead);
                    List<String> list = new ArrayList<>();
                    // The crop result is a file Uri, so its path is the local file to upload.
                    list.add(uri.getPath());
                    dialog = DialogUtils.showLoadingDialog(this);
                    // Uploads under the HEAD type; the answer comes back through uploadSuccess or
                    // uploadError.
                    uploadPicUtils = new UploadPicUtils(mContext, UploadPicUtils.uploadType.HEAD.toString(), true, this);
                    uploadPicUtils.uploadPics(list);
                }
                break;
        }
    }

    private void startCrop(String path) {
        // For example, a gallery item with no resolvable path ends here with a toast.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(mContext, "图片加载失败");
            return;
        }
        Intent intent = new Intent(this, IncCropHeadIconActivity.class);
        intent.putExtra("path", path);
        // IncCropHeadIconActivity reads the path extra and answers with TAG_COMPLETE.
        startActivityForResult(intent, TAG_COMPLETE);
    }

    @Override
    public void uploadSuccess(List<String> success_paths) {
        // Only one file was uploaded, so the first returned path is the new avatar.
        avatarpath = success_paths.get(0);
        LogUtils.i("头像url==" + avatarpath);
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("avatarpath", avatarpath);
        // Saves just the avatar at once, separately from the toolbar save; the reply comes to
        // upUserInfoMain.
        upUserInfoMainViewModel.upUserInfoMain(userInfo);
    }

    @Override
    public void uploadError(String error) {
        // Closes the loading dialog opened before the upload, if it is still shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort(mContext, "头像上传失败");
    }

    @Override
    public void upUserInfoMain(String result) {
        // Caches the new avatar under user_logo once the server has stored it.
        mACache.put("user_logo", avatarpath);
        ToastUtils.showShort(mContext, "头像修改成功");
    }

    @Override
    protected void onDestroy() {
        // Releases each view model that was created.
        super.onDestroy();
        if (userInfoViewModel != null) {
            userInfoViewModel.onDestroy();
        }
        if (upUserInfoViewModel != null) {
            upUserInfoViewModel.onDestroy();
        }
        if (upUserInfoMainViewModel != null) {
            upUserInfoMainViewModel.onDestroy();
        }
    }
}
