/*
 * Dagger factory that builds a new media monitoring handler on each get or build call, resolving
 * an AutoUploadManager and a RequestListener at that moment. The factory does not cache. Whether
 * the handler shares a manager, and so the manager's held queue request, with other callers
 * depends only on what managerProvider returns.
 */
package ru.yandex.blackwolf.autoupload;

public final class AutouploadMediaMonitoringCommandHandlerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider;
  
  public AutouploadMediaMonitoringCommandHandlerFactory(javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    this.managerProvider = managerProvider;
    this.commandServiceProvider = commandServiceProvider;
  }
  
  /**
   * Delegates to newInstance, so both providers are resolved again for every handler.
   */
  public ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandler build() {
    return newInstance(managerProvider, commandServiceProvider);
  }
  
  @Override 
  public Object get() {  
    return build();
  }
  
  public static ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandlerFactory create(javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    return new ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandlerFactory(managerProvider, commandServiceProvider);
  }
  
  public static ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandler newInstance(javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutoUploadManager> managerProvider, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    // The manager comes first and the listener second, matching the handler constructor's
    // parameter order.
    return new ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandler(managerProvider.get(), commandServiceProvider.get());
  }
}
