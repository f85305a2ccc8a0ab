package com.yandex.notes.library.database;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

import java.util.Collection;

/**
 * Queries for note metadata, keyed by local id or by globalId.
 */
public interface NoteMetaQueries extends Transacter {
    Query<Note> selectAllMeta();

    Query<Note> selectAllNotes();

    Query<Note> selectMetaById(long localId);

    Query<Note> selectMetaByUuid(String globalId);

    /**
     * Sets a new modification value and the Modified kind for one local id.
     */
    void updateModified(long newModified, Modified modified, long localId);

    /**
     * Same as updateModified, but looks the note up by globalId.
     */
    void updateModifiedByUuid(String globalId, long newModified, Modified modifiedType, long mTime);

    void updateRevision(String globalId, long revision);

    void updateStyle(AttachList attachList, long localId);

    void insertMeta(String globalId, String title, long revision, Modified modified, long localId);

    /**
     * pinned is a long while checked and modified are booleans here.
     */
    void insertNote(String globalId, String title, AttachList attachList, long pinned, boolean checked, boolean modified, long localId, long revision);

    /**
     * Applies one Modified kind to every listed id at once.
     */
    void updateModifiedIds(boolean isMeta, Modified modified, Collection<LocalId> localIds);

    /**
     * Stores title, text, attachments and content in one row.
     */
    void insertFullNote(String globalId, String title, String text, AttachList attaches, String content, long pinned, long modified, boolean isStyled, boolean isChecked, Modified modifiedType);

    Query<Note> selectModified();

    /**
     * Returns revisions only, as Longs.
     */
    Query<Long> selectRevisions();

    void updateMetaModifiedIds(boolean isMeta, Modified modified, Collection<LocalId> localIds);

    void deleteByUuid(String globalId);

    /**
     * Removes every metadata row.
     */
    void deleteAll();
}
