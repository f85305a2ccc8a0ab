/*
 * Dagger factory for AutouploadDecider that resolves a Context provider and a DiskServicesAnalyzer
 * provider on each build. The decider class carries @Singleton, yet this factory does not cache:
 * each get or build call passes through newInstance and constructs a new decider.
 */
package ru.yandex.blackwolf.autoupload;

public final class AutouploadDeciderFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<android.content.Context> contextProvider;
  
  private final javax.inject.Provider<ru.yandex.blackwolf.app.DiskServicesAnalyzer> storageStateProvider;
  
  public AutouploadDeciderFactory(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<ru.yandex.blackwolf.app.DiskServicesAnalyzer> storageStateProvider) {  
    this.contextProvider = contextProvider;
    this.storageStateProvider = storageStateProvider;
  }
  
  /**
   * Forwards the stored providers to newInstance. Both providers are therefore resolved again on
   * every call.
   */
  public ru.yandex.blackwolf.autoupload.AutouploadDecider build() {
    return newInstance(contextProvider, storageStateProvider);
  }
  
  @Override 
  public Object get() {  
    return build();
  }
  
  public static ru.yandex.blackwolf.autoupload.AutouploadDeciderFactory create(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<ru.yandex.blackwolf.app.DiskServicesAnalyzer> storageStateProvider) {  
    return new ru.yandex.blackwolf.autoupload.AutouploadDeciderFactory(contextProvider, storageStateProvider);
  }
  
  public static ru.yandex.blackwolf.autoupload.AutouploadDecider newInstance(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<ru.yandex.blackwolf.app.DiskServicesAnalyzer> storageStateProvider) {  
    // The argument order (context, then analyzer) matches the decider constructor. The context is
    // used there only for getPackageName.
    return new ru.yandex.blackwolf.autoupload.AutouploadDecider(contextProvider.get(), storageStateProvider.get());
  }
}
