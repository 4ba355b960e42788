/*
 * Shows a full-screen publish menu over its host activity, animates its option rows in and out,
 * and sends each tapped option through a login step to a screen chosen from cached user state.
 * showMoreWindow inflates the layout, sizes the window, wires the click handlers and starts
 * showAnimation, which also turns the center icon from 0 to 45 degrees. Closing runs the other
 * way: dismissPopwindow starts closeAnimation, which slides the rows out and turns the icon from
 * 45 to 90 degrees. The icon's rotation end listener then dismisses the window, because isRotated
 * was set to true before that rotation began. Click handling casts the host to HomeActivity for
 * login and double-click checks, so the activity passed in must be one.
 */
package com.lanvovia.appdlg.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.oddjob.activity.ReleaseServiceActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the close bar, each option row and the ll_zhenwo row, so
 * onClick dispatches on the view id.
 */
public class PublishPopWindow extends PopupWindow implements View.OnClickListener{

    private Activity mContext;
    /** 旋转动画标识 */
    private boolean isRotated;
    /**
     * These views are looked up in showMoreWindow and stay null until it runs, so rotate must not
     * be called before then.
     */
    private View rootView;
    private RelativeLayout contentView;
    private LinearLayout middleView;
    private RotateAnimation icon_animation;
    private ImageView publish_icon;
    /**
     * Parsed once at construction for hiding the service row; onClick re-reads the role from the
     * cache instead of using this field.
     */
    private int userRole;//当前登录用户的身份

    public PublishPopWindow(Activity context){
        mContext  = context;
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        // A missing or empty cached role becomes 0; any other non-numeric text makes parseInt
        // throw NumberFormatException.
        userRole = TextUtils.isEmpty(userRoleText)?0:Integer.parseInt(userRoleText);
    }

    /**
     * height is the pixel height of the close bar along the bottom; the window itself spans the
     * display width and the display height less the status bar.
     */
    public void showMoreWindow(View parent, int height) {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dialog_publish, null);
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(rootView);
        setWidth(w);
        // The status bar is left uncovered, e.g. a 1920 px tall display with a 72 px status bar
        // gives a 1848 px tall window.
        setHeight(h- ScreenUtils.getStatusHeight(mContext));

        contentView = (RelativeLayout) rootView.findViewById(R.id.contentView);
        middleView = (LinearLayout) rootView.findViewById(R.id.middle);
        LinearLayout publish_sellself = (LinearLayout) middleView.findViewById(R.id.publish_sellself);
        // The row is removed before showAnimation walks the children, so it is neither animated
        // nor given the click listener.
        if(userRole == UserRole.enterprise.getRole() || userRole == UserRole.agent.getRole()){
            //如果当前登录用户是企业用户或者是经纪人，用在入口把发布服务的选项去掉
            middleView.removeView(publish_sellself);
        }
        RelativeLayout close = (RelativeLayout) rootView.findViewById(R.id.rl_close);
        //设置close的大小于位置
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Pins the close bar to the bottom edge of the window at the caller's height.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        close.setLayoutParams(lp);
        close.setOnClickListener(this);

        LinearLayout zhenwo = (LinearLayout) rootView.findViewById(R.id.ll_zhenwo);
        zhenwo.setOnClickListener(this);

        publish_icon = (ImageView) rootView.findViewById(R.id.publish_icon);
        // SRC_ATOP tints only the opaque pixels of the icon background with the app color, keeping
        // its shape.
        publish_icon.getBackground().setColorFilter(mContext.getResources().getColor(R.color.app_button_middle), PorterDuff.Mode.SRC_ATOP);
        //动画
        showAnimation(middleView);

        // The row timers were scheduled above and fire later on the main thread, by which time the
        // window is showing.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Entrance sequence: each row is hidden, then after i*50 ms made visible and slid up from 600
     * px below to its place over 300 ms, so with four rows the slides start at 0, 50, 100 and 150
     * ms. isRotated is cleared first so the icon rotation started here does not dismiss the window
     * when it ends.
     */
    private void showAnimation(final ViewGroup layout) {
        isRotated = false;
        for (int i =0;i<layout.getChildCount() ; i++) {
            final View child = layout.getChildAt(i);
            // Runs once per child, each call starting a new 0 to 45 degree rotation on the same
            // icon; with no children the icon is not rotated at all.
            rotate(0,45);
            child.setOnClickListener(this);
            // Kept hidden until its timer fires so the row is not seen at its final spot before
            // sliding in.
            child.setVisibility(View.INVISIBLE);
            // The timer waits on a new thread, and observeOn brings the callback back to the main
            // thread, where views may be changed.
            Observable.timer(i*50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator slideAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    slideAnim.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(150);
                    slideAnim.setEvaluator(kickAnimator);
                    slideAnim.start();
                }
            });
        }
    }

    /**
     * Exit sequence in reverse order: row i waits (count-i-1)*30 ms, so three rows start at 60, 30
     * and 0 ms, each sliding 600 px down over 200 ms. isRotated is set to true first so the
     * rotations started below dismiss the window when they end.
     */
    private void closeAnimation(final ViewGroup layout) {
        isRotated = true;
        for (int i =0;i<layout.getChildCount() ; i++) {
            final View child = layout.getChildAt(i);
            // The rotation lasts 300 ms; with three rows the last slide ends at 60 + 200 = 260 ms,
            // before the window is dismissed.
            rotate(45,90);
            Observable.timer((layout.getChildCount()-i-1)*30, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator slideAnim = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                    slideAnim.setDuration(200);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(100);
                    slideAnim.setEvaluator(kickAnimator);
                    slideAnim.start();

                    slideAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hides the row once it has finished sliding down.
                            child.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                }
            });
        }
    }

    /**
     * @param start 起始角度
     * @param end 终止角度
     */
    public void rotate(float start,float end) {
        // Pivots on the icon's center; setFillAfter keeps the final angle, so after opening the
        // icon rests at 45 degrees, where the closing rotation starts.
        icon_animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        icon_animation.setFillAfter(true);
        icon_animation.setDuration(300);
        // isRotated is copied now, so the end listener acts on the state at the time of this call
        // even if the field changes during the 300 ms rotation.
        final boolean closing = isRotated;
        icon_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /** 如果是旋转状态 关闭自身*/
                if (closing) {
                    // On the close path the window is dismissed here, only after the icon has
                    // turned from 45 to 90 degrees.
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        publish_icon.startAnimation(icon_animation);
    }

    @Override
    public void onClick(View v) {
        // The close bar goes through the animated dismissPopwindow, while the option rows below
        // call dismiss() at once with no exit animation.
        if(v.getId() == R.id.rl_close){
            /**关闭按钮*/
            if (!((HomeActivity) mContext).isFastDoubleClick()) {
                // Taps that the host's isFastDoubleClick flags are ignored, so a quick second tap
                // starts no second close sequence.
                dismissPopwindow();
            }
        }else if(v.getId() == R.id.publish_odd){
            //发布零活
            dismiss();
            ((HomeActivity)mContext).startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    // The four checks are separate ifs that each read the cache again; any one
                    // stored value matches at most one of the strings.
                    if("2".equals(ACache.get(mContext).getAsString("verify_state"))){
                        ActivityNavigator.navigator().navigateTo(ReleaseOrEditActivity.class);
                    }
                    if("0".equals(ACache.get(mContext).getAsString("verify_state"))){
                        SweetAlertDialog dialog=new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).setContentText("请先认证").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The role is read from the cache at tap time; agents and
                                // enterprises go to LicenseActivity, and every other role,
                                // including a missing one, goes to VerifyNameTypeActivity.
                                String userRoleSr = ACache.get(mContext).getAsString("user_role");
                                int userRole = TextUtils.isEmpty(userRoleSr) ? 0 : Integer.parseInt(userRoleSr);
                                if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                    Intent intent = new Intent(mContext, LicenseActivity.class);
                                    ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                } else {
                                    ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                }
                                sweetAlertDialog.dismiss();
                            }
                        }).setTitleText("提示:");
                        dialog.show();
                    }
                    if("1".equals(ACache.get(mContext).getAsString("verify_state"))){
                        ToastUtils.showShort(mContext,"身份认证中,请稍候");
                    }
                    if("3".equals(ACache.get(mContext).getAsString("verify_state"))){
                        String userRoleSr = ACache.get(mContext).getAsString("user_role");
                        int userRole = TextUtils.isEmpty(userRoleSr) ? 0 : Integer.parseInt(userRoleSr);
                        if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                            Intent intent = new Intent(mContext, LicenseActivity.class);
                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                        } else {
                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                        }
                    }
                }
            });
        }else if(v.getId() == R.id.publish_sellself){
            //发布服务
            dismiss();
            ((HomeActivity)mContext).startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    ((HomeActivity)mContext).startLogInForResult(new LogInRepository() {
                        @Override
                        public void logInSuccess() {
                            if("2".equals(ACache.get(mContext).getAsString("verify_state"))){
                                Intent intent = new Intent();
                                // ReleaseServiceActivity receives the extra formpop = 1; the
                                // odd-job path passes no extras.
                                intent.putExtra("formpop",1);
                                ActivityNavigator.navigator().navigateTo(ReleaseServiceActivity.class,intent);
                            }
                            if("0".equals(ACache.get(mContext).getAsString("verify_state"))){
                                SweetAlertDialog dialog=new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).setContentText("请先认证").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        String userRoleSr = ACache.get(mContext).getAsString("user_role");
                                        int userRole = TextUtils.isEmpty(userRoleSr) ? 0 : Integer.parseInt(userRoleSr);
                                        if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                            Intent intent = new Intent(mContext, LicenseActivity.class);
                                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                        } else {
                                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                        }
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setTitleText("提示:");
                                dialog.show();
                            }
                            if("1".equals(ACache.get(mContext).getAsString("verify_state"))){
                                ToastUtils.showShort(mContext,"身份认证中,请稍候");
                            }
                            if("3".equals(ACache.get(mContext).getAsString("verify_state"))){
                                String userRoleSr = ACache.get(mContext).getAsString("user_role");
                                int userRole = TextUtils.isEmpty(userRoleSr) ? 0 : Integer.parseInt(userRoleSr);
                                if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                    Intent intent = new Intent(mContext, LicenseActivity.class);
                                    ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                } else {
                                    ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                }
                            }
                        }
                    });
                }
            });
        }else if(v.getId() == R.id.ll_zhenwo){
            //真我代码H5
            ((HomeActivity)mContext).startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    Bundle bundleH5 = new Bundle();
                    bundleH5.putString("TITLE_NAME", H5WebType.really.getName());
                    // The page address carries the cached my_user_id and access_token as query
                    // values; String.format writes a missing entry as the text null.
                    bundleH5.putString("H5_URL", String.format("https://api.publisher.example/html/detail/zw/h5/login.html?userid=%s&access_token=%s", ACache.get(mContext).getAsString("my_user_id"), ACache.get(mContext).getAsString("access_token")));
                    ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
                }
            });
        }
    }

    /**
     * Does nothing when the window is not showing; otherwise the window closes only when the icon
     * rotation started by closeAnimation ends.
     */
    public void dismissPopwindow(){
        if(isShowing()){
            closeAnimation(middleView);
        }
    }
}
