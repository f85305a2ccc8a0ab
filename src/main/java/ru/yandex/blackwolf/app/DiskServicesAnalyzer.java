/*
 * Chooses which installed disk service the app should work with and caches that choice. On the
 * first getter call, analyze asks the scanner for every service and computes the enabled flag. It
 * then picks the best service for the active account, watches each service's credentials URI and,
 * before Android N, toggles two receivers. invalidate clears the cached result, and a change on
 * any watched URI schedules invalidate on the main looper; the next getter call then reanalyzes.
 * The getters share the analyzed flag and the enabled, currentService and services results.
 */
package ru.yandex.blackwolf.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.MediaScannerReceiver;
import ru.yandex.blackwolf.NetworkStateReceiver;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.DiskUploader;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.util.OneShotTask;
import ru.yandex.blackwolf.util.Throwables;

/**
 * The class provides an access to all disk services. It collects and
 * caches info about them. Tests if the disk service is available,
 * collects current disk service.
 * Also the invalidate method runs analysis again.
 */
@Singleton
public class DiskServicesAnalyzer {

    /**
     * Component that isServiceExported reads in order to inspect how the main package declares its
     * service.
     */
    private static final ComponentName DISK_SERVICE_COMPONENT =
        new ComponentName("ru.yandex.blackwolf",
            "ru.yandex.blackwolf.service.DiskService");
    private final DiskServicesScanner scanner;
    private final CredentialsManager credentials;
    private final DiskProvider diskProvider;
    private final PackageManager packageManager;
    private final DiskUploader uploadManager;
    private final Context context;
    private final AnalyticsAgent statsReporter;
    private final AutouploadCheckDebouncer autoUploadManager;
    private final ServicesObserver servicesObserver;
    /**
     * This field and the two below hold the last analysis and are meaningful only while analyzed
     * is true.
     */
    private boolean enabled = false;
    /**
     * Cleared by invalidate; ensureAnalyzed reruns analyze on the next getter call while it is
     * false.
     */
    private boolean analyzed = false;
    private DiskServiceInfo currentService;
    private List<DiskServiceInfo> services;

    @Inject
    public DiskServicesAnalyzer(DiskServicesScanner scanner, CredentialsManager credentialsManager,
                                PackageManager packageManager, DiskProvider diskProvider,
                                DiskUploader uploadManager, Context context,
                                AnalyticsAgent statsReporter, AutouploadCheckDebouncer autoUploadManager) {
        this.scanner = scanner;
        this.credentials = credentialsManager;
        this.packageManager = packageManager;
        this.diskProvider = diskProvider;
        this.uploadManager = uploadManager;
        this.context = context;
        this.statsReporter = statsReporter;
        this.autoUploadManager = autoUploadManager;
        // The observer is bound to the main looper, so its change callbacks and the invalidate
        // they schedule run on the main thread.
        servicesObserver = new ServicesObserver(new Handler(Looper.getMainLooper()));
    }

    private Uri buildCredentialsUri(String packageName) {
        // Uses the same authority and path that the scanner queries for each service's logged-in
        // account.
        return Uri.parse("content://" + packageName + ".minidisk/creds");
    }

    /**
     * The main package wins whether it is the candidate or the current one. Otherwise the higher
     * version wins, and on equal versions the lexicographically smaller package name wins.
     * Example: current v5 "b.pkg" and candidate v5 "a.pkg" gives the candidate, while a candidate
     * at v4 leaves current.
     */
    private DiskServiceInfo pickBetter(DiskServiceInfo current, DiskServiceInfo candidate) {
        if (isMainPackage(candidate)) {
            return candidate;
        }
        if (isMainPackage(current)) {
            return current;
        }

        if (isNewerVersion(current, candidate) || hasSameVersionAndSmallerName(current, candidate)) {
            return candidate;
        }

        return current;
    }

    /**
     * DONT_KILL_APP keeps the process running while its own components are toggled.
     */
    private void setComponentState(int state, Class<?> componentClass) {
        ComponentName componentName = new ComponentName(context, componentClass);
        packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
    }

    private boolean isBetaPackage(DiskServiceInfo candidate) {
        return candidate.getPackageName().equals("ru.yandex.blackwolf.beta");
    }

    private boolean isMainPackage(DiskServiceInfo candidate) {
        return candidate.getPackageName().equals("ru.yandex.blackwolf");
    }

    private boolean isNewerVersion(DiskServiceInfo current, DiskServiceInfo candidate) {
        return candidate.getVersion() > current.getVersion();
    }

    private boolean hasSameVersionAndSmallerName(DiskServiceInfo current, DiskServiceInfo candidate) {
        return candidate.getVersion() == current.getVersion() && candidate.getPackageName().compareTo(current.getPackageName()) < 0;
    }

    /**
     * Serialised by synchronized. The order matters: services must be loaded before
     * findBestService and registerObservers iterate it, and currentService must be set before
     * updateComponents reads it.
     */
    private synchronized void analyze() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("DiskServicesAnalyzer", "analyze environment");
        }
        services = scanner.getServices();

        enabled = isDiskServiceAvailable();
        currentService = findBestService();
        registerCredentialsObserver();
        updateComponents();

        // Set last, so an exception above leaves analyzed false and the next getter call retries
        // the analysis.
        analyzed = true;
    }

    private void updateComponents() {
        // Only below Android N: both receivers are enabled when the chosen service is this app's
        // own package and disabled otherwise.
        if (!DeviceUtils2.AndroidN.isAtLeastN()) {
            int newState = TextUtils.equals(currentService.getPackageName(), scanner.getSelf().getPackageName())
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

            setComponentState(newState, NetworkStateReceiver.class);
            setComponentState(newState, MediaScannerReceiver.class);
        }
    }

    /**
     * On SecurityException, strict mode reports it to analytics. Other builds log a warning when
     * the message mentions a missing provider and pass any other message to Throwables.unwrap.
     */
    private void registerCredentialsObserver() {
        try {
            registerObservers();
        } catch (SecurityException e) {
            if (DebugFlags.STRICT_MODE) {
                statsReporter.reportError("credentials_observe_failed", e);
            } else if (e.getMessage().contains("Failed to find provider")) {
                AppLog.warning("DiskServicesAnalyzer", "problem with observe credentials changes " + e.getMessage());
            } else {
                Throwables.unwrap(e);
            }
        }
    }

    private void registerObservers() {
        // Unregistered before each round of registration, so the watched URIs follow the current
        // service list.
        diskProvider.unregisterObserver(servicesObserver);
        for (DiskServiceInfo service : services) {
            Uri uri = buildCredentialsUri(service.getPackageName());
            diskProvider.registerObserver(uri, true, servicesObserver);
        }
    }

    private void ensureAnalyzed() {
        if (!analyzed) {
            analyze();
        }
    }

    /**
     * Finds the disk service that has newer version.
     */
    private DiskServiceInfo findBestService() {
        // With no active credentials every service is considered; otherwise only services whose
        // account name equals the active account are considered.
        Credentials2 activeCredentials = credentials.getActiveCredentials();

        // Starts from this app itself at version 0. Example: the same account on the main package
        // at v3 and another package at v7 gives the main package, because pickBetter prefers it
        // over any version.
        DiskServiceInfo best = scanner.getSelf();

        for (DiskServiceInfo service : services) {
            if (activeCredentials != null &&
                !TextUtils.equals(activeCredentials.getAccountName(), service.getAccountName())) {
                continue;
            }
            // The first beta package among the considered services is returned at once, bypassing
            // pickBetter for the services after it.
            if (isBetaPackage(service)){
                return service;
            }
            best = pickBetter(best, service);
        }
        return best;
    }

    /**
     * True only when the main package is installed and enabled and its service is not exported
     * with the enabled flag. A missing package counts as not enabled and as not exported.
     */
    private boolean isDiskServiceAvailable() {
        return isAppEnabled() && !isServiceExported();
    }

    private boolean isServiceExported() {
        try {
            final ServiceInfo serviceInfo = packageManager.getServiceInfo(DISK_SERVICE_COMPONENT, PackageManager.GET_META_DATA);
            return scanner.isExportedWithFlag(serviceInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isAppEnabled() {
        try {
            return packageManager.getPackageInfo("ru.yandex.blackwolf", 0).applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does not reanalyze here; the next getter does. The observer reaches this method through the
     * main-looper task.
     */
    public void invalidate() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("DiskServicesAnalyzer", "invalidated");
        }

        analyzed = false;
        uploadManager.reset();
        autoUploadManager.requestCheck();
    }

    /**
     * Every getter triggers analysis on first use, so the first call may query the package manager
     * and the content providers.
     */
    public boolean isEnabled() {
        ensureAnalyzed();
        return enabled;
    }

    public DiskServiceInfo getCurrentService() {
        ensureAnalyzed();
        return currentService;
    }

    public List<DiskServiceInfo> getServices() {
        ensureAnalyzed();
        // Returns the list field from the last scan itself.
        return services;
    }

    private class ServicesObserver extends ContentObserver {

        private final OneShotTask debouncer;

        ServicesObserver(Handler handler) {
            super(handler);
            // Each change schedules invalidate through a one-shot task on the main looper with a
            // 100 ms delay.
            debouncer = new OneShotTask(new Handler(Looper.getMainLooper()), DiskServicesAnalyzer.this::invalidate, 100L);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // False means changes made through this observer itself are not delivered to it.
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (DebugFlags.DEBUG) {
                AppLog.verbose("DiskServicesAnalyzer", "onChange: ");
            }
            debouncer.schedule();
        }
    }
}
