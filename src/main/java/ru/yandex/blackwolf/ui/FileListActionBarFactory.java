/*
 * Creates FileListActionBar instances: the fragment is passed per call, while the analytics agent,
 * user settings and router are taken from providers on every create.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.routers.VisibilityListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class FileListActionBarFactory {
  private final Provider<AnalyticsAgent> statsProvider;
  private final Provider<UserSettings> settingsProvider;
  private final Provider<VisibilityListener> routerProvider;

  @Inject
  public FileListActionBarFactory(
      Provider<AnalyticsAgent> statsProvider,
      Provider<UserSettings> settingsProvider,
      Provider<VisibilityListener> routerProvider) {

    this.statsProvider = statsProvider;
    this.settingsProvider = settingsProvider;
    this.routerProvider = routerProvider;
  }

  /**
   * Each call asks every provider again, so whether bars share those objects depends on the
   * bindings' scope.
   */
  public FileListActionBar create(GenericFileListFragment fragment) {
    return new FileListActionBar(fragment,
        statsProvider.get(),
        settingsProvider.get(),
        routerProvider.get());
  }

}
