/*
 * Singleton wrapper around the content resolver and the media scanner. It resolves a media row URI
 * to the file path stored in its _data column, and it asks the system scanner to index a list of
 * file paths.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.util.ArrayUtils2;

@Singleton
public class MediaStoreHelper {
    private final Context context;
    private final ContentResolver contentResolver;

    @Inject
    public MediaStoreHelper(Context context, ContentResolver contentResolver) {
        this.context = context;
        this.contentResolver = contentResolver;
    }

    /**
     * Возвращает значение первой колонки первой строки для uri или null
     */
    public String queryFilePath(Uri uri) {
        // The projection holds only _data, so column 0 below is that path. A null cursor yields
        // null.
        Cursor cursor = this.contentResolver.query(uri, ArrayUtils2.toStrings(new String[]{"_data"}), null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // If the query matched several rows, only the first row's path is returned. If it
                // matched none, the result is null.
                return cursor.getString(0);
            }
            return null;
        } finally {
            // Runs on every return path, so the cursor never outlives the call.
            cursor.close();
        }
    }

    public void scanFiles(String[] fileList) {
        // With null MIME types the scanner infers types from file extensions, and with a null
        // callback completion is not reported back.
        MediaScannerConnection.scanFile(this.context, fileList, null, null);
    }
}
