/*
 * Implements dagger's Factory for DeleteResourceProcessor on top of a RemoteRepo provider and a
 * Diagnostics provider. create only stores the providers. get and createProcessor go through the
 * static newProcessor, which calls get on both providers and builds a new processor on each call.
 */
package ru.yandex.blackwolf.offline.operations.delete;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.util.Diagnostics;

public final class DeleteResourceProcessorFactory implements Factory {
  private final Provider<RemoteRepo> remoteProvider;
  private final Provider<Diagnostics> helperProvider;

  public DeleteResourceProcessorFactory(Provider<RemoteRepo> remoteProvider,
      Provider<Diagnostics> helperProvider) {
    this.remoteProvider = remoteProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Static so a processor can be built without a factory instance; each provider is asked once per
   * processor.
   */
  public static DeleteResourceProcessor newProcessor(Provider<RemoteRepo> remoteProvider,
      Provider<Diagnostics> helperProvider) {
    return new DeleteResourceProcessor(remoteProvider.get(), helperProvider.get());
  }

  public static DeleteResourceProcessorFactory create(Provider<RemoteRepo> remoteProvider,
      Provider<Diagnostics> helperProvider) {
    return new DeleteResourceProcessorFactory(remoteProvider, helperProvider);
  }

  public DeleteResourceProcessor createProcessor() {
    return newProcessor(remoteProvider, helperProvider);
  }

  /**
   * The Factory interface is used raw, so get returns Object and callers cast it to
   * DeleteResourceProcessor.
   */
  @Override
  public Object get() {
    return createProcessor();
  }
}
