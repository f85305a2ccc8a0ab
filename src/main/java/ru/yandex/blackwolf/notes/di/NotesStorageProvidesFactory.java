/*
 * Produces the OnFinishedCallback that NotesModule.provideSyncCallback derives from a NoteSync,
 * fetching the NoteSync from its provider on each request. The static helpers, get and
 * createCallback all converge on provideCallback.
 */
package ru.yandex.blackwolf.notes.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.yandex.notes.library.sync.NoteSync;

import ru.yandex.blackwolf.callbacks.OnFinishedCallback;

public final class NotesStorageProvidesFactory implements Factory<OnFinishedCallback> {

  private final Provider<NoteSync> noteSyncProvider;

  public NotesStorageProvidesFactory(Provider<NoteSync> noteSyncProvider) {
    this.noteSyncProvider = noteSyncProvider;
  }

  /**
   * A null from the module is rejected with a NullPointerException, so callers receive either a
   * non-null callback or an exception, never null.
   */
  public static OnFinishedCallback provideCallback(NoteSync noteSync) {
    return Preconditions.checkNotNull(NotesModule.provideSyncCallback(noteSync), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OnFinishedCallback provideCallbackFrom(Provider<NoteSync> noteSyncProvider) {
    return provideCallback(noteSyncProvider.get());
  }

  public static NotesStorageProvidesFactory create(Provider<NoteSync> noteSyncProvider) {
    return new NotesStorageProvidesFactory(noteSyncProvider);
  }

  public OnFinishedCallback createCallback() {
    return provideCallbackFrom(noteSyncProvider);
  }

  @Override
  public OnFinishedCallback get() {
    return provideCallback(noteSyncProvider.get());
  }
}
