/*
 * Dagger factory for UploadNotificationToggle. getInstance() fetches an ExperimentsStorage from
 * its provider and passes it to ToggleProviders.createUploadNotificationToggle; since nothing is
 * cached, every get() repeats both steps.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.UploadNotificationToggle;

public final class UploadNotificationToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public UploadNotificationToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static UploadNotificationToggle provide(ExperimentsStorage experiments)
  {
    // checkNotNull rejects a null toggle with NullPointerException and this message, so the
    // binding never produces null.
    return Preconditions.checkNotNull(ToggleProviders.createUploadNotificationToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Builds directly from a provider, for callers that have no factory instance.
   */
  public static UploadNotificationToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static UploadNotificationToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new UploadNotificationToggleFactory(experimentsProvider);
  }
  
  public UploadNotificationToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  @Override
  public Object get()
  {
    return getInstance();
  }
}
