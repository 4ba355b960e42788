/*
 * Sets up the app at startup, but only in the main process: it reads the install channel, starts
 * two analytics SDKs, configures the version-update checker and subscribes to two RxBus tags.
 * Messages on the login tag open the password or login screens. Any message on the error tag wipes
 * the cached session through clearUserInfo, which clears cookies and cached user keys, drops the
 * push alias, logs out of IM and restarts at the home screen. initUpdateConfig builds the GET
 * request parameters, a parser that turns the server JSON into an Update, and toast callbacks for
 * check and download events.
 */
package selnozo.com.dlg;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.appdlg.jpush.JPushTagAliasCallBack;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.model.VersionUpdateBean;
import com.meituan.android.walle.WalleChannelReader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.UMConfigure;

import selnozo.com.dlg.login.activity.ChoseLoginActivity;
import selnozo.com.dlg.login.activity.ModifyPwdActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import spring.update.UpdateConfig;
import spring.update.callback.UpdateCheckCB;
import spring.update.callback.UpdateDownloadCB;
import spring.update.creator.DefaultNeedDownloadCreator;
import spring.update.creator.DefaultNeedInstallCreator;
import spring.update.creator.DefaultNeedUpdateCreator;
import spring.update.model.CheckEntity;
import spring.update.model.HttpMethod;
import spring.update.model.Update;
import spring.update.model.UpdateParser;
import spring.update.strategy.MyStrategy;

public class MyApplication extends MApp {

    /**
     * Set to true while the error subscriber runs clearUserInfo and reset afterwards, including
     * when it throws, so that later error messages can clear again.
     */
    private boolean isClearUserInfo = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The main process is the one whose name equals the package name. Other processes of the
        // same app skip everything below, so the SDKs, update config and bus subscriptions are set
        // up once per launch of the main process.
        if (getApplicationInfo().packageName.equals(SystemUtil.getCurProcessName(this))) {


            // Walle reads the channel written into the APK; it may be null or empty, and it is
            // passed to both analytics SDKs as read.
            String channel = WalleChannelReader.getChannel(this.getApplicationContext());
             /**
              * 初始化common库
              * @param context 应用的上下文，一般为对应应用的ApplicationContext
              * @param appkey  友盟Appkey
              * @param channel 发行渠道，不需要统计渠道传null即可
              * @param deviceType     设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
              * @param pushSecret     Push推送业务的secret
              */
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", channel, 1, null);
            // From API 24 on, this installs a VM policy with no detections enabled, replacing
            // whatever VM policy was in effect before.
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            //版本更新检查配置
            initUpdateConfig();

            /**
             * 关闭日志
             */
            TCAgent.LOG_ON = false;
            /**
             * 初始化
             */
            TCAgent.init(getApplicationContext(), "YOUR_TALKINGDATA_APPID", WalleChannelReader.getChannel(this.getApplicationContext()));
             /**
             *  上报未捕获的异常
              */
            TCAgent.setReportUncaughtExceptions(true);
            TCAgent.setAntiCheatingEnabled(this, true);

            // Results are delivered on the main thread because every branch starts an activity. A
            // string that matches none of the three values does nothing.
            RxBus.get().register("LOGIN_RXBUS", String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            try {
                                if ("去修改密码".equals(s)) {
                                    ActivityNavigator.navigator().navigateTo(ModifyPwdActivity.class);
                                } else if ("去登录".equals(s)) {
                                    // Request code 4002 is used by both login branches, so the
                                    // caller's result handling cannot tell them apart by code
                                    // alone.
                                    ActivityNavigator.navigator().navigateTo(ChoseLoginActivity.class, 4002);
                                } else if ("真我去登录".equals(s)) {
                                    Intent intents = new Intent();
                                    Bundle bundles = new Bundle();
                                    // This is the only branch that passes the isToReallyMeUrl flag
                                    // to ChoseLoginActivity; the plain login branch sends no
                                    // extras.
                                    bundles.putBoolean("isToReallyMeUrl", true);
                                    intents.putExtras(bundles);
                                    ActivityNavigator.navigator().navigateTo(ChoseLoginActivity.class, intents, 4002);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            RxBus.get().register("logIn_Error", String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            try {
                                // The flag is checked and set around the synchronized
                                // clearUserInfo call; the catch below resets it so that one
                                // failure does not block every later clear.
                                if (!isClearUserInfo) {
                                    isClearUserInfo = true;
                                    clearUserInfo();
                                    isClearUserInfo = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isClearUserInfo = false;
                            }

                        }
                    });

            // Registers cookieStore with the MApp singleton. clearUserInfo later empties the store
            // returned by MApp.getCookieStore().
            MApp.getInstance().setCookieStore(cookieStore);
        }
    }


    /**
     * Does nothing unless a non-empty user id is cached, so repeated error messages after a clear
     * are no-ops. Otherwise it clears cookies, removes the cached user keys, resets the push
     * alias, logs out of IM, restarts at HomeActivity and shows a toast.
     */
    private synchronized void clearUserInfo() {
        if (!TextUtils.isEmpty(ACache.get(getApplicationContext()).getAsString("my_user_id"))) {
            /**
             * 先清除cookie 再清除本地用户信息并回到首页
             */
            boolean c = MApp.getCookieStore().removeAllCookie();
            // The result of removeAllCookie only decides whether to log; the cache keys below are
            // removed either way.
            if (c) {
                LogUtils.d("清除 cookie 成功");
            }
            // These are the same cache keys the rest of the app reads for the logged-in user. A
            // key missing from this list survives logout.
            ACache.get(getApplicationContext()).remove("my_user_id");
            ACache.get(getApplicationContext()).remove("my_user_info");
            ACache.get(getApplicationContext()).remove("user_phone");
            ACache.get(getApplicationContext()).remove("name");
            ACache.get(getApplicationContext()).remove("user_logo");
            ACache.get(getApplicationContext()).remove("preference_user_setting");
            ACache.get(getApplicationContext()).remove("user_role");
            ACache.get(getApplicationContext()).remove("verify_state");
            ACache.get(getApplicationContext()).remove("access_token");
            ACache.get(getApplicationContext()).remove("entid");
            ACache.get(getApplicationContext()).remove("nick_name");

            //JPUSH 解绑
            JPushInterface.setAlias(getApplicationContext(), "", new JPushTagAliasCallBack());

            //IM 退出
            HXOperationHelper.getInstance(MApp.getInstance().getApplicationContext()).logout();
            // The activity is started from the application context, which has no task of its own,
            // so NEW_TASK is needed. CLEAR_TASK then drops the existing back stack so the user
            // cannot navigate back into logged-in screens.
            Intent intent = new Intent(this.getApplicationContext(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The toast is posted to the main looper, so it shows even if this method runs off the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "账号在其他端登录，请重新登录", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    /**
     * Only stores the configuration in UpdateConfig; no check is made here.
     */
    private void initUpdateConfig() {
        CheckEntity entity = new CheckEntity();
        entity.setMethod(HttpMethod.GET);
        entity.setUrl(CommonUrl.CHECK_VERSION);
        Map<String, String> params = new HashMap<>();
        String versionName = SystemUtil.getVersionName(this);
        if (!TextUtils.isEmpty(versionName)) {
            // Only the part before the first underscore is sent. For example, "2.3.1_beta" becomes
            // "2.3.1", and "2.3.1" is sent unchanged.
            if (versionName.contains("_")) {
                versionName = versionName.substring(0, versionName.indexOf("_"));
            }
        }
        // If SystemUtil returns null or an empty name, that value is sent as the version without
        // trimming.
        params.put("version", versionName);
        // When Walle finds no channel, a fixed default channel name is sent instead. The channel
        // is read twice here, once for the test and once for the value.
        params.put("channel", TextUtils.isEmpty(WalleChannelReader.getChannel(getApplicationContext())) ? "dalinggong" : WalleChannelReader.getChannel(getApplicationContext()));
        params.put("loadingv", "1.1.0");
        params.put("cityv", "0");
        params.put("categoryv", "1.0");
        entity.setParams(params);

        // The parser, dialog creators, strategy and the two callback sets are stored together with
        // the request; the updater library decides when to call them.
        UpdateConfig.getConfig()
                .checkEntity(entity)
                .jsonParser(new UpdateParser() {
                    @Override
                    public Update parse(String json) {
                        // The Update starts bare and stays bare unless every check below passes. A
                        // non-200 status, a code other than SUCCESS, or a null version all return
                        // it unfilled.
                        Update update = new Update("");
                        // Any exception while parsing is printed and the bare Update is still
                        // returned. This includes malformed JSON, or a null body or data that
                        // makes the getter chain throw.
                        try {
                            VersionUpdateBean versionUpdateBean = JSON.parseObject(json, VersionUpdateBean.class);
                            if (200 == versionUpdateBean.getStatus() && "SUCCESS".equals(versionUpdateBean.getBody().getCode())) {
                                if (versionUpdateBean.getBody().getData().getVersion() != null) {
                                    // The update time is the moment of parsing on this device, not
                                    // a time taken from the server.
                                    update.setUpdateTime(System.currentTimeMillis());
                                    update.setUpdateUrl(versionUpdateBean.getBody().getData().getVersion().getDownload());
                                    update.setVersionName(versionUpdateBean.getBody().getData().getVersion().getCurrversion());
                                    // An empty or null remark falls back to a fixed default text
                                    // for the dialog.
                                    update.setUpdateContent(TextUtils.isEmpty(versionUpdateBean.getBody().getData().getVersion().getNewVersionRemark()) ? "新版本升级" : versionUpdateBean.getBody().getData().getVersion().getNewVersionRemark());
                                    // Only the exact string "1" forces the update. For example,
                                    // "0", "true" or null all leave forced false.
                                    boolean forceUpdate = "1".equals(versionUpdateBean.getBody().getData().getVersion().getIsforce()) ? true : false;
                                    update.setForced(forceUpdate);
                                    // Ignore is always cleared for a parsed version, so a newer
                                    // server response is never marked as skipped at parse time.
                                    update.setIgnore(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return update;
                    }
                })
                .updateDialogCreator(new DefaultNeedUpdateCreator())
                .downloadDialogCreator(new DefaultNeedDownloadCreator())
                .installDialogCreator(new DefaultNeedInstallCreator())
                .strategy(new MyStrategy())
                .checkCB(new UpdateCheckCB() {
                    /**
                     * 要跳过此次更新版本
                     *
                     * @param newVersion
                     */
                    @Override
                    public void onCheckIgnore(Update newVersion) {
                        Toast.makeText(getApplicationContext(), "用户忽略此版本更新", Toast.LENGTH_SHORT).show();
                    }

                    /**
                     *  如果你不想使用此次更新
                     */
                    @Override
                    public void onUserCancel() {
                        Toast.makeText(getApplicationContext(), "用户取消更新", Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * 有更新
                     *
                     * @param update 最新版本Update对象
                     */
                    @Override
                    public void hasUpdate(Update update) {
                        Toast.makeText(getApplicationContext(), "检查到有更新", Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * 请检查你的接口和past的JSON格式是否一致
                     *
                     * @param msg
                     */
                    @Override
                    public void onCheckError(int i, String msg) {

                    }

                    /**
                     * 没有更新时的回调
                     */
                    @Override
                    public void noUpdate() {
                    }
                })
                .downloadCB(new UpdateDownloadCB() {
                    /**
                     * 下载开始
                     */
                    @Override
                    public void onUpdateStart() {
                        Toast.makeText(getApplicationContext(), "下载开始", Toast.LENGTH_SHORT).show();
                    }


                    /**
                     * 下载完成
                     *
                     * @param file 下载的文件
                     */
                    @Override
                    public void onUpdateComplete(File file) {
                        Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * 下载更新进度
                     *
                     * @param max
                     * @param progress
                     */
                    @Override
                    public void onUpdateProgress(long max, long progress) {
                    }

                    @Override
                    public void onUpdateError(int i, String msg) {

                    }
                });
    }

    /**
     * Returns the installed versionCode as text, for example 27 becomes "27". If the package
     * lookup throws, it returns an empty string instead.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int version = info.versionCode;
            return version + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
