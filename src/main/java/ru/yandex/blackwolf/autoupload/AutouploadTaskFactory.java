/*
 * Dagger factory that builds AutoUploadScheduler objects from eight providers. Each get or build
 * call resolves all eight providers through newInstance and constructs a new scheduler. Several
 * field names do not match the types they supply, so read the generic types, not the names, when
 * wiring or changing this class.
 */
package ru.yandex.blackwolf.autoupload;

public final class AutouploadTaskFactory implements dagger.internal.Factory {
  /**
   * Supplies an UploadQueue.
   */
  private final javax.inject.Provider<ru.yandex.blackwolf.upload.UploadQueue> uploadManagerProvider;
  
  /**
   * Supplies a RecentAutouploadDao.
   */
  private final javax.inject.Provider<ru.yandex.blackwolf.autoupload.stats.RecentAutouploadDao> uploadTaskQueueProvider;
  
  /**
   * Supplies an AnalyticsAgent.
   */
  private final javax.inject.Provider<ru.yandex.blackwolf.stats.AnalyticsAgent> statsReporterProvider;
  
  /**
   * Supplies a Diagnostics object.
   */
  private final javax.inject.Provider<ru.yandex.blackwolf.util.Diagnostics> preferenceStoreProvider;
  
  /**
   * Supplies a TechEventsAgent.
   */
  private final javax.inject.Provider<ru.yandex.blackwolf.stats.TechEventsAgent> statsLoggerProvider;
  
  private final javax.inject.Provider<android.content.SharedPreferences> sharedPreferencesProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.settings.AutoUploadSettings> settingsProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider;
  
  /**
   * All eight provider types differ, so passing arguments in the wrong order fails to compile
   * instead of silently miswiring.
   */
  public AutouploadTaskFactory(javax.inject.Provider<ru.yandex.blackwolf.upload.UploadQueue> uploadManagerProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.stats.RecentAutouploadDao> uploadTaskQueueProvider, javax.inject.Provider<ru.yandex.blackwolf.stats.AnalyticsAgent> statsReporterProvider, javax.inject.Provider<ru.yandex.blackwolf.util.Diagnostics> preferenceStoreProvider, javax.inject.Provider<ru.yandex.blackwolf.stats.TechEventsAgent> statsLoggerProvider, javax.inject.Provider<android.content.SharedPreferences> sharedPreferencesProvider, javax.inject.Provider<ru.yandex.blackwolf.settings.AutoUploadSettings> settingsProvider, javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider) {  
    this.uploadManagerProvider = uploadManagerProvider;
    this.uploadTaskQueueProvider = uploadTaskQueueProvider;
    this.statsReporterProvider = statsReporterProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.statsLoggerProvider = statsLoggerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.settingsProvider = settingsProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }
  
  /**
   * Forwards the stored providers to newInstance, so each call produces a separate scheduler.
   */
  public ru.yandex.blackwolf.autoupload.AutoUploadScheduler build() {
    return newInstance(uploadManagerProvider, uploadTaskQueueProvider, statsReporterProvider, preferenceStoreProvider, statsLoggerProvider, sharedPreferencesProvider, settingsProvider, networkMonitorProvider);
  }
  
  @Override 
  public Object get() {  
    return build();
  }
  
  /**
   * Only wraps the providers. Nothing is resolved until build or get runs.
   */
  public static ru.yandex.blackwolf.autoupload.AutouploadTaskFactory create(javax.inject.Provider<ru.yandex.blackwolf.upload.UploadQueue> uploadManagerProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.stats.RecentAutouploadDao> uploadTaskQueueProvider, javax.inject.Provider<ru.yandex.blackwolf.stats.AnalyticsAgent> statsReporterProvider, javax.inject.Provider<ru.yandex.blackwolf.util.Diagnostics> preferenceStoreProvider, javax.inject.Provider<ru.yandex.blackwolf.stats.TechEventsAgent> statsLoggerProvider, javax.inject.Provider<android.content.SharedPreferences> sharedPreferencesProvider, javax.inject.Provider<ru.yandex.blackwolf.settings.AutoUploadSettings> settingsProvider, javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider) {  
    return new ru.yandex.blackwolf.autoupload.AutouploadTaskFactory(uploadManagerProvider, uploadTaskQueueProvider, statsReporterProvider, preferenceStoreProvider, statsLoggerProvider, sharedPreferencesProvider, settingsProvider, networkMonitorProvider);
  }
  
  public static ru.yandex.blackwolf.autoupload.AutoUploadScheduler newInstance(javax.inject.Provider<ru.yandex.blackwolf.upload.UploadQueue> uploadManagerProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.stats.RecentAutouploadDao> uploadTaskQueueProvider, javax.inject.Provider<ru.yandex.blackwolf.stats.AnalyticsAgent> statsReporterProvider, javax.inject.Provider<ru.yandex.blackwolf.util.Diagnostics> preferenceStoreProvider, javax.inject.Provider<ru.yandex.blackwolf.stats.TechEventsAgent> statsLoggerProvider, javax.inject.Provider<android.content.SharedPreferences> sharedPreferencesProvider, javax.inject.Provider<ru.yandex.blackwolf.settings.AutoUploadSettings> settingsProvider, javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider) {  
    // Providers are resolved left to right in the scheduler constructor's parameter order. The
    // SharedPreferences instance also comes through its provider, not from a Context.
    return new ru.yandex.blackwolf.autoupload.AutoUploadScheduler(uploadManagerProvider.get(), uploadTaskQueueProvider.get(), statsReporterProvider.get(), preferenceStoreProvider.get(), statsLoggerProvider.get(), sharedPreferencesProvider.get(), settingsProvider.get(), networkMonitorProvider.get());
  }
}
