/*
 * Dagger Factory for CommandJobInfoFactory.JobConstraintChecker. get() takes a
 * PhotoUploadJobConfigurator from its Provider and passes it to
 * AppModule.provideJobConstraintChecker, which returns the configurator as the checker. Dagger's
 * checkNotNull turns a null result into a NullPointerException carrying the message shown.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.CommandJobInfoFactory;
import ru.yandex.blackwolf.service.PhotoUploadJobConfigurator;

public final class JobConstraintCheckerFactory implements Factory<CommandJobInfoFactory.JobConstraintChecker> {
  private final AppModule module;

  private final Provider<PhotoUploadJobConfigurator> provider;

  public JobConstraintCheckerFactory(AppModule module, Provider<PhotoUploadJobConfigurator> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public CommandJobInfoFactory.JobConstraintChecker get() {
    return provideInstance(module, provider);
  }

  public static CommandJobInfoFactory.JobConstraintChecker provideInstance(AppModule module,
      Provider<PhotoUploadJobConfigurator> provider) {
    // Nothing is cached: each call resolves a configurator through provider.get() and goes through
    // the null check again.
    return proxyProvideJobConstraintChecker(module, provider.get());
  }

  public static CommandJobInfoFactory.JobConstraintChecker proxyProvideJobConstraintChecker(AppModule instance,
      PhotoUploadJobConfigurator configurator) {
    return Preconditions.checkNotNull(instance.provideJobConstraintChecker(configurator), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static JobConstraintCheckerFactory create(AppModule module,
      Provider<PhotoUploadJobConfigurator> provider) {
    return new JobConstraintCheckerFactory(module, provider);
  }
}
