/*
 * Creates BatchSliceHeadersCountsToggle for injection: getInstance() takes the current
 * ExperimentsStorage from its provider and hands it to
 * ToggleProviders.createBatchSliceHeadersToggle. Because nothing is memoised, every get() performs
 * a fresh provider lookup and a fresh call into ToggleProviders.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle;

public final class BatchSliceHeadersCountsToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public BatchSliceHeadersCountsToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static BatchSliceHeadersCountsToggle provide(ExperimentsStorage experiments)
  {
    // A null from ToggleProviders is not passed on; checkNotNull throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(ToggleProviders.createBatchSliceHeadersToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Lets callers that hold only a provider build the toggle without creating a factory.
   */
  public static BatchSliceHeadersCountsToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static BatchSliceHeadersCountsToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new BatchSliceHeadersCountsToggleFactory(experimentsProvider);
  }
  
  public BatchSliceHeadersCountsToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  @Override
  public Object get()
  {
    return getInstance();
  }
}
