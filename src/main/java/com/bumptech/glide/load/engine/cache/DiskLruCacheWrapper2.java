/*
 * Lazily opens a Glide DiskLruCache in the given directory and maps each Glide key to a file name
 * with SafeKeyGenerator, so get, put and delete share one instance. Writes for one key are
 * serialized with the write locker, and a put never overwrites an entry already stored. clear
 * deletes the cache and drops the reference, while resetDiskCache only drops it. The next call
 * then reopens the directory with the max size last set.
 */
package com.bumptech.glide.load.engine.cache;

import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;

import java.io.File;
import java.io.IOException;

/**
 * The app's disk cache over Glide's DiskLruCache: like Glide's DiskLruCacheWrapper, and it can
 * tell its size, take a new maximum size and drop its open cache so the next use reopens it.
 * It sits in Glide's package to share its write locker.
 */
public class DiskLruCacheWrapper2 implements DiskCache {
    private static final String TAG = "DiskLruCacheWrapper2";
    private static final int APP_VERSION = 1;
    /**
     * Each entry holds one file, always read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;

    private final SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
    private final DiskCacheWriteLocker writeLocker = new DiskCacheWriteLocker();
    private final File directory;
    private long maxSize;
    /**
     * Null until first use and after clear or resetDiskCache; read and written only inside
     * synchronized methods.
     */
    private DiskLruCache diskLruCache;

    public DiskLruCacheWrapper2(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    private synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskLruCache == null) {
            diskLruCache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, maxSize);
        }
        return diskLruCache;
    }

    @Override
    public File get(Key key) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        File result = null;
        try {
            // A miss and a logged IOException both give null.
            DiskLruCache.Value value = getDiskCache().get(safeKey);
            if (value != null) {
                result = value.getFile(0);
            }
        } catch (IOException e) {
            Log.w(TAG, "Unable to get from disk cache", e);
        }
        return result;
    }

    @Override
    public void put(Key key, Writer writer) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        // Released in the finally below, also when the IllegalStateException leaves the method, so
        // puts of one key take turns.
        writeLocker.acquire(safeKey);
        try {
            DiskLruCache diskCache = getDiskCache();
            if (diskCache.get(safeKey) != null) {
                return;
            }
            DiskLruCache.Editor editor = diskCache.edit(safeKey);
            if (editor == null) {
                throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
            }
            try {
                // A writer returning false leaves the edit uncommitted, and abortUnlessCommitted
                // then discards the partial file; after a commit it does nothing.
                if (writer.write(editor.getFile(0))) {
                    editor.commit();
                }
            } finally {
                editor.abortUnlessCommitted();
            }
        } catch (IOException e) {
            Log.w(TAG, "Unable to put to disk cache", e);
        } finally {
            writeLocker.release(safeKey);
        }
    }

    @Override
    public void delete(Key key) {
        try {
            getDiskCache().remove(safeKeyGenerator.getSafeKey(key));
        } catch (IOException e) {
            Log.w(TAG, "Unable to delete from disk cache", e);
        }
    }

    @Override
    public synchronized void clear() {
        try {
            getDiskCache().delete();
        } catch (IOException e) {
            Log.w(TAG, "Unable to clear disk cache", e);
        } finally {
            // Runs even when deletion fails, so the next use opens the directory afresh.
            resetDiskCache();
        }
    }

    /** Bytes the cache holds now. */
    public synchronized long size() {
        try {
            return getDiskCache().size();
        } catch (IOException e) {
            Log.w(TAG, "Unable to read disk cache size", e);
            return 0L;
        }
    }

    public synchronized int getMaxSize() {
        return (int) maxSize;
    }

    public synchronized void setMaxSize(int newMaxSize) {
        // The field keeps the size for a later open; an already open cache takes it at once.
        maxSize = newMaxSize;
        if (diskLruCache != null) {
            diskLruCache.setMaxSize(newMaxSize);
        }
    }

    /** Forgets the open cache; the next call opens it again from the directory. */
    public synchronized void resetDiskCache() {
        diskLruCache = null;
    }
}
