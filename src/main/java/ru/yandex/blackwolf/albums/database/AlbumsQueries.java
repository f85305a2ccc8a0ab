/*
 * Declares no queries of its own; it carries only the Transacter transaction methods.
 */
package ru.yandex.blackwolf.albums.database;

import com.squareup.sqldelight.Transacter;

public interface AlbumsQueries extends Transacter {
}
