/*
 * Dagger Factory whose products are FetchPhotosliceCommand objects. get() and createInstance()
 * pass the ten stored providers to the static newInstance, which resolves them and calls the
 * command's constructor. That constructor subscribes to a 15-second debounce at once, so every
 * get() also starts a new subscription.
 */
package ru.yandex.blackwolf.photoslice;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

import com.yandex.disk.syns.SyncController;

/**
 * Builds FetchPhotosliceCommand from ten providers, resolving each one once per instance.
 */
public final class SyncPhotosliceCommandFactory implements Factory {
  /**
   * The ten provider fields are written once in the constructor and only read when a command is
   * built.
   */
  private final Provider<PhotosliceSyncerFactory> photosliceSyncerFactoryProvider;

  private final Provider<EventSink> eventSinkProvider;

  private final Provider<SyncController> syncControllerProvider;

  /**
   * Supplies the RequestListener through which the built command queues preview loads, merges and
   * album syncs.
   */
  private final Provider<RequestListener> requestListenerProvider;

  private final Provider<MomentsStore> momentsStoreProvider;

  private final Provider<CredentialsManager> credentialsManagerProvider;

  private final Provider<AutouploadPrefs> autouploadPrefsProvider;

  private final Provider<AnalyticsAgent> analyticsAgentProvider;

  /**
   * Supplies the Credentials2 that the built command compares with CredentialsManager's active
   * credentials to detect a logout.
   */
  private final Provider<Credentials2> credentialsProvider;

  /**
   * Supplies the toggle the built command checks at the start of each sync to decide whether to
   * request an albums sync.
   */
  private final Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggleProvider;

  /**
   * Parameter order must match the FetchPhotosliceCommand constructor as called in newInstance. Credentials2
   * comes after AnalyticsAgent there, not in field order.
   */
  public SyncPhotosliceCommandFactory(
      Provider<PhotosliceSyncerFactory> photosliceSyncerFactoryProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<SyncController> syncControllerProvider,
      Provider<RequestListener> requestListenerProvider,
      Provider<MomentsStore> momentsStoreProvider,
      Provider<CredentialsManager> credentialsManagerProvider,
      Provider<AutouploadPrefs> autouploadPrefsProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider,
      Provider<Credentials2> credentialsProvider,
      Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggleProvider) {
    this.photosliceSyncerFactoryProvider = photosliceSyncerFactoryProvider;
    this.eventSinkProvider = eventSinkProvider;
    this.syncControllerProvider = syncControllerProvider;
    this.requestListenerProvider = requestListenerProvider;
    this.momentsStoreProvider = momentsStoreProvider;
    this.credentialsManagerProvider = credentialsManagerProvider;
    this.autouploadPrefsProvider = autouploadPrefsProvider;
    this.analyticsAgentProvider = analyticsAgentProvider;
    this.credentialsProvider = credentialsProvider;
    this.readonlyAlbumsToggleProvider = readonlyAlbumsToggleProvider;
  }

  /**
   * Returns a new FetchPhotosliceCommand each call. Each has its own CoalescingRunner and debounce stream,
   * so coalescing does not span instances.
   */
  public FetchPhotosliceCommand createInstance() {
    return newInstance(photosliceSyncerFactoryProvider, eventSinkProvider, syncControllerProvider, requestListenerProvider, momentsStoreProvider, credentialsManagerProvider, autouploadPrefsProvider, analyticsAgentProvider, credentialsProvider, readonlyAlbumsToggleProvider);
  }

  /**
   * Raw Factory type, so the result is typed Object, though it is always a FetchPhotosliceCommand.
   */
  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Each provider is resolved exactly once per call, left to right. All ten type arguments differ,
   * so a swapped pair of arguments fails to compile.
   */
  public static FetchPhotosliceCommand newInstance(
      Provider<PhotosliceSyncerFactory> photosliceSyncerFactoryProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<SyncController> syncControllerProvider,
      Provider<RequestListener> requestListenerProvider,
      Provider<MomentsStore> momentsStoreProvider,
      Provider<CredentialsManager> credentialsManagerProvider,
      Provider<AutouploadPrefs> autouploadPrefsProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider,
      Provider<Credentials2> credentialsProvider,
      Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggleProvider) {
    // Building the command has a side effect even if execute is never called, because its
    // constructor subscribes to its debounce stream right away.
    return new FetchPhotosliceCommand(photosliceSyncerFactoryProvider.get(), eventSinkProvider.get(), syncControllerProvider.get(), requestListenerProvider.get(), momentsStoreProvider.get(), credentialsManagerProvider.get(), autouploadPrefsProvider.get(), analyticsAgentProvider.get(), credentialsProvider.get(), readonlyAlbumsToggleProvider.get());
  }

  /**
   * Only stores the providers; no provider is resolved and no command exists until get() or
   * createInstance() is called.
   */
  public static SyncPhotosliceCommandFactory create(
      Provider<PhotosliceSyncerFactory> photosliceSyncerFactoryProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<SyncController> syncControllerProvider,
      Provider<RequestListener> requestListenerProvider,
      Provider<MomentsStore> momentsStoreProvider,
      Provider<CredentialsManager> credentialsManagerProvider,
      Provider<AutouploadPrefs> autouploadPrefsProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider,
      Provider<Credentials2> credentialsProvider,
      Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggleProvider) {
    return new SyncPhotosliceCommandFactory(photosliceSyncerFactoryProvider, eventSinkProvider, syncControllerProvider, requestListenerProvider, momentsStoreProvider, credentialsManagerProvider, autouploadPrefsProvider, analyticsAgentProvider, credentialsProvider, readonlyAlbumsToggleProvider);
  }
}
