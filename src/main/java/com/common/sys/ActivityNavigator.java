/*
 * Keeps one process-wide navigator that tracks live activities in creation order and starts new
 * pages from the topmost one still running. init stores the application and registers lifecycle
 * callbacks that push each created activity and drop it when destroyed. currentActivity walks the
 * stack from the top and skips activities already finishing. Every navigateTo overload funnels
 * into start. The finish helpers only call finish; entries leave the stack later, in
 * onActivityDestroyed.
 */
package com.common.sys;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * <p>Description: 页面跳转及Activity栈管理</p>
 * The stack is filled by the lifecycle callbacks that init registers, so the application must
 * call init in onCreate. Without a live activity the target starts from the application context
 * in a new task, and a request code is then lost.
 */
public class ActivityNavigator {

    /**
     * Created lazily under the class lock in navigator(); init and finishLastTwo also reach it
     * through that method.
     */
    private static ActivityNavigator sNavigator;

    /**
     * 存活的Activity，最后打开的在栈顶
     */
    private final Stack<Activity> mActivities = new Stack<>();
    /**
     * Set by init and read by start only when no activity is tracked.
     */
    private Application mApplication;

    private ActivityNavigator() {
    }

    public static synchronized ActivityNavigator navigator() {
        if (sNavigator == null) {
            sNavigator = new ActivityNavigator();
        }
        return sNavigator;
    }

    /**
     * 在Application.onCreate中调用。A new application starts with an empty stack.
     */
    public static void init(Application application) {
        final ActivityNavigator navigator = navigator();
        navigator.mApplication = application;
        navigator.mActivities.clear();
        // A new set of callbacks is registered on every init call. If init runs twice, both sets
        // push each activity, but the remove-before-push below still leaves one entry.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Removing first keeps one entry per activity and puts it on top.
                navigator.mActivities.remove(activity);
                navigator.mActivities.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Entries leave the stack only here, so a finishing activity stays tracked until
                // it is destroyed; this is why currentActivity checks isFinishing.
                navigator.mActivities.remove(activity);
            }
        });
    }

    /**
     * 当前Activity：栈顶第一个未finish的，都在finish时取栈顶，没有时为null
     */
    private Activity currentActivity() {
        // Example: with stack [A, B, C] and C finishing, B is returned. If all three are
        // finishing, the top C is returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (!mActivities.get(i).isFinishing()) {
                return mActivities.get(i);
            }
        }
        return mActivities.isEmpty() ? null : mActivities.peek();
    }

    public void navigateTo(Class<?> cls) {
        start(cls, new Intent(), -1);
    }

    public void navigateTo(Class<?> cls, int requestCode) {
        start(cls, new Intent(), requestCode);
    }

    public void navigateTo(Class<?> cls, Intent intent) {
        start(cls, intent, -1);
    }

    public void navigateTo(Class<?> cls, Intent intent, int requestCode) {
        start(cls, intent, requestCode);
    }

    public void navigateTo(Class<?> cls, Bundle bundle) {
        start(cls, new Intent().putExtras(bundle), -1);
    }

    public void navigateTo(Class<?> cls, Bundle bundle, int requestCode) {
        start(cls, new Intent().putExtras(bundle), requestCode);
    }

    /**
     * The overloads pass -1 when no result is wanted; any negative requestCode means a plain
     * startActivity.
     */
    private void start(Class<?> cls, Intent intent, int requestCode) {
        Activity activity = currentActivity();
        if (activity != null) {
            // setClass replaces any component already set in a caller's intent while keeping its
            // extras and flags.
            intent.setClass(activity, cls);
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else {
            Context context = mApplication;
            intent.setClass(context, cls);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 当前Activity返回
     */
    public void onBackPressed() {
        Activity activity = currentActivity();
        if (activity != null) {
            // Runs the activity's own back handling; by default that finishes the activity.
            activity.onBackPressed();
        }
    }

    /**
     * 只保留classes中的页面，其余全部关闭
     */
    public void keepRemoverActivity(Stack<Class> classes) {
        // Iterates a copy because lifecycle callbacks change the stack. Matching is by exact
        // class, so a subclass of a listed class does not count as listed.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!classes.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭classes中的页面
     */
    public void removerActivity(Stack<Class> classes) {
        // Same copy and exact-class matching as keepRemoverActivity, with the test inverted.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (classes.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭最后打开的两个页面
     */
    public static void finishLastTwo() {
        List<Activity> activities = navigator().mActivities;
        int count = 0;
        // Counts only activities not already finishing, so repeated calls close two more pages
        // each time. Example: with stack [A, B, C] and C finishing, B and A are finished.
        for (int i = activities.size() - 1; i >= 0 && count < 2; i--) {
            if (!activities.get(i).isFinishing()) {
                activities.get(i).finish();
                count++;
            }
        }
    }
}
