package ru.yandex.blackwolf.trash;

import android.content.ContentValues;

import ru.yandex.blackwolf.fetchfilelist.RemoteFileInfo;

/**
 * Builder that is also a TrashItem and RemoteFileInfo, so the syncer can compare it and then
 * persist it as a row.
 */
class TrashItemWriter extends TrashItem.TrashItemBuilder implements RemoteFileInfo, TrashItem {
    public TrashItemWriter() {
    }

    @Override
    public long getDeleted() {
        return this.deleted;
    }

    /**
     * Keys must match the TRASH column names read by TrashCursor; booleans are stored as 1 or 0,
     * so true becomes 1.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("path", this.path);
        values.put("displayName", this.displayName);
        values.put("etag", this.etag);
        values.put("hasThumbnail", Integer.valueOf(this.hasThumbnail ? 1 : 0));
        values.put("dir", Integer.valueOf(this.directory ? 1 : 0));
        values.put("deleted", Long.valueOf(this.deleted));
        values.put("mediaType", this.mediaType);
        values.put("mimeType", this.mimeType);
        values.put("size", Long.valueOf(this.size));
        return values;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public long getLastModified() {
        return this.deleted;
    }

    @Override
    public boolean isDirectory() {
        return this.directory;
    }

    @Override
    public String getName() {
        return this.etag;
    }

    @Override
    public String getETag() {
        return this.etag;
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }

    @Override
    public String getMediaType() {
        return this.mediaType;
    }

    @Override
    public boolean hasThumbnail() {
        return this.hasThumbnail;
    }

    @Override
    public long getSize() {
        return this.size;
    }
}
