/*
 * Dagger factory that builds an AutouploadDirsPreferences from a Context, a Credentials2 and a
 * Diagnostics. It stores the three providers. get delegates to provide, which calls the static
 * create; create reads one value from each provider in that order and hands them to the
 * constructor. No result is kept, so each call returns a new object.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.util.Diagnostics;

public final class ContextSettingsFactory2
  implements dagger.internal.Factory
{
  private final Provider<Context> contextProvider;
  private final Provider<Credentials2> credentialsProvider;
  private final Provider<Diagnostics> diagnosticsProvider;
  
  public ContextSettingsFactory2(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<Diagnostics> diagnosticsProvider)
  {
    this.contextProvider = contextProvider;
    this.credentialsProvider = credentialsProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }
  
  /**
   * Usable without a factory; the providers are only asked for values here, each time an instance
   * is built.
   */
  public static AutouploadDirsPreferences create(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<Diagnostics> diagnosticsProvider)
  {
    return new AutouploadDirsPreferences(contextProvider.get(), credentialsProvider.get(), diagnosticsProvider.get());
  }
  
  public static ContextSettingsFactory2 createFactory(Provider<Context> contextProvider, Provider<Credentials2> credentialsProvider, Provider<Diagnostics> diagnosticsProvider)
  {
    return new ContextSettingsFactory2(contextProvider, credentialsProvider, diagnosticsProvider);
  }
  
  public AutouploadDirsPreferences provide()
  {
    return create(this.contextProvider, this.credentialsProvider, this.diagnosticsProvider);
  }

  @Override
  public Object get()
  {
    return provide();
  }
}
