/*
 * SQLDelight query contract for album records: full, by-key and by-name deletes, plus setting a
 * boolean flag, optionally with a long value.
 */
package ru.yandex.blackwolf.albums.database;

import com.squareup.sqldelight.Transacter;

public interface AlbumRecordQueries extends Transacter {
    void deleteAll();

    void deleteByKey(String str);

    void deleteByName(String str);

    void updateFlag(String str, boolean z);

    void updateFlagAt(String str, boolean z, long j);
}
