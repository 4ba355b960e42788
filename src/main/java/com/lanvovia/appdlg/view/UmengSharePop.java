/*
 * Shows a full-screen, translucent bottom sheet with six rows: one closes it and five each share
 * the same stored title, text, link and image to a different social platform through
 * UmengShareUtil. Callers get an instance from Builder, pass the content to setShareData and then
 * call open; the share fields stay null until setShareData runs. Taps on the rows go to onClick,
 * while a touch released above the panel dismisses the window.
 */
package com.lanvovia.appdlg.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvovia.appdlg.R;
import com.example.umengshare.UmengShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengSharePop extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View mMenuView;
    private LinearLayout mLlClose;
    private LinearLayout mLlWeiXin;
    private LinearLayout mLlWeiXinCircle;
    private LinearLayout mLlQQ;
    private LinearLayout mLlQqZone;
    private LinearLayout mLlSina;

    private String title;
    private String content;
    private String url;
    private String logoUrl;

    /**
     * Static factory, since the constructor is private; the activity is kept for inflating the
     * layout, for sharing and for finding the window to show over.
     */
    public static UmengSharePop Builder(final Activity context) {
        return new UmengSharePop(context);
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    private UmengSharePop(final Activity context) {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_umeng_share, null);

        mLlClose = (LinearLayout) mMenuView.findViewById(R.id.ll_close);
        mLlWeiXin = (LinearLayout) mMenuView.findViewById(R.id.ll_weixin);
        mLlWeiXinCircle = (LinearLayout) mMenuView.findViewById(R.id.ll_weixin_circle);
        mLlQQ = (LinearLayout) mMenuView.findViewById(R.id.ll_qq);
        mLlQqZone = (LinearLayout) mMenuView.findViewById(R.id.ll_qq_zone);
        mLlSina = (LinearLayout) mMenuView.findViewById(R.id.ll_sina);

        // Fades the content in from fully transparent to opaque over 100 ms when it is first
        // drawn.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(100);
        mMenuView.setAnimation(alphaAnimation);

        initListener();

        // Covers the whole screen, so the translucent backdrop dims everything and touches above
        // the panel still land on the content view's touch listener below.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(mMenuView);
        // With focus off, the window does not take input focus away from the activity beneath it.
        this.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0x60000000);
        this.setBackgroundDrawable(dw);

        // Dismiss when the touch is released above the share panel
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top is read on each event rather than cached, so it follows the
                // current layout; a release whose y is smaller than it counts as a tap on the
                // dimmed area.
                final int panelTop = mMenuView.findViewById(R.id.rl_umeng_share).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < panelTop) {
                        dismiss();
                    }
                }
                // Consumes every touch that reaches the content view, whether or not it led to a
                // dismiss.
                return true;
            }
        });
    }

    private void initListener() {

        mLlClose.setOnClickListener(this);
        mLlWeiXin.setOnClickListener(this);
        mLlWeiXinCircle.setOnClickListener(this);
        mLlQQ.setOnClickListener(this);
        mLlQqZone.setOnClickListener(this);
        mLlSina.setOnClickListener(this);
    }

    /**
     * 分享的信息
     */
    public UmengSharePop setShareData(String title, String content, String url, String logoUrl) {

        // Only stores the values, which are read when a platform row is tapped; the same instance
        // is returned so the call can chain into open.
        this.title = title;
        this.content = content;
        this.url = url;
        this.logoUrl = logoUrl;
        return this;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_close) {
            dismiss();

        } else if (v.getId() == R.id.ll_weixin) {
            // Each platform row builds a fresh share helper from the stored fields and differs
            // only in the SHARE_MEDIA target; the popup stays open after sharing, and only the
            // close row dismisses it.
            UmengShareUtil.Builder(activity)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.WEIXIN, title, content, url, logoUrl)
                    .share();

        } else if (v.getId() == R.id.ll_weixin_circle) {
            UmengShareUtil.Builder(activity)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, logoUrl)
                    .share();

        } else if (v.getId() == R.id.ll_qq) {
            UmengShareUtil.Builder(activity)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.QQ, title, content, url, logoUrl)
                    .share();

        } else if (v.getId() == R.id.ll_qq_zone) {
            UmengShareUtil.Builder(activity)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.QZONE, title, content, url, logoUrl)
                    .share();

        } else if (v.getId() == R.id.ll_sina) {
            UmengShareUtil.Builder(activity)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.SINA, title, content, url, logoUrl)
                    .share();
        }
    }

    /**
     * 展现Pop
     */
    public void open() {
        // Anchored to the activity's decor view at the bottom with no offset; because the window
        // matches the parent size, it fills the screen.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
