/*
 * Creates FileListLoader instances: context, database and settings manager come from providers on
 * each call, while the sort manager, directory path and initial DirInfo are per loader.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class FileListLoaderFactory {
  private final Provider<Context> contextProvider;
  private final Provider<DiskDatabase> fileProviderSource;
  private final Provider<SettingsManager> settingsProvider;

  @Inject
  public FileListLoaderFactory(
      Provider<Context> contextProvider,
      Provider<DiskDatabase> fileProviderSource,
      Provider<SettingsManager> settingsProvider) {

    this.contextProvider = contextProvider;
    this.fileProviderSource = fileProviderSource;
    this.settingsProvider = settingsProvider;
  }

  /**
   * The loader constructor sets up its queries and a Handler at once, so call this on a thread
   * with a Looper.
   */
  public FileListLoader create(SortManager pathResolver, String directoryPath, DirInfo dirInfo) {
    return new FileListLoader(contextProvider.get(),
        fileProviderSource.get(),
        settingsProvider.get(),
        pathResolver,
        directoryPath,
        dirInfo);
  }
}
