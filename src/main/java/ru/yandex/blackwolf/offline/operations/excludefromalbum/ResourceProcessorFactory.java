/*
 * Implements dagger's Factory for ExcludeFromAlbumProcessor on top of a RemoteRepo provider and a
 * Diagnostics provider. create only stores the providers. get and createProcessor go through the
 * static newProcessor, which calls get on both providers and returns a new processor on each call.
 */
package ru.yandex.blackwolf.offline.operations.excludefromalbum;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.util.Diagnostics;

public final class ResourceProcessorFactory implements Factory {
  private final Provider<RemoteRepo> remoteProvider;
  private final Provider<Diagnostics> helperProvider;

  public ResourceProcessorFactory(Provider<RemoteRepo> remoteProvider,
      Provider<Diagnostics> helperProvider) {
    this.remoteProvider = remoteProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Static so a processor can be built without a factory instance; the two providers map in order
   * onto the processor's constructor arguments.
   */
  public static ExcludeFromAlbumProcessor newProcessor(Provider<RemoteRepo> remoteProvider,
      Provider<Diagnostics> helperProvider) {
    return new ExcludeFromAlbumProcessor(remoteProvider.get(), helperProvider.get());
  }

  public static ResourceProcessorFactory create(Provider<RemoteRepo> remoteProvider,
      Provider<Diagnostics> helperProvider) {
    return new ResourceProcessorFactory(remoteProvider, helperProvider);
  }

  public ExcludeFromAlbumProcessor createProcessor() {
    return newProcessor(remoteProvider, helperProvider);
  }

  /**
   * The Factory interface is used raw, so the processor is returned as Object.
   */
  @Override
  public Object get() {
    return createProcessor();
  }
}
