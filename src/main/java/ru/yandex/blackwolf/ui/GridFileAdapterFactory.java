/*
 * Dagger-style factory for GridFileAdapter: it keeps four providers and builds a new adapter from
 * fresh provider values each time one is requested.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Implements the raw Factory type, so get returns Object and callers must cast.
 */
public final class GridFileAdapterFactory implements Factory {
  private final Provider<ContextThemeWrapper> contextProvider;
  private final Provider<ItemFilter> filterProvider;
  private final Provider<ListSelectionHolder> selectionHolderProvider;
  private final Provider<DirectoryIconResolver> iconResolverProvider;

  public GridFileAdapterFactory(
      Provider<ContextThemeWrapper> contextProvider,
      Provider<ItemFilter> filterProvider,
      Provider<ListSelectionHolder> selectionHolderProvider,
      Provider<DirectoryIconResolver> iconResolverProvider) {
    this.contextProvider = contextProvider;
    this.filterProvider = filterProvider;
    this.selectionHolderProvider = selectionHolderProvider;
    this.iconResolverProvider = iconResolverProvider;
  }

  /**
   * Delegates to the static form with the stored providers.
   */
  public GridFileAdapter createAdapter() {
    return createAdapter(
        contextProvider, filterProvider, selectionHolderProvider, iconResolverProvider);
  }

  /**
   * Each get builds a new adapter; nothing is cached.
   */
  @Override
  public Object get() {
    return createAdapter();
  }

  /**
   * Calls get on every provider once, in constructor argument order.
   */
  public static GridFileAdapter createAdapter(
      Provider<ContextThemeWrapper> contextProvider,
      Provider<ItemFilter> filterProvider,
      Provider<ListSelectionHolder> selectionHolderProvider,
      Provider<DirectoryIconResolver> iconResolverProvider) {
    return new GridFileAdapter(
        contextProvider.get(), filterProvider.get(), selectionHolderProvider.get(), iconResolverProvider.get());
  }

  /**
   * Static entry point that only stores the providers; no adapter is built until get or
   * createAdapter is called.
   */
  public static GridFileAdapterFactory create(
      Provider<ContextThemeWrapper> contextProvider,
      Provider<ItemFilter> filterProvider,
      Provider<ListSelectionHolder> selectionHolderProvider,
      Provider<DirectoryIconResolver> iconResolverProvider) {
    return new GridFileAdapterFactory(
        contextProvider, filterProvider, selectionHolderProvider, iconResolverProvider);
  }
}
