/*
 * Small replacement of the spring.update update checker. The app configures it once
 * (getConfig() and the builder calls); check(activity) then runs one check: a GET of the check
 * entity's URL with its parameters (okhttp, on a background thread), the body handed to the
 * UpdateParser, and the parsed version name compared with the installed one. On the main looper:
 * a newer version calls checkCB.hasUpdate and shows the update dialog on the activity, the same or
 * an older one calls noUpdate, a failed request or parse calls onCheckError. The download that the
 * dialog starts is not made (see DefaultNeedDownloadCreator).
 */
package spring.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import spring.update.callback.UpdateCheckCB;
import spring.update.callback.UpdateDownloadCB;
import spring.update.creator.DefaultNeedDownloadCreator;
import spring.update.creator.DefaultNeedInstallCreator;
import spring.update.creator.DefaultNeedUpdateCreator;
import spring.update.model.CheckEntity;
import spring.update.model.Update;
import spring.update.model.UpdateParser;
import spring.update.strategy.MyStrategy;

public class UpdateConfig {

    /** Error code of a check whose request or parse failed without an HTTP status. */
    private static final int CHECK_FAILED = -1;

    private static final UpdateConfig CONFIG = new UpdateConfig();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CheckEntity checkEntity;
    private UpdateParser jsonParser;
    private DefaultNeedUpdateCreator updateDialogCreator = new DefaultNeedUpdateCreator();
    private DefaultNeedDownloadCreator downloadDialogCreator = new DefaultNeedDownloadCreator();
    private DefaultNeedInstallCreator installDialogCreator = new DefaultNeedInstallCreator();
    private MyStrategy strategy = new MyStrategy();
    private UpdateCheckCB checkCB;
    private UpdateDownloadCB downloadCB;

    private UpdateConfig() {
    }

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    public UpdateConfig checkEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser jsonParser) {
        this.jsonParser = jsonParser;
        return this;
    }

    public UpdateConfig updateDialogCreator(DefaultNeedUpdateCreator creator) {
        this.updateDialogCreator = creator;
        return this;
    }

    public UpdateConfig downloadDialogCreator(DefaultNeedDownloadCreator creator) {
        this.downloadDialogCreator = creator;
        return this;
    }

    public UpdateConfig installDialogCreator(DefaultNeedInstallCreator creator) {
        this.installDialogCreator = creator;
        return this;
    }

    public UpdateConfig strategy(MyStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public UpdateConfig checkCB(UpdateCheckCB checkCB) {
        this.checkCB = checkCB;
        return this;
    }

    public UpdateConfig downloadCB(UpdateDownloadCB downloadCB) {
        this.downloadCB = downloadCB;
        return this;
    }

    /**
     * Runs one version check; a found update is offered on this activity.
     */
    public void check(final Activity activity) {
        final CheckEntity entity = checkEntity;
        final UpdateParser parser = jsonParser;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUrl url = HttpUrl.parse(entity.getUrl());
                    if (url == null) {
                        checkError(CHECK_FAILED, "bad check url: " + entity.getUrl());
                        return;
                    }
                    HttpUrl.Builder builder = url.newBuilder();
                    if (entity.getParams() != null) {
                        for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
                            builder.addQueryParameter(param.getKey(), param.getValue());
                        }
                    }
                    Request request = new Request.Builder().url(builder.build()).get().build();
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            checkError(response.code(), response.message());
                            return;
                        }
                        final Update update = parser.parse(response.body().string());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onChecked(activity, update);
                            }
                        });
                    }
                } catch (Exception e) {
                    checkError(CHECK_FAILED, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private void checkError(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (checkCB != null) {
                    checkCB.onCheckError(code, msg);
                }
            }
        });
    }

    private void onChecked(final Activity activity, final Update update) {
        String installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            if (checkCB != null) {
                checkCB.onCheckError(CHECK_FAILED, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (update == null || TextUtils.isEmpty(update.getVersionName())
                || compareVersions(update.getVersionName(), installed) <= 0) {
            if (checkCB != null) {
                checkCB.noUpdate();
            }
            return;
        }
        if (checkCB != null) {
            checkCB.hasUpdate(update);
        }
        if (strategy.isShowUpdateDialog(update) && !activity.isFinishing()) {
            updateDialogCreator.create(activity, update, new Runnable() {
                @Override
                public void run() {
                    downloadDialogCreator.create(update, downloadCB);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (checkCB != null) {
                        checkCB.onUserCancel();
                    }
                }
            });
        }
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"); a
     * suffix after "_" and non-digits in a part are left out.
     */
    static int compareVersions(String a, String b) {
        String[] pa = strip(a).split("\\.");
        String[] pb = strip(b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? number(pa[i]) : 0;
            long vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static String strip(String version) {
        if (version == null) {
            return "";
        }
        int cut = version.indexOf('_');
        return cut >= 0 ? version.substring(0, cut) : version;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }
}
