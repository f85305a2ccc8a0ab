/*
 * Builds the ServiceConfig that NotesModule.provideCommandScheduler makes from a provider of
 * SyncNotesCommandHandler. The provider is passed on unresolved, so the module and the config it
 * returns decide when, or whether, a handler is created.
 */
package ru.yandex.blackwolf.notes.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.notes.SyncNotesCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class NotesSyncProvidesFactory implements Factory<ServiceConfig> {

  private final Provider<SyncNotesCommandHandler> syncHandlerProvider;

  public NotesSyncProvidesFactory(Provider<SyncNotesCommandHandler> syncHandlerProvider) {
    this.syncHandlerProvider = syncHandlerProvider;
  }

  public static ServiceConfig proxyProvideSyncService(
      Provider<SyncNotesCommandHandler> syncHandlerProvider) {
    return provideSyncService(syncHandlerProvider);
  }

  public static NotesSyncProvidesFactory create(
      Provider<SyncNotesCommandHandler> syncHandlerProvider) {
    return new NotesSyncProvidesFactory(syncHandlerProvider);
  }

  /**
   * A null from the module becomes a NullPointerException through Preconditions.checkNotNull. get,
   * createService and proxyProvideSyncService all route here.
   */
  public static ServiceConfig provideSyncService(
      Provider<SyncNotesCommandHandler> syncHandlerProvider) {
    return Preconditions.checkNotNull(NotesModule.provideCommandScheduler(syncHandlerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ServiceConfig createService() {
    return proxyProvideSyncService(syncHandlerProvider);
  }

  @Override
  public ServiceConfig get() {
    return provideSyncService(syncHandlerProvider);
  }
}
