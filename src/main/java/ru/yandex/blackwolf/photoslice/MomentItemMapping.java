/*
 * Immutable pair of an item sync id and its path, built through a builder that requires both
 * values to be non-null. Equality, hash and toString use both fields.
 */
package ru.yandex.blackwolf.photoslice;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

public final class MomentItemMapping implements AlbumCaption {
    private final String syncId;
    private final String path;

    private MomentItemMapping(String syncId, String path) {
        this.syncId = syncId;
        this.path = path;
    }

    /**
     * Both fields are non-null by builder rule, so plain equals is enough.
     */
    private boolean equalTo(MomentItemMapping another) {
        return syncId.equals(another.syncId) && path.equals(another.path);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String getSyncId() {
        return syncId;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof MomentItemMapping && equalTo((MomentItemMapping) another);
    }

    @Override
    public int hashCode() {
        // Example: with syncId hash 1 and path hash 2, the result is (527 + 1) × 17 + 2 = 8978.
        // Int overflow wraps.
        return (527 + syncId.hashCode()) * 17 + path.hashCode();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("MomentItemMapping").omitNullValues().add("syncId", syncId)
                .add("path", path).toString();
    }

    /**
     * Mask starts at 3, meaning both attributes are missing. Each setter clears its bit only after
     * its null check passes.
     */
    public static final class Builder extends AlbumCaption.Builder {
        private String syncId;
        private String path;
        // One bit per required attribute that has not been set yet
        private long initBits = 3L;

        private Builder() {}

        private String formatRequiredAttributesMessage() {
            List<String> attributes = Lists.newArrayList();
            if ((initBits & 1L) != 0L) {
                attributes.add("syncId");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("path");
            }
            return "Cannot build MomentItemMapping, some of required attributes are not set " + attributes;
        }

        @Override
        public final Builder setSyncId(String syncId) {
            this.syncId = Preconditions.checkNotNull(syncId, "syncId");
            initBits &= ~1L;
            return this;
        }

        @Override
        public MomentItemMapping build() {
            // Example: calling only setPath leaves initBits at 1, and the message names syncId.
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new MomentItemMapping(syncId, path);
        }

        @Override
        public final Builder setPath(String path) {
            // A null path throws before the bit is cleared, so the builder still reports path as
            // missing.
            this.path = Preconditions.checkNotNull(path, "path");
            initBits &= ~2L;
            return this;
        }
    }
}
