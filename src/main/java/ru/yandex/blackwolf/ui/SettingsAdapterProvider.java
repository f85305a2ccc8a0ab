package ru.yandex.blackwolf.ui;

import dagger.internal.Factory;

/**
 * Provider for SettingsItemsAdapter; each get() returns a new adapter, and only the provider
 * itself is shared.
 */
public final class SettingsAdapterProvider implements Factory {
  private static final SettingsAdapterProvider INSTANCE = new SettingsAdapterProvider();

  public static SettingsItemsAdapter createSettingsAdapter() {
    return new SettingsItemsAdapter();
  }

  public static SettingsAdapterProvider getInstance() {
    return INSTANCE;
  }

  public SettingsItemsAdapter provideAdapter() {
    return createSettingsAdapter();
  }

  @Override
  public Object get() {
    return provideAdapter();
  }
}
