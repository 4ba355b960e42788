/*
 * Stand-in for the JPush push SDK's entry point. No push service runs: setAlias/setAliasAndTags
 * record the alias and tags of this device (an empty alias clears it, null tags leave the tags as
 * they are) and report code 0 to the callback on the main looper. getAlias/getTags read the
 * record. The action and extra names are the ones a push broadcast carries. pushNotification is
 * what the push service does with a notification sent to an alias: it reaches this device only
 * while the alias is set here, is kept as shown, and the app gets the NOTIFICATION_RECEIVED
 * broadcast; openNotification is the user's tap on it (NOTIFICATION_OPENED, same extras).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias = "";
    private static Set<String> tags = new LinkedHashSet<>();
    /** The notifications shown on this device, by id: their alert and extras. */
    private static final Map<Integer, Bundle> shown = new LinkedHashMap<>();
    private static int nextNotificationId = 1;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static synchronized void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
                                                    final TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (newTags != null) {
            tags = new LinkedHashSet<>(newTags);
        }
        final String reportedAlias = alias;
        final Set<String> reportedTags = getTags();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, reportedAlias, reportedTags);
                }
            });
        }
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /**
     * The push service sends a notification to an alias. It reaches this device only when that is
     * the alias set here (a device without an alias gets nothing): it is shown and the app gets the
     * NOTIFICATION_RECEIVED broadcast with the alert and, when given, the extras (the sender's JSON).
     *
     * @return the notification's id, or 0 when it did not reach this device
     */
    public static synchronized int pushNotification(Context context, String toAlias, String alert, String extras) {
        if (toAlias == null || toAlias.isEmpty() || !toAlias.equals(alias)) {
            return 0;
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ALERT, alert);
        if (extras != null) {
            bundle.putString(EXTRA_EXTRA, extras);
        }
        int id = nextNotificationId++;
        shown.put(id, bundle);
        broadcast(context, ACTION_NOTIFICATION_RECEIVED, bundle);
        return id;
    }

    /**
     * The user taps a shown notification: it goes away and the app gets NOTIFICATION_OPENED with
     * the notification's alert and extras. An id that is not shown does nothing.
     */
    public static synchronized void openNotification(Context context, int notificationId) {
        Bundle bundle = shown.remove(notificationId);
        if (bundle != null) {
            broadcast(context, ACTION_NOTIFICATION_OPENED, bundle);
        }
    }

    private static void broadcast(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
