/*
 * Turns an incoming push payload Bundle into a shown notification. handle drops messages whose
 * "text" is empty and tracks that case. Otherwise createIntent builds a target Intent from the
 * optional "link", and showNotification picks a title, skips ignored action types, maps
 * "action_type" to a NotificationId, records analytics and passes everything to the presenter. The
 * two static tables are filled once in the static block and only read after that. The protected
 * getters and createIntent are where a subclass can read other keys or build other intents.
 */
package ru.yandex.blackwolf.notifications;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Preconditions2;

public class DefaultMessageHandler implements ShortMessageHandler {
    // Action types for which no notification is shown
    private static final Set<String> ignoredActionTypes;
    /**
     * Maps known action_type values to their own notification ids; toNotificationId supplies a
     * fallback for any value not listed here.
     */
    private static final Map<String, NotificationId> notificationIds = new HashMap<>();
    private final NavigationIntents intentFactory;
    private final NotificationPresenter notifier;
    protected final Resources resources;
    protected final PushAnalyticsHelper statistics;

    static {
        notificationIds.put("autoupload", NotificationId.SHORT_MESSAGE_AUTOUPLOAD);
        notificationIds.put("photo_selection", NotificationId.SHORT_MESSAGE_PHOTO_SELECTION);
        notificationIds.put("unlim_autoupload", NotificationId.SHORT_MESSAGE_UNLIM_AUTOUPLOAD);
        notificationIds.put("promo_2017_unlim_android", NotificationId.SHORT_MESSAGE_PHOTOUNLIM_PROMO);
        ignoredActionTypes = new HashSet<>();
        ignoredActionTypes.add("topic_comment_add");
        ignoredActionTypes.add("reply_comment_add");
        ignoredActionTypes.add("resource_like");
        ignoredActionTypes.add("resource_dislike");
        ignoredActionTypes.add("comment_like");
        ignoredActionTypes.add("comment_dislike");
    }

    /**
     * A null action type gives UNKNOWN_NOTIFICATION, a listed key gives its mapped id, and any
     * other string gives SHORT_MESSAGE_UNKNOWN. For example, "autoupload" gives
     * SHORT_MESSAGE_AUTOUPLOAD and "foo" gives SHORT_MESSAGE_UNKNOWN.
     */
    private NotificationId toNotificationId(String actionType) {
        if (actionType == null) {
            return NotificationId.UNKNOWN_NOTIFICATION;
        }
        NotificationId result = notificationIds.get(actionType);
        if (result != null) {
            return result;
        }
        return NotificationId.SHORT_MESSAGE_UNKNOWN;
    }

    /**
     * With a "link" the result is a VIEW intent for that URI, wrapped by the navigation factory;
     * without one the app's root screen is opened.
     */
    protected Intent createIntent(Bundle data) {
        String link = data.getString("link");
        if (link != null) {
            return this.intentFactory.wrapTargetIntent(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        }
        return this.intentFactory.openRootFragment();
    }

    protected String getTitle(Bundle data) {
        return data.getString("title");
    }

    protected String getText(Bundle data) {
        return data.getString("text");
    }

    protected String getActionData(Bundle data) {
        return data.getString("action_data");
    }

    @Inject
    public DefaultMessageHandler(Resources resources, PushAnalyticsHelper statistics, NavigationIntents intentFactory, NotificationPresenter notifier) {
        this.resources = resources;
        this.statistics = statistics;
        this.intentFactory = intentFactory;
        this.notifier = notifier;
    }

    @Override
    public void handle(Bundle data) {
        // Empty text ends handling before any intent is built, so such pushes are only counted
        // under "empty_text_in_push".
        if (TextUtils.isEmpty(getText(data))) {
            this.statistics.track("empty_text_in_push", data);
            return;
        }
        Intent intent = createIntent(data);
        // createIntent can be overridden, so a subclass that returns null suppresses the
        // notification and its analytics.
        if (intent != null) {
            showNotification(intent, data);
        }
    }

    protected void showNotification(Intent intent, Bundle data) {
        String title = getTitle(data);
        // A missing or empty title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            title = this.resources.getString(R.string.app_name);
        }
        String actionType = data.getString("action_type");
        // This check runs before any analytics, so ignored types are neither shown nor counted. A
        // missing action type is not in the set, so it continues.
        if (ignoredActionTypes.contains(actionType)) {
            AppLog.log("DefaultMessageHandler", "Push actionType=%s is ignore", actionType);
            return;
        }
        NotificationId notificationId = toNotificationId(actionType);
        // Shown, template and tap analytics are recorded only when the intent does not already
        // carry analytics data.
        if (!AnalyticsAgent.hasAnalytics(intent)) {
            this.statistics.track("push_showed", data);
            this.statistics.trackTemplate("push_showed_ctr", data);
            this.statistics.trackTapped(intent, data);
        }
        // The "preview" value is passed as the image URL, and the last argument is left null.
        this.notifier.showWithImageUrl(notificationId, title, Preconditions2.checkNotNull(getText(data)), data.getString("preview"), intent, null);
    }
}
