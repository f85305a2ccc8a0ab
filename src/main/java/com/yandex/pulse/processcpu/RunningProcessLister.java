package com.yandex.pulse.processcpu;

import android.app.ActivityManager;
import android.content.Context;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;

/**
 * Builds a map from process name to PID from ActivityManager's running app processes, and returns
 * an empty map when that list is null. Entries with pid 0 are skipped, and when two entries share
 * a name the later one wins.
 */
class RunningProcessLister {
    public static Map<String, Integer> getRunningAppProcessMap(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        Map<String, Integer> processMap = new ArrayMap<>();

        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.pid != 0) {
                    processMap.put(process.processName, process.pid);
                }
            }
        }
        return processMap;
    }
}
