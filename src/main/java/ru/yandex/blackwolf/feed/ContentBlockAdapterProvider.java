/*
 * Dagger factory that obtains the block adapter from the fragment module's provideFeedAdapter. It
 * feeds the module a context, a boolean flag, a BlockViewFactory and the
 * ContentBlockAdapterFactory, each taken from its provider. Each get resolves all four providers
 * and calls the module again, so nothing is cached here. A null adapter from the module is
 * rejected with the standard Dagger message.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.ContentBlockFragment.FragmentModule;

public final class ContentBlockAdapterProvider implements Factory {
  private final FragmentModule blockProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the hasHeader argument. It is unboxed on get, so it must not yield null.
   */
  private final Provider<Boolean> booleanProvider;

  private final Provider<BlockViewFactory> optionsProvider;

  private final Provider<ContentBlockAdapterFactory> factoryProvider;

  public ContentBlockAdapterProvider(
      FragmentModule blockProvider,
      Provider<Context> contextProvider,
      Provider<Boolean> booleanProvider,
      Provider<BlockViewFactory> optionsProvider,
      Provider<ContentBlockAdapterFactory> factoryProvider) {
    this.blockProvider = blockProvider;
    this.contextProvider = contextProvider;
    this.booleanProvider = booleanProvider;
    this.optionsProvider = optionsProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with the given message when the module
   * returns null, because the binding is not marked Nullable.
   */
  public static ContentBlockAdapter provideAdapter(
      FragmentModule instance,
      Context context,
      boolean hasHeader,
      BlockViewFactory blockViewFactory,
      ContentBlockAdapterFactory optionsProvider) {
    return Preconditions.checkNotNull(instance.provideFeedAdapter(
          context,
          hasHeader,
          blockViewFactory, optionsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ContentBlockAdapter createInstance() {
    return provideAdapter(blockProvider, contextProvider.get(), booleanProvider.get(), optionsProvider.get(), factoryProvider.get());
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Resolves each provider at once and delegates, the same path as createInstance but callable
   * without an instance of this class.
   */
  public static ContentBlockAdapter provideAdapterLazy(
      FragmentModule blockProvider,
      Provider<Context> contextProvider,
      Provider<Boolean> booleanProvider,
      Provider<BlockViewFactory> optionsProvider,
      Provider<ContentBlockAdapterFactory> factoryProvider) {
    return provideAdapter(blockProvider, contextProvider.get(), booleanProvider.get(), optionsProvider.get(), factoryProvider.get());
  }

  public static ContentBlockAdapterProvider create(
      FragmentModule blockProvider,
      Provider<Context> contextProvider,
      Provider<Boolean> booleanProvider,
      Provider<BlockViewFactory> optionsProvider,
      Provider<ContentBlockAdapterFactory> factoryProvider) {
    return new ContentBlockAdapterProvider(
        blockProvider,
        contextProvider,
        booleanProvider,
        optionsProvider,
        factoryProvider);
  }
}
