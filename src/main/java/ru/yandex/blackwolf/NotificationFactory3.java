/*
 * Dagger factory for the PushMessageReceiver returned by
 * NotificationsModule.provideNotificationsWatchers. It holds nine providers. On each get() it
 * pulls one value from each and passes them, in order, to the module method, and keeps no instance
 * itself. The Integer provider feeds an int parameter, so a null from it throws a
 * NullPointerException on unboxing before the module is reached. A null result from the module is
 * also rejected with the @Provides message.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.invites.NewInviteNotification;
import ru.yandex.blackwolf.notifications.DelayedCommandWatcherFactory;
import ru.yandex.blackwolf.notifications.PushAnalyticsHelper;
import ru.yandex.blackwolf.notifications.PushMessageReceiver;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.notifications.ShortMessagesWatcher;

public final class NotificationFactory3 implements Factory {
/**
 * Values are fetched left to right, so any side effects of the providers happen in argument order.
 * idProvider's Integer is unboxed when passed to provideNotification.
 */
public static PushMessageReceiver provideNotificationFromProviders(Provider<Credentials2> credentialsProvider, Provider<PushRegistrator> pushRegProvider, Provider<DeveloperSettings> cacheProvider, Provider<PushAnalyticsHelper> helperProvider, Provider<ShortMessagesWatcher> watcherProvider, Provider<NewInviteNotification> inviteProvider, Provider<QuotaInfoWatcher> quotaProvider, Provider<DelayedCommandWatcherFactory> commandProvider, Provider<Integer> idProvider){ return provideNotification(credentialsProvider.get(), pushRegProvider.get(), cacheProvider.get(), helperProvider.get(), watcherProvider.get(), inviteProvider.get(), quotaProvider.get(), commandProvider.get(), idProvider.get()); }
/**
 * Arguments go through unchanged and in the same positions; the only added behaviour is the null
 * check on the result.
 */
public static PushMessageReceiver provideNotification(Credentials2 provider0, PushRegistrator provider1, DeveloperSettings provider2, PushAnalyticsHelper watcher, ShortMessagesWatcher notifier, NewInviteNotification strategy, QuotaInfoWatcher messages, DelayedCommandWatcherFactory pushPassportWatcher, int pushRegistrator){return Preconditions.checkNotNull(NotificationsModule.provideNotificationsWatchers(provider0, provider1, provider2, watcher, notifier, strategy, messages, pushPassportWatcher, pushRegistrator), "Cannot return null from a non-@Nullable @Provides method");}
/**
 * These fields are linked to the static method's parameters by position only, since their names
 * differ from the parameter names there.
 */
private final Provider<Credentials2> storageProvider;
private final Provider<PushRegistrator> notificationsProvider;
private final Provider<DeveloperSettings> cacheProvider;
private final Provider<PushAnalyticsHelper> watcherProvider;
private final Provider<ShortMessagesWatcher> shortMessagesWatcherProvider;

private final Provider<NewInviteNotification> invitesProvider;

private final Provider<QuotaInfoWatcher> quotaInfoWatcherProvider;
private final Provider<DelayedCommandWatcherFactory> notificationProvider;
/**
 * Supplies the trailing int argument. A null value fails on unboxing.
 */
private final Provider<Integer> countProvider;

/**
 * Only stores the providers. Nothing is resolved until get().
 */
public NotificationFactory3(Provider<Credentials2> storageProvider, Provider<PushRegistrator> notificationsProvider, Provider<DeveloperSettings> cacheProvider, Provider<PushAnalyticsHelper> watcherProvider, Provider<ShortMessagesWatcher> shortMessagesWatcherProvider, Provider<NewInviteNotification> invitesProvider, Provider<QuotaInfoWatcher> quotaInfoWatcherProvider, Provider<DelayedCommandWatcherFactory> notificationProvider, Provider<Integer> countProvider){
       this.storageProvider=storageProvider;
       this.notificationsProvider=notificationsProvider;
       this.cacheProvider=cacheProvider;
       this.watcherProvider=watcherProvider;
       this.shortMessagesWatcherProvider=shortMessagesWatcherProvider;
       this.invitesProvider=invitesProvider;
       this.quotaInfoWatcherProvider=quotaInfoWatcherProvider;
       this.notificationProvider=notificationProvider;
       this.countProvider=countProvider;
}

public static NotificationFactory3 create(Provider<Credentials2> storageProvider, Provider<PushRegistrator> notificationsProvider, Provider<DeveloperSettings> cacheProvider, Provider<PushAnalyticsHelper> watcherProvider, Provider<ShortMessagesWatcher> shortMessagesWatcherProvider, Provider<NewInviteNotification> invitesProvider, Provider<QuotaInfoWatcher> quotaInfoWatcherProvider, Provider<DelayedCommandWatcherFactory> notificationProvider, Provider<Integer> countProvider) {
return new NotificationFactory3(storageProvider, notificationsProvider, cacheProvider, watcherProvider, shortMessagesWatcherProvider, invitesProvider, quotaInfoWatcherProvider, notificationProvider, countProvider);
}

public PushMessageReceiver getNotification(){
// Passes the stored providers in the order they were given to the constructor.
return provideNotificationFromProviders(storageProvider, notificationsProvider, cacheProvider, watcherProvider, shortMessagesWatcherProvider, invitesProvider, quotaInfoWatcherProvider, notificationProvider, countProvider);
}

@Override
public Object get(){
// Untyped Factory entry point; returns the same result as getNotification.
return getNotification();
}
}
