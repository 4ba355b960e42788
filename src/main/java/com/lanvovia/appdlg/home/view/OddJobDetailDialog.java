/*
 * Shows a centred card with a person's avatar, name and a QR code built from a share link, and
 * lets the user save the whole card to the gallery with a long press. The caller creates the
 * dialog, then calls setOddJobDetailBean or setServiceDetailBean and setShareLink, and only then
 * shows it, because onCreate reads these fields once when it builds the views. If both beans are
 * set, the odd-job bean wins and the service bean is ignored. If neither is set, the layout keeps
 * its default text and no QR code is drawn.
 */
package com.lanvovia.appdlg.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sys.SystemUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.utils.ZXingUtils;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.ServiceDetailBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class OddJobDetailDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvTwoCode;
    private ImageView mIvClose;
    /**
     * This root layout is what a long press captures, so the saved image is the whole card and not
     * only the QR bitmap.
     */
    private LinearLayout ll_root;
    private TextView mTvTitle;
    private TextView mtvDescribe;
    private CircleImageView mImgHead;
    private TextView mTvName;
    private OddJobDetailBean oddJobDetailBean;
    private ServiceDetailBean serviceDetailBean;
    /**
     * The text encoded into the QR code; it must be set before the dialog is first shown, or the
     * code is built from whatever value the field holds at that time.
     */
    private String shareLink;

    public OddJobDetailDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);

    }

    /**
     * Takes effect only when called before the first show, because the views are filled in
     * onCreate.
     */
    public void setOddJobDetailBean(OddJobDetailBean oddJobDetailBean) {
        this.oddJobDetailBean = oddJobDetailBean;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setServiceDetailBean(ServiceDetailBean serviceDetailBean) {
        this.serviceDetailBean = serviceDetailBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_odd_job_detail);
        // A tap outside the card or the back key closes the dialog, in addition to the close icon.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        initListener();
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
    }

    /**
     * Binds the views first, then fills them from whichever bean is present; the odd-job branch is
     * tested first, so it has priority.
     */
    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        mIvTwoCode = (ImageView) findViewById(R.id.iv_two_code);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mtvDescribe = (TextView) findViewById(R.id.tv_describe);
        mImgHead = (CircleImageView) findViewById(R.id.img_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        if (oddJobDetailBean != null) {
            mTvTitle.setText(oddJobDetailBean.getTask_title());
            // Glide shows the launcher icon while the logo loads and also when it fails, and
            // dontAnimate makes the image appear without a fade.
            Glide.with(getContext()).load(oddJobDetailBean.getLogo())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .into(mImgHead);
            // Shows the nickname when it is present; an empty or null nickname falls back to the
            // real name.
            mTvName.setText(TextUtils.isEmpty(oddJobDetailBean.getNickname()) ? oddJobDetailBean.getName() : oddJobDetailBean.getNickname());
            // The QR bitmap is 300 by 300 pixels, and it is drawn before the card is captured for
            // saving.
            Bitmap bitmap = ZXingUtils.createQRImage(shareLink, 300, 300);
            mIvTwoCode.setImageBitmap(bitmap);
            mIvTwoCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean saved = false;
                    // Draws the root layout into a bitmap and writes it to the gallery; the toast
                    // is shown only when the save reports success.
                    if (SystemUtil.saveImageToGallery(getContext(), SystemUtil.getCacheBitmapFromView(ll_root))) {
                        ToastUtils.showShort(getContext(), "二维码保存成功");
                        saved = true;
                    }
                    // Returning false when the save fails marks the long press as not handled, so
                    // the view's default long-press handling can still run.
                    return saved;
                }
            });
        } else if (serviceDetailBean != null) {
            mTvTitle.setText(serviceDetailBean.getService_title());
            // The service branch overrides the title and the description with fixed invitation
            // text instead of the service's own fields.
            mTvTitle.setText("面对面雇TA");
            mtvDescribe.setText("扫码可以直接雇TA哦~");
            Glide.with(getContext()).load(serviceDetailBean.getAvatarpath())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .into(mImgHead);
            mTvName.setText(TextUtils.isEmpty(serviceDetailBean.getNickname()) ? serviceDetailBean.getName() : serviceDetailBean.getNickname());
            Bitmap bitmap = ZXingUtils.createQRImage(shareLink, 300, 300);
            mIvTwoCode.setImageBitmap(bitmap);
            mIvTwoCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean saved = false;
                    if (SystemUtil.saveImageToGallery(getContext(), SystemUtil.getCacheBitmapFromView(ll_root))) {
                        ToastUtils.showShort(getContext(), "二维码保存成功");
                        saved = true;
                    }
                    return saved;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        }
    }
}
