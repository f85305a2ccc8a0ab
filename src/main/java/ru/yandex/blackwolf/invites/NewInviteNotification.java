/*
 * Reacts to an incoming new-invite push payload. The base subscriber is given the command service
 * and a RefreshInvitesListCommandRequest, and handle passes each payload to it first. A system
 * notification follows only if the shared folders screen is not currently shown. Tapping the
 * notification opens the shared folders screen with an analytics key attached, and each
 * notification shown is tracked as an analytics event.
 */
package ru.yandex.blackwolf.invites;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import javax.inject.Inject;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SharedFoldersActivity;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.notifications.NotificationSubscriber;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ActivityTracker;

public class NewInviteNotification extends NotificationSubscriber {
    private final ActivityTracker navigator;
    private final NotificationPresenter notifier;
    private final AnalyticsAgent stats;
    private final Resources resources;
    private final NavigationIntents settings;

    @Inject
    public NewInviteNotification(ActivityTracker navigator, NotificationPresenter notifier, AnalyticsAgent stats, Resources resources, RequestListener commandService, NavigationIntents settings) {
        super(commandService, new RefreshInvitesListCommandRequest());
        this.navigator = navigator;
        this.notifier = notifier;
        this.stats = stats;
        this.resources = resources;
        this.settings = settings;
    }

    private Intent createIntent() {
        return AnalyticsAgent.addKey(settings.openSharedFolders(), "SHARE_INVITE_NEW_TAP");
    }

    private void showNotification(Bundle data) {
        String title = resources.getString(R.string.shared_folder_notification_title);
        // The notification text is the "m" string from the payload; Bundle.getString returns null
        // if that key is absent.
        notifier.showWithText(NotificationId.SHARE_INVITE_NEW, title, data.getString("m"), createIntent());
        stats.trackEvent("SHARE_INVITE_NEW");
    }

    @Override
    public void handle(Bundle data) {
        super.handle(data);
        // If the shared folders screen is already displayed, no notification is posted and no
        // analytics event is tracked.
        if (!navigator.isActivityShown(SharedFoldersActivity.class)) {
            showNotification(data);
        }
    }
}
