/*
 * Dagger factory that builds a new QuotaInfoWatcher on every get(). All six providers are resolved
 * at that moment and passed to the @Inject constructor, in its order: Resources first, then
 * ContentOperations. No instance is cached here, so two get() calls give two watchers.
 */
package ru.yandex.blackwolf;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ActivityTracker;

public final class QuotaInfoWatcherFactory implements Factory {
/**
 * Each provider is called once per build, in argument order. The constructor only assigns fields,
 * so a null from any provider is stored as it is.
 */
public static QuotaInfoWatcher create(Provider<Resources> resourcesProvider, Provider<ContentOperations> replicationProvider, Provider<NotificationPresenter> notificationsProvider, Provider<AnalyticsAgent> statsProvider, Provider<ActivityTracker> uiProvider, Provider<NavigationIntents> settingsProvider){ return new QuotaInfoWatcher(resourcesProvider.get(), replicationProvider.get(), notificationsProvider.get(), statsProvider.get(), uiProvider.get(), settingsProvider.get()); }
private final Provider<Resources> resourcesProvider;
private final Provider<ContentOperations> replicationProvider;

private final Provider<NotificationPresenter> notificationsProvider;
private final Provider<AnalyticsAgent> statsProvider;

private final Provider<ActivityTracker> uiProvider;
private final Provider<NavigationIntents> settingsProvider;

/**
 * Only stores the providers. Nothing is resolved until get().
 */
public QuotaInfoWatcherFactory(Provider<Resources> resourcesProvider, Provider<ContentOperations> replicationProvider, Provider<NotificationPresenter> notificationsProvider, Provider<AnalyticsAgent> statsProvider, Provider<ActivityTracker> uiProvider, Provider<NavigationIntents> settingsProvider){
       this.resourcesProvider=resourcesProvider;
       this.replicationProvider=replicationProvider;
       this.notificationsProvider=notificationsProvider;
       this.statsProvider=statsProvider;
       this.uiProvider=uiProvider;
       this.settingsProvider=settingsProvider;
}

/**
 * The name create is already taken by the static method that returns a QuotaInfoWatcher, so the
 * method returning the factory is createFactory.
 */
public static QuotaInfoWatcherFactory createFactory(Provider<Resources> resourcesProvider, Provider<ContentOperations> replicationProvider, Provider<NotificationPresenter> notificationsProvider, Provider<AnalyticsAgent> statsProvider, Provider<ActivityTracker> uiProvider, Provider<NavigationIntents> settingsProvider) {
return new QuotaInfoWatcherFactory(resourcesProvider, replicationProvider, notificationsProvider, statsProvider, uiProvider, settingsProvider);
}

public QuotaInfoWatcher getQuotaInfoWatcher(){
// Forwards the stored providers in constructor order.
return create(resourcesProvider, replicationProvider, notificationsProvider, statsProvider, uiProvider, settingsProvider);
}

@Override
public Object get(){
// Untyped Factory entry point; returns the same result as getQuotaInfoWatcher.
return getQuotaInfoWatcher();
}
}
