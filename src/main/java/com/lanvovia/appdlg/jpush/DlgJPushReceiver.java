/*
 * Handles JPush broadcasts in two ways: when a notification arrives with extra data, it speaks the
 * alert text and posts a red-dot event on RxBus; when the user opens one, it parses the extra JSON
 * into a JPushBean and picks a screen to open. The routing in dispenseEvent calls one of five goTo
 * methods. Each goTo method opens its screen in one of two ways, depending on whether the app is
 * in the background. The goTo methods use mContext, which onReceive sets before any routing
 * happens.
 */
package com.lanvovia.appdlg.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.common.sys.ActivityNavigator;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.iflytalk.IflyTekUtils;
import com.lanvovia.appdlg.jpush.bean.JPushBean;
import com.lanvovia.appdlg.oddjob.activity.OddJoinActivity;
import com.lanvovia.appdlg.oddjob.activity.OddSendActivity;
import com.lanvovia.appdlg.oddjob.activity.ServiceOddListActivity;
import com.lanvovia.appdlg.oddjob.activity.SeviceListActivity;
import com.lanvovia.appdlg.wallet.activity.WalletActivity;

import java.util.Set;

public class DlgJPushReceiver extends BroadcastReceiver {

    private static final String TAG = "DlgJPushReceiver";
    /**
     * Set again on every onReceive, before any goTo method can read it.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        mContext = context;
        // Intents without extras are ignored entirely.
        if (bundle != null) {
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                        String extraData = bundle.getString(JPushInterface.EXTRA_EXTRA);
                        // A null or empty extra returns early, so that notification is neither
                        // spoken nor counted for the red dot.
                        if (TextUtils.isEmpty(extraData)) {
                            Log.i(TAG, "This message has no Extra data");
                            return;
                        }
                        //增加语音提示推送的信息.
                        String title = bundle.getString(JPushInterface.EXTRA_ALERT);
                        // getString returns null when the notification has no alert text; the
                        // value is passed on unchecked.
                        IflyTekUtils.playIfly(title, context);

                        //发送控制小红点的事件
                        RxBus.get().post("control_red_dot","新推送消息");
                    }
                }
            }else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
                Log.d(TAG,"用户点击打开了通知");
                // Navigation happens only on the opened action; a received notification never
                // changes the screen.
                parseExtraData(bundle);
            }
        }
    }

    /**
     * 解析推送预留的 Json字符串数据
     * @param bundle
     */
    private void parseExtraData(Bundle bundle) {
        // Looks for the EXTRA_EXTRA key; the break below stops after that key whatever its
        // content.
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                    String extraData = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    Log.i(TAG, "extraData：" + extraData);
                if (TextUtils.isEmpty(extraData)) {
                    Log.i(TAG, "This message has no Extra data");
                } else {
                        // Any exception from parsing or from navigation is caught and only logged,
                        // so a malformed payload opens no screen.
                        try {
                            //开始解析并派发通知消息
                            JPushBean pushBean = JSON.parseObject(extraData, JPushBean.class);
                            dispenseEvent(pushBean);
                        } catch (Exception e) {
                            Log.i(TAG, "通知消息事件分发出现异常:" + e.getMessage());
                        }
                    }
                break;
            }
        }
    }

    /**
     * 事件分发接口
     * @param pushExtraData
     */
    private void dispenseEvent(JPushBean pushExtraData) {
        //悬赏单的看详情
        if (!TextUtils.isEmpty(pushExtraData.getJobid())&&TextUtils.isEmpty(pushExtraData.getPricewage())){
            // The checks run in order and the first match wins, so order decides the screen. For
            // example, jobid "12" with an empty pricewage goes to OddSend. If pricewage is "50"
            // and id is empty, the third check sends it to OddJoin instead.
            goToOddSend();
            return;
        }

        // 服务单的详情
        if (!TextUtils.isEmpty(pushExtraData.getId())){
            // A non-empty id wins over a set pricewage, because this check comes before the
            // pricewage check.
            goToSeviceList();
            return;
        }

        //接受悬赏单的详情
        if(!TextUtils.isEmpty(pushExtraData.getPricewage())){
            goToOddJion();
            return;
        }

        //去我接的单界面
        if ("WJDLG".equals(pushExtraData.getJump_target())){
            // The jump_target checks are reached only when jobid, id and pricewage give no match.
            // The constant is compared first, so a null target matches nothing.
            goToOddJion();
            return;
        }

        //去我发的单界面
        if ("WFDLG".equals(pushExtraData.getJump_target())){
            goToOddSend();
            return;
        }

        // 打开服务列表
        if ("GWB".equals(pushExtraData.getJump_target())){
            goToSeviceList();
            return;
        }
        // 去导入服务的界面
        if ("WGDR".equals(pushExtraData.getJump_target())){
            goToServiceOddList();
            return;
        }
        //去钱包界面
        if ("WALLET".equals(pushExtraData.getJump_target())){
            // If no rule matches, the method returns without opening anything.
            goToWallet();
            return;
        }
    }

    /**
     * In the background case, HomeActivity goes first in the array and the target last. The target
     * is then shown on top, and Back returns to Home. NEW_TASK is needed because mContext comes
     * from a receiver, not from an Activity. In the foreground, the screen is opened through
     * ActivityNavigator with an empty Intent.
     */
    private void goToWallet() {
        if(MApp.getInstance().isBackground()) {
            Intent backIntent = new Intent(mContext, WalletActivity.class);
            Intent homeIntent = new Intent(mContext,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivities(new Intent[]{homeIntent,backIntent});
        }else{
            ActivityNavigator.navigator().navigateTo(WalletActivity.class,new Intent());
        }
    }

    /**
     * Follows the same background/foreground pattern as goToWallet.
     */
    private void goToServiceOddList() {
        //如果是后台,就启动导入服务的界面
        if(MApp.getInstance().isBackground()) {
            Intent backIntent = new Intent(mContext, ServiceOddListActivity.class);
            Intent homeIntent = new Intent(mContext,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivities(new Intent[]{homeIntent,backIntent});
        }else{
            ActivityNavigator.navigator().navigateTo(ServiceOddListActivity.class,new Intent());
        }
    }

    /**
     * Called both for a non-empty id and for the GWB target.
     */
    private void goToSeviceList() {
        if(MApp.getInstance().isBackground()) {
            Intent backIntent = new Intent(mContext, SeviceListActivity.class);
            Intent homeIntent = new Intent(mContext,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivities(new Intent[]{homeIntent,backIntent});
        }else{
            ActivityNavigator.navigator().navigateTo(SeviceListActivity.class,new Intent());
        }
    }

    /**
     * Called both for a jobid with an empty pricewage and for the WFDLG target.
     */
    private void goToOddSend() {
        if(MApp.getInstance().isBackground()) {
            Intent backIntent = new Intent(mContext, OddSendActivity.class);
            Intent homeIntent = new Intent(mContext,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivities(new Intent[]{homeIntent,backIntent});
        }else{
            ActivityNavigator.navigator().navigateTo(OddSendActivity.class,new Intent());
        }
    }

    /**
     * Called both for a non-empty pricewage and for the WJDLG target.
     */
    private void goToOddJion() {
        if(MApp.getInstance().isBackground()) {
            Intent backIntent = new Intent(mContext, OddJoinActivity.class);
            Intent homeIntent = new Intent(mContext,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivities(new Intent[]{homeIntent,backIntent});
        }else{
            ActivityNavigator.navigator().navigateTo(OddJoinActivity.class,new Intent());
        }
    }
}
