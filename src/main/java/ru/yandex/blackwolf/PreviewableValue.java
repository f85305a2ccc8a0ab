/*
 * Immutable Previewable holding path, eTag, media type and thumbnail flag; create is the only way
 * in and rejects null strings, and equality and hashing cover all four fields.
 */
package ru.yandex.blackwolf;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.primitives.Booleans;

public final class PreviewableValue implements PreviewableFactory.Previewable {

    private final String path;
    private final String eTag;
    private final String mediaType;
    private final boolean hasThumbnail;

    /**
     * checkNotNull throws NullPointerException carrying the field name, so an instance never holds
     * a null string.
     */
    private PreviewableValue(String path, String eTag, String mediaType, boolean hasThumbnail) {
        this.path = Preconditions.checkNotNull(path, "path");
        this.eTag = Preconditions.checkNotNull(eTag, "eTag");
        this.mediaType = Preconditions.checkNotNull(mediaType, "mediaType");
        this.hasThumbnail = hasThumbnail;
    }

    public static PreviewableValue create(String path, String eTag, String mediaType,
            boolean hasThumbnail) {
        return new PreviewableValue(path, eTag, mediaType, hasThumbnail);
    }

    private boolean matchesFields(PreviewableValue another) {
        return path.equals(another.path)
                && eTag.equals(another.eTag)
                && mediaType.equals(another.mediaType)
                && hasThumbnail == another.hasThumbnail;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof PreviewableValue
                && matchesFields((PreviewableValue) object);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        // Seed 31, then h*17 plus each field's hash, wrapping on overflow; after the path step h
        // is 527 + path.hashCode(), and the flag adds Guava's 1231 for true or 1237 for false.
        int h = 31;
        h = h * 17 + path.hashCode();
        h = h * 17 + eTag.hashCode();
        h = h * 17 + mediaType.hashCode();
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
        // Labelled PreviewableImpl; since no field can be null, omitNullValues drops nothing here.
        return MoreObjects.toStringHelper("PreviewableImpl")
                .omitNullValues()
                .add("path", path)
                .add("eTag", eTag)
                .add("mediaType", mediaType)
                .add("hasThumbnail", hasThumbnail)
                .toString();
    }
}
