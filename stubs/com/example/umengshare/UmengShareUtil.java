/*
 * Stand-in for the app's Umeng share helper module (not in this tree). Sharing sends to another
 * app, which cannot be reached here: share() records what was shared (see getShared) and, with
 * initListener, reports the result as the helper's listener does, by a toast. open() shows the
 * share board, a list of the platforms; picking one shares to it. getPlatformInfo hands the
 * sign-in to UMShareAPI.
 */
package com.example.umengshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmengShareUtil {

    /**
     * One share: the platform and the web page shared (title, text, link, thumbnail URL).
     */
    public static final class Share {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String content;
        public final String url;
        public final String logoUrl;

        Share(SHARE_MEDIA platform, String title, String content, String url, String logoUrl) {
            this.platform = platform;
            this.title = title;
            this.content = content;
            this.url = url;
            this.logoUrl = logoUrl;
        }
    }

    private static final List<Share> SHARED = new ArrayList<>();
    private static final String[] BOARD_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"};

    private final Context context;
    private boolean reportResult;
    private SHARE_MEDIA platform;
    private String title;
    private String content;
    private String url;
    private String logoUrl;

    private UmengShareUtil(Context context) {
        this.context = context;
    }

    public static UmengShareUtil Builder(Context context) {
        return new UmengShareUtil(context);
    }

    /**
     * Everything shared so far, oldest first.
     */
    public static synchronized List<Share> getShared() {
        return Collections.unmodifiableList(new ArrayList<>(SHARED));
    }

    public UmengShareUtil initListener() {
        reportResult = true;
        return this;
    }

    public UmengShareUtil initShareAction(String title, String content, String url, String logoUrl) {
        return initShareAction(null, title, content, url, logoUrl);
    }

    public UmengShareUtil initShareAction(SHARE_MEDIA platform, String title, String content, String url, String logoUrl) {
        this.platform = platform;
        this.title = title;
        this.content = content;
        this.url = url;
        this.logoUrl = logoUrl;
        return this;
    }

    /**
     * Shows the share board.
     */
    public void open() {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(BOARD_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        platform = SHARE_MEDIA.values()[which];
                        share();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void share() {
        synchronized (UmengShareUtil.class) {
            SHARED.add(new Share(platform, title, content, url, logoUrl));
        }
        if (reportResult) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void getPlatformInfo(SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platform, listener);
    }
}
