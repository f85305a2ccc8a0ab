package ru.yandex.searchlib.widget.autoinstall;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.util.Log;

public class AppWidgetUtils {
    /**
     * Resolves the activity handling MAIN/HOME. May be null when there is no default. Here it is
     * only used for the log message.
     */
    public static ResolveInfo getDefaultLauncher(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launcherInfo = new Intent()
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME);
        return packageManager.resolveActivity(launcherInfo, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Result codes used below: 0 means new ids appeared, 1 means already installed, 2 means no
     * supported installer, 3 means the request was rejected or checks ran out, and 4 means an
     * instant installer accepted. Delivery is always on the main thread, and a null listener is
     * ignored.
     */
    private static void notifyListener(final AppWidgetInstallListener listener,
                                       final String packageName,
                                       final String className,
                                       final int error,
                                       final int[] newWidgetIds,
                                       final boolean extensionRequired) {
        if (listener == null) {
            return;
        }

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onInstallResult(packageName, className, error, newWidgetIds, extensionRequired);
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallResult(packageName, className, error, newWidgetIds, extensionRequired);
            }
        });
    }

    /**
     * Requests installation of the given widget through the first supported installer.
     *
     * @param context           Context.
     * @param widgetPackage     Package name of the target widget.
     * @param widgetClass       Full name of the target widget class.
     * @param suggestedScreen   Screen on which to install the widget in the launcher.
     * @param suggestedCellX    Horizontal cell position on the screen at which to install the widget.
     * @param suggestedCellY    Vertical cell position on the screen at which to install the widget.
     * @param maxHorCellCount   Maximum horizontal span of the widget in cells.
     * @param maxVertCellCount  Maximum vertical span of the widget in cells.
     * @param horCellCount      Horizontal span of the widget in cells.
     * @param vertCellCount     Vertical span of the widget in cells.
     * @param allowDuplicate    If {@code true}, install process will not abort even
     *                          if there is already an installed widget
     *                          of the same package and class.
     * @param listener          Listener to handle various events supplying install results.
     * @param backoff           Provide custom backoff for install completion check. Pass {@code null} to use default backoff.
     * @return {@code true} if installation request was accepted, {@code false} otherwise
     */
    public static boolean requestInstall(Context context,
                                         String widgetPackage,
                                         String widgetClass,
                                         int suggestedScreen,
                                         int suggestedCellX,
                                         int suggestedCellY,
                                         int maxHorCellCount,
                                         int maxVertCellCount,
                                         int horCellCount,
                                         int vertCellCount,
                                         boolean allowDuplicate,
                                         AppWidgetInstallListener listener,
                                         InstallationCheckBackoff backoff) {
        // Make sure the widget receiver exists.
        ComponentName componentName = new ComponentName(widgetPackage, widgetClass);

        try {
            // A missing receiver returns false without notifying the listener.
            context.getPackageManager().getReceiverInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        String messageText;
        ResolveInfo launcher = getDefaultLauncher(context);

        if (launcher != null) {
            ComponentName launcherComponentName = new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            messageText = String.format(Locale.US, "Default launcher %s was found", launcherComponentName.flattenToString());
        } else {
            messageText = "Default launcher was not found";
        }
        // Labelled block: "break again" skips straight to the no-installer result (2) at the end.
        again:
        {
            Log.d("[SL:AppWidgetInstaller]", messageText);
            // The first installer in INSTALLERS order that reports support wins.
            AppWidgetInstallerInternal widgetInstaller = findSupportedInstaller(context);
            if (widgetInstaller == null) {
                break again;
            }

            AppWidgetInstallerCapabilities capabilities = widgetInstaller.getCapabilities();

            // First check if widget is already installed to active launcher
            // and installation of additional widget is prohibited
            // in this case we will not even try to install it
            int[] preexistingWidgetIds = getWidgetIds(context, widgetPackage, widgetClass);
            // The existing ids also serve as the baseline later, so that only newly added widgets
            // count as success.
            if (!allowDuplicate && !ArrayUtils.isEmpty(preexistingWidgetIds)) {
                notifyListener(listener, widgetPackage, widgetClass,
                        1,
                        preexistingWidgetIds, false);
                return false;
            }

            // Use specified backoff or default backoff if not present
            InstallationCheckBackoff completionCheckBackoff = backoff != null ?
                    backoff : InstallationCheckBackoffs.getDefaultBackoff();

            boolean requested = widgetInstaller.installWidget(
                    context,
                    widgetPackage, widgetClass,
                    suggestedScreen,
                    suggestedCellX, suggestedCellY,
                    maxHorCellCount, maxVertCellCount,
                    horCellCount, vertCellCount);

            if (requested) {
                // Instant installers report at once without polling. Polling is skipped when there
                // is no listener to report to.
                if (capabilities.hasFlags(AppWidgetInstallerCapabilities.CAPABILITY_INSTANT_INSTALL)) {
                    notifyListener(listener, widgetPackage, widgetClass,
                            4,
                            null, false);
                } else if (listener != null) {
                    scheduleInstallCheck(context, widgetPackage, widgetClass,
                            capabilities,
                            preexistingWidgetIds, listener,
                            completionCheckBackoff);
                }
                // True means only that the request was accepted. The actual outcome arrives
                // through the listener.
                return true;
            } else {
                notifyListener(listener, widgetPackage, widgetClass,
                        3,
                        null, false);
                return false;
            }
        }

        notifyListener(listener, widgetPackage, widgetClass,
                2,
                null, false);
        return false;
    }

    private static AppWidgetInstallerInternal findSupportedInstaller(Context context) {
        for (AppWidgetInstallerInternal installer : INSTALLERS) {
            if (installer.isSupported(context)) {
                return installer;
            }
        }
        return null;
    }


    /**
     * Each attempt is posted to the main looper after the backoff delay. The same backoff instance
     * is passed on every reschedule, so its attempt state carries across attempts. The listener
     * must be non-null. If no attempt remains on the first call, code 3 is reported on the calling
     * thread.
     */
    static void scheduleInstallCheck(final Context context,
                                     final String packageName,
                                     final String className,
                                     final AppWidgetInstallerCapabilities capabilities,
                                     final int[] preexistingWidgetIds,
                                     final AppWidgetInstallListener listener,
                                     final InstallationCheckBackoff backoff) {
        if (!backoff.hasNext()) {
            // attempts exhausted
            listener.onInstallResult(packageName, className,
                    3, null, false);
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] newWidgetIds = getWidgetIds(context, packageName, className);
                int[] appendedWidgetIds = ArrayUtils.subtract(newWidgetIds, preexistingWidgetIds);
                // Success only when the subtraction leaves ids. Otherwise another attempt is
                // scheduled.
                if (!ArrayUtils.isEmpty(appendedWidgetIds)) {
                    listener.onInstallResult(packageName, className, 0,
                            appendedWidgetIds,
                            capabilities.hasFlags(AppWidgetInstallerCapabilities.CAPABILITY_SUPPLIES_INSTALL_CHECK));
                } else {
                    scheduleInstallCheck(context, packageName, className,
                            capabilities, preexistingWidgetIds, listener, backoff);
                }
            }
        }, backoff.nextDelay());
    }

    public static int[] getWidgetIds(Context context, String packageName, String className) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(packageName, className);
        return manager.getAppWidgetIds(componentName);
    }

    public static AppWidgetInstaller getInstaller(Context context) {
        return findSupportedInstaller(context);
    }

    /**
     * Order matters, because findSupportedInstaller returns the first match. Launcher-specific
     * installers come first, and the platform pin installer is the last fallback.
     */
    private static final Collection<AppWidgetInstallerInternal> INSTALLERS = new ArrayList<>(8);

    static {
        INSTALLERS.add(new AlcatelAppWidgetInstaller());
        INSTALLERS.add(new AsusAppWidgetInstaller());
        INSTALLERS.add(new LenovoAppWidgetInstaller());
        INSTALLERS.add(new Samsung2019AppWidgetInstaller());
        INSTALLERS.add(new Samsung2017AppWidgetInstaller());
        INSTALLERS.add(new Samsung2016AppWidgetInstaller());
        INSTALLERS.add(new SamsungOld2016AppWidgetInstaller());
        INSTALLERS.add(new SamsungOldAppWidgetInstaller());
        INSTALLERS.add(new AndroidNativeAppWidgetInstaller());
    }

}
