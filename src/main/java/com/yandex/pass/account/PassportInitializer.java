/*
 * Starts the library. initialize sets the reporter, crash handler, logger and account-type
 * constants, then builds the component graph, applies production credentials, starts a background
 * account sync and resets a reporter, in that order. The account-type constants are rewritten
 * before initComponent, so everything built afterwards sees the custom names. Other helpers send
 * events and errors through the reporter. checkReleaseSignature runs a chain of signature and
 * package checks and ends in a crash on the main thread when none of them passes.
 */
package com.yandex.pass.account;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.R;
import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.internal.account.preferences.Preferences;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.verification.SsoAppIdentity;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.sso.SsoPackageVerifier;
import com.yandex.pass.app.util.AppIconUtils;
import com.yandex.pass.app.util.WebViewUtils;
import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportCredentials;
import com.yandex.pass.api.PassportProperties;
import com.yandex.pass.internal.provider.InternalProvider;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;

public class PassportInitializer {

    /**
     * Runs on a new thread. It reads the accounts, schedules the push check and stores the
     * snapshot. Only when sync permissions are missing does it synchronize each account by hand. A
     * failure for one account is logged and the loop goes on; any other exception ends the task
     * and is only logged.
     */
    public static void syncAccountsOnStartup() {
        if (GlobalFlags.enabled) {
            return;
        }
        Runnable startupSynchronization = () -> {
            boolean syncPermission = false;
            try {
                Component component = ComponentHolder.get();
                AccountsRetriever accountsRetriever = component.getAccountsRetriever();
                AccountDatabase accountDatabase = component.getAccountDatabase();
                Preferences preferences = component.getPreferences();
                AccountRepository accountRepository = component.getDatabaseHelper();

                AccountsSnapshot accountsSnapshot = accountsRetriever.retrieve();
                component.getPushAvailabilityDetector().schedule();
                accountRepository.updateAccounts(accountsSnapshot);
                syncPermission = preferences.hasSyncPermissions();
                if (syncPermission) {
                    return;
                }

                Logger2.log("manual synchronization on startup is using because we don't have required sync permissions");

                for (Account account : accountsSnapshot.accounts()) {
                    try {
                        accountDatabase.synchronizeAccount(account, false);
                    } catch (IOException | JSONException | InvalidTokenException | RequestException e) {
                        Logger2.logError("account synchronization on startup is failed, account=" + account, e);
                    }
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }
        };
        new Thread(startupSynchronization).start();
    }


    /**
     * Skips credential setup when GlobalFlags.enabled is set, as syncAccountsOnStartup and
     * checkReleaseSignatureAsync also do.
     */
    public static void initWithCredentials(Context context, IReporterInternal metricaReporter, PassportCredentials credentials) {
        if (GlobalFlags.enabled) {
            return;
        }
        new CredentialsInitializer(context, metricaReporter, credentials).run();
    }

    public static void initComponent(Context context, IReporterInternal metricaReporter, PassportProperties properties) {
        Logger2.log("initialize component");


        // The public properties are converted before ComponentHolder.init; in initialize,
        // resetComponents and the sync task read the component through ComponentHolder.get only
        // after this has run.
        AccountProperties accountProperties = AccountProperties.fromPassport(properties);

        ComponentHolder.init(context, metricaReporter, accountProperties);
    }

    public static void initialize(@NonNull final Context context,
                                  @NonNull PassportProperties properties) {
        // Everything except the vector-drawable switch at the end runs only when one of the two
        // flags is set. When GlobalFlags.enabled is the flag that is set, the credential and sync
        // steps below return at once.
        if ((InternalProvider.enabled || GlobalFlags.enabled)) {
            IReporterInternal reporter = YandexMetricaInternal.getReporter(context, "00000000-0000-0000-0000-000000000000");
            // The crash handler is installed first, so failures in the remaining startup steps are
            // reported.
            installCrashReporter(reporter);

            ComponentHolder.reporter = reporter;
            Logger2.setLogger(properties.getLogger());

            // a custom account type carries a suffix that is appended to the default names
            final String accountType = context.getString(R.string.passport_account_type);
            if (!accountType.equals("com.yandex.pass")) {
                final String suffix = accountType.substring(19);
                AccountTypeConstants.Broadcast.readCredentialsPermission = "com.yandex.permission.READ_CREDENTIALS_W" + suffix;
                AccountTypeConstants.AccountTypeValues.accountType = "com.yandex.pass" + suffix;
            }

            initComponent(context, reporter, properties);
            // Only the production entry of the credentials map is used; if it is missing, null is
            // passed on.
            PassportCredentials passportCredentials = properties.getCredentialsMap().get(Passport.PASSPORT_ENVIRONMENT_PRODUCTION);
            initWithCredentials(context, reporter, passportCredentials);

            // Sync runs on its own thread, so resetComponents and the WebView step do not wait for
            // it.
            syncAccountsOnStartup();
            resetComponents();
            WebViewUtils.applyWebViewDataDirectorySuffix();
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static void installCrashReporter(IReporterInternal reporter) {
        // Wraps whatever default handler was set before, so it still runs after the report.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new MetricaExceptionHandler(defaultHandler, reporter));
    }

    public static void reportEvent(@NonNull IReporterInternal metricaReporter,
                                   @NonNull AnalyticsEvents.AnalyticsEvent event) {
        Logger2.log("sendEventToMetrica: " + event);
        // The event is always sent with an empty attribute map.
        HashMap<String, Object> map = new HashMap<>();
        metricaReporter.reportEvent(event.getName(), map);
    }

    public static void reportError(@NonNull IReporterInternal metricaReporter,
                                   @NonNull AnalyticsEvents.AnalyticsEvent event,
                                   @NonNull Exception exception) {
        Logger2.logError("sendErrorToMetrica: " + event, exception);
        metricaReporter.reportError(event.getName(), exception);
    }

    public static void reportFatalError(@NonNull IReporterInternal metricaReporter,
                                        @NonNull AnalyticsEvents.AnalyticsEvent event,
                                        @NonNull RuntimeException exception) {
        reportError(metricaReporter, event, exception);
        // After reporting, the exception is rethrown inside a main-looper post. It therefore
        // escapes on the main thread and reaches the default uncaught-exception handler, not the
        // calling thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            //noinspection ProhibitedExceptionThrown
            throw exception;
        });
    }

    public static void resetComponents() {
        ComponentHolder.get().getDomikReporter().reset();
    }

    public static void checkReleaseSignature(@NonNull Context context,
                                             @NonNull IReporterInternal metricaReporter) {
        SsoAppIdentity signature;
        // A package or digest lookup failure is reported, and the check continues with
        // SsoAppIdentity.UNKNOWN, which must then pass one of the later checks.
        try {
            PackageManager packageManager = context.getPackageManager();
            signature = SsoAppIdentity.FACTORY.fromPackage(packageManager, context.getPackageName());
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            signature = SsoAppIdentity.UNKNOWN;
            Logger2.logWarning("releaseRuntimeChecks", e);
            reportError(metricaReporter, AnalyticsEvents.ErrorEvent.applicationSignatureCheckingError, e);
        }

        // The checks run in order and the first match returns. They are: a production signature
        // with the default account type, a development signature, an app accepted by
        // SsoPackageVerifier, one named package with a matching signature hash, a debuggable
        // build, and a package name containing a fixed fragment. A production signature with a
        // custom account type can pass only through the later checks.
        boolean accountTypeSystem = AccountTypeConstants.AccountTypeValues.accountType.equals("com.yandex.pass");
        if (signature.isProduction() && accountTypeSystem) {
            Logger2.log("releaseRuntimeChecks: production signature with production account type: passed");
            return;
        }
        if (signature.isDevelopment()) {
            Logger2.log("releaseRuntimeChecks: development signature: passed");
            return;
        }
        if (SsoPackageVerifier.CertificateUtils.isTrustedApp(context, metricaReporter)) {
            Logger2.log("releaseRuntimeChecks: valid alien signature: passed");
            return;
        }
        // Passing this way is still reported as a diagnostic event.
        if ("com.edadeal.android".equals(context.getPackageName()) &&
                signature.matchesSignature("Ucyt+WfG7scFrG9ix/DZjXnG3IJ9xqlHqcHBWZfJRC0=")) {
            Logger2.log("releaseRuntimeChecks: com.edadeal.android");
            //noinspection deprecation
            reportEvent(metricaReporter, AnalyticsEvents.DiagnosticEvent.applicationSignatureCheckFixApplied);
            return;
        }

        if (AppIconUtils.isDebuggable(context)) {
            Logger2.logWarning("releaseRuntimeChecks: application is debuggable: passed");
            return;
        }
        if (context.getPackageName().contains("uber.az")) {
            Logger2.log("releaseRuntimeChecks: uber.az");
            return;
        }

        // Only the log text depends on the signature; both paths end in reportFatalError.
        if (signature.isProduction()) {
            Logger2.log("releaseRuntimeChecks: production signature with unknown account type: crash");
        } else {
            Logger2.log("releaseRuntimeChecks: unknown signature and application is not debuggable: crash");
        }

        //noinspection deprecation
        reportFatalError(metricaReporter, AnalyticsEvents.ErrorEvent.applicationSignatureMismatch, new IllegalStateException("Internal error, application signature mismatch"));
    }

    public static void checkReleaseSignatureAsync(final @NonNull Context context,
                                                  final @NonNull IReporterInternal metricaReporter) {
        if (GlobalFlags.enabled) {
            return;
        }
        // Runs the checks off the calling thread; a failed check still crashes on the main thread
        // through reportFatalError.
        Runnable checkReleaseSignatureRunnable = () -> PassportInitializer.checkReleaseSignature(context.getApplicationContext(), metricaReporter);
        new Thread(checkReleaseSignatureRunnable).start();
    }
}
