/*
 * Cancels the remote push subscription using the ids saved in user settings, then clears them.
 * When no ids are stored, no remote call is made, and a remote failure is logged as a warning. The
 * clear at the end runs whenever execute completes, so the local ids are dropped even if the
 * server call failed.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.SubscriptionIdBase;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.settings.UserSettings;

public class UnsubscribeFromRemoteUpdatesCommand implements Command<UbsubscribeToRemoteUpdatesCommandRequest> {
    private final UserSettings registrationSettings;
    private final RemoteRepo remoteClient;

    @Inject
    public UnsubscribeFromRemoteUpdatesCommand(UserSettings registrationSettings,
                                               RemoteRepo remoteClient) {
        this.registrationSettings = registrationSettings;
        this.remoteClient = remoteClient;
    }

    @Override
    public void execute(UbsubscribeToRemoteUpdatesCommandRequest request) {
        try {
            SubscriptionIdBase subscriptionIds = registrationSettings.getSubscriptionIds();
            // With no saved ids, nothing is sent, and the clear below still runs.
            if (subscriptionIds != null) {
                remoteClient.unsubscribe(subscriptionIds);
            }
        } catch (RemoteExecutionException e) {
            AppLog.warning("SendUnregisterCommand", e);
        }
        // The cast selects the SubscriptionIdBase overload of saveSubscriptionIds for the null argument.
        registrationSettings.saveSubscriptionIds((SubscriptionIdBase) null);
    }
}
