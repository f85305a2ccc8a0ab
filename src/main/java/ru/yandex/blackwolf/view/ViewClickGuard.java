package ru.yandex.blackwolf.view;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops a click on a view or menu item that comes too soon after the last allowed click on the
 * same one, so a quick double tap starts its action only once.
 */
public final class ViewClickGuard {
    private static final long MIN_INTERVAL_MS = 500;
    private static final Map<Object, Long> lastClicks = new WeakHashMap<>();

    private ViewClickGuard() {
    }

    public static synchronized boolean isClickAllowed(Object target) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClicks.get(target);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        lastClicks.put(target, now);
        return true;
    }
}
