/*
 * Keeps push registration in line with the login state as a single shared instance. A freshly
 * received registration id is subscribed only while the user is logged in; otherwise the
 * registration is dropped. register() resubscribes any id the store already holds and, when none
 * exists, asks the store for a new registration only for a logged-in user. The Notifications store
 * holds the registration state, while subscribe and unsubscribe go out as command requests through
 * the request listener.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Preconditions2;

@Singleton
public class PushRegistrator {

    private final CredentialsManager credentials;
    private final Notifications registrationStore;
    private final RequestListener commandService;
    private final AnalyticsAgent analytics;

    @Inject
    public PushRegistrator(CredentialsManager credentials,
                           Notifications registrationStore,
                           RequestListener commandService,
                           AnalyticsAgent analytics) {
        this.credentials = credentials;
        this.registrationStore = registrationStore;
        this.commandService = commandService;
        this.analytics = analytics;
    }

    /**
     * A new id received while logged out is not kept: unregister() runs instead, which also sends
     * an unsubscribe if the store still reports a registration.
     */
    public void onRegistrationId(String registrationId) {
        if (credentials.isLoggedIn()) {
            subscribe(registrationId);
        } else {
            unregister();
        }
    }

    private void subscribe(String registrationId) {
        commandService.onRequest(new SubscribeToRemoteUpdatesCommandRequest(registrationId));
    }

    public void register() {
        // A stored registration is resubscribed without checking login; only the path that
        // requests a new registration looks at credentials.
        if (registrationStore.isRegistered()) {
            subscribe(Preconditions2.checkNotNull(registrationStore.getRegistrationId()));
        } else {
            if (credentials.isLoggedIn()) {
                requestRegistration();
                // Reported only when a new registration is requested, not when a stored id is
                // resubscribed.
                analytics.reportEvent("REGISTER_FOR_PUSHES");
            }
        }
    }

    public void refresh() {
        register();
    }

    public boolean isRegistered() {
        return registrationStore.isRegistered();
    }

    private void requestRegistration() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("PushRegistrator", "requestRegistration");
        }
        registrationStore.requestRegistration();
    }

    public void unregister() {
        // The unsubscribe request is sent before the store is cleared because the check reads
        // isRegistered() from that store; clearing first would always skip the request.
        if (registrationStore.isRegistered()) {
            unsubscribe();
        }
        registrationStore.unregister();
    }

    private void unsubscribe() {
        commandService.onRequest(new UbsubscribeToRemoteUpdatesCommandRequest());
    }

    public String getRegistrationId() {
        return registrationStore.getRegistrationId();
    }
}
