/*
 * SQLDelight query contract for album fetch rows keyed by url, each with a boolean flag and an
 * AlbumFetchStatus. It offers inserts and replaces, bulk and per-url deletes, status updates and
 * id selections. Because it extends Transacter, callers can group several of these calls in one
 * transaction.
 */
package ru.yandex.blackwolf.albums.database;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

import ru.yandex.blackwolf.albums.model.AlbumFetchStatus;

public interface AlbumFetchQueries extends Transacter {
    void deleteAll();

    void deleteByStatus(AlbumFetchStatus albumFetchStatus);

    void deleteByUrl(String str);

    void insertAlbum(String str, long j, String str2, long j2, String str3, String str4, String str5, String str6);

    void insertAlbumWithStatus(String str, boolean z, AlbumFetchStatus albumFetchStatus, String str2, long j, String str3, long j2, String str4, String str5, String str6);

    void markStatus(AlbumFetchStatus albumFetchStatus);

    /**
     * Has the same parameter types, in the same order, as insertAlbumWithStatus.
     */
    void replaceAlbum(String str, boolean z, AlbumFetchStatus albumFetchStatus, String str2, long j, String str3, long j2, String str4, String str5, String str6);

    Query<Album> selectByUrl(String str);

    Query<String> selectIdsByFlag(boolean z);

    Query<String> selectIdsByFlagAndStatus(boolean z, AlbumFetchStatus albumFetchStatus);

    void updateStatusAndFlag(AlbumFetchStatus albumFetchStatus, String str, boolean z);

    void updateStatusByUrl(AlbumFetchStatus albumFetchStatus, String str);
}
