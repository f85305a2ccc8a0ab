/*
 * Joins FileStats and Labeled into one type, adding no members.
 */
package ru.yandex.blackwolf.feed.data.model;

public interface ExtendedFileStats extends FileStats, Labeled {

}
