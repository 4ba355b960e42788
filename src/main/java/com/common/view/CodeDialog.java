/*
 * Image-code dialog built entirely in code: a title, an input next to a clickable image, and two
 * text buttons. The caller wires three listeners and supplies images. onStart asks for a picture
 * each time the dialog shows, tapping the picture asks again, and the image arrives later through
 * setPicData. Labels and images set before onCreate are held in fields and applied by refreshViews
 * once the views exist, so setters work before or after show(). Confirming passes the trimmed
 * input only when it is non-empty; neither button dismisses the dialog itself.
 */
package com.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 图形验证码对话框：显示验证码图片和输入框，下方“取消”“确定”两个按钮。
 * 打开时先通过 onPicOnclickListener 取一张图片，点图片换一张；图片到达后由调用方 setPicData 放入。
 * 确定时把输入的验证码交给 onYesOnclickListener（为空时只提示，不回调）。
 */
public class CodeDialog extends Dialog {

    /**
     * Used to build the views, show the toast and convert dp values.
     */
    private final Context mContext;
    private ImageView ivPic;
    private EditText etCode;
    private TextView tvNo;
    private TextView tvYes;

    /**
     * Caller-supplied labels and image. A null label means the default 确定 or 取消 text.
     */
    private String noStr;
    private String yesStr;
    private Bitmap picData;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private onPicOnclickListener picOnclickListener;

    public CodeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        // Outside touches do not close the dialog; back still cancels, since cancelability is left
        // at its default.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // initEvent needs the views that createContentView has just assigned. refreshViews then
        // applies any labels or image set before the dialog was created.
        initEvent();
        refreshViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次打开都先取一张验证码图片
        if (picOnclickListener != null) {
            // The listener is expected to call setPicData later; the previous image stays visible
            // until then.
            picOnclickListener.onPicClick();
        }
    }

    /**
     * The root panel has a rounded white background and a minimum width of 280dp.
     */
    private View createContentView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);
        root.setMinimumWidth(dp(280));

        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("请输入图形验证码");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, dp(18), 0, dp(12));
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(mContext);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(dp(20), 0, dp(20), dp(18));

        etCode = new EditText(mContext);
        etCode.setHint("验证码");
        etCode.setSingleLine(true);
        // NO_SUGGESTIONS stops the keyboard from offering word completions for the code.
        etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 gives the input whatever width the 100dp image and its 10dp margin
        // leave.
        inputRow.addView(etCode, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ivPic = new ImageView(mContext);
        // FIT_XY stretches any bitmap to exactly 100x40dp, ignoring its aspect ratio.
        ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPic.setBackgroundColor(Color.parseColor("#F2F2F2"));
        ivPic.setContentDescription("图形验证码");
        LinearLayout.LayoutParams picLp = new LinearLayout.LayoutParams(dp(100), dp(40));
        picLp.leftMargin = dp(10);
        inputRow.addView(ivPic, picLp);
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A separator 1 pixel high; layout params take raw pixels here, not dp.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel sits on the left in grey and confirm on the right, separated by a 1px divider.
        // Both are 45dp high and share the width equally through weight 1.
        tvNo = createButton(Color.parseColor("#999999"));
        tvYes = createButton(Color.parseColor("#F3B764"));
        buttons.addView(tvNo, new LinearLayout.LayoutParams(0, dp(45), 1));
        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(tvYes, new LinearLayout.LayoutParams(0, dp(45), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The text is set later by refreshViews, from the stored labels or the defaults.
     */
    private TextView createButton(int color) {
        TextView button = new TextView(mContext);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setClickable(true);
        return button;
    }

    private void initEvent() {
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an input of only spaces counts as empty and shows the toast instead
                // of calling back.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mContext, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (yesOnclickListener != null) {
                    // 验证码与图片通过会话关联，没有单独的 key，传空串
                    yesOnclickListener.onYesClick(code, "");
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without a listener; the dialog stays open either way.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picOnclickListener != null) {
                    picOnclickListener.onPicClick();
                }
            }
        });
    }

    /** 把调用方设置的文字和图片放到控件上；控件在 onCreate 之前还不存在 */
    private void refreshViews() {
        // createContentView assigns all views together, so tvYes being null means none exist yet
        // and only the fields keep the values.
        if (tvYes == null) {
            return;
        }
        tvYes.setText(yesStr == null ? "确定" : yesStr);
        tvNo.setText(noStr == null ? "取消" : noStr);
        // A null image leaves the current one shown rather than clearing it.
        if (picData != null) {
            ivPic.setImageBitmap(picData);
        }
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null label keeps the earlier label, so a listener can be replaced without changing its
        // text.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
        refreshViews();
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
        refreshViews();
    }

    public void setPicOnclickListener(onPicOnclickListener onPicOnclickListener) {
        // No refresh is needed because the listener is read at click time and in onStart.
        this.picOnclickListener = onPicOnclickListener;
    }

    /** 放入新的验证码图片 */
    public void setPicData(Bitmap picData) {
        // Before onCreate the bitmap is only stored; refreshViews shows it once the image view
        // exists.
        this.picData = picData;
        refreshViews();
    }

    /**
     * The int cast truncates: at density 1.5, dp(10) gives 15 and dp(1) gives 1.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * CodeDialog always passes "" as key when it calls this.
     */
    public interface onYesOnclickListener {
        void onYesClick(String input_code, String key);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onPicOnclickListener {
        void onPicClick();
    }
}
