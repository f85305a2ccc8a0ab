/*
 * Dagger factory for JobSchedulerController. get() and createInstance each build a new controller
 * from the provider's current CommandJobInfoFactory, and create only wraps the provider.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Provider;

public final class JobSchedulerControllerFactory implements dagger.internal.Factory {
  private final Provider<CommandJobInfoFactory> provider;

  public JobSchedulerControllerFactory(Provider<CommandJobInfoFactory> provider) {
    this.provider = provider;
  }

  @Override
  public JobSchedulerController get() {
    return new JobSchedulerController(provider.get());
  }

  public static JobSchedulerControllerFactory create(
      Provider<CommandJobInfoFactory> provider) {
    return new JobSchedulerControllerFactory(provider);
  }

  /**
   * Static path for callers that keep no factory instance.
   */
  public static JobSchedulerController createInstance(
      Provider<CommandJobInfoFactory> provider) {
    return new JobSchedulerController(provider.get());
  }
}
