package ru.yandex.blackwolf;

/**
 * Mutable holder for one file's metadata: path, display name, directory flag, MIME type, size,
 * etag, media type and whether a thumbnail exists. Setters store values unchecked, so unset fields
 * read back as null, false or 0. It keeps no links between fields, so a directory can still carry
 * a MIME type or size if a caller sets one.
 */
public class FileItem2 {
    private String path;
    private String displayName;
    private boolean directory;
    private String mimeType;
    private long size;
    private String etag;
    private String mediaType;
    private boolean hasThumbnail;

    public String getMimeType() {
        return mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public String getPath() {
        return path;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getSize() {
        return size;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setHasThumbnail(boolean hasThumbnail) {
        this.hasThumbnail = hasThumbnail;
    }

    public String getEtag() {
        return etag;
    }

    public String getMediaType() {
        return mediaType;
    }

    public boolean hasThumbnail() {
        return hasThumbnail;
    }
}
