/*
 * Dagger factory that builds AutoUploadManager instances from a request-listener provider, a
 * decider provider and a context provider. create only stores the providers. Every build or get
 * call goes through newInstance, which resolves all three providers and constructs a new manager.
 */
package ru.yandex.blackwolf.autoupload;

public final class AutoUploadManagerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutouploadDecider> deciderProvider;
  
  private final javax.inject.Provider<android.content.Context> contextProvider;
  
  public AutoUploadManagerFactory(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutouploadDecider> deciderProvider, javax.inject.Provider<android.content.Context> contextProvider) {  
    this.commandServiceProvider = commandServiceProvider;
    this.deciderProvider = deciderProvider;
    this.contextProvider = contextProvider;
  }
  
  /**
   * Each call returns a distinct manager. Because the held queue request lives in the manager,
   * managers built by separate calls do not share that state.
   */
  public ru.yandex.blackwolf.autoupload.AutoUploadManager build() {
    return newInstance(commandServiceProvider, deciderProvider, contextProvider);
  }
  
  @Override 
  public Object get() {  
    return build();
  }
  
  /**
   * create only stores the three providers. Nothing is resolved until build() or get() is
   * called.
   */
  public static ru.yandex.blackwolf.autoupload.AutoUploadManagerFactory create(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutouploadDecider> deciderProvider, javax.inject.Provider<android.content.Context> contextProvider) {  
    return new ru.yandex.blackwolf.autoupload.AutoUploadManagerFactory(commandServiceProvider, deciderProvider, contextProvider);
  }
  
  public static ru.yandex.blackwolf.autoupload.AutoUploadManager newInstance(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider, javax.inject.Provider<ru.yandex.blackwolf.autoupload.AutouploadDecider> deciderProvider, javax.inject.Provider<android.content.Context> contextProvider) {  
    // The providers are resolved in the order listener, decider, context. The context is read only
    // once, for its package name, inside the manager constructor.
    return new ru.yandex.blackwolf.autoupload.AutoUploadManager(commandServiceProvider.get(), deciderProvider.get(), contextProvider.get());
  }
}
