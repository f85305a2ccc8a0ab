/*
 * Factory that builds a fresh SyncNotesCommandHandler from a NoteSync and a CommandScheduler, both
 * resolved from providers at the moment of creation. The static create only wraps the providers,
 * and get and createHandler both delegate to newInstance, so the two instance paths behave
 * identically.
 */
package ru.yandex.blackwolf.notes;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.yandex.notes.library.sync.NoteSync;

import ru.yandex.blackwolf.service.CommandScheduler;

public final class NotesSyncFactory implements Factory<SyncNotesCommandHandler> {

  private final Provider<NoteSync> noteSyncProvider;
  private final Provider<CommandScheduler> commandSchedulerProvider;

  public NotesSyncFactory(Provider<NoteSync> noteSyncProvider,
      Provider<CommandScheduler> commandSchedulerProvider) {
    this.noteSyncProvider = noteSyncProvider;
    this.commandSchedulerProvider = commandSchedulerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the NoteSync provider is resolved first. If it
   * throws, no scheduler is requested.
   */
  public static SyncNotesCommandHandler newInstance(Provider<NoteSync> noteSyncProvider,
      Provider<CommandScheduler> commandSchedulerProvider) {
    return new SyncNotesCommandHandler(noteSyncProvider.get(), commandSchedulerProvider.get());
  }

  public static NotesSyncFactory create(Provider<NoteSync> noteSyncProvider,
      Provider<CommandScheduler> commandSchedulerProvider) {
    return new NotesSyncFactory(noteSyncProvider, commandSchedulerProvider);
  }

  public SyncNotesCommandHandler createHandler() {
    return newInstance(noteSyncProvider, commandSchedulerProvider);
  }

  @Override
  public SyncNotesCommandHandler get() {
    return newInstance(noteSyncProvider, commandSchedulerProvider);
  }
}
