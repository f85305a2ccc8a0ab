/*
 * Dagger factory that builds a new SettingsItemsAdapter from the context its provider yields on
 * each get call; create and createSettingsAdapter are the static entry points.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsAdapterProvider implements Factory {
  private final Provider<Context> contextProvider;

  public SettingsAdapterProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SettingsItemsAdapter createSettingsAdapter(Context context) {
    return new SettingsItemsAdapter(context);
  }

  public static SettingsAdapterProvider create(Provider<Context> contextProvider) {
    return new SettingsAdapterProvider(contextProvider);
  }

  public SettingsItemsAdapter provideAdapter() {
    return createSettingsAdapter(contextProvider.get());
  }

  @Override
  public Object get() {
    return provideAdapter();
  }
}
