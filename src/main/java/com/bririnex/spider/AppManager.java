/*
 * Keeps a static list of the activities that are alive, adding each one when it is created and
 * removing it when it is destroyed. Callers can look up the most recently created activity of a
 * given class. The list is shared by every instance of this callback class.
 */
package com.bririnex.spider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序 Activity 管理：记录仍存活的界面
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> activities = new ArrayList<>();

    /**
     * 最近打开的、属于该类的界面；没有时返回 null
     */
    public static Activity getActivity(Class<?> cls) {
        // Scans from the end because activities are appended when created. The class must match
        // exactly, so subclasses are not found.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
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
}
