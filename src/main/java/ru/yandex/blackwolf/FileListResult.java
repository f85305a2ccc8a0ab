/*
 * Immutable result of one directory listing: entries, writability, path and two display flags,
 * built with set-prefixed setters.
 */
package ru.yandex.blackwolf;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(init = "set*")
public interface FileListResult {
    FileEntry[] getFiles();
    boolean isWritable();
    String getPath();
    boolean isWarnUser();
    boolean isGotoParent();
}
