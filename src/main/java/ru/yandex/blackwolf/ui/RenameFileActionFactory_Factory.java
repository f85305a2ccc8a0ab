/*
 * Dependency-injection factory that produces RenameFileActionFactory instances from six held
 * providers. create builds this factory; get delegates to createInstance, which passes the
 * providers unchanged to newInstance and on to the constructor. Providers are never resolved here,
 * only handed on. Each get call yields a new RenameFileActionFactory.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class RenameFileActionFactory_Factory implements Factory {

  private final Provider<UserSettings> settingsProvider;

  private final Provider<DiskDatabase> storageProvider;

  private final Provider<EventSink> parametersProvider;

  private final Provider<RequestListener> serviceProvider;

  private final Provider<AnalyticsAgent> statsProvider;

  private final Provider<EventRegistrar> clipboardProvider;

  /**
   * Holds the providers for later get calls; they are forwarded positionally to the
   * RenameFileActionFactory constructor, so argument order must stay aligned.
   */
  public RenameFileActionFactory_Factory(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> storageProvider, Provider<EventSink> parametersProvider, Provider<RequestListener> serviceProvider, Provider<AnalyticsAgent> statsProvider, Provider<EventRegistrar> clipboardProvider) {
    this.settingsProvider = settingsProvider;
    this.storageProvider = storageProvider;
    this.parametersProvider = parametersProvider;
    this.serviceProvider = serviceProvider;
    this.statsProvider = statsProvider;
    this.clipboardProvider = clipboardProvider;
  }

  /**
   * Static path that skips this factory object, so callers already holding the providers can build
   * the target directly.
   */
  public static RenameFileActionFactory newInstance(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> storageProvider, Provider<EventSink> parametersProvider, Provider<RequestListener> serviceProvider, Provider<AnalyticsAgent> statsProvider, Provider<EventRegistrar> clipboardProvider) {
    return new RenameFileActionFactory(settingsProvider, storageProvider, parametersProvider, serviceProvider, statsProvider, clipboardProvider);
  }

  /**
   * Wraps the providers without building anything yet.
   */
  public static RenameFileActionFactory_Factory create(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> storageProvider, Provider<EventSink> parametersProvider, Provider<RequestListener> serviceProvider, Provider<AnalyticsAgent> statsProvider, Provider<EventRegistrar> clipboardProvider) {
    return new RenameFileActionFactory_Factory(settingsProvider, storageProvider, parametersProvider, serviceProvider, statsProvider, clipboardProvider);
  }

  public RenameFileActionFactory createInstance() {
    return newInstance(settingsProvider, storageProvider, parametersProvider, serviceProvider, statsProvider, clipboardProvider);
  }

  /**
   * Factory is used raw, so the result is typed Object; callers must cast to
   * RenameFileActionFactory.
   */
  @Override
  public Object get() {
    return createInstance();
  }
}
