/*
 * Stand-in for com.yandex.disk.rest.json.Resource of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf DiskDatabase.fromResource/fromResourceItem, RemoteRepo,
 * remote/ResourcesApi.ResourceMeta, remote/PublicApi.PublicPathBuilder, SearchApi, AlbumApi,
 * PreparePublicFilesForDownloadCommand): a file or folder of the REST API, read by Moshi (field names
 * as the app's own api/resources/Resource2 reads them); a folder carries its page of children in
 * "_embedded".
 */
package com.yandex.disk.rest.json;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.util.ISO8601;
import com.yandex.disk.rest.util.ResourcePath;

import java.util.Date;

public class Resource {

    @Json(name = "resource_id")
    private String resourceId;
    private ResourcePath path;
    private String name;
    private String type;
    private long size;
    private Date modified;
    private Date deleted;
    private String md5;
    @Json(name = "mime_type")
    private String mimeType;
    @Json(name = "media_type")
    private String mediaType;
    private String preview;
    @Json(name = "public_url")
    private String publicUrl;
    private Share share;
    private Exif exif;
    @Json(name = "_embedded")
    private ResourceList resourceList;

    static class Share {
        String rights;
        @Json(name = "is_owned")
        Boolean owned;
    }

    static class Exif {
        @Json(name = "date_time")
        String dateTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public ResourcePath getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** "dir" or "file". */
    public String getType() {
        return type;
    }

    public boolean isDir() {
        return "dir".equals(type);
    }

    public long getSize() {
        return size;
    }

    public Date getModified() {
        return modified;
    }

    /** When a trash item was deleted; null elsewhere. */
    public Date getDeleted() {
        return deleted;
    }

    public String getMd5() {
        return md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPreview() {
        return preview;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    /** The EXIF shooting time in epoch milliseconds, or 0 without one. */
    public long getExifTime() {
        Date date = exif != null && exif.dateTime != null ? ISO8601.parse(exif.dateTime) : null;
        return date != null ? date.getTime() : 0;
    }

    /** Whether the resource lies in a shared folder. */
    public boolean isShared() {
        return share != null;
    }

    /** A shared resource the user neither owns nor may write. */
    public boolean isReadonly() {
        return share != null && !Boolean.TRUE.equals(share.owned) && !"rw".equals(share.rights);
    }

    public ResourceList getResourceList() {
        return resourceList;
    }
}
