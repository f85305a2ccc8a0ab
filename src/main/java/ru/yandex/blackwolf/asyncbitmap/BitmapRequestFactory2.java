package ru.yandex.blackwolf.asyncbitmap;

import ru.yandex.blackwolf.MediaItem2;

/**
 * Builds bitmap requests of the size each screen needs: small thumbs, list tiles, and viewer
 * previews. The display name doubles as the media-type hint the loader reads (image or video).
 */
public final class BitmapRequestFactory2 {

    private BitmapRequestFactory2() {
    }

    /** A list tile for a file item. */
    public static BitmapRequest fromItem(MediaItem2 item) {
        return new BitmapRequest(BitmapRequest.Type.TILE, item);
    }

    /** A list tile for a file item. */
    public static BitmapRequest createRequest(MediaItem2 item) {
        return new BitmapRequest(BitmapRequest.Type.TILE, item);
    }

    /** A small thumb for a file item. */
    public static BitmapRequest createFromItem(MediaItem2 item) {
        return new BitmapRequest(BitmapRequest.Type.THUMB, item);
    }

    /** A viewer preview for a file item. */
    public static BitmapRequest create(MediaItem2 item) {
        return new BitmapRequest(BitmapRequest.Type.PREVIEW, item);
    }

    /** A list tile that can also be made from the local copy at localPath. */
    public static BitmapRequest createTile(String remotePath, String etag, String localPath) {
        return new BitmapRequest(BitmapRequest.Type.TILE, remotePath, localPath, etag, (String) null);
    }

    /** A small thumb; mediaType ("image" or "video") tells the loader how to make it. */
    public static BitmapRequest createThumb(String path, String etag, String mediaType) {
        return new BitmapRequest(BitmapRequest.Type.THUMB, path, etag, mediaType);
    }
}
