/*
 * Null-tolerant checks for specific image MIME types, plus extraction of the major type.
 */
package ru.yandex.blackwolf.util;

public class MimeTypes {

    public static boolean isGifMimeType(String mimeType) {
        return mimeType != null && "image/gif".equals(mimeType);
    }

    public static boolean isJpegOrPngMimeType(String mimeType) {
        return mimeType != null && ("image/jpeg".equals(mimeType) || "image/png".equals(mimeType));
    }

    /**
     * A null argument throws; a value without a slash comes back whole, and "image/png" gives
     * "image".
     */
    public static String getMimeMajorType(String mimetype) {
        return mimetype.split("/")[0];
    }
}
