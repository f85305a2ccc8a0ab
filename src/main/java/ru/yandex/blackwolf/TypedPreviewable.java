/*
 * Immutable ImmutablePhotoMetadata value with upload type, error reason, id, path, eTag, media
 * type and thumbnail flag, created only through its builder. The builder tracks which required
 * attributes are set with a bit mask, and build fails listing any that are missing. eTag and
 * mediaType are optional and may be null, so equality, hashing and toString tolerate null for
 * those two. path must be set and is never null.
 */
package ru.yandex.blackwolf;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Longs;

import java.util.List;

public final class TypedPreviewable
        implements ImmutablePhotoMetadata {

    private final int uploadItemType;
    private final int errorReason;
    private final long id;
    private final String path;
    private final String eTag;
    private final String mediaType;
    private final boolean hasThumbnail;

    private TypedPreviewable(int uploadItemType,
            int errorReason,
            long id,
            String path,
            String eTag,
            String mediaType,
            boolean hasThumbnail) {
        this.uploadItemType = uploadItemType;
        this.errorReason = errorReason;
        this.id = id;
        this.path = path;
        this.eTag = eTag;
        this.mediaType = mediaType;
        this.hasThumbnail = hasThumbnail;
    }

    public static TypedPreviewableBuilder builder() {
        return new TypedPreviewableBuilder();
    }

    /**
     * path can use equals directly because setPath rejects null and build requires it; eTag and
     * mediaType go through the null-tolerant Objects.equal.
     */
    private boolean matchesFields(TypedPreviewable another) {
        return uploadItemType == another.uploadItemType
                && errorReason == another.errorReason
                && id == another.id
                && path.equals(another.path)
                && Objects.equal(eTag, another.eTag)
                && Objects.equal(mediaType, another.mediaType)
                && hasThumbnail == another.hasThumbnail;
    }

    @Override
    public int getUploadItemType() {
        return uploadItemType;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getErrorReason() {
        return errorReason;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof TypedPreviewable
                && matchesFields((TypedPreviewable) object);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        // Same scheme as PreviewableValue. Longs.hashCode folds the id as id XOR (id >>> 32).
        // Guava's Objects.hashCode wraps its argument in a one-element array, adding 31 for null
        // and 31 plus the string hash otherwise.
        int h = 31;
        h = h * 17 + uploadItemType;
        h = h * 17 + errorReason;
        h = h * 17 + Longs.hashCode(id);
        h = h * 17 + path.hashCode();
        h = h * 17 + Objects.hashCode(eTag);
        h = h * 17 + Objects.hashCode(mediaType);
        h = h * 17 + Booleans.hashCode(hasThumbnail);
        return h;
    }

    @Override
    public String getETag() {
        return eTag;
    }

    @Override
    public String getMediaType() {
        return mediaType;
    }

    @Override
    public boolean hasThumbnail() {
        return hasThumbnail;
    }

    @Override
    public String toString() {
        // omitNullValues leaves out eTag or mediaType when they are null.
        return MoreObjects.toStringHelper("TypedPreviewable")
                .omitNullValues()
                .add("uploadItemType", uploadItemType)
                .add("errorReason", errorReason)
                .add("id", id)
                .add("path", path)
                .add("eTag", eTag)
                .add("mediaType", mediaType)
                .add("hasThumbnail", hasThumbnail)
                .toString();
    }

    /**
     * build leaves the builder's state as it is, so it can be built again, or changed and built
     * again, without affecting earlier results.
     */
    public static final class TypedPreviewableBuilder {
        private static final long INIT_BIT_UPLOAD_ITEM_TYPE = 0x1L;
        private static final long INIT_BIT_ERROR_REASON = 0x2L;
        private static final long INIT_BIT_ID = 0x4L;
        private static final long INIT_BIT_PATH = 0x8L;
        private static final long INIT_BIT_HAS_THUMBNAIL = 0x10L;
        /**
         * One bit per required attribute, all five set at start as 0x1f; each required setter
         * clears its bit and build succeeds only at zero. eTag and mediaType have no bit.
         */
        private long initBits = 0x1fL;

        private int uploadItemType;
        private int errorReason;
        private long id;
        private String path;
        private String eTag;
        private String mediaType;
        private boolean hasThumbnail;

        private TypedPreviewableBuilder() {
        }

        /**
         * Calling a setter again overwrites the value; its bit is already clear.
         */
        public final TypedPreviewableBuilder setUploadItemType(int uploadItemType) {
            this.uploadItemType = uploadItemType;
            initBits &= ~INIT_BIT_UPLOAD_ITEM_TYPE;
            return this;
        }

        public final TypedPreviewableBuilder setErrorReason(int errorReason) {
            this.errorReason = errorReason;
            initBits &= ~INIT_BIT_ERROR_REASON;
            return this;
        }

        public final TypedPreviewableBuilder setId(long id) {
            this.id = id;
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        public final TypedPreviewableBuilder setPath(String path) {
            // A null path throws NullPointerException at once and leaves the path bit set.
            this.path = Preconditions.checkNotNull(path, "path");
            initBits &= ~INIT_BIT_PATH;
            return this;
        }

        /**
         * Optional: null is accepted and no bit changes.
         */
        public final TypedPreviewableBuilder setETag(String eTag) {
            this.eTag = eTag;
            return this;
        }

        public final TypedPreviewableBuilder setMediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public final TypedPreviewableBuilder setHasThumbnail(boolean hasThumbnail) {
            this.hasThumbnail = hasThumbnail;
            initBits &= ~INIT_BIT_HAS_THUMBNAIL;
            return this;
        }

        public TypedPreviewable build() {
            // Example: after only setPath and setId the mask is 0x1f & ~0x8 & ~0x4 = 0x13, so
            // build throws naming uploadItemType, errorReason and hasThumbnail.
            if (initBits != 0) {
                throw new IllegalStateException(formatMissingAttributes());
            }
            return new TypedPreviewable(
                    uploadItemType,
                    errorReason,
                    id,
                    path,
                    eTag,
                    mediaType,
                    hasThumbnail);
        }

        /**
         * Names appear in fixed bit order, not in the order the setters were skipped.
         */
        private String formatMissingAttributes() {
            List<String> attributes = Lists.newArrayList();
            if ((initBits & INIT_BIT_UPLOAD_ITEM_TYPE) != 0) attributes.add("uploadItemType");
            if ((initBits & INIT_BIT_ERROR_REASON) != 0) attributes.add("errorReason");
            if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
            if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
            if ((initBits & INIT_BIT_HAS_THUMBNAIL) != 0) attributes.add("hasThumbnail");
            return "Cannot build TypedPreviewable, some of required attributes are not set " + attributes;
        }
    }
}
