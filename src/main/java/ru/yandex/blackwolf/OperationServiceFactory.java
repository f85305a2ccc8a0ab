/*
 * Supplies the ServiceConfig for AddToOperationQueueCommandHandler. get() delegates through
 * getServiceConfig, provideOperation and proxyProvideOperation to
 * ServiceProviders.provideAddToOperationQueue, which pairs the provider with
 * ThreadPools.uiFeedbackExecutor. Nothing is cached, so each get() returns a new config wrapping
 * the same provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.operation.AddToOperationQueueCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class OperationServiceFactory implements Factory {
  private final Provider<AddToOperationQueueCommandHandler> operationProvider;

  public OperationServiceFactory(Provider<AddToOperationQueueCommandHandler> operationProvider) {
    this.operationProvider = operationProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideOperation(operationProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideOperation(
      Provider<AddToOperationQueueCommandHandler> operationProvider) {
    // Adding to the queue uses uiFeedbackExecutor, while pushing and repeating operations use
    // userOpsExecutor. A null config throws NullPointerException here.
    return Preconditions.checkNotNull(ServiceProviders.provideAddToOperationQueue(operationProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OperationServiceFactory create(
      Provider<AddToOperationQueueCommandHandler> operationProvider) {
    return new OperationServiceFactory(operationProvider);
  }

  public static ServiceConfig provideOperation(
      Provider<AddToOperationQueueCommandHandler> operationProvider) {
    return proxyProvideOperation(operationProvider);
  }
}
