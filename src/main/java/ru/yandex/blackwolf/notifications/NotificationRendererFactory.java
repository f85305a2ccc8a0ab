/*
 * Creates PhotoSelectMessageHandler instances from eight Dagger providers. create() just stores
 * them. Each get() goes through newInstance, which calls every provider's get() once, in order,
 * and passes the results to the handler's constructor. Nothing is cached, so each get() yields a
 * new handler built from the providers' current values.
 */
package ru.yandex.blackwolf.notifications;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

/**
 * The class name does not match its product: get() returns a PhotoSelectMessageHandler.
 */
public final class NotificationRendererFactory implements Factory<PhotoSelectMessageHandler> {
  private final Provider<Resources> resourcesProvider;
  private final Provider<PushAnalyticsHelper> pushAnalyticsHelperProvider;
  private final Provider<NotificationPresenter> notificationPresenterProvider;
  /**
   * Despite the name, this provider supplies an EventRegistrar.
   */
  private final Provider<EventRegistrar> imageLoaderProvider;
  /**
   * Despite the name, this provider supplies a FeedBlockDao.
   */
  private final Provider<FeedBlockDao> feedRepositoryProvider;
  /**
   * Supplies a RequestListener.
   */
  private final Provider<RequestListener> syncServiceProvider;
  /**
   * Despite the name, this provider supplies NavigationIntents.
   */
  private final Provider<NavigationIntents> appConfigProvider;
  /**
   * Supplies the UserSettings store.
   */
  private final Provider<UserSettings> settingsStoreProvider;

  public NotificationRendererFactory(
      Provider<Resources> resourcesProvider,
      Provider<PushAnalyticsHelper> pushAnalyticsHelperProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<EventRegistrar> imageLoaderProvider,
      Provider<FeedBlockDao> feedRepositoryProvider,
      Provider<RequestListener> syncServiceProvider,
      Provider<NavigationIntents> appConfigProvider,
      Provider<UserSettings> settingsStoreProvider) {
    this.resourcesProvider = resourcesProvider;
    this.pushAnalyticsHelperProvider = pushAnalyticsHelperProvider;
    this.notificationPresenterProvider = notificationPresenterProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public PhotoSelectMessageHandler get() {
    // Delegates to the static newInstance, so both construction paths share one argument order.
    return newInstance(
        resourcesProvider,
        pushAnalyticsHelperProvider,
        notificationPresenterProvider,
        imageLoaderProvider,
        feedRepositoryProvider,
        syncServiceProvider,
        appConfigProvider,
        settingsStoreProvider);
  }

  public static PhotoSelectMessageHandler newInstance(
      Provider<Resources> resourcesProvider,
      Provider<PushAnalyticsHelper> pushAnalyticsHelperProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<EventRegistrar> imageLoaderProvider,
      Provider<FeedBlockDao> feedRepositoryProvider,
      Provider<RequestListener> syncServiceProvider,
      Provider<NavigationIntents> appConfigProvider,
      Provider<UserSettings> settingsStoreProvider) {
    // Values follow the handler constructor's parameter order: Resources, PushAnalyticsHelper,
    // NotificationPresenter, EventRegistrar, FeedBlockDao, RequestListener, NavigationIntents,
    // UserSettings. The types are all distinct, so a swap fails to compile instead of passing the
    // wrong object.
    return new PhotoSelectMessageHandler(
        resourcesProvider.get(),
        pushAnalyticsHelperProvider.get(),
        notificationPresenterProvider.get(),
        imageLoaderProvider.get(),
        feedRepositoryProvider.get(),
        syncServiceProvider.get(),
        appConfigProvider.get(),
        settingsStoreProvider.get());
  }

  public static NotificationRendererFactory create(
      Provider<Resources> resourcesProvider,
      Provider<PushAnalyticsHelper> pushAnalyticsHelperProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<EventRegistrar> imageLoaderProvider,
      Provider<FeedBlockDao> feedRepositoryProvider,
      Provider<RequestListener> syncServiceProvider,
      Provider<NavigationIntents> appConfigProvider,
      Provider<UserSettings> settingsStoreProvider) {
    // Only wraps the providers; none is invoked until get().
    return new NotificationRendererFactory(
        resourcesProvider,
        pushAnalyticsHelperProvider,
        notificationPresenterProvider,
        imageLoaderProvider,
        feedRepositoryProvider,
        syncServiceProvider,
        appConfigProvider,
        settingsStoreProvider);
  }
}
