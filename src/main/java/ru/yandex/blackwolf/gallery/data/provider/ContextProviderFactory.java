/*
 * Produces MediaStoreReader objects, which need an Android Context and a SafeContentResolver; the
 * static newInstance resolves both and calls the constructor, and provide() and get() route
 * through it, so each call yields a new reader.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.SafeContentResolver;

public final class ContextProviderFactory implements dagger.internal.Factory {
  private final Provider<Context> context;

  private final Provider<SafeContentResolver> safeContentResolver;

  public ContextProviderFactory(Provider<Context> context,
      Provider<SafeContentResolver> safeContentResolver) {
    this.context = context;
    this.safeContentResolver = safeContentResolver;
  }

  public static MediaStoreReader newInstance(Provider<Context> context,
      Provider<SafeContentResolver> safeContentResolver) {
    // Context is resolved first; if either provider throws, no reader is built and the exception
    // reaches the caller.
    return new MediaStoreReader(context.get(), safeContentResolver.get());
  }

  public static ContextProviderFactory create(Provider<Context> context,
      Provider<SafeContentResolver> safeContentResolver) {
    return new ContextProviderFactory(context, safeContentResolver);
  }

  public MediaStoreReader provide() {
    return newInstance(context, safeContentResolver);
  }

  @Override
  public Object get() {
    return provide();
  }
}
