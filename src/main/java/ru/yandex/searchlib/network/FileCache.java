package ru.yandex.searchlib.network;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.yandex.searchlib.util.FileNameGenerator;
import ru.yandex.searchlib.util.Utils;

/**
 * Files downloaded from URLs (informer icons and the like), kept in the app's cache directory
 * under a name made from the URL.
 */
public class FileCache {

    private final File cacheDir;

    public FileCache(final Context context) {
        cacheDir = new File(context.getCacheDir(), "searchlib-blobs");
    }

    private File cacheFile(final String url) throws IOException {
        return new File(cacheDir, FileNameGenerator.generateFileName(url));
    }

    /**
     * @return the cached file for the URL, or null when it was not downloaded yet
     */
    public File get(final String url) throws IOException {
        final File file = cacheFile(url);
        return file.exists() ? file : null;
    }

    /**
     * Stores the stream's content as the file for the URL; the stream is read to its end but not
     * closed.
     */
    public File put(final String url, final InputStream in) throws IOException {
        final File cacheFile = cacheFile(url);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("Couldn't create dirs for " + cacheFile);
        }
        // Write to a temporary file first, then move it over the cache file
        final File temp = new File(cacheFile.getAbsolutePath() + ".tmp");
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(temp));
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            Utils.closeQuietly(out);
        }
        if (!temp.renameTo(cacheFile)) {
            temp.delete();
            throw new IOException("Couldn't rename file from:" + temp + "; to:" + cacheFile);
        }
        return cacheFile;
    }
}
