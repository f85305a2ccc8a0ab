package ru.yandex.blackwolf.injection;

import android.content.Context;
import androidx.core.app.NotificationManagerCompat;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Calls AppModule#provideNotificationManagerCompat for the application component, which lives in another package.
 */
public final class AppModule_ProvideNotificationManagerCompatFactory implements Factory<androidx.core.app.NotificationManagerCompat> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideNotificationManagerCompatFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public androidx.core.app.NotificationManagerCompat get() {
    return provideNotificationManagerCompat(module, contextProvider.get());
  }

  public static AppModule_ProvideNotificationManagerCompatFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideNotificationManagerCompatFactory(module, contextProvider);
  }

  public static androidx.core.app.NotificationManagerCompat provideNotificationManagerCompat(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideNotificationManagerCompat(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
