package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Calls AppModule#getResources for the application component, which lives in another package.
 */
public final class AppModule_GetResourcesFactory implements Factory<Resources> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_GetResourcesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideGetResources(module, contextProvider.get());
  }

  public static AppModule_GetResourcesFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_GetResourcesFactory(module, contextProvider);
  }

  public static Resources provideGetResources(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.getResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
