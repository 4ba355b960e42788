/*
 * Builds and immediately shows an invite dialog with a QR code for a share URL, plus an avatar and
 * a display name read from the ACache profile entries. The constructor inflates the layout, reads
 * logo, verify state, role, name, phone and nickname, and sets the title and description from the
 * isInc flag. It then chooses the name text by verify state and role, renders the QR bitmap and
 * shows the dialog. A long press on the QR code snapshots the root layout and saves it to the
 * gallery. isApkDebugable adds the cached user id to the name in debuggable builds, and dismiss
 * closes the dialog held in ad.
 */
package com.lanvovia.appdlg.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.cache.ACache;
import com.common.sys.SystemUtil;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.utils.ZXingUtils;
import com.lanvovia.viewmodel.key.UserRole;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClientShowTwoCodeDialog {

    private CircleImageView ivHead;
    private TextView tvname;
    private ImageView ivTwoCode;


    /**
     * Public so callers can reach the dialog that the constructor has already shown.
     */
    public Dialog ad;
    private TextView tv_describe;
    private ImageView iv_close;
    private TextView tv_title;
    private String url;
    private String displayName;
    private LinearLayout ll_root;
    private Context context;

    public ClientShowTwoCodeDialog(final Context context, String shareUrl, boolean isInc) {

        this.context = context;
        ad = new Dialog(context, R.style.alert_dialog);
        ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event (repeat count 0) dismisses. Returning false leaves the
                // event unconsumed, so the dialog's own key handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        View contentView = LayoutInflater.from(context).inflate(R.layout.inc_dialog_client, null);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);

        ll_root = (LinearLayout) contentView.findViewById(R.id.ll_root);

        ivHead = (CircleImageView) contentView.findViewById(R.id.img_head);
        tvname = (TextView) contentView.findViewById(R.id.tv_name);
        tv_describe = (TextView) contentView.findViewById(R.id.tv_describe);
        ivTwoCode = (ImageView) contentView.findViewById(R.id.iv_two_code);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Every profile value is a cached string looked up by key. The checks below use
        // TextUtils.isEmpty, which treats null and "" alike.
        String logo = ACache.get(context).getAsString("user_logo");
        String statues = ACache.get(context).getAsString("verify_state");
        String role = ACache.get(context).getAsString("user_role");
        String name = ACache.get(context).getAsString("name");
        String Phone = ACache.get(context).getAsString("user_phone");

        String nickname = ACache.get(context).getAsString("nick_name");
        int userRole;
        // An empty or missing role counts as 0. A cached role that is not a number makes
        // Integer.parseInt throw NumberFormatException, ending the constructor before the dialog
        // is shown.
        if (TextUtils.isEmpty(role)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(role);
        }
        // Title and description text both switch on isInc: one wording for inviting an enterprise,
        // another for inviting an individual.
        tv_title.setText(isInc ? "邀请企业" : "邀请个人");
        tv_describe.setText("扫码加入“打零工”，" + (isInc ? "开启“滴滴招人”" : "随时接零工"));

        // Glide loads the avatar from the cached logo with no size override, so it is sized to the
        // view; a failed load shows the launcher icon.
        Glide.with(context).load(logo)
                .fitCenter()
                .error(R.mipmap.ic_launcher)
                .into(ivHead);
        // In state "2", agent and enterprise roles show the real name. Other roles show the
        // nickname cut to 8 characters, so a 10-character nickname shows its first 8. An empty
        // nickname falls back to the name.
        if ("2".equals(statues)) {
            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                displayName = name;
            } else {
                if (TextUtils.isEmpty(nickname)) {
                    displayName = name;
                } else {
                    if (nickname.length() > 8) {
                        displayName = nickname.substring(0, 8);
                    } else {
                        displayName = nickname;
                    }
                }
            }
            // In debuggable builds the cached my_user_id is appended in parentheses, so the name
            // "abc" with id "42" shows "abc(42)".
            tvname.setText(displayName + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
        } else if ("1".equals(statues)) {
            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                if (TextUtils.isEmpty(name)) {
                    tvname.setText(StringUtils.showMidHintPhone(Phone) + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                } else {
                    tvname.setText(name + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                }
            } else {
                if (TextUtils.isEmpty(nickname)) {
                    tvname.setText(StringUtils.showMidHintPhone(Phone) + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                } else {
                    tvname.setText(nickname + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                }
            }
        } else if ("3".equals(statues)) {
            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                if (TextUtils.isEmpty(name)) {
                    tvname.setText(StringUtils.showMidHintPhone(Phone) + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                } else {
                    tvname.setText(name + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                }
            } else {
                if (TextUtils.isEmpty(nickname)) {
                    tvname.setText(StringUtils.showMidHintPhone(Phone) + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                } else {
                    tvname.setText(nickname + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                }
            }
        } else if ("0".equals(statues)) {
            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                if (TextUtils.isEmpty(name)) {
                    tvname.setText(StringUtils.showMidHintPhone(Phone) + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                } else {
                    tvname.setText(name + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                }
            } else {
                if (TextUtils.isEmpty(nickname)) {
                    tvname.setText(StringUtils.showMidHintPhone(Phone) + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                } else {
                    tvname.setText(nickname + (isApkDebugable() ? "(" + ACache.get(context).getAsString("my_user_id") + ")" : ""));
                }
            }
        }
        // The QR code for shareUrl is rendered by ZXingUtils as a 300 by 300 bitmap.
        Bitmap bitmap = ZXingUtils.createQRImage(shareUrl, 300,
                300);
        ivTwoCode.setImageBitmap(bitmap);
        ivTwoCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The snapshot is taken from ll_root rather than the QR view, so the saved image
                // is the whole root layout.
                Bitmap bitmap =SystemUtil.getCacheBitmapFromView(ll_root);
                // On success the long press is consumed and a toast says the QR code was saved; on
                // failure it returns false with no message.
                if (SystemUtil.saveImageToGallery(context,bitmap)){
                    ToastUtils.showShort(context,"二维码保存成功");
                    return true;
                }else{
                    return false;
                }

            }
        });
        ad.setContentView(contentView);
        // Cancelable, so the back key can also close the dialog.
        ad.setCancelable(true);
        ad.show();
    }


    /**
     * Tests FLAG_DEBUGGABLE in the application info; any exception yields false, which leaves the
     * id suffix off.
     */
    public boolean isApkDebugable() {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Called by the close icon and available to owners; it closes the dialog shown in the
     * constructor.
     */
    public void dismiss() {
        ad.dismiss();
    }
}
