/*
 * Describes a trashed file as a FileRecord plus a deletion time, and supplies a builder that
 * produces immutable items. The builder's fields are protected so subclasses can read them
 * directly; the sync writer does exactly that. build copies all nine values into a TrashItemImpl,
 * so later setter calls on the builder do not alter items already built. Setters return the
 * builder for chaining. Fields never set keep Java defaults: null for strings, false for flags, 0
 * for numbers.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.FileRecord;

/**
 * A trashed file record with its deletion time.
 */
public interface TrashItem extends FileRecord {
    /**
     * Deletion time as stored in the deleted column; the implementations in these files also
     * return it from getLastModified.
     */
    long getDeleted();

    @Override
    String getETag();

    class TrashItemBuilder {
        protected String path;
        protected boolean directory;
        protected String etag;
        protected String displayName;
        protected long size;
        protected long deleted;
        protected String mimeType;
        protected String mediaType;
        protected boolean hasThumbnail;

        public TrashItemBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public TrashItemBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public TrashItemBuilder setDirectory(boolean directory) {
            this.directory = directory;
            return this;
        }

        public TrashItemBuilder setDeleted(long deleted) {
            this.deleted = deleted;
            return this;
        }

        public TrashItemBuilder setEtag(String etag) {
            this.etag = etag;
            return this;
        }

        public TrashItemBuilder setHasThumbnail(boolean hasThumbnail) {
            this.hasThumbnail = hasThumbnail;
            return this;
        }

        /**
         * Each call creates a new item from the current field values, so one builder can produce
         * several independent items.
         */
        public TrashItem build() {
            return new TrashItemImpl(this);
        }

        public TrashItemBuilder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public TrashItemBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public TrashItemBuilder setMediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Immutable snapshot, created only through build, whose values are fixed at construction.
         */
        static class TrashItemImpl implements TrashItem {
            private final String path;
            private final boolean directory;
            private final String etag;
            private final String displayName;
            private final long size;
            private final long deleted;
            private final String mimeType;
            private final String mediaType;
            private final boolean hasThumbnail;

            /**
             * Copies the builder's fields one by one; string references are shared, which is
             * enough because String is immutable.
             */
            public TrashItemImpl(TrashItemBuilder item) {
                this.path = item.path;
                this.directory = item.directory;
                this.etag = item.etag;
                this.displayName = item.displayName;
                this.size = item.size;
                this.deleted = item.deleted;
                this.mimeType = item.mimeType;
                this.mediaType = item.mediaType;
                this.hasThumbnail = item.hasThumbnail;
            }

            @Override
            public long getDeleted() {
                return deleted;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public long getLastModified() {
                // Returns the same deletion value as getDeleted.
                return deleted;
            }

            @Override
            public boolean isDirectory() {
                return directory;
            }

            @Override
            public String getETag() {
                return etag;
            }

            @Override
            public String getMimeType() {
                return mimeType;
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
            public long getSize() {
                return size;
            }

            @Override
            public String toString() {
                // Prints only the path, not the other fields.
                return path;
            }
        }
    }
}
