/*
 * Supplies a Handler for the badge graph by passing through the result of
 * BadgeModule.provideMainHandler and refusing a null one. One stateless shared instance serves as
 * the Provider, and get() runs the same module call each time.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackgroundHandlerFactory implements Factory<Handler> {
  private static final BackgroundHandlerFactory INSTANCE = new BackgroundHandlerFactory();

  public static Handler provideInstance() {
    return provideBackgroundHandler();
  }

  public static BackgroundHandlerFactory getInstance() {
    return INSTANCE;
  }

  public static Handler provideBackgroundHandler() {
    // A null from the module method becomes a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(BadgeModule.provideMainHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Handler get() {
    return provideInstance();
  }
}
