/*
 * SQLDelight contract for album track rows addressed by album and track strings: inserts and
 * replaces, deletes at several scopes, a delete mark, renames and lookups. mapQuery lets the
 * caller turn each (string, boolean) row into its own type through a Function2. selectNewIds
 * filters a collection of ids together with a long argument.
 */
package ru.yandex.blackwolf.albums.database;

import java.util.Collection;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;
import kotlin.jvm.functions.Function2;

public interface TrackQueries extends Transacter {
    void deleteAllTracks();

    void deleteByAlbum(String str);

    void deleteByAlbumAndTrack(String str, String str2);

    void deleteTrack(String str);

    void insertFullTrack(String str, String str2, boolean z, String str3, long j, String str4, String str5);

    void insertTrack(String str, long j, String str2, String str3, String str4, String str5);

    void markDeleted(String str);

    <T> Query<T> mapQuery(Collection<String> collection, Function2<? super String, ? super Boolean, ? extends T> function2);

    void replaceFullTrack(String str, String str2, boolean z, String str3, long j, String str4, String str5);

    Query<String> selectNewIds(Collection<String> collection, long j);

    Query<AlbumItem> selectTrack(String str, String str2);

    void updateName(Long l, String str);

    /**
     * Returns a Query, which must be executed to read the boolean; calling the method alone does
     * not read the database.
     */
    Query<Boolean> isEmpty();
}
