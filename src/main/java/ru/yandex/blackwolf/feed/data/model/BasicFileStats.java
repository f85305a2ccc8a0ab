/*
 * Marker subtype of FileStats that adds no members of its own.
 */
package ru.yandex.blackwolf.feed.data.model;

public interface BasicFileStats extends FileStats {

}
