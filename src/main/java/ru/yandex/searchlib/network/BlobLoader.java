package ru.yandex.searchlib.network;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.yandex.searchlib.util.Utils;

/**
 * Loads files by URL through a FileCache: a cached file is handed over at once, a missing one is
 * downloaded first.
 */
public class BlobLoader<C extends FileCache> {

    private static volatile FileCache fileCache;
    private static final Executor downloadExecutor = Executors.newSingleThreadExecutor();

    private final C cache;

    BlobLoader(final C cache) {
        this.cache = cache;
    }

    /**
     * The one file cache of the library.
     */
    public static FileCache getFileCache(final Context context) {
        if (fileCache == null) {
            synchronized (BlobLoader.class) {
                if (fileCache == null) {
                    fileCache = new FileCache(context.getApplicationContext());
                }
            }
        }
        return fileCache;
    }

    /**
     * Hands the transformed file to the consumer: on the calling thread when it is cached,
     * otherwise after a download on a background thread.
     */
    public void load(final String url, final Transformer transformer, final Consumer consumer) {
        try {
            final File cached = cache.get(url);
            if (cached != null) {
                deliver(cached, transformer, consumer);
                return;
            }
        } catch (final IOException e) {
            consumer.onError(e);
            return;
        }
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(fetch(url), transformer, consumer);
                } catch (final IOException e) {
                    consumer.onError(e);
                }
            }
        });
    }

    private static void deliver(final File file, final Transformer transformer, final Consumer consumer)
            throws IOException {
        final Object result = transformer.transform(file);
        if (result != null) {
            consumer.onLoaded(result);
        } else {
            consumer.onError(new IOException("Could not read " + file));
        }
    }

    /**
     * Blocking: returns the cached file for the URL, downloading it when it is not cached yet.
     */
    public File fetch(final String url) throws IOException {
        final File cached = cache.get(url);
        if (cached != null) {
            return cached;
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        try {
            final int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = connection.getInputStream();
            return cache.put(url, in);
        } finally {
            Utils.closeQuietly(in);
            connection.disconnect();
        }
    }

    public interface Transformer {
        Object transform(File file) throws IOException;

        /** Decodes the file as a bitmap (null when it is not an image). */
        Transformer BITMAP = new Transformer() {
            @Override
            public Object transform(final File file) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        };
    }

    public interface Consumer {
        void onLoaded(Object result);

        void onError(Throwable throwable);
    }

    public static class Builder<C extends FileCache> {
        private final C cache;

        public Builder(final C cache) {
            this.cache = cache;
        }

        public BlobLoader<C> build() {
            return new BlobLoader<>(cache);
        }
    }
}
