/*
 * Keeps a static list of open activities so that all of them can be finished at once.
 */
package com.example.cem.meterboxconnect.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已打开的 Activity
 */
public class AppManager {
    private static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有 Activity；遍历副本，因为 finish 后 onDestroy 会移除列表中的项
     */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared here too, since activities whose onDestroy has not yet run would
        // otherwise stay in it.
        activityList.clear();
    }
}
