package com.yandex.notes.library.database;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Queries reach the note content row by local id.
 */
public interface NoteQueries extends Transacter {
    Query<Content> selectById(long localId);

    void updateContent(String content, long localId);

    /**
     * Takes a wrapped LocalId, unlike the long ids elsewhere.
     */
    void updateTitle(LocalId localId, String title);

    void markModified(long localId);

    void markSynced(long localId);

    void selectAll();

    void deleteById(LocalId localId);
}
