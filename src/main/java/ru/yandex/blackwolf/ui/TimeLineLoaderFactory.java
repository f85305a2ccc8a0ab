/*
 * Creates TimeLineLoader instances from four injected providers plus a sort manager, directory
 * path and directory info supplied on each call. The providers are queried only inside create, and
 * their values are passed in the order of TimeLineLoader's constructor.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.settings.SettingsManager;

/**
 * Builds TimeLineLoader as FileListLoaderFactory builds FileListLoader, with the replication
 * accessor its section counts query.
 */
public final class TimeLineLoaderFactory {
  private final Provider<Context> contextProvider;
  private final Provider<DiskDatabase> fileProviderSource;
  private final Provider<SettingsManager> settingsProvider;
  private final Provider<ContentOperations> replicationProvider;

  /**
   * Providers are held instead of instances, so getting a context, database, settings or
   * replication accessor is put off until a loader is created.
   */
  @Inject
  public TimeLineLoaderFactory(Provider<Context> contextProvider, Provider<DiskDatabase> fileProviderSource,
      Provider<SettingsManager> settingsProvider, Provider<ContentOperations> replicationProvider) {
    this.contextProvider = contextProvider;
    this.fileProviderSource = fileProviderSource;
    this.settingsProvider = settingsProvider;
    this.replicationProvider = replicationProvider;
  }

  public TimeLineLoader create(SortManager pathResolver, String directoryPath, DirInfo dirInfo) {
    // Each call asks every provider again, so each loader gets whatever the providers return at
    // that moment; the last three arguments come straight from the caller.
    return new TimeLineLoader(contextProvider.get(), fileProviderSource.get(), settingsProvider.get(),
        replicationProvider.get(), pathResolver, directoryPath, dirInfo);
  }
}
