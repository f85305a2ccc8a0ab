/*
 * Builds rename actions for a fragment, directory and disk item, resolving six dependencies from
 * providers when an action is built rather than when this factory is constructed. The
 * DirEntryActionFactory entry point and createRenameAction both lead to newRenameAction, so all
 * three return the same kind of object.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.actions.DirEntryActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class RenameFileActionFactory implements DirEntryActionFactory {

  private final Provider<UserSettings> settingsProvider;

  private final Provider<DiskDatabase> storageProvider;

  private final Provider<EventSink> parametersProvider;

  private final Provider<RequestListener> serviceProvider;

  private final Provider<AnalyticsAgent> statsProvider;

  private final Provider<EventRegistrar> clipboardProvider;

  /**
   * Only stores the providers; nothing is resolved here, so building this factory does not create
   * any of the dependencies.
   */
  @Inject
  public RenameFileActionFactory(
      Provider<UserSettings> settingsProvider,
      Provider<DiskDatabase> storageProvider,
      Provider<EventSink> parametersProvider,
      Provider<RequestListener> serviceProvider,
      Provider<AnalyticsAgent> statsProvider,
      Provider<EventRegistrar> clipboardProvider) {

    this.settingsProvider = settingsProvider;
    this.storageProvider = storageProvider;
    this.parametersProvider = parametersProvider;
    this.serviceProvider = serviceProvider;
    this.statsProvider = statsProvider;
    this.clipboardProvider = clipboardProvider;
  }

  /**
   * Returns the RenameFileAction typed as a Completable; otherwise the same call as
   * createRenameAction.
   */
  @Override
  public Completable createAction(Fragment fragment, DirInfo path,
      DiskFileItem item) {
    return createRenameAction(fragment, path, item);
  }

  public RenameFileAction newRenameAction(Fragment fragment,
      DirInfo path, DiskFileItem item) {
    // Each call invokes get on all six providers once, so settings, database and the other
    // services are fetched per action, not cached in this factory.
    return new RenameFileAction(fragment, path, item,
        settingsProvider.get(),
        storageProvider.get(),
        parametersProvider.get(),
        serviceProvider.get(),
        statsProvider.get(),
        clipboardProvider.get());
  }

  public RenameFileAction createRenameAction(Fragment fragment,
      DirInfo path, DiskFileItem item) {
    return newRenameAction(fragment, path, item);
  }
}
