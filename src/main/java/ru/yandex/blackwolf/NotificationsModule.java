/*
 * Wires push notifications. It opens a preferences file for short messages named from the user's
 * credentials, and it builds a PushMessageReceiver that routes each push event name, or database
 * name, to a handler. Sync-type events get watchers from DelayedCommandWatcherFactory, each
 * wrapped around a new command request with two numeric arguments. asProvider turns an injected
 * map into a lookup function for short message handlers.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import ru.yandex.blackwolf.feed.FetchRemoteBlockListCommandRequest;
import ru.yandex.blackwolf.invites.NewInviteNotification;
import ru.yandex.blackwolf.notes.SyncNotesCommandRequest;
import ru.yandex.blackwolf.notifications.DelayedCommandWatcherFactory;
import ru.yandex.blackwolf.notifications.PushAnalyticsHelper;
import ru.yandex.blackwolf.notifications.PushMessageReceiver;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.notifications.ShortMessageHandler;
import ru.yandex.blackwolf.notifications.ShortMessagesWatcher;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Producer;

abstract class NotificationsModule {

    static SharedPreferences provideShortMessagesPrefs(final Credentials2 credentials,
                                                       final Context context,
                                                       final StrictModeController strictModeController) {
        // The preferences name comes from SettingsManager.buildUserKey, given the credentials and
        // a fixed suffix.
        final String key = SettingsManager.buildUserKey(credentials, "shortMessages");
        // The file is opened inside strictModeController.callMuted. The cast gives the lambda the
        // Producer type that callMuted takes.
        return Preconditions2.checkNotNull(strictModeController.callMuted(
                (Producer<SharedPreferences>) () -> getSharedPreferences(context, key)));
    }

    private static SharedPreferences getSharedPreferences(final Context context, final String key) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    static PushMessageReceiver provideNotificationsWatchers(final Credentials2 credentials,
                                                            final PushRegistrator pushRegistrator,
                                                            final DeveloperSettings settings,
                                                            final PushAnalyticsHelper pushAnalyticsHelper,
                                                            final ShortMessagesWatcher shortMessagesWatcher,
                                                            final NewInviteNotification newInviteNotification,
                                                            final QuotaInfoWatcher quotaInfoWatcher,
                                                            final DelayedCommandWatcherFactory watcherFactory,
                                                            final int compVersion) {
        // The receiver is built with the credentials, registrator, settings, analytics helper and
        // compVersion; all handlers are registered on it before it is returned.
        final PushMessageReceiver pushMessageReceiver = new PushMessageReceiver(credentials, pushRegistrator, settings, pushAnalyticsHelper, compVersion);

        pushMessageReceiver.registerHandler("notification_mobile_v2", shortMessagesWatcher);
        pushMessageReceiver.registerHandler("share_invite_new", newInviteNotification);
        // A single quotaInfoWatcher instance is registered for both storage events, so it receives
        // both.
        pushMessageReceiver.registerHandler("space_is_full", quotaInfoWatcher);
        pushMessageReceiver.registerHandler("space_is_low", quotaInfoWatcher);
        // Each watcher gets its own new command request, and the two numbers are passed to
        // watcherFactory.create unchanged.
        pushMessageReceiver.registerHandler("diff", watcherFactory.create(new OfflineSyncCommandRequest(), 10000, 60000));
        pushMessageReceiver.registerHandler("photoslice_updated", watcherFactory.create(new SyncPhotosliceCommandRequest(), 5000, 1 * 60000));

        // Database handlers are registered through a separate method and are keyed by database
        // name rather than by event name.
        pushMessageReceiver.registerDatabaseHandler(".ext.lenta@lenta_blocks", watcherFactory.create(new FetchRemoteBlockListCommandRequest(), 3000, 1 * 60000));
        pushMessageReceiver.registerDatabaseHandler(".ext.yanotes@notes", watcherFactory.create(new SyncNotesCommandRequest(), 3000, 1 * 60000));
        return pushMessageReceiver;
    }

    static ShortMessageHandler.ShortMessageHandlerFactory asProvider(final Map<ShortMessagesWatcher.ShortMessageType, ShortMessageHandler> map) {
        // The factory is the map's get, so a message type with no entry yields null.
        return map::get;
    }
}
