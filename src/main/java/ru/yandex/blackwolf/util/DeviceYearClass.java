package ru.yandex.blackwolf.util;

import android.app.ActivityManager;
import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Estimates the year in which a device like this one was high-end, from its total memory.
 */
@Singleton
public class DeviceYearClass {
    private static final long MB = 1024L * 1024L;

    private final Context context;
    private Integer yearClass;

    @Inject
    public DeviceYearClass(Context context) {
        this.context = context;
    }

    /** Measured once and then kept, since the memory of a device does not change. */
    public synchronized int getDeviceYearClass() {
        if (yearClass == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            yearClass = yearOf(info.totalMem);
        }
        return yearClass;
    }

    static int yearOf(long totalMem) {
        if (totalMem <= 768 * MB) {
            return totalMem <= 536 * MB ? 2010 : 2011;
        }
        if (totalMem <= 1024 * MB) {
            return 2012;
        }
        if (totalMem <= 1536 * MB) {
            return 2013;
        }
        if (totalMem <= 2048 * MB) {
            return 2014;
        }
        return totalMem <= 3 * 1024 * MB ? 2015 : 2016;
    }
}
