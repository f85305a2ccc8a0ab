/*
 * Dagger factory that yields a JobScheduler by handing a provider-supplied Context to
 * AppModule.provideJobScheduler. The static provideJobScheduler and proxyProvideJobScheduler let
 * callers skip the factory object, using either a Context provider or a ready Context. Every path
 * ends in the same non-null check.
 */
package ru.yandex.blackwolf.injection;

import android.app.job.JobScheduler;
import android.content.Context;

import javax.inject.Provider;

public final class JobSchedulerFactory implements dagger.internal.Factory {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public JobSchedulerFactory(
      AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public JobScheduler get() {
    return provideJobScheduler(component, contextProvider);
  }

  public static JobSchedulerFactory create(
      AppModule component, Provider<Context> contextProvider) {
    return new JobSchedulerFactory(component, contextProvider);
  }

  public static JobScheduler provideJobScheduler(
      AppModule instance, Provider<Context> contextProvider) {
    // Resolves the Context per call and delegates, so results follow whatever the module returns
    // each time.
    return proxyProvideJobScheduler(instance, contextProvider.get());
  }

  public static JobScheduler proxyProvideJobScheduler(
      AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideJobScheduler(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
