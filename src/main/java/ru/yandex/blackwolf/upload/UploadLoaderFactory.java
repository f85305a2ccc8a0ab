/*
 * Supplies UploadLoader to Dagger from nine providers. get calls createController, which calls the
 * static newController. That method calls get on each provider at that moment and passes the nine
 * values to UploadLoader's constructor. Each call therefore builds a new loader from whatever the
 * providers return then, and create only wraps the providers without resolving anything.
 */
package ru.yandex.blackwolf.upload;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public final class UploadLoaderFactory implements dagger.internal.Factory {
  private final Provider<Context> context;
  private final Provider<UserSettings> settings;
  /**
   * eventBus holds an EventRegistrar, the third constructor argument.
   */
  private final Provider<EventRegistrar> eventBus;
  /**
   * Named preferences, but supplies the DiskUploader, the fourth constructor argument.
   */
  private final Provider<DiskUploader> preferences;
  private final Provider<UploadQueue> uploadDatabase;
  /**
   * Field names do not match their types here and below: connectivity gives NetworkState,
   * feedManager FeedBlockDao, serviceQueue RequestListener and photoSliceManager MomentsStore.
   */
  private final Provider<NetworkState> connectivity;
  private final Provider<FeedBlockDao> feedManager;
  private final Provider<RequestListener> serviceQueue;
  private final Provider<MomentsStore> photoSliceManager;

  public UploadLoaderFactory(
      Provider<Context> context,
      Provider<UserSettings> settings,
      Provider<EventRegistrar> eventBus,
      Provider<DiskUploader> preferences,
      Provider<UploadQueue> uploadDatabase,
      Provider<NetworkState> connectivity,
      Provider<FeedBlockDao> feedManager,
      Provider<RequestListener> serviceQueue,
      Provider<MomentsStore> photoSliceManager) {
    this.context = context;
    this.settings = settings;
    this.eventBus = eventBus;
    this.preferences = preferences;
    this.uploadDatabase = uploadDatabase;
    this.connectivity = connectivity;
    this.feedManager = feedManager;
    this.serviceQueue = serviceQueue;
    this.photoSliceManager = photoSliceManager;
  }

  public static UploadLoader newController(Provider<Context> context, Provider<UserSettings> settings, Provider<EventRegistrar> eventBus, Provider<DiskUploader> preferences, Provider<UploadQueue> uploadDatabase, Provider<NetworkState> connectivity, Provider<FeedBlockDao> feedManager, Provider<RequestListener> serviceQueue, Provider<MomentsStore> photoSliceManager) {
    // The order must match UploadLoader's constructor exactly: context, UserSettings,
    // EventRegistrar, DiskUploader, UploadQueue, NetworkState, FeedBlockDao, RequestListener,
    // MomentsStore.
    return new UploadLoader(context.get(), settings.get(), eventBus.get(), preferences.get(), uploadDatabase.get(), connectivity.get(), feedManager.get(), serviceQueue.get(), photoSliceManager.get());
  }

  public static UploadLoaderFactory create(Provider<Context> context, Provider<UserSettings> settings, Provider<EventRegistrar> eventBus, Provider<DiskUploader> preferences, Provider<UploadQueue> uploadDatabase, Provider<NetworkState> connectivity, Provider<FeedBlockDao> feedManager, Provider<RequestListener> serviceQueue, Provider<MomentsStore> photoSliceManager) {
    return new UploadLoaderFactory(context, settings, eventBus, preferences, uploadDatabase, connectivity, feedManager, serviceQueue, photoSliceManager);
  }

  public UploadLoader createController() {
    return newController(context, settings, eventBus, preferences, uploadDatabase, connectivity, feedManager, serviceQueue, photoSliceManager);
  }

  @Override
  public Object get() {
    // Typed as Object because Factory is used raw here; the value is always a new UploadLoader.
    return createController();
  }
}
