/*
 * Collects column values for one FILE_INDEX row in a ContentValues map through chained setters,
 * each storing one value under its column key and returning the same builder.
 * OfflineDirsTable.saveFile fills it, and upsert reads the map to update or insert the row, using
 * PARENT, NAME and IS_DIR as the match keys.
 */
package ru.yandex.blackwolf.offline;

import android.content.ContentValues;

public class FileIndexRowBuilder {

    /**
     * Holds only the keys whose setters were called, and a second call to a setter overwrites its
     * key. On an update, columns that were never set keep their stored values.
     */
    private ContentValues values = new ContentValues();

    /**
     * Returns the builder's own map rather than a copy, so setters called afterwards still change
     * what the caller holds.
     */
    public ContentValues getValues() {
        return values;
    }

    public FileIndexRowBuilder setFileSize(long fileSize) {
        values.put("FILE_SIZE", fileSize);
        return this;
    }

    public FileIndexRowBuilder setMpfsId(String mpfsId) {
        values.put("MPFS_ID", mpfsId);
        return this;
    }

    public FileIndexRowBuilder setPublic(boolean b) {
        values.put("IS_PUBLIC", b);
        return this;
    }

    public FileIndexRowBuilder setLastModified(long stime) {
        values.put("LAST_MODIFIED", stime);
        return this;
    }

    public FileIndexRowBuilder setParent(String parent) {
        values.put("PARENT", parent);
        return this;
    }

    public FileIndexRowBuilder setInvisible(boolean invisible) {
        values.put("IS_INVISIBLE", invisible);
        return this;
    }

    public FileIndexRowBuilder setEtime(long etime) {
        values.put("ETIME", etime);
        return this;
    }

    public FileIndexRowBuilder setName(String name) {
        values.put("NAME", name);
        return this;
    }

    public FileIndexRowBuilder setContentNotAvail(boolean b) {
        values.put("IS_CONTENT_NOT_AVAIL", b);
        return this;
    }

    public FileIndexRowBuilder setMd5(String md5) {
        values.put("MD5", md5);
        return this;
    }

    public FileIndexRowBuilder setSharedDir(boolean b) {
        values.put("IS_SHARED_DIR", b);
        return this;
    }

    public FileIndexRowBuilder setSha256(String sha256) {
        values.put("SHA256", sha256);
        return this;
    }

    public FileIndexRowBuilder setHasMetadata(boolean b) {
        values.put("HAS_METADATA", b);
        return this;
    }

    public FileIndexRowBuilder setMediaType(String mediaType) {
        values.put("MEDIA_TYPE", mediaType);
        return this;
    }

    /**
     * IS_DIR is one of the three values upsert matches on, so a row meant for upsert needs it set
     * along with parent and name.
     */
    public FileIndexRowBuilder setDir(boolean isDir) {
        values.put("IS_DIR", isDir);
        return this;
    }

    public FileIndexRowBuilder setMimeType(String mimeType) {
        values.put("MIME_TYPE", mimeType);
        return this;
    }

    public FileIndexRowBuilder setReadOnly(boolean isReadOnly) {
        values.put("IS_READ_ONLY", isReadOnly);
        return this;
    }

}
