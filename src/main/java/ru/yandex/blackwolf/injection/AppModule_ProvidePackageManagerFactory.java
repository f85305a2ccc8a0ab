package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.content.pm.PackageManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Calls AppModule#providePackageManager for the application component, which lives in another package.
 */
public final class AppModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvidePackageManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    return providePackageManager(module, contextProvider.get());
  }

  public static AppModule_ProvidePackageManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidePackageManagerFactory(module, contextProvider);
  }

  public static PackageManager providePackageManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePackageManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
