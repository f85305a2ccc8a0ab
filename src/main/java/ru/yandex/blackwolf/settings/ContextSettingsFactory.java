/*
 * Dagger factory that builds an AlbumSettingsPreferences from a Context, a Credentials2 and a
 * Diagnostics. It keeps the three providers it is given. Each get call goes through provide to the
 * static create, which asks each provider for one value in that order and passes them to the
 * constructor. Nothing is cached here, so every call builds a new instance.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.util.Diagnostics;

public final class ContextSettingsFactory
  implements dagger.internal.Factory
{
  private final Provider<Context> contextProvider;
  private final Provider<Credentials2> credentialsProvider;
  private final Provider<Diagnostics> diagnosticsProvider;
  
  public ContextSettingsFactory(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<Diagnostics> diagnosticsProvider)
  {
    this.contextProvider = contextProvider;
    this.credentialsProvider = credentialsProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }
  
  /**
   * Needs no factory instance; the three provider lookups happen here, when an instance is built,
   * not when the factory is made.
   */
  public static AlbumSettingsPreferences create(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<Diagnostics> diagnosticsProvider)
  {
    return new AlbumSettingsPreferences(contextProvider.get(), credentialsProvider.get(), diagnosticsProvider.get());
  }
  
  public static ContextSettingsFactory createFactory(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<Diagnostics> diagnosticsProvider)
  {
    return new ContextSettingsFactory(contextProvider, credentialsProvider, diagnosticsProvider);
  }
  
  public AlbumSettingsPreferences provide()
  {
    return create(this.contextProvider, this.credentialsProvider, this.diagnosticsProvider);
  }

  @Override
  public Object get()
  {
    return provide();
  }
}
