/*
 * Stand-in for ru.yandex.common.clid.InstallTimeCache of the maker's search-clid library (not served).
 * Written from its callers (ru.yandex.searchlib.preferences.LocalPreferences, ClidUtils.getInstallTime):
 * remembers the install times already looked up, by package name.
 */
package ru.yandex.common.clid;

import java.util.HashMap;
import java.util.Map;

public class InstallTimeCache {

    private final Map<String, Long> times = new HashMap<>();

    synchronized Long get(String packageName) {
        return times.get(packageName);
    }

    synchronized void put(String packageName, long time) {
        times.put(packageName, time);
    }
}
