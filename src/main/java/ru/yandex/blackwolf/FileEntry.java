/*
 * Immutable value for one listing entry: name, path, directory flag, modification time and size,
 * with set-prefixed builder setters.
 */
package ru.yandex.blackwolf;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(init = "set*")
public interface FileEntry {

    String getName();

    String getPath();
    boolean isDirectory();
    long getLastModified();
    long getSize();
}
