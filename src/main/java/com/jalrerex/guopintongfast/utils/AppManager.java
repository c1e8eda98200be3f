/*
 * Keeps one shared list of live activities so that every tracked screen can be closed at once, as
 * logout does; activities are added on creation and removed on destruction.
 */
package com.jalrerex.guopintongfast.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理（单例）：BaseActivity 创建时加入，销毁时移除
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    //结束所有Activity
    public void finishAllActivity() {
        // The loop runs over a copy, so a removeActivity call made while finishing cannot change
        // the list being iterated.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
