/*
 * Holds one entry of a parsed index: an operation, a path, content hashes, size, a set of boolean
 * flags and, for starred entries, creation and modification times plus a title and description.
 * Instances are made only through IndexItemBuilder, whose setters write straight into one hidden
 * IndexItem and whose build hands that object over. Equality compares the operation, path, etag,
 * source path, size, both hashes and seven of the flags.
 */
package ru.yandex.blackwolf.client;

import java.util.Arrays;

public class IndexItem {
    /**
     * Decides which of etag, hashes, size and sourcePath IndexParser fills in for this entry.
     */
    private Operation operation;
    private String path;
    /**
     * Set for file and directory entries; IndexParser leaves it null for deleted and copied ones.
     */
    private String etag;
    /**
     * Only set for copied entries, where it names the source of the copy.
     */
    private String sourcePath;
    /**
     * Byte size for file entries; stays 0 for every other operation.
     */
    private long size;
    /**
     * 16 bytes when read by IndexParser for a file entry; null for other operations.
     */
    private byte[] md5;
    /**
     * 32 bytes when read by IndexParser for a file entry; null for other operations.
     */
    private byte[] sha256;
    private boolean inheritable;
    private boolean shared;
    private boolean hidden;
    private boolean trashed;
    private boolean readOnly;
    private boolean encrypted;
    private boolean archived;
    private boolean starred;
    private boolean favorite;

    /**
     * Milliseconds, because IndexParser multiplies the seconds it reads by 1000. Together with
     * modified, title and description, it stays at its default unless the entry is starred.
     */
    private long created;
    private long modified;
    private String title;
    private String description;

    /**
     * Private so that every instance comes from IndexItemBuilder.
     */
    private IndexItem() {
    }

    public Operation getOperation() {
        return operation;
    }

    public String getPath() {
        return path;
    }

    public String getEtag() {
        return etag;
    }

    public long getSize() {
        return size;
    }

    public byte[] getMd5() {
        return md5;
    }

    /**
     * Compares size, seven flags, path, md5 by content, operation, etag, sha256 by content and
     * sourcePath. Starred, favorite, created, modified, title and description take no part, so two
     * items that differ only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IndexItem)) return false;

        IndexItem itemSchema = (IndexItem) o;

        if (size != itemSchema.size)
            return false;
        if (encrypted != itemSchema.encrypted)
            return false;
        if (shared != itemSchema.shared)
            return false;
        if (inheritable != itemSchema.inheritable)
            return false;
        if (readOnly != itemSchema.readOnly)
            return false;
        if (hidden != itemSchema.hidden)
            return false;
        if (trashed != itemSchema.trashed)
            return false;
        if (archived != itemSchema.archived)
            return false;
        // Null-safe: two null paths count as equal, but a null and a non-null path do not.
        if (path != null ? !path.equals(itemSchema.path) : itemSchema.path != null)
            return false;
        // Arrays.equals compares contents, and two null arrays count as equal.
        if (!Arrays.equals(md5, itemSchema.md5))
            return false;
        if (operation != itemSchema.operation)
            return false;
        if (etag != null ? !etag.equals(itemSchema.etag) : itemSchema.etag != null)
            return false;
        if (!Arrays.equals(sha256, itemSchema.sha256))
            return false;
        return !(sourcePath != null ? !sourcePath.equals(itemSchema.sourcePath) : itemSchema.sourcePath != null);
    }

    public byte[] getSha256() {
        return sha256;
    }

    public boolean isInheritable() {
        return inheritable;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isStarred() {
        return starred;
    }

    public long getCreated() {
        return created;
    }

    public long getModified() {
        return modified;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Writes fields directly into one IndexItem. build returns that object and drops the builder's
     * reference, so any setter or getter called on the same builder afterward throws
     * NullPointerException; IndexParser therefore makes a new builder for each record.
     */
    public static class IndexItemBuilder {
        private IndexItem itemSchema = new IndexItem();

        /**
         * Lets IndexParser branch on the operation before the item is built.
         */
        public Operation getOperation() {
            return itemSchema.getOperation();
        }

        public IndexItemBuilder setCreated(long created) {
            itemSchema.created = created;
            return this;
        }

        public IndexItemBuilder setTitle(String title) {
            itemSchema.title = title;
            return this;
        }

        public IndexItemBuilder setOperation(Operation operation) {
            itemSchema.operation = operation;
            return this;
        }

        public IndexItemBuilder setHidden(boolean hidden) {
            itemSchema.hidden = hidden;
            return this;
        }

        public IndexItemBuilder setSha256(byte[] sha256) {
            itemSchema.sha256 = sha256;
            return this;
        }

        public IndexItemBuilder setModified(long modified) {
            itemSchema.modified = modified;
            return this;
        }

        public IndexItemBuilder setDescription(String description) {
            itemSchema.description = description;
            return this;
        }

        public IndexItemBuilder setStarred(boolean starred) {
            itemSchema.starred = starred;
            return this;
        }

        public IndexItemBuilder setMd5(byte[] md5) {
            itemSchema.md5 = md5;
            return this;
        }

        /**
         * Lets IndexParser decide whether the starred tail of a record follows the path.
         */
        public boolean isStarred() {
            return itemSchema.isStarred();
        }

        public IndexItemBuilder setSize(long size) {
            itemSchema.size = size;
            return this;
        }

        public IndexItemBuilder setPath(String path) {
            itemSchema.path = path;
            return this;
        }

        public IndexItemBuilder setTrashed(boolean trashed) {
            itemSchema.trashed = trashed;
            return this;
        }

        public IndexItem build() {
            IndexItem itemSchema = this.itemSchema;
            // Cleared so that later setter calls can't change the item just handed out.
            this.itemSchema = null;
            return itemSchema;
        }

        public IndexItemBuilder setEtag(String etag) {
            itemSchema.etag = etag;
            return this;
        }

        public IndexItemBuilder setFavorite(boolean favorite) {
            itemSchema.favorite = favorite;
            return this;
        }

        public IndexItemBuilder setSourcePath(String sourcePath) {
            itemSchema.sourcePath = sourcePath;
            return this;
        }

        public IndexItemBuilder setReadOnly(boolean readOnly) {
            itemSchema.readOnly = readOnly;
            return this;
        }

        public IndexItemBuilder setInheritable(boolean inheritable) {
            itemSchema.inheritable = inheritable;
            return this;
        }

        public IndexItemBuilder setEncrypted(boolean encrypted) {
            itemSchema.encrypted = encrypted;
            return this;
        }

        public IndexItemBuilder setShared(boolean shared) {
            itemSchema.shared = shared;
            return this;
        }

        public IndexItemBuilder setArchived(boolean archived) {
            itemSchema.archived = archived;
            return this;
        }
    }

    /**
     * IndexParser maps codes 0 to deleted, 1 to file_created_or_changed, 2 to
     * dir_created_or_changed and 3 to copied explicitly, so reordering these constants doesn't
     * change parsing.
     */
    public enum Operation {
        deleted,
        file_created_or_changed,
        dir_created_or_changed,
        copied
    }
}
