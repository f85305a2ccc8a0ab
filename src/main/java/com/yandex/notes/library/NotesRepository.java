/*
 * Declares note storage keyed by long local ids: observers get the note list, one note's
 * attachments or its content through Kotlin Function1 callbacks, alongside single reads, adds,
 * deletions one at a time or in bulk, cache clearing, sync and the last sync time.
 */
package com.yandex.notes.library;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import com.yandex.notes.library.api.ContentJson;
import com.yandex.notes.library.database.Attach;
import com.yandex.notes.library.database.AttachId;
import com.yandex.notes.library.database.Content;
import com.yandex.notes.library.database.LocalId;
import com.yandex.notes.library.database.Note;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface NotesRepository {

    void observeNotes(Function1<? super List<? extends Note>, Unit> listener);

    void observeFiles(long localId, Function1<? super List<? extends Attach>, Unit> listener);

    void observeNote(long localId, Function1<? super Content, Unit> listener);

    long getLastSyncTime();

    Note getNote(long localId);

    void deleteNote(long localId);

    /**
     * Declared to throw IOException, so callers must handle a failed title save.
     */
    void saveTitle(long localId, String title) throws IOException;

    void markDeleted(long localId);

    void addNote(long mtime, String title, String snippet, ContentJson contentJson);

    void clearCache();

    void sync();

    void addFiles(long localId, Collection<AttachId> files);

    void deleteNotes(Collection<LocalId> localIds);

    void deleteNotesOrFiles(Collection<LocalId> localIds, boolean onlyFiles);
}
