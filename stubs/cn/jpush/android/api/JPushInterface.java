/*
 * Stand-in for the JPush push SDK's entry point. No push service runs: setAlias/setAliasAndTags
 * record the alias and tags of this device (an empty alias clears it, null tags leave the tags as
 * they are) and report code 0 to the callback on the main looper. getAlias/getTags read the
 * record. The action and extra names are the ones a push broadcast carries.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias = "";
    private static Set<String> tags = new LinkedHashSet<>();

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
        final String a = alias;
        final Set<String> t = getTags();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, a, t);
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
}
