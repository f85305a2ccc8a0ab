/*
 * Resolves an image content URI to a local file path. It first asks the media provider for the
 * file path, name and MIME type, and returns a known path directly. Otherwise it decodes the image
 * to a Bitmap and re-encodes it into a file under the cache path plus the given subdirectory.
 * Failures are logged and give a null result.
 */
package ru.yandex.blackwolf.imports;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.Storage;

public class ImportUtils {
    /**
     * Column order matters, because copyGalleryImage reads indexes 0, 1 and 2 as path, display
     * name and MIME type.
     */
    private final static String[] projection = {
        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE
    };

    /**
     * Возвращает путь к изображению, выбранному в галереи
     *
     * @param data    - uri изображения
     * @return String - путь к файлу с изображением
     */
    public static String copyGalleryImage(Uri data, Context context, String subDir) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ImportUtils", "obtainFileNameFromGalleryUri: " + data + ", " + subDir);
        }

        String fileName = null;
        String displayName = null;
        String mimeType = null;

        ContentResolver contentResolver = context.getContentResolver();
        // A null cursor or an empty result leaves copyToCache true, so the image is decoded from
        // the URI instead.
        Cursor cursor = contentResolver.query(data, projection, null, null, null);
        boolean copyToCache = true;

        try {
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(0);
                displayName = cursor.getString(1);
                mimeType = cursor.getString(2);
                if (fileName != null) { // file found, no need to copy it to cache
                    copyToCache = false;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (copyToCache) { // copy the image to cache
            Storage storage = Storage.getInstance(context);
            try {
                // The image is fully decoded and written again, so the copy is a re-encoded image,
                // not the original bytes.
                Bitmap b = MediaStore.Images.Media.getBitmap(contentResolver, data);
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                String ext = ".jpg";

                // Only image/png, in any letter case, keeps PNG; every other or unknown type is
                // written as JPEG.
                if (mimeType != null && "image/png".equalsIgnoreCase(mimeType)) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                    ext = ".png";
                }

                if (displayName != null) {
                    displayName = new File(displayName).getName();
                    // The extension is appended when missing, so "IMG_1.jpeg" written as JPEG
                    // becomes "IMG_1.jpeg.jpg". "IMG_1.JPG" also gets ".jpg", because endsWith is
                    // case-sensitive.
                    if (!displayName.endsWith(ext)) {
                        displayName += ext;
                    }
                } else {
                    displayName = "photo-" + System.currentTimeMillis() + ext;
                }

                // The subdirectory is appended to the cache path as a plain string, with no
                // separator added.
                File file = new File(storage.getCachePath() + subDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(file, displayName);
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ImportUtils", "createNewFile: " + file.getAbsolutePath());
                }

                // createNewFile returns false when the name is taken, and then one time-stamped
                // name is tried. If that also fails, nothing is written.
                boolean shouldWriteAndroid = file.createNewFile() == true;
                if (!shouldWriteAndroid) {
                    file = new File(storage.getCachePath() + subDir, "photo-" +
                                    System.currentTimeMillis() + ext);
                    shouldWriteAndroid = file.createNewFile();
                }
                if (shouldWriteAndroid) {
                    FileOutputStream out = new FileOutputStream(file, false);
                    try {
                        // Quality 100 is the highest setting, and PNG ignores it because the
                        // format is lossless. The path is set only when compress reports success.
                        if (b.compress(compressFormat, 100, out)) {
                            out.close();
                            fileName = file.getAbsolutePath();
                        } else {
                            AppLog.warning("ImportUtils", "Error saving bitmap to " + file.getAbsolutePath());
                        }
                    } finally {
                        out.close();
                    }
                } else {
                    AppLog.warning("ImportUtils", "Error creating file " + file.getAbsolutePath());
                }

                // The bitmap is recycled after the write attempt to free its pixel memory.
                b.recycle();
            } catch (IOException e) {
                AppLog.warning("ImportUtils", "uploadImageFromGallery", e);
            }
        }

        return fileName;
    }
}
