/*
 * Static setters that store four dependencies in a BucketAlbumsFragment: a presenter provider, an
 * AnalyticsAgent, UserSettings and a TargetViewHelper. Each writes one field and returns, with no
 * check on the value.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;

public final class BucketAlbumsFragmentMembersInjector {
    public static void injectPresenter(BucketAlbumsFragment instance, Provider<BucketAlbumsPresenter> presenterProvider) {
        // Only the Provider is stored, so each presenter comes from a later get on it.
        instance.presenterProvider = presenterProvider;
    }

    public static void injectStats(BucketAlbumsFragment instance, AnalyticsAgent analyticsAgent) {
        instance.analyticsAgent = analyticsAgent;
    }

    public static void injectSettings(BucketAlbumsFragment instance, UserSettings userSettings) {
        instance.userSettings = userSettings;
    }

    public static void injectTabs(BucketAlbumsFragment instance, TargetViewHelper targetsContainer) {
        instance.targetViewHelper = targetsContainer;
    }
}
