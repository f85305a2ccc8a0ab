/*
 * Dagger factory for SetAutouploadModeCommand that stores eleven providers, one per constructor
 * parameter. newInstance resolves all of them each time get() is called, so each get() builds a
 * new command from whatever each provider yields at that moment. The constructor and create only
 * store the providers.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.UserSettings;

public final class SetAutouploadModeCommand_Factory implements Factory<SetAutouploadModeCommand> {
  /**
   * Supplies the RequestListener that the command uses to queue its follow-up requests.
   */
  private final Provider<RequestListener> dispatcherProvider;

  /**
   * Supplies UserSettings; the command reads getPromoSettings from it once, in its constructor.
   */
  private final Provider<UserSettings> settingsHolderProvider;

  /**
   * Supplies the EventSink that receives the ModeChanged and ModeSwitched events.
   */
  private final Provider<EventSink> eventBusProvider;

  /**
   * Supplies the CommandScheduler used for cleanup, for the photounlim push and for periodic job
   * scheduling.
   */
  private final Provider<CommandScheduler> commandSchedulerProvider;

  /**
   * Supplies the CleanupPolicy whose medium cleanup time is passed along with the cleanup request.
   */
  private final Provider<CleanupPolicy> cleanupDeciderProvider;

  /**
   * Supplies the AutouploadDecider that is passed through to PeriodicJobHandler.schedule.
   */
  private final Provider<AutouploadDecider> autouploadControllerProvider;

  /**
   * Supplies DeveloperSettings, which the command only forwards to PeriodicJobHandler.schedule.
   */
  private final Provider<DeveloperSettings> uploadStateProvider;

  /**
   * Supplies the Postponer that becomes the command's photounlimSettings and is disabled when
   * unlim is switched off.
   */
  private final Provider<Postponer> settingsStorageProvider;

  /**
   * Supplies the AlbumSetBuilder that is executed after each applied mode change.
   */
  private final Provider<AlbumSetBuilder> gallerySyncProvider;

  /**
   * Supplies the BucketAlbumsProvider that is notified of album changes when a mode is written.
   */
  private final Provider<BucketAlbumsProvider> providerHelperProvider;

  /**
   * Supplies the SeparatedAutouploadToggle that decides whether a missing unlim mode goes through
   * the fallback.
   */
  private final Provider<SeparatedAutouploadToggle> featureFlagsProvider;

  public SetAutouploadModeCommand_Factory(
      Provider<RequestListener> dispatcherProvider,
      Provider<UserSettings> settingsHolderProvider,
      Provider<EventSink> eventBusProvider,
      Provider<CommandScheduler> commandSchedulerProvider,
      Provider<CleanupPolicy> cleanupDeciderProvider,
      Provider<AutouploadDecider> autouploadControllerProvider,
      Provider<DeveloperSettings> uploadStateProvider,
      Provider<Postponer> settingsStorageProvider,
      Provider<AlbumSetBuilder> gallerySyncProvider,
      Provider<BucketAlbumsProvider> providerHelperProvider,
      Provider<SeparatedAutouploadToggle> featureFlagsProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.settingsHolderProvider = settingsHolderProvider;
    this.eventBusProvider = eventBusProvider;
    this.commandSchedulerProvider = commandSchedulerProvider;
    this.cleanupDeciderProvider = cleanupDeciderProvider;
    this.autouploadControllerProvider = autouploadControllerProvider;
    this.uploadStateProvider = uploadStateProvider;
    this.settingsStorageProvider = settingsStorageProvider;
    this.gallerySyncProvider = gallerySyncProvider;
    this.providerHelperProvider = providerHelperProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public SetAutouploadModeCommand get() {
    return newInstance(
        dispatcherProvider,
        settingsHolderProvider,
        eventBusProvider,
        commandSchedulerProvider,
        cleanupDeciderProvider,
        autouploadControllerProvider,
        uploadStateProvider,
        settingsStorageProvider,
        gallerySyncProvider,
        providerHelperProvider,
        featureFlagsProvider);
  }

  /**
   * Returns a new factory per call, around the given providers.
   */
  public static SetAutouploadModeCommand_Factory create(
      Provider<RequestListener> dispatcherProvider,
      Provider<UserSettings> settingsHolderProvider,
      Provider<EventSink> eventBusProvider,
      Provider<CommandScheduler> commandSchedulerProvider,
      Provider<CleanupPolicy> cleanupDeciderProvider,
      Provider<AutouploadDecider> autouploadControllerProvider,
      Provider<DeveloperSettings> uploadStateProvider,
      Provider<Postponer> settingsStorageProvider,
      Provider<AlbumSetBuilder> gallerySyncProvider,
      Provider<BucketAlbumsProvider> providerHelperProvider,
      Provider<SeparatedAutouploadToggle> featureFlagsProvider) {
    return new SetAutouploadModeCommand_Factory(
        dispatcherProvider,
        settingsHolderProvider,
        eventBusProvider,
        commandSchedulerProvider,
        cleanupDeciderProvider,
        autouploadControllerProvider,
        uploadStateProvider,
        settingsStorageProvider,
        gallerySyncProvider,
        providerHelperProvider,
        featureFlagsProvider);
  }

  /**
   * Static build path also used by get(); each call resolves all eleven providers once and passes
   * them in constructor order.
   */
  public static SetAutouploadModeCommand newInstance(
      Provider<RequestListener> dispatcherProvider,
      Provider<UserSettings> settingsHolderProvider,
      Provider<EventSink> eventBusProvider,
      Provider<CommandScheduler> commandSchedulerProvider,
      Provider<CleanupPolicy> cleanupDeciderProvider,
      Provider<AutouploadDecider> autouploadControllerProvider,
      Provider<DeveloperSettings> uploadStateProvider,
      Provider<Postponer> settingsStorageProvider,
      Provider<AlbumSetBuilder> gallerySyncProvider,
      Provider<BucketAlbumsProvider> providerHelperProvider,
      Provider<SeparatedAutouploadToggle> featureFlagsProvider) {
    return new SetAutouploadModeCommand(
        dispatcherProvider.get(),
        settingsHolderProvider.get(),
        eventBusProvider.get(),
        commandSchedulerProvider.get(),
        cleanupDeciderProvider.get(),
        autouploadControllerProvider.get(),
        uploadStateProvider.get(),
        settingsStorageProvider.get(),
        gallerySyncProvider.get(),
        providerHelperProvider.get(),
        featureFlagsProvider.get());
  }
}
