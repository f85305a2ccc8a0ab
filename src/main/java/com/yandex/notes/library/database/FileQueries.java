package com.yandex.notes.library.database;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

import java.util.Collection;

/**
 * Queries for attachment rows, keyed by the owning note's local id.
 */
public interface FileQueries extends Transacter {
    Query<Attach> selectByNoteId(long localNoteId);

    Query<Attach> selectByPath(String path);

    void insertFile(long localNoteId, String uri, String path, String resourceId, FileStatus status);

    /**
     * Deletes only the listed attachments of that note.
     */
    void deleteByNoteId(long localNoteId, Collection<AttachId> attachIds);

    Query<Attach> selectByStatuses(Collection<? extends FileStatus> statuses);

    /**
     * Changes status only for the given resource ids under this id.
     */
    void updateStatus(FileStatus status, long id, Collection<AttachId> resourceIds);

    void updatePath(String path, long id, String resourceId);
}
