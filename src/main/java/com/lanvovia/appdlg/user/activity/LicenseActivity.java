/*
 * Business-license step of enterprise verification. It captures a license photo, reads it with
 * OCR, uploads it and hands the result on. choosePhoto opens a popup whose buttons launch the OCR
 * camera activity, which is allowed only when an OCR token was found in initView. onActivityResult
 * then compresses the saved image on an IO thread, sends it for license recognition, parses the
 * reply into licenseWordsBean, shows the preview and uploads the file through UploadPicUtils.
 * uploadSuccess stores the returned URL in the cache and opens VerificationInfoActivity with the
 * URL and the parsed bean, finishing this screen. uploadError restores the upload area so the user
 * can try again.
 */
package com.lanvovia.appdlg.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.common.string.LogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.ocr.FileUtil;
import com.lanvovia.appdlg.ocr.ORCManger;
import com.lanvovia.appdlg.ocr.RecognizeService;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.utils.UploadPicUtils;
import com.lanvovia.data.user.model.LicenseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class LicenseActivity extends BaseActivity implements View.OnClickListener,UploadPicUtils.UploadPicCallBack {

    /**
     * Used for both camera launches and checked in onActivityResult, so the two buttons share one
     * result path.
     */
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 123;
    private RelativeLayout rela_upload;
    private ImageView  img_upload, img_logo;
    private Button btn_next;
    String path;
    /**
     * Set only in uploadSuccess. The next button refuses to continue while it is empty.
     */
    String img_url;
    /**
     * Cleared before each upload, so only the most recent photo is ever sent.
     */
    List<String> upload_paths = new ArrayList<>();
    private UploadPicUtils uploadPicUtils;
    private AlertDialog.Builder alertDialog;
    /**
     * Assigned only in initView from ORCManger's token check. Both camera buttons refuse to open
     * the camera while it is false.
     */
    private boolean hasGotToken = false;
    LicenseBean licenseWordsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        getToolBarHelper().setToolbarTitle("资质认证");
        initView();
        initListener();
    }

    private void initView() {
        // The null check keeps a single uploader per activity instance, configured for the LICENSE
        // upload type with this activity as its callback.
        if (uploadPicUtils == null) {
            uploadPicUtils = new UploadPicUtils(mContext, UploadPicUtils.uploadType.LICENSE.toString(), false, this);
        }
        rela_upload = (RelativeLayout) findViewById(R.id.rela_upload);
        img_upload = (ImageView) findViewById(R.id.img_upload);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        btn_next = (Button) findViewById(R.id.btn_next);
        alertDialog = new AlertDialog.Builder(this);
        hasGotToken = ORCManger.getInstance().checkTokenStatus(this);
    }

    private void initListener() {
        rela_upload.setOnClickListener(this);
        img_upload.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The upload area and its image both open the same source chooser.
        if (id == R.id.rela_upload||id == R.id.img_upload) {
            //拍照上传图片
            choosePhoto();

        } else if (id == R.id.btn_next) {
            // Sends the same extras as uploadSuccess. It is reachable only while img_url is set
            // and this screen has not yet finished.
            if (TextUtils.isEmpty(img_url)){
                ToastUtils.showLong(mContext,"请上传营业执照");
            }else{
                //下一步到认证企业信息界面
                Intent intent = new Intent(this, VerificationInfoActivity.class);
                intent.putExtra("isform","LicenseActivity");
                intent.putExtra("url",img_url);
                intent.putExtra("licenseWordsBean",licenseWordsBean);
                startActivity(intent);
                finish();
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty array, as returned when the request is
        // interrupted, falls through to the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ORCManger.getInstance().initAccessToken(mContext);
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes to the FileUtil.getSaveFile path it was given as outputFilePath, so
        // the image is read back from that path rather than from the data intent.
        if (requestCode == REQUEST_CODE_BUSINESS_LICENSE && resultCode == Activity.RESULT_OK) {
            compressPic(FileUtil.getSaveFile(mContext).getAbsolutePath());
        }
    }
    private void compressPic(String photos) {

        // subscribeOn puts the compression in map on an IO thread, and observeOn moves the filter
        // and subscriber back to the main thread, where they touch views and toasts.
        Observable.just(photos).map(new Func1<String, File>() {
            @Override
            public File call(String path) {
                File file = null;
                try {
                    // Luban skips compression for images under 1024 KB. On failure the file stays
                    // null, and the filter below drops it after showing a toast.
                    file = Luban.with(mContext).ignoreBy(1024).load(path).get(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .onErrorResumeNext(Observable.<File>empty())
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File files) {
                        if (files == null) {
                            ToastUtils.showLong(mContext,"图片处理失败请重试");
                        }
                        return files != null;
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File files) {
                        // Recognition is sent the compressed file, not the original camera output.
                        RecognizeService.recBusinessLicense(files.getAbsolutePath(),
                                new RecognizeService.ServiceListener() {
                                    @Override
                                    public void onResult(String result) {
                                        LogUtils.i("result="+result);
                                        // The OCR reply is parsed as JSON into LicenseBean and
                                        // forwarded unchanged to the next screen as
                                        // "licenseWordsBean".
                                        licenseWordsBean = JSONObject.parseObject(result, LicenseBean.class);
                                        // The upload prompt is swapped for a preview of the
                                        // compressed image before the upload begins.
                                        rela_upload.setVisibility(View.GONE);
                                        img_logo.setVisibility(View.VISIBLE);
                                        path =files.getAbsolutePath();
                                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                                        img_logo.setImageBitmap(bitmap);
                                        upload_paths.clear();
                                        upload_paths.add(path);
                                        if (upload_paths!=null&&upload_paths.size()>0){
                                            uploadPicUtils.uploadPics(upload_paths);
                                        }

                                    }
                                });
                    }
                });

    }
    private void infoPopText(final String result) {

        alertText("", result);

    }

    private void alertText(final String title, final String message) {

        // Posting to the UI thread lets this be called from any thread. The shared builder is
        // reused for each alert.
        runOnUiThread(new Runnable() {

            @Override

            public void run() {

                alertDialog.setTitle(title).setMessage(message).setPositiveButton("确定", null).show();

            }

        });

    }

    @Override
    public void uploadSuccess(List<String> success_paths) {
        // Only the first returned URL is used. It is kept under the "user_zhizhao" cache key and
        // also passed as the "url" extra.
        if (success_paths!=null&&success_paths.size()>0){
            img_url = success_paths.get(0);
            mACache.put("user_zhizhao",success_paths.get(0));
            Intent intent = new Intent(this, VerificationInfoActivity.class);
            intent.putExtra("isform","LicenseActivity");
            intent.putExtra("url",img_url);
            intent.putExtra("licenseWordsBean",licenseWordsBean);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so back from the verification
            // screen skips it.
            finish();

        }
    }

    @Override
    public void uploadError(String error) {
        // Showing the upload area again lets the user retake the photo. path and licenseWordsBean
        // keep their last values until a new recognition replaces them.
        ToastUtils.showLong(mContext,"上传失败请重试");
        rela_upload.setVisibility(View.VISIBLE);
        img_logo.setVisibility(View.GONE);
    }

    private void choosePhoto() {
        View view= LayoutInflater.from(this).inflate(R.layout.view_pop_licensechose_phote,null);
        TextView btnTake= (TextView) view.findViewById(R.id.take);
        TextView btnLocal= (TextView) view.findViewById(R.id.local);
        TextView btnCancel= (TextView) view.findViewById(R.id.cancel);
        RelativeLayout layout1= (RelativeLayout) view.findViewById(R.id.content);
        //创建PopupWindow
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        View rootview = getWindow().getDecorView();
        //将window视图显示在底部
        window.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The local-album button launches the same camera activity as the take-photo
                // button, adding only the "isform" extra with the value "xiangce".
                if (!hasGotToken) {
                    ToastUtils.showLong(mContext,"请检查你的配置");
                } else {
                    Intent intent = new Intent(LicenseActivity.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "general");
                    intent.putExtra("isform", "xiangce");
                    startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
                }
                // The popup is dismissed on both branches, including when the OCR token check
                // fails.
                window.dismiss();
            }
        });
        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasGotToken) {
                    ToastUtils.showLong(mContext,"请检查你的配置");
                } else {
                    Intent intent = new Intent(LicenseActivity.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "general");
                    startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
                }
                window.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
}
