/*
 * Stand-in for ru.yandex.util.Path of the maker's util library (not served). Written from the callers
 * (ui/BaseNavigationOption, GotoDirectoryOption, GotoFileOption, search/SearchRequestFactory,
 * search/SearchServerFilesCommand, gallery/data/sync/MediaKeys): a slash-separated path with a
 * name and a directory; asPath parses a string into a FilePath.
 */
package ru.yandex.util;

public abstract class Path {

    /** The last segment, or null for the root. */
    public abstract String getName();

    /** The path of the directory holding this one, or null for the root. */
    public abstract String getDirectory();

    /** Parses {@code path}; null for a null path. */
    public static FilePath asPath(String path) {
        return FilePath.parse(path);
    }
}
