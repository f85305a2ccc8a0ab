/*
 * Dagger factory for ContentBlockAdapterFactory that passes the three providers through
 * unresolved. ContentBlockAdapterFactory itself defers get until each adapter is created. Every
 * get here builds a new factory object.
 */
package ru.yandex.blackwolf.feed;

import android.view.LayoutInflater;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ContentBlockAdapterFactoryProvider implements Factory {
  private final Provider<ContentBlockFragment> fragmentProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<AnalyticsAgent> statsProvider;

  public ContentBlockAdapterFactoryProvider(
      Provider<ContentBlockFragment> fragmentProvider,
      Provider<LayoutInflater> inflaterProvider,
      Provider<AnalyticsAgent> statsProvider) {
    this.fragmentProvider = fragmentProvider;
    this.inflaterProvider = inflaterProvider;
    this.statsProvider = statsProvider;
  }

  /**
   * No provider is resolved here, so building this factory never forces a fragment, inflater or
   * analytics agent into existence.
   */
  public ContentBlockAdapterFactory createInstance() {
    return newInstance(
        fragmentProvider,
        inflaterProvider,
        statsProvider);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public static ContentBlockAdapterFactory newInstance(
      Provider<ContentBlockFragment> fragmentProvider,
      Provider<LayoutInflater> inflaterProvider,
      Provider<AnalyticsAgent> statsProvider) {
    return new ContentBlockAdapterFactory(
        fragmentProvider,
        inflaterProvider,
        statsProvider);
  }

  /**
   * Entry point for the graph: it only stores the providers for later get calls.
   */
  public static ContentBlockAdapterFactoryProvider create(
      Provider<ContentBlockFragment> fragmentProvider,
      Provider<LayoutInflater> inflaterProvider,
      Provider<AnalyticsAgent> statsProvider) {
    return new ContentBlockAdapterFactoryProvider(
        fragmentProvider,
        inflaterProvider,
        statsProvider);
  }
}
