/*
 * Maps a file type between its integer index and its name, in both directions.
 */
package ru.yandex.blackwolf.feedback.form;

public interface FileTypeMapper {
    String toName(int typeIndex);

    int toIndex(String typeName);
}
