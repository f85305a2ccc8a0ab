/*
 * Static setters that place a keyguard manager, an analytics agent and a navigator into fields of
 * a given ShareAction, one field per method, so each can be set separately during injection.
 */
package ru.yandex.blackwolf.viewer.external;

import android.app.KeyguardManager;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;

public final class ViewerFieldInjector {
    public static void injectKeyguard(ShareAction instance, KeyguardManager keyguard) {
        instance.keyguardManager = keyguard;
    }

    public static void injectAnalyticsAgent(ShareAction instance, AnalyticsAgent analyticsAgent) {
        instance.analyticsAgent = analyticsAgent;
    }

    public static void injectNavigator(ShareAction instance, ViewerNavigator navigator) {
        instance.viewerRouter = navigator;
    }
}
