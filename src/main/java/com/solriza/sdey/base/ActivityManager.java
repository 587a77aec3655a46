/*
 * Keeps one process-wide stack of open activities so any code can look up or close screens by
 * class. BaseActivity pushes each activity in onCreate and removes it through finish in onDestroy,
 * so the list's last element is the newest screen. Lookups compare exact class names, so a
 * subclass never matches its parent class. The list is copy-on-write, which lets the finish loops
 * remove entries while they iterate.
 */
package com.solriza.sdey.base;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityManager {

    private CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager instance() {
        return Holder.instance;
    }

    public boolean contains(Class<? extends Activity> cls) {
        if (cls == null) return false;
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * Returns null on an empty stack; finishAll relies on that null to end its loop.
     */
    public Activity pop() {
        if (activities.size() <= 0) return null;
        return activities.remove(activities.size() - 1);
    }

    /**
     * 获取栈顶的活动
     */
    public Activity top() {
        return activities.size() <= 0 ? null : activities.get(activities.size() - 1);
    }

    /**
     * 结束所有活动
     *
     * @param ignoreAppActivity 是否忽略APP根任务
     */
    public void finishAll(boolean ignoreAppActivity) {
        Activity activity;
        // If ignoreAppActivity is false, the loop stops at the first task-root activity, pushes it
        // back and returns, leaving it and everything below it open; if true, every activity, root
        // included, is popped and finished.
        while ((activity = this.pop()) != null) {
            boolean isAppActivity = activity.isTaskRoot();//是否为APP根任务
            if (!ignoreAppActivity && isAppActivity) {
                // 保留根任务并放回栈中
                this.push(activity);
                return;
            }
            activity.finish();
        }
    }

    public void finish(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) activity.finish();
            activities.remove(activity);
        }
    }

    /**
     * 结束指定的活动
     */
    public void finishAppoint(Class<? extends Activity> cls) {
        if (cls == null) return;
        // Removing inside the loop is allowed because the iterator walks the list as it was when
        // the loop began.
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(cls.getName())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 结束除指定活动外的所有活动
     */
    public void finishOthers(Class<? extends BaseActivity> cls) {
        if (cls == null) return;
        for (Activity activity : activities) {
            if (!activity.getClass().getName().equals(cls.getName())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 静态内部类实现单例模式
     */
    private static class Holder {
        private static ActivityManager instance = new ActivityManager();
    }

}
