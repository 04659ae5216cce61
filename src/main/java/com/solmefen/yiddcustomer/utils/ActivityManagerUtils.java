/*
 * Tracks open activities in one static stack behind a lazily created singleton and closes them by
 * exact class. Each bulk close first copies the matches under the lock, then finishes them one by
 * one through finishActivity(Activity), which removes each from the stack. Finishing outside the
 * loop avoids changing the stack while iterating over it.
 */
package com.solmefen.yiddcustomer.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity 管理：记录打开着的 Activity（BaseActivity 创建时加入，销毁时移除），
 * 可以按类关闭，或关闭指定类以外的所有 Activity
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;

    /**
     * Static, so it is shared by every reference to the singleton; every method reads or changes
     * it only while synchronized on that singleton.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManagerUtils() {
    }

    /**
     * @return 单例
     */
    public static synchronized ActivityManagerUtils create() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    /**
     * 加入一个 Activity
     */
    public synchronized void addActivity(Activity activity) {
        // Duplicates and null are ignored, so one activity appears at most once.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * @return 当前记录的 Activity 个数
     */
    public synchronized int getCount() {
        return activityStack.size();
    }

    /**
     * 移除并关闭指定的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (this) {
            activityStack.remove(activity);
        }
        // finish() is skipped for an activity that is already finishing, so closing one twice
        // calls finish only once.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭指定类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<Activity>();
        synchronized (this) {
            for (Activity activity : activityStack) {
                // Exact class match, so subclasses of cls are not closed.
                if (activity.getClass().equals(cls)) {
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            finishActivity(activity);
        }
    }

    /**
     * 关闭除指定类以外的所有 Activity
     */
    public void finishOthersActivity(Class<?> cls) {
        // Same as finishForIM with a single class to keep.
        finishAllExcept(cls);
    }

    /**
     * 进入聊天前调用：只留下主界面和当前界面，关闭其余所有 Activity
     *
     * @param mainCls    主界面
     * @param currentCls 当前界面
     */
    public void finishForIM(Class<?> mainCls, Class<?> currentCls) {
        finishAllExcept(mainCls, currentCls);
    }

    /**
     * With no classes passed, nothing is kept and every tracked activity is finished.
     */
    private void finishAllExcept(Class<?>... keepClasses) {
        List<Activity> toFinish = new ArrayList<Activity>();
        synchronized (this) {
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                boolean keep = false;
                for (Class<?> cls : keepClasses) {
                    if (activity.getClass().equals(cls)) {
                        keep = true;
                        break;
                    }
                }
                if (!keep) {
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            finishActivity(activity);
        }
    }
}
