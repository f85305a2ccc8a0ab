package ru.yandex.blackwolf.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Names of the processes and packages the app deals with.
 */
public final class ProcessNames {
    private ProcessNames() {
    }

    /**
     * The name of the process this code runs in, from the running processes the activity manager
     * lists; null if it is not among them.
     */
    public static String currentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The packages of a uid joined with commas, or "unknown" when the package manager knows none.
     */
    public static String packageNameForUid(Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages == null || packages.length == 0) {
            return "unknown";
        }
        return android.text.TextUtils.join(",", packages);
    }
}
