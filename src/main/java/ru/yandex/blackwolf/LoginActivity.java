/*
 * Runs the login screen. A fresh start first hands off to a pending deeplink; otherwise it reads a
 * first-show flag and sends an auto-login command request, while a recreated instance sends that
 * request at once. The answer arrives as an event-bus callback, and if the user is still logged
 * out the account picker is launched, whose OK result logs the chosen account in. Both success
 * paths release pin state, set RESULT_OK, report stats, forward to a share target or the main
 * screen unless started for result, and then finish.
 */
package ru.yandex.blackwolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.google.common.eventbus.Subscribe;
import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportLoginResult;

import javax.inject.Inject;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.pin.PinLockController;
import ru.yandex.blackwolf.publicpage.PublicPageIntents;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.ui.ActivityTracker;
import ru.yandex.blackwolf.ui.PutToDiskActivity;
import ru.yandex.blackwolf.util.IntentUtilsKt;
import com.yandex.pass.app.util.StringUtils2;

public class LoginActivity extends AppCompatActivity implements Subscriber2 {

    /**
     * Holds the last request this instance sent; onAutoLoginFinished drops events that carry any
     * other request object.
     */
    private TryAutoLoginCommandRequest autoLoginRequest;

    @Inject
    AccountManager2 authIntentFactory;
    @Inject
    AnalyticsAgent statsReporter;
    @Inject
    PinCodeHelper pinSessionManager;
    @Inject
    RequestListener commandService;
    @Inject
    PinLockController pinLockController;
    @Inject
    EventRegistrar accountSessionHolder;
    @Inject
    ActivityTracker activityLifecycleTracker;
    @Inject
    StrictModeController tokenProvider;
    @Inject
    DeeplinkProvider accountStore;
    @Inject
    CredentialsManager credentialsStore;

    /**
     * Set only by startForResult; when true, onLoginSuccess just returns RESULT_OK to the caller
     * instead of launching the next screen.
     */
    private static final String KEY_START_FOR_RESULT = "START_FOR_RESULT";

    public static Intent createIntent(Context context) {
        return createIntent(context, (Intent) null);
    }

    /**
     * Starts from IntentUtilsKt.copyOf of the caller's intent, or a blank intent when it is null.
     * The caller's intent itself is stored as PREVIOUS_INTENT for onLoginSuccess, and setFlags
     * replaces every other flag with CLEAR_TOP.
     */
    private static Intent createIntent(Context context, Intent intent) {
        Intent createIntent;
        if (intent != null) {
            createIntent = IntentUtilsKt.copyOf(intent);
        } else {
            createIntent = new Intent();
        }
        return createIntent.putExtra("PREVIOUS_INTENT", intent).setClass(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity, activity.getIntent()));
    }

    public static void startForResult(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_START_FOR_RESULT, true);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * An available deeplink short-circuits everything: no preference read and no auto-login
     * request. Otherwise the subscription passes a later deeplink to onTokenReady while auto-login
     * goes on.
     */
    private void startLoginFlow() {
        String token = this.accountStore.getDeeplink();
        if (token != null) {
            onTokenReady(token);
            finish();
            return;
        }
        this.accountStore.subscribe(token2 -> onTokenReady(token2));
        // The preference read runs muted under the strict-mode controller, and it has to come
        // before reportShown, which reads the flag it sets; a restore keeps the restored flag.
        this.tokenProvider.runMuted(() -> {
            loadPreferences();
        });
        startAutoLogin();
    }

    /**
     * Marks the deeplink as handled, opens the public page for it and closes the login screen
     * without logging in.
     */
    private void onTokenReady(String str) {
        this.accountStore.complete();
        startActivity(PublicPageIntents.createIntent(this, str));
        finish();
    }

    /**
     * Each call makes a new request object, so only the completion of this particular request is
     * acted on.
     */
    private void startAutoLogin() {
        reportShown();
        this.autoLoginRequest = new TryAutoLoginCommandRequest(true);
        this.commandService.onRequest(this.autoLoginRequest);
    }

    @Subscribe
    void onAutoLoginFinished(Events.AutoLoginRequested event) {
        // This is a reference comparison, not equals, so events for requests sent from elsewhere
        // are ignored.
        if (event.getRequest() != this.autoLoginRequest) {
            return;
        }
        if (!this.credentialsStore.isLoggedIn()) {
            startAccountPicker();
        } else {
            onLoginSuccess(true);
        }
    }

    private void startAccountPicker() {
        startActivityForResult(this.authIntentFactory.createLoginIntent(this), 0);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Request code 0 is the account picker, and -1 is RESULT_OK. Any other result for code 0,
        // such as a cancel, closes the screen without calling setResult.
        if (i == 0) {
            if (i2 == -1) {
                PassportLoginResult result = Passport.createPassportLoginResult(intent);
                // The account name is normalized before login, and the uid comes from the Passport
                // result parsed from the same intent.
                String normalize = StringUtils2.normalize(intent.getStringExtra("authAccount"));
                long value = result.getUid().getValue();
                credentialsStore.login(normalize, value);
                DiskApplication.getApplication(this).onAppStart();
                onLoginSuccess(false);
                return;
            }
            finish();
            return;
        }
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Auto-login passes true and the picker passes false; the flag feeds the stats, the log line
     * and EXTRA_AUTO_LOGIN for MainActivity.
     */
    private void onLoginSuccess(boolean z) {
        releaseLoginResources();
        setResult(-1);
        reportLoginStats(z);
        AppLog.info("LoginActivity", "login fin OK, autologin = " + z);
        Intent intent = getIntent();
        if (!intent.getBooleanExtra(KEY_START_FOR_RESULT, false)) {
            Intent targetIntent;
            Intent argIntent = (Intent) intent.getParcelableExtra("PREVIOUS_INTENT");
            // Only a SEND or SEND_MULTIPLE previous intent goes to PutToDiskActivity. Anything
            // else, including a missing previous intent, opens MainActivity from this activity's
            // own intent.
            if (argIntent != null && ("android.intent.action.SEND".equals(argIntent.getAction()) || "android.intent.action.SEND_MULTIPLE".equals(argIntent.getAction()))) {
                targetIntent = IntentUtilsKt.copyOf(argIntent).setClass(this, PutToDiskActivity.class);
            } else {
                targetIntent = IntentUtilsKt.copyOf(intent).putExtra("EXTRA_AUTO_LOGIN", z).setClass(this, MainActivity.class);
            }
            try {
                startActivity(targetIntent);
            } catch (SecurityException e) {
                AppLog.warning("LoginActivity", "onLoginSuccess", e);
                Toast.makeText(this, R.string.error_operation_failed, 0).show();
            }
        }
        finish();
    }

    /**
     * The first_time label uses the same flag as the earlier shown event, so both events agree for
     * one session.
     */
    private void reportLoginStats(boolean z) {
        this.statsReporter.sendStructuredEvent(
                "LoginActivity",
                "logged_in",
                alreadyShownAfterInstallation ? "not_first_time" : "first_time");
        if (z) {
            this.statsReporter.reportEvent("LoginActivity/auto_logged_in/<undefined>");
        }
    }

    private void releaseLoginResources() {
        pinSessionManager.updateAllPins();
        pinLockController.expireTimer();
    }

    /**
     * Saved and restored through LoginActivity$$StateSaver. On recreation loadPreferences is
     * skipped, so the restored value is what the stats use.
     */
    @State
    boolean alreadyShownAfterInstallation;

    /**
     * getPreferences(0) opens this activity's private preferences. When the stored flag is absent
     * the read gives false and true is written back, so only that run reports first_time; later
     * runs read true.
     */
    private void loadPreferences() {
        SharedPreferences preferences = getPreferences(0);
        this.alreadyShownAfterInstallation = preferences.getBoolean("key_preference_already_shown", false);
        if (!this.alreadyShownAfterInstallation) {
            preferences.edit().putBoolean("key_preference_already_shown", true).apply();
        }
    }

    private void reportShown() {
        statsReporter.sendStructuredEvent(
                "LoginActivity",
                "shown",
                this.alreadyShownAfterInstallation ? "not_first_time" : "first_time");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(bundle);
        DiskApplication.getApplication(this).getMainComponent().inject(this);
        StateSaver.restoreInstanceState(this, bundle);
        this.accountSessionHolder.register(this);
        // A null bundle means a fresh launch. A recreated activity skips the deeplink check and
        // the preference read.
        if (bundle == null) {
            startLoginFlow();
        } else {
            startAutoLogin();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the deeplink subscription and the event registration so that no callback reaches a
        // destroyed activity.
        this.accountStore.unsubscribe();
        this.accountSessionHolder.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.activityLifecycleTracker.onPause();
    }

    @Override
    protected void onStop() {
        this.activityLifecycleTracker.onResume();
        super.onStop();
    }

    @Override
    protected void onPause() {
        this.activityLifecycleTracker.hideActivity(getClass());
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.activityLifecycleTracker.finishActivity(getClass());
        super.onResume();
    }
}
