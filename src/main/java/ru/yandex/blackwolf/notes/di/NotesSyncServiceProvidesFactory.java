/*
 * Extracts a NoteSync from a NotesComponent through NotesModule.provideSyncModel, resolving the
 * component provider on each request. NoteSync is the type that the sync handler factory and the
 * sync callback factory take as input.
 */
package ru.yandex.blackwolf.notes.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.yandex.notes.library.NotesComponent;
import com.yandex.notes.library.sync.NoteSync;

public final class NotesSyncServiceProvidesFactory implements Factory<NoteSync> {

  private final Provider<NotesComponent> notesComponentProvider;

  public NotesSyncServiceProvidesFactory(Provider<NotesComponent> notesComponentProvider) {
    this.notesComponentProvider = notesComponentProvider;
  }

  /**
   * A null sync model from the module is rejected with a NullPointerException rather than
   * returned.
   */
  public static NoteSync provideSyncService(NotesComponent notesComponent) {
    return Preconditions.checkNotNull(NotesModule.provideSyncModel(notesComponent), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NoteSync provideSyncServiceFrom(
      Provider<NotesComponent> notesComponentProvider) {
    return provideSyncService(notesComponentProvider.get());
  }

  public static NotesSyncServiceProvidesFactory create(
      Provider<NotesComponent> notesComponentProvider) {
    return new NotesSyncServiceProvidesFactory(notesComponentProvider);
  }

  public NoteSync createSyncService() {
    return provideSyncServiceFrom(notesComponentProvider);
  }

  @Override
  public NoteSync get() {
    return provideSyncService(notesComponentProvider.get());
  }
}
