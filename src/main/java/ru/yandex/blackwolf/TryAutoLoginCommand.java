/*
 * Command that tries to log the user in silently with the device's current account, then re-posts
 * the request as an AutoLoginRequested event. execute posts that event at once when the user is
 * already logged in, or when auto-login is neither requested nor allowed. Otherwise it fetches the
 * current account and, if one is present, records the login, starts follow-up commands and then
 * posts. Every non-fatal outcome ends in the same event, including a missing account or an error
 * thrown by onAccountReady.
 */
package ru.yandex.blackwolf;

import android.annotation.SuppressLint;
import android.content.Context;

import javax.inject.Inject;

import ru.yandex.account.Account3;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.prefs.VideoPrefs;
import ru.yandex.blackwolf.util.NullSafe;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.utils.AviaryUtils;
import ru.yandex.blackwolf.yaphone.CheckYandexPhoneAutouploadSettingsCommandRequest;
import ru.yandex.blackwolf.yaphone.YaphoneSettings;

import rx.functions.Func1;

/**
 * The subscription made in execute is not stored, and this annotation silences the lint check for
 * that.
 */
@SuppressLint("RxLeakedSubscription")
public class TryAutoLoginCommand implements Command<TryAutoLoginCommandRequest> {
    private final Context context;
    private final AccountManager2 accounts;
    private final CredentialsManager credentials;
    private final EventSink dispatcher;
    private final RequestListener commandExecutor;
    private final YaphoneSettings phoneSettings;
    private final VideoPrefs loginSettings;

    @Inject
    TryAutoLoginCommand(Context context, AccountManager2 accounts,
                        CredentialsManager credentials, EventSink dispatcher,
                        RequestListener commandExecutor,
                        YaphoneSettings phoneSettings,
                        VideoPrefs loginSettings) {
        this.context = context;
        this.accounts = accounts;
        this.credentials = credentials;
        this.dispatcher = dispatcher;
        this.commandExecutor = commandExecutor;
        this.phoneSettings = phoneSettings;
        this.loginSettings = loginSettings;
    }

    private void onAccountReady(Account3 account) {
        String user = account.getAndroidAccount().name;
        long userId = account.getUid();
        credentials.login(user, userId);
        // Once this flag is set, isAutoLoginAllowed returns false, so later executions take the
        // account path only when the request itself asks for auto-login.
        loginSettings.setVideoAllowed(true);

        AppLog.info("TryAutoLoginCommand",
                "auto login in with " + user);

        phoneSettings.start();

        DiskApplication.getApplication(context).onAppStart();
        commandExecutor.onRequest(new CheckYandexPhoneAutouploadSettingsCommandRequest());
        commandExecutor.onRequest(new SyncPhotosliceCommandRequest());
    }

    private void onLoginError(TryAutoLoginCommandRequest request, Throwable error) {
        // Fatal throwables propagate out. Anything else is handled like a finished attempt and
        // posts the request event.
        Throwables.rethrowIfFatal(error);
        postRequest(request);
    }

    private boolean isAutoLoginAllowed() {
        // Needs AviaryUtils to report availability and the flag still unset by an earlier
        // auto-login.
        return AviaryUtils.isAvailable(context) && !loginSettings.isVideoAllowed();
    }

    private void postRequest(TryAutoLoginCommandRequest request) {
        dispatcher.post(new Events.AutoLoginRequested(request));
    }

    private void scheduleRetry(TryAutoLoginCommandRequest request) {
        postRequest(request);
    }

    @Override
    public void execute(final TryAutoLoginCommandRequest request) {
        if (credentials.isLoggedIn()) {
            postRequest(request);
        } else if (request.isAutoLogin() || isAutoLoginAllowed()) {
            accounts.getCurrentAccount()
                    .toObservable()
                    .filter((Func1<Account3, Boolean>) NullSafe::isPresent)
                    .doOnNext(this::onAccountReady)
                    .toCompletable()
                    .subscribe(() -> scheduleRetry(request),
                        (e) -> onLoginError(request, e));
        } else {
            postRequest(request);
        }
    }
}
