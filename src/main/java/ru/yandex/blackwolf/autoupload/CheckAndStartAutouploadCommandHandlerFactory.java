/*
 * Dagger factory that builds a new CheckAndStartAutouploadCommandHandler on each get or build
 * call, resolving five providers at that moment. The handler pulls its promo settings from
 * UserSettings in its constructor, so the settings instance a handler uses is fixed when this
 * factory builds it. The factory does not cache; sharing a manager or monitor across handlers
 * depends on what the providers return.
 */
package ru.yandex.blackwolf.autoupload;

public final class CheckAndStartAutouploadCommandHandlerFactory implements dagger.internal.Factory {
  /**
   * Supplies UserSettings, not AutoUploadSettings. The handler extracts the autoupload settings
   * itself.
   */
  private final javax.inject.Provider<ru.yandex.blackwolf.settings.UserSettings> settingsProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.monitoring.MediaMonitor> mediaMonitorProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider;
  
  public CheckAndStartAutouploadCommandHandlerFactory(javax.inject.Provider<ru.yandex.blackwolf.settings.UserSettings> settingsProvider, javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider, javax.inject.Provider<ru.yandex.blackwolf.monitoring.MediaMonitor> mediaMonitorProvider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    this.settingsProvider = settingsProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.managerProvider = managerProvider;
    this.mediaMonitorProvider = mediaMonitorProvider;
    this.commandServiceProvider = commandServiceProvider;
  }
  
  /**
   * Forwards to newInstance, so every call resolves all five providers again.
   */
  public ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandler build() {
    return newInstance(settingsProvider, networkMonitorProvider, managerProvider, mediaMonitorProvider, commandServiceProvider);
  }
  
  @Override 
  public Object get() {  
    return build();
  }
  
  public static ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandlerFactory create(javax.inject.Provider<ru.yandex.blackwolf.settings.UserSettings> settingsProvider, javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider, javax.inject.Provider<ru.yandex.blackwolf.monitoring.MediaMonitor> mediaMonitorProvider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    return new ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandlerFactory(settingsProvider, networkMonitorProvider, managerProvider, mediaMonitorProvider, commandServiceProvider);
  }
  
  public static ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandler newInstance(javax.inject.Provider<ru.yandex.blackwolf.settings.UserSettings> settingsProvider, javax.inject.Provider<ru.yandex.blackwolf.connectivity.NetworkState> networkMonitorProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider, javax.inject.Provider<ru.yandex.blackwolf.monitoring.MediaMonitor> mediaMonitorProvider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    // The argument order (settings, network, manager, media monitor, listener) matches the handler
    // constructor. All five types differ, so a swapped argument fails to compile.
    return new ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandler(settingsProvider.get(), networkMonitorProvider.get(), managerProvider.get(), mediaMonitorProvider.get(), commandServiceProvider.get());
  }
}
