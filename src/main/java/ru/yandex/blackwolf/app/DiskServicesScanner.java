/*
 * Lists the disk services installed on the device by resolving a fixed intent through the package
 * manager. It keeps only services that share the permission of this app's own entry, are exported
 * with the enabled meta-data flag, and have a content provider that is not disabled. Each kept
 * service becomes a DiskServiceInfo built from its version meta-data and from the account name
 * queried from its credentials URI. Nothing is cached, so every getServices or getOtherServices
 * call goes back to the system. When DiskProcessContentProvider reports enabled, construction also
 * registers a receiver for package install and removal broadcasts.
 */
package ru.yandex.blackwolf.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.provider.ContentProviderException;
import ru.yandex.blackwolf.provider.DiskProcessContentProvider;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.replication.PackagesBroadcastReceiver;
import ru.yandex.blackwolf.util.ArrayUtils2;

/**
 * The class provides access to all disk services which are installed on device.
 * The scan information is used by the analyzer to choose the best disk service
 * for the current user.
 * Every call of getServices directly maps to android system to collect information
 * about other disk applications.
 */
@Singleton
public class DiskServicesScanner {

    private final PackageManager packageManager;
    private final DiskProvider diskProvider;
    /**
     * This app's own package name, used to find its entry in findPermission and to exclude it in
     * getOtherServices.
     */
    private final String packageName;
    private final Context context;
    private final CredentialsManager credentials;

    @Inject
    public DiskServicesScanner(DiskProvider diskProvider, PackageManager packageManager,
                               Context context, CredentialsManager credentialsManager) {
        this.packageManager = packageManager;
        this.diskProvider = diskProvider;
        this.packageName = context.getPackageName();
        this.context = context;
        this.credentials = credentialsManager;
        // Runs once per scanner instance, so each newly constructed scanner registers its own
        // receiver.
        if (DiskProcessContentProvider.isEnabled()) {
            registerPackageReceiver();
        }
    }

    /**
     * Puts higher versions to the top of the list sorted by package name.
     */
    private static int compareByVersion(DiskServiceInfo lhs, DiskServiceInfo rhs) {
        // Sorts by version in descending order, then by package name in ascending order. Example:
        // (v3 "b"), (v5 "z"), (v3 "a") sorts to v5 "z", v3 "a", v3 "b".
        int diff = rhs.getVersion() - lhs.getVersion();
        if (diff == 0) {
            diff = lhs.getPackageName().compareTo(rhs.getPackageName());
        }
        return diff;
    }

    private void printServices(List<DiskServiceInfo> infos) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < infos.size(); i++) {
            DiskServiceInfo info = infos.get(i);
            sb.append(info.toString()).append("\n");
        }
        AppLog.verbose("DiskServicesScanner", "printServices: " + sb.toString());
    }

    /**
     * Builds the same content URI the analyzer observes. A ContentProviderException is logged and
     * becomes null, which queryAccountName treats as no logged-in user.
     */
    private Cursor queryLoggedInUser(String packageName) {
        String authority = packageName + ".minidisk";
        Uri uri = Uri.parse("content://" + authority + "/creds");
        if (DebugFlags.DEBUG) {
            AppLog.verbose("DiskServicesScanner", "getLoggedInUser: for uri " + uri.toString());
        }
        try {
            return diskProvider.query(uri, ArrayUtils2.toStrings(new String[]{}), "IS_LOGGED >= ?",
                    ArrayUtils2.toStrings(new String[]{}), null);
        } catch (ContentProviderException e) {
            AppLog.warning("DiskServicesScanner", "caught and return null", e);
            return null;
        }
    }

    /**
     * Takes the permission declared by this app's own resolved service, so only services guarded
     * by that same permission pass the filter. The fixed permission string is used only when this
     * app is absent from the results. If this app's entry declares no permission, null is
     * returned, and only services without a permission then match.
     */
    private String findPermission(List<ResolveInfo> services) {
        final String supportedPermission = "ru.yandex.blackwolf.permission.MANAGE_SERVICE_W";
        for (ResolveInfo info : services) {
            if (TextUtils.equals(info.serviceInfo.packageName, packageName)) {
                return info.serviceInfo.permission;
            }
        }
        return supportedPermission;
    }

    /**
     * The default and explicitly enabled states both count as enabled; any other setting, such as
     * disabled, excludes the service.
     */
    private boolean isProviderEnabled(ServiceInfo serviceInfo) {
        final ComponentName componentName = new ComponentName(
            serviceInfo.packageName,
            serviceInfo.packageName + ".YaDiskContentProvider"
        );
        final int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
        return componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
            componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Relies on metaData being non-null, which isExportedWithFlag has already confirmed for every
     * service passed in. A missing version key reads as 0.
     */
    private DiskServiceInfo toDiskService(ServiceInfo serviceInfo) {
        final DiskServiceInfo diskService = new DiskServiceInfo(
            serviceInfo.metaData.getInt("ru.yandex.blackwolf.VERSION"),
            queryAccountName(serviceInfo.packageName),
            serviceInfo.packageName
        );
        return diskService;
    }

    private void registerPackageReceiver() {
        // Listens for a custom install action and for package removal. The "package" data scheme
        // is required because these broadcasts carry package: URIs, and a filter without a scheme
        // would not match them.
        final PackagesBroadcastReceiver receiver = new PackagesBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ru.yandex.blackwolf.DISK_PACKAGE_INSTALLED");
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    private String getLoggedInUserId() {
        Credentials2 activeCredentials = credentials.getActiveCredentials();
        return activeCredentials != null ? activeCredentials.getAccountName() : null;
    }

    String queryAccountName(String packageName) {
        // try-with-resources closes the cursor and accepts a null one. Only the first column of
        // the first row is read, and an empty result gives null.
        try (Cursor cursor = queryLoggedInUser(packageName)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    public List<DiskServiceInfo> getServices() {
        return queryServices();
    }

    /**
     * Needs the service to be exported and a true value under the enabled key; missing meta-data
     * counts as false.
     */
    public boolean isExportedWithFlag(ServiceInfo serviceInfo) {
        final boolean isServiceEnabled = serviceInfo.metaData != null &&
            serviceInfo.metaData.getBoolean("ru.yandex.blackwolf.DISK_SERVICE_ENABLED", false);
        return serviceInfo.exported && isServiceEnabled;
    }

    /**
     * Represents this app at version 0, so in the analyzer's pickBetter any service with a
     * positive version outranks it unless the main-package rule decides.
     */
    public DiskServiceInfo getSelf() {
        return new DiskServiceInfo(0, getLoggedInUserId(), packageName);
    }

    /**
     * Makes a way to system packagemanager to list all disk services and filter them
     * using permissions, intent filters and isEnabled flag.
     */
    List<DiskServiceInfo> queryServices() {
        // Services are discovered through this intent action; GET_META_DATA is required for the
        // later version and enabled-flag reads.
        Intent intent = new Intent("ru.yandex.blackwolf.MINI_DISK");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA);
        final List<DiskServiceInfo> diskServices = new ArrayList<>();

        String permission = findPermission(resolveInfoList);

        for (ResolveInfo info : resolveInfoList) {
            final ServiceInfo serviceInfo = info.serviceInfo;
            // A service is kept only if all three checks pass, and this app's own entry has to
            // pass them too.
            if (TextUtils.equals(permission, serviceInfo.permission) && isExportedWithFlag(serviceInfo) && isProviderEnabled(serviceInfo)) {
                diskServices.add(toDiskService(serviceInfo));
            }
        }

        if (DebugFlags.DEBUG) {
            printServices(diskServices);
        }

        return diskServices;
    }

    /**
     * Unlike getServices, drops this app's own entry and returns the rest sorted with the highest
     * version first.
     */
    public List<DiskServiceInfo> getOtherServices() {
        List<DiskServiceInfo> diskServiceInfos = queryServices();
        List<DiskServiceInfo> services = new ArrayList<>();
        for (DiskServiceInfo info : diskServiceInfos) {
            if (!info.getPackageName().equals(packageName)) {
                services.add(info);
            }
        }
        Collections.sort(services, (lhs, rhs) -> DiskServicesScanner.compareByVersion(lhs, rhs));
        return services;
    }
}
