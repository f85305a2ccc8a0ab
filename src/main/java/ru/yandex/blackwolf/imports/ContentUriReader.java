/*
 * Reads metadata and data from content URIs through an injected ContentResolver, and the class is
 * shared as a singleton. isSupportedContentUri decides whether a URI can take this path.
 * getDisplayName asks the provider for the URI's display name and falls back to a time-stamped
 * name. openStream opens the content for reading, and ImportHelper calls getDisplayName and then
 * openStream for each URI.
 */
package ru.yandex.blackwolf.imports;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;

@Singleton
public class ContentUriReader {
    private ContentResolver resolver;

    @Inject
    public ContentUriReader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Builds a name from the current local time, so 14:05:09 gives "NewFile_14-05-09". Locale.US
     * keeps the digits ASCII, and two names made in the same second are equal.
     */
    private String createFallbackName() {
        return "NewFile_" + new SimpleDateFormat("HH-mm-ss", Locale.US).format(new Date());
    }

    /**
     * Returns null instead of throwing when the provider query fails, so getDisplayName can fall
     * back to a generated name. A null cursor from the resolver itself is passed on the same way.
     */
    private Cursor queryDisplayName(Uri contentUri) {
        Cursor cursor;
        try {
            cursor = resolver.query(contentUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        } catch (Exception ex) {
            cursor = null;
            AppLog.error("CloudProviderClient", "An error occurred while getting the name from uri", ex);
        }
        return cursor;
    }

    public boolean isSupportedContentUri(Uri uri) {
        String host =  uri == null ? null : uri.getAuthority();
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && !("media".equals(host)
                || "com.sec.android.gallery3d.provider".equals(host));
    }

    public InputStream openStream(Uri contentUri) throws FileNotFoundException {
        return resolver.openInputStream(contentUri);
    }

    /**
     * Takes the display-name column of the first row. An empty result, a missing column or a null
     * value all leave the name null and trigger the fallback, and the finally block closes the
     * cursor in every case.
     */
    public String getDisplayName(Uri contentUri) throws FileNotFoundException {
        String filename = null;

        Cursor cursor = queryDisplayName(contentUri);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (columnIndex != -1) {
                        filename = cursor.getString(columnIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        if (filename == null) {
            AppLog.warning("CloudProviderClient", "Cannot get name for uri: " + contentUri);
            filename = createFallbackName();
        }

        return filename;
    }
}
