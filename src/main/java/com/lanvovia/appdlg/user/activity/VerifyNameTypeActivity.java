/*
 * Lets the user pick an ID card photo from the camera or gallery and previews a downscaled copy.
 * On submit it decodes the photo again, encodes it as JPEG and then Base64 on an io thread, and
 * hands it to NameVerifyByCardPyViewModel. The view model answers through getName, the
 * NameVerifyByCardPyPresenter callback. cardPath is the state shared between the pickers and
 * submit: onActivityResult sets it only after the image decodes, and submit refuses to run without
 * it.
 */
package com.lanvovia.appdlg.user.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.common.utils.CropImage;
import com.common.utils.DialogUtils;
import com.common.utils.PicHelper;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.user.model.UserNamePyBean;
import com.lanvovia.viewmodel.user.NameVerifyByCardPyViewModel;
import com.lanvovia.viewmodel.user.presenter.NameVerifyByCardPyPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 个人实名认证: 拍摄或从相册选取身份证正面照片, 提交后服务器识别照片并核对姓名和身份证号. 通过后
 * 缓存 name (姓名)、name_number (身份证号) 和 verify_state "2", 打开认证信息页.
 */
public class VerifyNameTypeActivity extends BaseActivity implements View.OnClickListener, NameVerifyByCardPyPresenter {

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int TAG_CAMERA = 10;
    private static final int TAG_LOCAL = 11;
    /**
     * 上传前身份证照片压缩到的最大边长
     */
    private static final int MAX_SIDE = 1280;
    private TextView mTvVerifyHint;
    private ImageView mIvIdCard;
    private Button mBtnSubmit;
    /**
     * Set by takePhoto before the camera starts, because the capture result is read from this file
     * rather than from the returned intent.
     */
    private File cameraFile;
    /**
     * 选好的身份证照片
     */
    private String cardPath;
    /**
     * Created in onCreate with this activity as its presenter, and released in onDestroy.
     */
    private NameVerifyByCardPyViewModel nameVerifyViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_verify_name_type);
        getToolBarHelper().setToolbarTitle("实名认证");
        mTvVerifyHint = (TextView) findViewById(R.id.tv_verify_hint);
        mIvIdCard = (ImageView) findViewById(R.id.iv_id_card);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mIvIdCard.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // 上次认证被拒绝时提示重新上传
        if ("3".equals(mACache.getAsString("verify_state"))) {
            mTvVerifyHint.setText("认证未通过，请重新上传身份证正面照片");
        } else {
            mTvVerifyHint.setText("请上传本人身份证正面照片");
        }
        nameVerifyViewModel = new NameVerifyByCardPyViewModel(mContext, this, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_id_card) {
            choosePhoto();
        } else if (id == R.id.btn_submit) {
            // Ignores rapid repeat taps so one photo is not submitted twice.
            if (isFastDoubleClick()) {
                return;
            }
            // cardPath stays null until a chosen picture decodes, so this also blocks submitting a
            // photo that failed to load.
            if (TextUtils.isEmpty(cardPath)) {
                ToastUtils.showShort(mContext, "请上传身份证正面照片");
                return;
            }
            submit();
        }
    }

    /**
     * 照片在io线程转成Base64后提交
     */
    private void submit() {
        // The loading dialog is closed here only when encoding fails; on success the request goes
        // on in the view model.
        dialog = DialogUtils.showLoadingDialog(this);
        // Decoding and compressing a camera-sized image can take a while, so it runs on the io
        // scheduler, and the result comes back on the main thread so it can show a toast or call
        // the view model.
        Observable.just(cardPath).map(new Func1<String, String>() {
            @Override
            public String call(String path) {
                return getImageStr(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String image) {
                        // getImageStr returns null when the file does not decode as an image.
                        if (TextUtils.isEmpty(image)) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showShort(mContext, "照片读取失败，请重新选择");
                        } else {
                            nameVerifyViewModel.getVerify(image);
                        }
                    }
                });
    }

    /**
     * 结果里有姓名和身份证号就是认证通过
     */
    @Override
    public void getName(List<UserNamePyBean> userNamePyBean) {
        // Only the first result is used; a null or empty list is handled like a result without a
        // name.
        UserNamePyBean bean = userNamePyBean == null || userNamePyBean.isEmpty() ? null : userNamePyBean.get(0);
        if (bean == null || TextUtils.isEmpty(bean.getName())) {
            ToastUtils.showShort(mContext, "认证失败，请上传清晰的身份证正面照片");
            return;
        }
        mACache.put("name", bean.getName());
        // A null ID number is cached as an empty string, which VerifyNameActivity then shows as
        // blank.
        mACache.put("name_number", bean.getIdcard() == null ? "" : bean.getIdcard());
        mACache.put("verify_state", "2");
        ToastUtils.showShort(mContext, "认证成功");
        // Finishing after navigating means pressing back on the info page does not return to this
        // upload form.
        ActivityNavigator.navigator().navigateTo(VerifyNameActivity.class);
        finish();
    }

    private void choosePhoto() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_pop_chose_phote, null);
        TextView btnTake = (TextView) view.findViewById(R.id.take);
        TextView btnLocal = (TextView) view.findViewById(R.id.local);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        // The popup is full-screen and focusable, so touches and the back key go to it while it is
        // open.
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.main, null);
        window.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // For a gallery pick, onActivityResult resolves the returned Uri to a file path.
                startActivityForResult(CropImage.getImageIntent(), TAG_LOCAL);
            }
        });
        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The camera permission is requested when the option is tapped; takePhoto runs
                // only if it is granted.
                new RxPermissions(VerifyNameTypeActivity.this).request(Manifest.permission.CAMERA)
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
        // Tapping the content view closes the popup without starting either picker.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * 相机把照片写进 cameraFile
     */
    private void takePhoto() {
        // The camera app writes the photo, so it goes under the external cache, as
        // IncUserInfoActivity does; the internal cache is private to this app.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "photo");
        // The photo folder may not exist yet on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A timestamped name gives each capture its own file.
        cameraFile = new File(dir, "IDCARD" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to cameraFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, TAG_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current cardPath and preview unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // A zero-length file means the camera produced nothing, so it is ignored like a cancel.
        if (requestCode == TAG_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            path = cameraFile.getAbsolutePath();
        } else if (requestCode == TAG_LOCAL && data != null) {
            path = PicHelper.getPath(mContext, data.getData());
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The preview decode also checks the file; if it fails, cardPath keeps its previous value.
        Bitmap preview = decode(path);
        if (preview == null) {
            ToastUtils.showShort(mContext, "图片加载失败");
            return;
        }
        cardPath = path;
        mIvIdCard.setImageBitmap(preview);
    }

    /**
     * 按2的倍数缩小读入, 长边不超过 MAX_SIDE; 不是图片时返回null
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds set, only the size is read; a non-positive size means the file
        // is not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size until the long side fits. For a 4000x3000 photo: 4000 > 1280,
        // then 2000 > 1280, then 1000 fits, so sample is 4 and the bitmap decodes at about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 照片压缩成 JPEG 后的 Base64 (NO_WRAP); 读不出图片时为null
     */
    private String getImageStr(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 80, and the bitmap is recycled once its bytes are written,
        // since only the bytes are used after that.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bitmap.recycle();
        // NO_WRAP gives a single line with no newline characters inserted.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked in case onCreate did not get as far as creating it.
        if (nameVerifyViewModel != null) {
            nameVerifyViewModel.onDestroy();
        }
    }
}
