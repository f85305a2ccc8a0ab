/*
 * Stores JSON-serialized objects as files in a "searchlib-json" folder under the app cache
 * directory, one file per URL, named by FileNameGenerator from that URL. Callers pass a
 * JsonAdapter to readJson and writeJson to turn objects into streams and back, and adapter
 * JsonExceptions reach them as IOException. Only writeJson creates the folder, so reads, removals
 * and timestamp lookups before any write simply find no file.
 */
package ru.yandex.searchlib.cache;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonException;
import ru.yandex.searchlib.util.FileNameGenerator;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Utils;

public class JsonCache {

    /**
     * Only the path is built here; the directory itself is created on the first write.
     */
    private final File cacheDir;

    public JsonCache(final Context context) {
        cacheDir = new File(context.getCacheDir(), "searchlib-json");
    }

    private File cacheFile(final String url) throws IOException {
        String fileName = FileNameGenerator.generateFileName(url);
        return new File(cacheDir, fileName);
    }

    /**
     * Returns null when nothing is cached for the URL; unparseable content throws IOException
     * instead of returning null.
     */
    public <T> T readJson(final String url, final JsonAdapter<T> adapter) throws IOException {
        File cacheFile = cacheFile(url);
        if (!cacheFile.exists()) {
            return null;
        }
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(cacheFile));
            try {
                return adapter.fromJson(in);
            } catch (JsonException e) {
                throw new IOException(e);
            }
        } finally {
            Utils.closeQuietly(in);
        }
    }

    /**
     * A missing file is not an error; only a failed delete of an existing file throws.
     */
    public void remove(final String url) throws IOException {
        File cacheFile = cacheFile(url);
        if (cacheFile.exists()) {
            if (!cacheFile.delete()) {
                throw new IOException("Couldn't delete file: " + cacheFile);
            }
        }
    }

    public <T> void writeJson(final String url, final T t, final JsonAdapter<T> adapter) throws IOException {
        File cacheFile = cacheFile(url);
        BufferedOutputStream out = null;
        try {
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    throw new IOException("Couldn't create dirs for " + cacheFile);
                }
            }

            // Write to a temporary file first, then move it over the cache file
            File createdTemp = new File(cacheFile.getAbsolutePath() + ".tmp");
            out = new BufferedOutputStream(new FileOutputStream(createdTemp));
            try {
                adapter.toJson(t, out);
            } catch (JsonException e) {
                throw new IOException(e);
            }
            // Closed explicitly before the rename so buffered bytes reach the temp file before it
            // replaces the cache file; the finally close matters only when an earlier step throws.
            out.close();
            if (!createdTemp.renameTo(cacheFile)) {
                throw new IOException("Couldn't rename file from:" + createdTemp + "; to:" + cacheFile);
            }
        } finally {
            Utils.closeQuietly(out);
        }
    }

    /**
     * Returns 0 both when no file exists and when the file name cannot be generated, in which case
     * the error is only logged.
     */
    public long getLastModified(final String url) {
        try {
            File cacheFile = cacheFile(url);
            if (cacheFile.exists()) {
                return cacheFile.lastModified();
            }
        } catch (IOException e) {
            Log.e("SearchLib:JsonCache", "", e);
        }
        return 0;
    }
}
