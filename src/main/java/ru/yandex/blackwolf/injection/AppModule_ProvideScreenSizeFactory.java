package ru.yandex.blackwolf.injection;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.utils.ScreenSize;

/**
 * Calls AppModule#provideScreenSize for the application component, which lives in another package.
 */
public final class AppModule_ProvideScreenSizeFactory implements Factory<ScreenSize> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideScreenSizeFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScreenSize get() {
    return provideScreenSize(module, contextProvider.get());
  }

  public static AppModule_ProvideScreenSizeFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideScreenSizeFactory(module, contextProvider);
  }

  public static ScreenSize provideScreenSize(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideScreenSize(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
