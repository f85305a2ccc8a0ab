/*
 * Read-only contract for a photo's date taken, width and height.
 */
package ru.yandex.blackwolf;

public interface PhotoMetadata {
    long getDateTaken();

    int getWidth();

    int getHeight();
}
