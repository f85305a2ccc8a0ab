/*
 * Supplies a MediaMonitor picked by CoreModule.selectMonitor, which receives the MediaMonitorImpl
 * and AutoMonitor providers themselves. Neither provider is resolved here, so either monitor is
 * constructed only if selectMonitor calls get on it. get, provideMonitoring and
 * proxyProvideMonitoring pass the module and both providers along unchanged, ending in a null
 * check.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.monitoring.AutoMonitor;
import ru.yandex.blackwolf.monitoring.MediaMonitor;
import ru.yandex.blackwolf.monitoring.MediaMonitorImpl;

public final class MonitoringFactory implements Factory<MediaMonitor> {
  private final CoreModule module;

  private final Provider<MediaMonitorImpl> firstMonitorProvider;

  private final Provider<AutoMonitor> secondMonitorProvider;

  public MonitoringFactory(CoreModule module, Provider<MediaMonitorImpl> firstMonitorProvider,
      Provider<AutoMonitor> secondMonitorProvider) {
    this.module = module;
    this.firstMonitorProvider = firstMonitorProvider;
    this.secondMonitorProvider = secondMonitorProvider;
  }

  @Override
  public MediaMonitor get() {
    // A new selection is requested from the module on every call.
    return provideMonitoring(module, firstMonitorProvider, secondMonitorProvider);
  }

  public static MediaMonitor provideMonitoring(CoreModule instance,
      Provider<MediaMonitorImpl> firstMonitorProvider,
      Provider<AutoMonitor> secondMonitorProvider) {
    return proxyProvideMonitoring(instance, firstMonitorProvider, secondMonitorProvider);
  }

  public static MonitoringFactory create(CoreModule module,
      Provider<MediaMonitorImpl> firstMonitorProvider,
      Provider<AutoMonitor> secondMonitorProvider) {
    return new MonitoringFactory(module, firstMonitorProvider, secondMonitorProvider);
  }

  public static MediaMonitor proxyProvideMonitoring(CoreModule instance,
      Provider<MediaMonitorImpl> firstMonitorProvider,
      Provider<AutoMonitor> secondMonitorProvider) {
    // Throws a NullPointerException with this message when selectMonitor returns null, so callers
    // never receive a null monitor.
    return Preconditions.checkNotNull(instance.selectMonitor(firstMonitorProvider, secondMonitorProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
