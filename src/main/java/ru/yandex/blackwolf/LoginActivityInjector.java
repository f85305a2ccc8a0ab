/*
 * Static field injectors for LoginActivity: each method writes one dependency straight into a
 * field of the given activity, with no checks and no return value. Method and parameter names do
 * not always match the field they fill. For example, injectSettingsStore sets tokenProvider and
 * injectNavigator sets accountStore, so follow the assignment when tracing where a dependency
 * lands. No method reads another's field, so they can run in any order.
 */
package ru.yandex.blackwolf;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.pin.PinLockController;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.ui.ActivityTracker;

public final class LoginActivityInjector {

    public static void injectAuthHelper(LoginActivity instance, AccountManager2 authHelper) {
        instance.authIntentFactory = authHelper;
    }

    public static void injectCredentialsManager(LoginActivity instance,
            CredentialsManager credentialsStore) {
        instance.credentialsStore = credentialsStore;
    }

    public static void injectSettingsStore(LoginActivity instance, StrictModeController settingsStore) {
        instance.tokenProvider = settingsStore;
    }

    public static void injectNavigator(LoginActivity instance, DeeplinkProvider accountStore) {
        instance.accountStore = accountStore;
    }

    public static void injectTracker(LoginActivity instance, EventRegistrar accountSessionHolder) {
        instance.accountSessionHolder = accountSessionHolder;
    }

    public static void injectPinController(LoginActivity instance, PinCodeHelper pinSessionManager) {
        instance.pinSessionManager = pinSessionManager;
    }

    public static void injectPinLockManager(LoginActivity instance,
            PinLockController pinLockController) {
        instance.pinLockController = pinLockController;
    }

    public static void injectServiceConnector(LoginActivity instance, RequestListener commandService) {
        instance.commandService = commandService;
    }

    public static void injectAnalyticsAgent(LoginActivity instance, AnalyticsAgent statsReporter) {
        instance.statsReporter = statsReporter;
    }

    public static void injectActivityTracker(LoginActivity instance,
            ActivityTracker activityLifecycleTracker) {
        instance.activityLifecycleTracker = activityLifecycleTracker;
    }
}
