package ru.yandex.blackwolf;

/**
 * Read-only view of an item that may have a preview: path, eTag, media type and a thumbnail flag.
 */
public interface MediaItem2 {

    String getPath();

    String getETag();

    String getMediaType();

    boolean hasThumbnail();

}
