/*
 * Describes one bitmap load and acts as its Glide Key: the source (remote path, local path or
 * MediaStore Uri), the size class from Type, and per-request caching and cropping switches.
 * Equality, hashing and the disk cache key use only the type together with the etag, remote path
 * and Uri. Requests that differ only in display name, local path or switches therefore share cache
 * entries. Type gives each size class its JPEG quality, cache type and pixel size. A tracker's
 * Stats object can be attached to a request and taken off once.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.List;
import java.util.Set;

import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.util.CollectionUtils2;

public class BitmapRequest implements Key {

    final private Type type;
    final private String remotePath;
    final private String localPath;
    final private String etag;
    final private String displayName;

    private Uri mediaStoreUri;

    /**
     * True after the Uri constructor is used, even when the Uri passed was null.
     */
    private boolean mediaStoreSet;

    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;

    private boolean previewCropEnabled = true;
    private boolean autoRotate = true;

    private BitmapRequestTracker.Stats stats;

    public BitmapRequest(String url) {
        // For a link request the URL also serves as the etag, so the cache key is the URL plus
        // LINK.
        this(Type.LINK, url, url);
    }

    public BitmapRequest(Type type, String remotePath, String etag) {
        // The String cast picks the all-String five-argument constructor over the Uri one, which
        // would otherwise make the call ambiguous. localPath and displayName stay null.
        this(type, remotePath, null, etag, (String) null);
    }

    public BitmapRequest(Type type, String remotePath, String etag, String displayName) {
        this(type, remotePath, null, etag, displayName);
    }

    public BitmapRequest(Type type, String remotePath, String etag, String displayName, Uri mediaStoreUri) {
        this(type, remotePath, etag, displayName);
        this.mediaStoreUri = mediaStoreUri;
        this.mediaStoreSet = true;
    }

    public BitmapRequest(Type type, String remotePath, String localPath, String etag, String displayName) {
        this.type = type;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.etag = etag;
        this.displayName = displayName;
    }

    public BitmapRequest(Type type, MediaItem2 item) {
        // The item's media type goes into the displayName slot, and localPath stays null.
        this(type, item.getPath(), null, item.getETag(), item.getMediaType());
    }

    public Type getType() {
        return type;
    }

    public BitmapRequest withType(Type type) {
        // The copy keeps the path, etag, display name and Uri. localPath, stats and the switches
        // go back to their defaults, and mediaStoreSet becomes true because the Uri constructor is
        // used.
        return new BitmapRequest(type, remotePath, etag, displayName, mediaStoreUri);
    }

    public void setStats(BitmapRequestTracker.Stats stats) {
        this.stats = stats;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setMediaStoreSet(boolean mediaStoreSet) {
        this.mediaStoreSet = mediaStoreSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BitmapRequest request = (BitmapRequest) o;

        // Equality uses the type, etag, remote path and Uri. Local path, display name and the
        // switches are ignored.
        return request.type == type &&
                TextUtils.equals(request.etag, etag) &&
                TextUtils.equals(request.remotePath, remotePath) &&
                (mediaStoreUri == null ? request.mediaStoreUri == null : mediaStoreUri.equals(request.mediaStoreUri));
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setPreviewCropEnabled(boolean previewCropEnabled) {
        this.previewCropEnabled = previewCropEnabled;
    }

    @Override
    public int hashCode() {
        // Hashes the type plus only the first non-null of etag, remote path and Uri. Equal
        // requests share all three fields, so the hash agrees with equals.
        int result = type.hashCode();
        if (etag != null) {
            result = 31 * result + etag.hashCode();
        } else if (remotePath != null) {
            result = 31 * result + remotePath.hashCode();
        } else if (mediaStoreUri != null) {
            result = 31 * result + mediaStoreUri.hashCode();
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        String keyStr;
        // This uses the same order as hashCode, so when an etag is present the remote path is
        // ignored. Etag "abc" with type TILE gives "abcTILE", which every TILE request with that
        // etag shares.
        if (etag != null) {
            keyStr = etag + type;
        } else if (remotePath != null) {
            keyStr = remotePath + type;
        } else if (mediaStoreUri != null) {
            keyStr = mediaStoreUri.toString() + type;
        } else {
            // A request with no etag, path or Uri leaves nothing to key the disk entry on.
            throw new IllegalArgumentException("Illegal cache key!");
        }
        digest.update(keyStr.getBytes());
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public BitmapRequestTracker.Stats takeStats() {
        // Clearing the field makes a second take return null, which is how the tracker reports
        // each started request at most once.
        BitmapRequestTracker.Stats result = stats;
        stats = null;
        return result;
    }

    public BitmapRequestTracker.Stats getStats() {
        return stats;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public Uri getMediaStoreUri() {
        return mediaStoreUri;
    }

    public boolean isMediaStoreSet() {
        return mediaStoreSet;
    }

    public boolean isPreviewCropEnabled() {
        return previewCropEnabled;
    }

    public String getEtag() {
        return etag;
    }

    @Override
    public String toString() {
        return "BitmapRequest{" +
                "type=" + type +
                ", remotePath='" + remotePath + '\'' +
                ", etag='" + etag + '\'' +
                ", mediaStoreUri=" + mediaStoreUri +
                '}';
    }

    /**
     * Declaration order is size order: getLargerTypes compares ordinals and leaves out LINK by
     * name.
     */
    public enum Type {

        /**
         * Only THUMB asks for preview cropping.
         */
        THUMB(50, 3, new DpSize(20), true),
        TILE(75, 2, new ScreenFractionSize(200, 600, 0.5f)),
        PREVIEW(90, 1, new ScreenFractionSize(50, 1280, 1.5f)),
        LARGE_PREVIEW(90, 1, new PxSize(2560)),
        LINK(0, 0, EmptyBitmapLoader.INSTANCE);

        private static final Set<Type> PREVIEWS = CollectionUtils2.toHashSet(PREVIEW, LARGE_PREVIEW);

        private final boolean previewCropNeeded;
        private final int cacheType;
        private final int jpegQuality;

        private final PreviewSize sizeProvider;
        /**
         * -1 means the size has not been computed yet. It is filled on the first getSize call and
         * then kept.
         */
        private int size = -1;

        Type(int jpegQuality, int cacheType, PreviewSize sizeProvider) {
            this(jpegQuality, cacheType, sizeProvider, false);
        }

        Type(int jpegQuality, int cacheType, PreviewSize sizeProvider, boolean previewCropNeeded) {
            this.jpegQuality = jpegQuality;
            this.cacheType = cacheType;
            this.sizeProvider = sizeProvider;
            this.previewCropNeeded = previewCropNeeded;
        }

        public int getCacheType() {
            return cacheType;
        }

        public int getJpegQuality() {
            return jpegQuality;
        }

        public List<Type> getLargerTypes() {
            Type type = this;
            // Keeps the types declared after this one, except LINK. TILE gives PREVIEW and
            // LARGE_PREVIEW, and LARGE_PREVIEW gives an empty list.
            return kotlin.collections.ArraysKt.filter(values(), t -> t.ordinal() > type.ordinal() && t != Type.LINK);
        }

        public int getMaxSize() {
            return sizeProvider.getMaxSize();
        }

        public int getSize(Context context) {
            // The first caller's context decides the size for every later caller.
            if (size == -1) {
                size = sizeProvider.getSize(context);
            }
            return size;
        }

        public boolean isPreview() {
            return Type.PREVIEWS.contains(this);
        }

        public boolean isPreviewCropNeeded() {
            return previewCropNeeded;
        }
    }

}
