/*
 * Keeps a process-wide stack of activities, pushed as they are added, and answers which activity
 * or context is current, preferring ForegroundActivity when it is set. finishAll and
 * finishAllAndStartActivity both close the tracked activities. The second starts the target first
 * and keeps any instances of the target class open.
 */
package com.fenvato.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvato.common.base.BaseApplication;

import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityManager {
    private static Stack<Activity> mActivityStack = new Stack<>();

    public static Activity ForegroundActivity;

    /**
     * 添加Activity到堆栈
     */
    public static void addActivity(Activity activity) {
        mActivityStack.push(activity);
    }

    /**
     * 移除Activity
     */
    public static void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 移除Activity
     */
    public static void removeActivity() {
        // Stack.pop throws EmptyStackException when nothing is tracked.
        mActivityStack.pop();
    }

    /**
     * 获取index对应的Activity
     */
    public static Activity getActivity(int index) {
        // Index 0 is the oldest activity. An index outside 0 to size minus one throws.
        return mActivityStack.get(index);

    }

    /**
     * 获取Activity栈中的Activity数量
     */
    public static int getActivityCount() {
        return mActivityStack.size();
    }

    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        for (Activity activity : mActivityStack) {
            // Activities that are already finishing are skipped, but clear still drops every
            // entry.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    /**
     * 获取所有Activity
     */
    public static Stack<Activity> getAllActivity() {
        // Returns the live stack, not a copy, so changes made by callers affect tracking.
        return mActivityStack;
    }

    /**
     * 返回当前上下文
     */
    public static Context getCurrContext() {
        if (ForegroundActivity != null) {
            return ForegroundActivity.getBaseContext();
        } else if (!mActivityStack.isEmpty()) {
            // Falls back to the oldest tracked activity. getRunningActivity does the opposite and
            // takes the newest.
            return mActivityStack.get(0).getBaseContext();
        } else {
            return BaseApplication.getBaseApplication();
        }
    }

    /**
     * 返回当前Activity名称
     */
    public static String getRunningActivityName(Context context) {
        if (ForegroundActivity != null) {
            return ForegroundActivity.getClass().getName();
        } else {
            Stack<Activity> activities = getAllActivity();
            int count = activities.size();
            if (count > 0) {
                return activities.peek().getClass().getName();
            }
        }
        return "";
    }

    /**
     * 获取当前Activity
     */
    public static Activity getRunningActivity() {
        if (ForegroundActivity != null) {
            return ForegroundActivity;
        } else {
            Stack<Activity> activities = getAllActivity();
            int count = activities.size();
            if (count > 0) {
                return activities.peek();
            }
        }
        // Null when nothing is tracked and no foreground activity is set.
        return null;
    }

    /**
     * 确保不能同时存在多个同一个Activity：
     * 如果当前显示的就是要开启的那个Activity，就不做任何操作；
     * 否则开启该Activity，并关闭其他所有的页面
     */
    public static synchronized void finishAllAndStartActivity(Activity context, Class<? extends Activity> clazz) {
        // 检查 当前显示的Activity是不是 是需要显示的Activity, 如果是，不做任何操作
        if (clazz.getName().equals(getRunningActivityName(context))) {
            return;
        }
        //否则 先开启 需要出示的Activity, 再移除其他所有的页面
        Intent intent = new Intent(context, clazz);
        // The target is started first. Then every tracked activity of another class is finished,
        // while tracked instances of the target class stay open.
        context.startActivity(intent);
        Stack<Activity> activities = new Stack<>();
        // Loops over a copy because removeActivity changes the tracked stack during the loop.
        activities.addAll(getAllActivity());
        for (Activity c : activities) {
            if (!c.getClass().getName().equals(clazz.getName())) {
                ActivityManager.removeActivity(c);
                c.finish();
            }
        }
    }

}
