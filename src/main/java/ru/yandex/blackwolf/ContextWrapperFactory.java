/*
 * Supplies a NavigationIntents built directly from the resolved Context, with no module involved.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextWrapperFactory implements Factory<NavigationIntents> {
  private final Provider<Context> contextProvider;

  public ContextWrapperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NavigationIntents get() {
    return provideContextWrapper(contextProvider);
  }

  public static NavigationIntents provideContextWrapper(Provider<Context> contextProvider) {
    // There is no null check here because a constructor call cannot return null, and each call
    // builds a new NavigationIntents.
    return new NavigationIntents(contextProvider.get());
  }

  public static ContextWrapperFactory create(Provider<Context> contextProvider) {
    return new ContextWrapperFactory(contextProvider);
  }
}
