/*
 * Builds FeedNotification instances for Dagger from six providers, one per constructor argument.
 * get() asks every provider for a value on each call, so whether two notifications share a
 * dependency depends on how each provider is bound, not on this factory. create() wraps the
 * providers in a reusable factory, while newFeedNotification() builds a single instance straight
 * from the same providers without keeping a factory.
 */
package ru.yandex.blackwolf.notifications;

import android.content.res.Resources;

import javax.inject.Provider;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.service.RequestListener;

public final class FeedNotificationFactory implements dagger.internal.Factory<FeedNotification> {
  /**
   * The six provider fields are only stored here; no dependency is resolved until get() or the
   * static helper runs.
   */
  private final Provider<Resources> resourcesProvider;

  private final Provider<PushAnalyticsHelper> handlerDependencyProvider;

  private final Provider<NotificationPresenter> notificationManagerProvider;

  private final Provider<FeedBlockDao> feedStoreProvider;

  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<NavigationIntents> intentFactoryProvider;

  public FeedNotificationFactory(Provider<Resources> resourcesProvider,
      Provider<PushAnalyticsHelper> handlerDependencyProvider,
      Provider<NotificationPresenter> notificationManagerProvider,
      Provider<FeedBlockDao> feedStoreProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<NavigationIntents> intentFactoryProvider) {
    this.resourcesProvider = resourcesProvider;
    this.handlerDependencyProvider = handlerDependencyProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.feedStoreProvider = feedStoreProvider;
    this.commandServiceProvider = commandServiceProvider;
    this.intentFactoryProvider = intentFactoryProvider;
  }

  /**
   * Arguments follow the FeedNotification constructor's parameter order: resources, analytics
   * helper, presenter, feed store, request listener, navigation intents. All six types differ, so
   * passing them in the wrong order fails to compile rather than wiring the wrong object.
   */
  @Override
  public FeedNotification get() {
    return new FeedNotification(
        resourcesProvider.get(),
        handlerDependencyProvider.get(),
        notificationManagerProvider.get(),
        feedStoreProvider.get(),
        commandServiceProvider.get(),
        intentFactoryProvider.get());
  }

  /**
   * Takes no dependencies itself, only providers, so it can be called before any of them can
   * supply a value.
   */
  public static FeedNotificationFactory create(
      Provider<Resources> resourcesProvider,
      Provider<PushAnalyticsHelper> handlerDependencyProvider,
      Provider<NotificationPresenter> notificationManagerProvider,
      Provider<FeedBlockDao> feedStoreProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<NavigationIntents> intentFactoryProvider) {
    return new FeedNotificationFactory(resourcesProvider, handlerDependencyProvider, notificationManagerProvider, feedStoreProvider, commandServiceProvider, intentFactoryProvider);
  }

    /**
     * Needs no factory instance; each call resolves all six providers once and returns a new
     * notification.
     */
    public static FeedNotification newFeedNotification(
            Provider<Resources> resourcesProvider,
            Provider<PushAnalyticsHelper> handlerDependencyProvider,
            Provider<NotificationPresenter> notificationManagerProvider,
            Provider<FeedBlockDao> feedStoreProvider,
            Provider<RequestListener> commandServiceProvider,
            Provider<NavigationIntents> intentFactoryProvider) {
    return new FeedNotification(
        resourcesProvider.get(),
        handlerDependencyProvider.get(),
        notificationManagerProvider.get(),
        feedStoreProvider.get(),
        commandServiceProvider.get(),
        intentFactoryProvider.get());
  }
}
