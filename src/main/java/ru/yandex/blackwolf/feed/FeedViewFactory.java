/*
 * A Dagger Factory for the RoundedBitmapTransformation that FeedFragment.FeedModule provides from
 * a Context. get resolves the Context provider on each call and asks the module's provideUserIcon
 * for a transformation. A null result is rejected, as the comment on proxyProvideTransformation
 * explains.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.ui.RoundedBitmapTransformation;

public final class FeedViewFactory implements Factory<RoundedBitmapTransformation> {
  private final FeedFragment.FeedModule module;

  private final Provider<Context> contextProvider;

  public FeedViewFactory(FeedFragment.FeedModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoundedBitmapTransformation get() {
    return provideInstance(module, contextProvider);
  }

  public static RoundedBitmapTransformation provideInstance(
      FeedFragment.FeedModule module, Provider<Context> contextProvider) {
    // The Context is resolved per call, so each get asks the module for a transformation again.
    return proxyProvideTransformation(module, contextProvider.get());
  }

  public static FeedViewFactory create(
      FeedFragment.FeedModule module, Provider<Context> contextProvider) {
    return new FeedViewFactory(module, contextProvider);
  }

  public static RoundedBitmapTransformation proxyProvideTransformation(
      FeedFragment.FeedModule module, Context context) {
    // A null from provideUserIcon fails fast with a NullPointerException here instead of
    // being injected.
    return Preconditions.checkNotNull(
        module.provideUserIcon(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
