/*
 * Dagger factory that resolves one RequestListener per build and passes it to a new
 * AutouploadCheckDebouncer. get forwards to build and returns the debouncer as Object.
 */
package ru.yandex.blackwolf.autoupload;

/**
 * This factory is named after a scheduler, but it builds AutouploadCheckDebouncer from a single request
 * listener provider.
 */
public final class AutouploadSchedulerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider;
  
  public AutouploadSchedulerFactory(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    this.commandServiceProvider = commandServiceProvider;
  }
  
  public ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer build() {
    return newInstance(commandServiceProvider);
  }
  
  @Override 
  public Object get() {  
    return build();
  }
  
  public static ru.yandex.blackwolf.autoupload.AutouploadSchedulerFactory create(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    return new ru.yandex.blackwolf.autoupload.AutouploadSchedulerFactory(commandServiceProvider);
  }
  
  public static ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer newInstance(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {  
    // The provider is resolved on every call, so each debouncer gets whatever listener the
    // provider returns at that time.
    return new ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer(commandServiceProvider.get());
  }
}
