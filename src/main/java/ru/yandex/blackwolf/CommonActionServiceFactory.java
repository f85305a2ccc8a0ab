/*
 * Supplies the ServiceConfig for CheckCachedFilesCommand. get() delegates through
 * getServiceConfig, provideCommonAction and proxyProvideCommonAction to
 * ServiceProviders.provideCheckCachedFiles, which pairs the provider with
 * ThreadPools.uiFeedbackExecutor. Each get() builds a new config, and the factory holds no other
 * state.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CheckCachedFilesCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CommonActionServiceFactory implements Factory {
  /**
   * Handed to ServiceProviders without calling get(), so no CheckCachedFilesCommand is created
   * here.
   */
  private final Provider<CheckCachedFilesCommand> commonActionProvider;

  public CommonActionServiceFactory(Provider<CheckCachedFilesCommand> commonActionProvider) {
    this.commonActionProvider = commonActionProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideCommonAction(commonActionProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideCommonAction(
      Provider<CheckCachedFilesCommand> commonActionProvider) {
    // A null config makes checkNotNull throw NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceProviders.provideCheckCachedFiles(commonActionProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonActionServiceFactory create(
      Provider<CheckCachedFilesCommand> commonActionProvider) {
    return new CommonActionServiceFactory(commonActionProvider);
  }

  public static ServiceConfig provideCommonAction(
      Provider<CheckCachedFilesCommand> commonActionProvider) {
    return proxyProvideCommonAction(commonActionProvider);
  }
}
