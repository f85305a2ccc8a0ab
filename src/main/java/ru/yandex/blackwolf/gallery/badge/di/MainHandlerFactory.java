/*
 * Supplies a Handler by calling BadgeModule.provideWatcherHandler and turning a null result into a
 * NullPointerException. A single stateless shared instance serves as the Provider for every
 * request.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainHandlerFactory implements Factory<Handler> {
  private static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

  public static Handler provideInstance() {
    return provideMainHandler();
  }

  public static MainHandlerFactory getInstance() {
    return INSTANCE;
  }

  public static Handler provideMainHandler() {
    return Preconditions.checkNotNull(BadgeModule.provideWatcherHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Handler get() {
    return provideInstance();
  }
}
