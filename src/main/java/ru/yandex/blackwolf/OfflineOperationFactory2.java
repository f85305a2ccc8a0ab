/*
 * Supplies a ProcessorResolver by passing a ProcessorResolverImpl to
 * AppModule.provideProcessorResolver. get() resolves the implementation through the Provider
 * overload of provideOfflineOperation and hands it to the value overload. That overload calls the
 * module and throws NullPointerException on a null result. Each get() repeats the lookup and the
 * module call because no result is stored.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.offline.operations.ProcessorResolver;
import ru.yandex.blackwolf.offline.operations.ProcessorResolverImpl;

public final class OfflineOperationFactory2 implements Factory<ProcessorResolver> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<ProcessorResolverImpl> operationProvider;
  public OfflineOperationFactory2(ru.yandex.blackwolf.AppModule module, Provider<ProcessorResolverImpl> operationProvider) {
    this.module = module;
    this.operationProvider = operationProvider;
  }

  public static ProcessorResolver provideOfflineOperation(AppModule module, Provider<ProcessorResolverImpl> operationProvider) {
    return provideOfflineOperation(module, operationProvider.get());
  }

  /**
   * Takes ProcessorResolverImpl but returns the ProcessorResolver type, so injection sites asking
   * for ProcessorResolver get whatever the module returns for this implementation.
   */
  public static ProcessorResolver provideOfflineOperation(AppModule module, ProcessorResolverImpl operationProvider) {
    return Preconditions.checkNotNull(module.provideProcessorResolver(operationProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static OfflineOperationFactory2 create(AppModule module, Provider<ProcessorResolverImpl> operationProvider) {
    return new OfflineOperationFactory2(module, operationProvider);
  }

  @Override
  public ProcessorResolver get() {
    return provideOfflineOperation(module, operationProvider);
  }
}
