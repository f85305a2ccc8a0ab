/*
 * Stand-in for com.yandex.disk.client.ListItem of the maker's WebDAV client library (not served).
 * Written from its callers (ru.yandex.blackwolf.DiskItemFactory.DiskItemImpl, remote/webdav/WebdavClient
 * propfind and toInvite): one resource of a PROPFIND answer, with the DAV and the disk-meta properties
 * that client/PropfindBody asks for.
 */
package com.yandex.disk.client;

public class ListItem {

    String fullPath;
    String displayName;
    long contentLength;
    long lastUpdated;
    boolean collection;
    String etag;
    String contentType;
    String ownerName;
    boolean shared;
    boolean readOnly;
    String publicUrl;
    long etime;
    String mediaType;
    String mpfsFileId;
    String resourceId;
    boolean hasThumbnail;
    String photosliceAlbumType;
    String albumsExclusions;
    Integer width;
    Integer height;
    Integer videoDuration;
    Double beauty;

    /** The decoded path of the resource's href, without a trailing '/'. */
    public String getFullPath() {
        return fullPath;
    }

    /** The last segment of the path. */
    public String getName() {
        int slash = fullPath != null ? fullPath.lastIndexOf('/') : -1;
        return slash >= 0 ? fullPath.substring(slash + 1) : fullPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** getlastmodified in epoch milliseconds. */
    public long getLastUpdated() {
        return lastUpdated;
    }

    public boolean isCollection() {
        return collection;
    }

    public String getEtag() {
        return etag;
    }

    public String getContentType() {
        return contentType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    /** The shooting time in epoch seconds. */
    public long getEtime() {
        return etime;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMpfsFileId() {
        return mpfsFileId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean hasThumbnail() {
        return hasThumbnail;
    }

    public String getPhotosliceAlbumType() {
        return photosliceAlbumType;
    }

    public String getAlbumsExclusions() {
        return albumsExclusions;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public Double getBeauty() {
        return beauty;
    }
}
