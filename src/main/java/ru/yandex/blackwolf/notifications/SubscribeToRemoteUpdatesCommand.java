/*
 * Sends a push subscription to the remote service and stores the subscription ids it returns. The
 * request joins the registration id from the command request with the installation id, the
 * injected list of subscription types and the marked directories from the disk database. A null
 * registration id is reported as a diagnostic and nothing is sent. Remote failures are logged and
 * not rethrown, and the stored ids are then left as they were.
 */
package ru.yandex.blackwolf.notifications;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.SubscriptionIdBase;
import ru.yandex.blackwolf.remote.SubscriptionRequestBase;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.InstallationId;

public class SubscribeToRemoteUpdatesCommand implements Command<SubscribeToRemoteUpdatesCommandRequest> {

    private final InstallationId deviceIdStore;
    private final DiskDatabase userInfo;
    private final RemoteRepo remoteClient;
    private final UserSettings registrationSettings;
    private final Diagnostics errorReporter;
    /**
     * Sent unchanged in every request; its contents come from the injector's List<String> binding.
     */
    private final List<String> subscriptionTypes;

    @Inject
    public SubscribeToRemoteUpdatesCommand(DiskDatabase userInfo,
                                           RemoteRepo remoteClient,
                                           InstallationId deviceIdStore,
                                           UserSettings registrationSettings, Diagnostics errorReporter,
                                           List<String> subscriptionTypes) {
        this.deviceIdStore = deviceIdStore;
        this.userInfo = userInfo;
        this.remoteClient = remoteClient;
        this.registrationSettings = registrationSettings;
        this.errorReporter = errorReporter;
        this.subscriptionTypes = subscriptionTypes;
    }

    /**
     * The request carries the registration id, the installation id, the fixed subscription types
     * and the offline-marked directories.
     */
    private SubscriptionRequestBase buildRequest(String registrationId) {
        final String deviceId = deviceIdStore.getInstallationId();
        // Read again on each execute, so directories marked since the last subscribe only reach
        // the server with the next call.
        final List<String> exceptIds = userInfo.getMarkedDirs();
        return SubscriptionRequestBase.of(registrationId, deviceId, subscriptionTypes, exceptIds);
    }

    @Override
    public void execute(SubscribeToRemoteUpdatesCommandRequest request) {
        String registrationId = request.getRegistrationId();
        if (DebugFlags.DEBUG) {
            AppLog.verbose("SendRegistrationId", "sendRegistrationId: " + registrationId);
        }

        // Checked before buildRequest, so a null id causes neither a remote call nor an
        // installation id lookup.
        if (registrationId == null) {
            errorReporter.report("null_registration_id");
            return;
        }
        try {
            SubscriptionIdBase response = remoteClient.subscribe(buildRequest(registrationId));
            // Reached only when subscribe returns without throwing, so a failed call never
            // overwrites the saved ids.
            registrationSettings.saveSubscriptionIds(response);
        } catch (TemporaryException e) {
            AppLog.warning("SendRegistrationId", e);
        } catch (RemoteExecutionException e) {
            AppLog.error("SendRegistrationId", "unexpected", e);
        }
    }
}
