/*
 * Stand-in for ru.yandex.common.clid.ClidUtils of the maker's search-clid library (not served).
 * Written from its callers (ru.yandex.searchlib NotificationStarterHelper, preferences/LocalPreferences):
 * finds the other installed apps that carry the search library (they publish a
 * "<package>.searchlib.provider" content provider) and reads install times from PackageManager.
 */
package ru.yandex.common.clid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.List;

public class ClidUtils {

    static final String PROVIDER_SUFFIX = ".searchlib.provider";

    private ClidUtils() {
    }

    /** The packages, other than this one, whose search-library provider is exported. */
    public static List<String> getClidApps(Context context) throws IncompatibleAppException {
        List<String> result = new ArrayList<>();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(context.getPackageName()) || info.providers == null) {
                continue;
            }
            for (ProviderInfo provider : info.providers) {
                if ((info.packageName + PROVIDER_SUFFIX).equals(provider.authority)) {
                    if (!provider.exported) {
                        throw new IncompatibleAppException(info.packageName + " keeps its clid provider private");
                    }
                    result.add(info.packageName);
                }
            }
        }
        return result;
    }

    /** The first install time of the package, or Long.MAX_VALUE when it is not installed. */
    public static long getInstallTime(PackageManager packageManager, String packageName, InstallTimeCache cache) {
        Long cached = cache != null ? cache.get(packageName) : null;
        if (cached != null) {
            return cached;
        }
        long time;
        try {
            time = packageManager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
        if (cache != null) {
            cache.put(packageName, time);
        }
        return time;
    }
}
