/*
 * Renders a person card with avatar, name, credit text, star rating, order counts and a call
 * button, filled from one of three bean types. setContent takes a ListBean, and the two
 * setContentEmployee overloads take a BaseOddDetailBean or an EvaluateBean. Each of these loads
 * the logo through Glide and sets the name and credit text, and the first two also set the rating
 * and show the call button only when a phone exists. A tap on call requests CALL_PHONE through
 * RxPermissions, then callPhone requests it again and, if granted, starts CallPhoneActivity with
 * phone, name and logo extras, or else shows a toast.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.BaseOddDetailBean;
import com.lanvovia.data.oddjob.model.ListBean;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.functions.Action1;

public class HirerPublicView extends FrameLayout {

    /**
     * Handed to callers by getCheckBox; this class never reads or changes its checked state.
     */
    private CheckBox mCheckbox;
    private CircleImageView mIvHead;
    private TextView mNameText;
    private TextView mFenText;
    private RatingBar mStarbar01;
    private ImageView mCallBtn;


    /**
     * Only setContentEmployee(BaseOddDetailBean) writes these three counts; the other two setters
     * leave whatever they held.
     */
    private TextView mTvOrdersAmount;
    private TextView mTvHighOpinion;
    private TextView mTvLowOpinion;

    public HirerPublicView(@NonNull Context context) {
        super(context);
        init();
    }

    public HirerPublicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HirerPublicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public HirerPublicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // With a null root, the inflated row loses its root params and addView gives it
        // FrameLayout's default match-parent size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_public_hire, null);
        initView(view);
    }

    private void initView(View view) {
        mCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
        mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
        mNameText = (TextView) view.findViewById(R.id.name_text);
        mFenText = (TextView) view.findViewById(R.id.fen_text);
        mStarbar01 = (RatingBar) view.findViewById(R.id.starbar_01);
        mCallBtn = (ImageView) view.findViewById(R.id.call_btn);

        mTvOrdersAmount = (TextView) view.findViewById(R.id.tv_orders_amount);
        mTvHighOpinion = (TextView) view.findViewById(R.id.tv_uHighOpinion);
        mTvLowOpinion = (TextView) view.findViewById(R.id.tv_uLowOpinion);

        addView(view);
    }

    public CheckBox getCheckBox() {
        return mCheckbox;
    }

    public void setContent(final ListBean listBean) {

        // Any exception here, such as a non-numeric score, is logged. The rating is set last, so
        // the call button is already set up for this bean when it throws.
        try {
            // Glide shows the launcher icon while loading and also when the load fails.
            Glide.with(getContext())
                    .load(listBean.getLogo())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mIvHead);
            mNameText.setText(listBean.getName());
            mFenText.setText(listBean.getCreditCount());
            // The call button is shown only when the bean has a phone.
            mCallBtn.setVisibility(TextUtils.isEmpty(listBean.getPhone()) ? View.GONE : View.VISIBLE);
            // Replacing the listener on each call makes a reused view dial the phone of the bean
            // it now shows, because the anonymous class captures the final listBean.
            mCallBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's context must be an Activity here, because this cast runs before
                    // callPhone's own instanceof check.
                    RxPermissions rx1 = new RxPermissions((Activity) getContext());
                    rx1.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // callPhone requests the same permission again; once it is granted,
                            // RxPermissions emits true without prompting.
                            if (aBoolean) callPhone(listBean.getPhone(),listBean.getUserName(),listBean.getLogo());
                        }
                    });
                }
            });
            // parseFloat turns "4.5" into 4.5 stars, but throws on null or non-numeric text, and
            // the catch below leaves the previous rating in place.
            mStarbar01.setRating(Float.parseFloat(listBean.getScoreCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setContent, this has no try/catch, so a non-numeric or null score throws after name,
     * counts and credit are set but before the call button's visibility and listener are updated.
     */
    public void setContentEmployee(final BaseOddDetailBean contentEmployee) {
        Glide.with(getContext())
                .load(contentEmployee.getLogo())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(mIvHead);

        // An empty or null userName falls back to name; for example userName "" with name "Li"
        // shows "Li".
        if(TextUtils.isEmpty(contentEmployee.getUserName())){
            mNameText.setText(contentEmployee.getName());
        }else{
            mNameText.setText(contentEmployee.getUserName());
        }


        // Concatenating with a String selects the CharSequence overload of setText, so a number is
        // shown as text and not taken as a resource id; a finish count of 12 shows "12单".
        mTvOrdersAmount.setText(contentEmployee.getuFinishCount() + "单");
        mTvHighOpinion.setText("" + contentEmployee.getuHighOpinion());
        mTvLowOpinion.setText("" + contentEmployee.getuLowOpinion());


        mFenText.setText(contentEmployee.getCreditCount());
        mStarbar01.setRating(Float.parseFloat(contentEmployee.getScoreCount()));
        mCallBtn.setVisibility(TextUtils.isEmpty(contentEmployee.getPhone()) ? View.GONE : View.VISIBLE);
        mCallBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions rx1 = new RxPermissions((Activity) getContext());
                rx1.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        if (aBoolean) {
                            String name;
                            // The name is worked out again at click time by the same rule as the
                            // displayed name.
                            if(TextUtils.isEmpty(contentEmployee.getUserName())){
                                name = contentEmployee.getName();
                            }else{
                                name = contentEmployee.getUserName();
                            }
                            callPhone(contentEmployee.getPhone(),name,contentEmployee.getLogo());
                        }
                    }
                });

            }
        });
    }

    /**
     * For an EvaluateBean, only avatar, name and credit text are set; rating and counts keep their
     * earlier values.
     */
    public void setContentEmployee(final EvaluateBean contentEmployee) {
        Glide.with(getContext())
                .load(contentEmployee.getLogo())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(mIvHead);

        if(TextUtils.isEmpty(contentEmployee.getNickName())){
            mNameText.setText(contentEmployee.getName());
        }else{
            mNameText.setText(contentEmployee.getNickName());
        }

        mFenText.setText(contentEmployee.getCreditCount());
        // Hidden for every EvaluateBean, whatever its phone; a GONE view gets no taps.
        mCallBtn.setVisibility(View.GONE);
        mCallBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions rx1 = new RxPermissions((Activity) getContext());
                rx1.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        if (aBoolean) {
                            String name;
                            if(TextUtils.isEmpty(contentEmployee.getNickName())){
                                name = contentEmployee.getName();
                            }else{
                                name = contentEmployee.getNickName();
                            }
                            callPhone(contentEmployee.getPhone(),name,contentEmployee.getLogo());
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless the context is an Activity. Otherwise it requests CALL_PHONE, and on a
     * grant starts CallPhoneActivity with the phone, name and logo under the keys "tophone",
     * "username" and "logo"; a denial shows a short toast.
     */
    private void callPhone(final String phone, final String username, final String logo) {
        if(getContext() instanceof Activity){
            RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
            rxPermissions
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent intent = new Intent((Activity)getContext(), CallPhoneActivity.class);
                                intent.putExtra("tophone", phone);
                                intent.putExtra("username", username);
                                intent.putExtra("logo", logo);
                                // Starting from an Activity context means the intent needs no
                                // new-task flag.
                                getContext().startActivity(intent);

                            }else{
                                Toast.makeText(HirerPublicView.this.getContext(), "请开启打电话权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

}
