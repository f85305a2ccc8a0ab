package ru.yandex.searchlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.yandex.searchlib.SearchLibInternalCommon;

/**
 * Helpers for Android runtime permissions. They filter granted results from a permission request
 * callback, check whether the device and the app's target SDK use runtime permissions, and check
 * the grant status of one or many permissions. They also check whether permissions are declared in
 * the manifest. The declared set is read once from PackageManager and kept in a static volatile
 * field behind double-checked locking, so the package lookup happens at most once per stored
 * result for the life of the process.
 */
public class PermissionUtils {

    private static final Object LOCK = new Object();

    private static volatile Set<String> cachedPermissions;

    /**
     * Pairs permissions[i] with grantResults[i] only up to the shorter array, so extra entries in
     * either array are ignored; context is unused. Example: ["A","B","C"] with [GRANTED, DENIED]
     * gives {"A"}. An empty permissions array returns an immutable empty set.
     */
    public static Set<String> filterGrantedPermissions(Context context, String[] permissions, int[] grantResults) {
        if (permissions.length > 0) {
            Set<String> grantedPermissions = new HashSet<>(permissions.length);
            for (int i = 0, min = Math.min(permissions.length, grantResults.length); i < min; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                }
            }
            return grantedPermissions;
        }
        return Collections.emptySet();
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean targetsRuntimePermissions(Context context) {
        final ApplicationInfo info = context.getApplicationInfo();
        // True only when the app targets API 23 or higher and the device also runs API 23 or
        // higher.
        return info.targetSdkVersion >= Build.VERSION_CODES.M && isRuntimePermissionSupported();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        int permissionStatus;
        try {
            permissionStatus = PermissionChecker.checkSelfPermission(context, permission);
        } catch (RuntimeException e) {
            SearchLibInternalCommon.logException(e);
            return false;
        }
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean areAllPermissionsGranted(Context context, Collection<String> permissions) {
        // A null or empty collection counts as all granted; otherwise the loop stops at the first
        // permission that is not granted.
        if (permissions != null && !permissions.isEmpty()) {
            String[] actualPermissions = permissions.toArray(new String[permissions.size()]);
            if (actualPermissions != null && actualPermissions.length > 0) {
                for (final String permission : actualPermissions) {
                    if (!isPermissionGranted(context, permission)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static boolean areAllPermissionsDeclared(Context context, Set<String> permissions) {
        // Null or empty input returns true without reading package info; otherwise every entry
        // must be in the cached manifest-declared set.
        return permissions == null || permissions.isEmpty() || getRequestedPermissionSet(context).containsAll(permissions);
    }

    private static String[] getRequestedPermissions(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Null when the package is not found or has no info; requestedPermissions itself can
            // be null when the manifest declares none.
            return info != null ? info.requestedPermissions : null;
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }

    private static Set<String> getRequestedPermissionSet(Context context) {
        if (cachedPermissions == null) {
            // The package lookup runs outside the lock, so several threads may query at once, but
            // only the first to enter the lock stores its result; an absent or empty result is
            // cached as an empty set and never re-queried.
            final String[] permissions = getRequestedPermissions(context);
            synchronized (LOCK) {
                if (cachedPermissions == null) {
                    if (permissions != null && permissions.length > 0) {
                        final Set<String> set = new HashSet<>(permissions.length);
                        Collections.addAll(set, permissions);
                        cachedPermissions = set;
                    } else {
                        cachedPermissions = Collections.emptySet();
                    }
                }
            }
        }
        return cachedPermissions;
    }
}
