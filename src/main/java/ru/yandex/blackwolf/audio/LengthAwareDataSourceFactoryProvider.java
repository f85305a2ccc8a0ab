/*
 * Dagger Factory binding that yields a LengthAwareDataSourceFactory. get builds a new factory on
 * each call around the same StrictModeController provider. The static create and newFactory
 * helpers let generated code build the binding or the factory directly.
 */
package ru.yandex.blackwolf.audio;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class LengthAwareDataSourceFactoryProvider implements Factory {
  private final Provider<StrictModeController> provider;

  public LengthAwareDataSourceFactoryProvider(Provider<StrictModeController> provider) {
    this.provider = provider;
  }

  public static LengthAwareDataSourceFactory newFactory(Provider<StrictModeController> provider) {
    return new LengthAwareDataSourceFactory(provider);
  }

  public static LengthAwareDataSourceFactoryProvider create(Provider<StrictModeController> provider) {
    return new LengthAwareDataSourceFactoryProvider(provider);
  }

  public LengthAwareDataSourceFactory createFactory() {
    return newFactory(provider);
  }

  @Override
  public Object get() {
    return createFactory();
  }
}
