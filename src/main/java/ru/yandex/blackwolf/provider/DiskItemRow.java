/*
 * Collects one file's column values in a ContentValues keyed by fixed column names, through
 * setters that each return this so that calls chain. toContentValues returns that same map, so
 * setter calls made afterwards still change it. The path is kept split into PARENT and NAME and is
 * joined again by getPath. Some setters also write a second, derived column: ETIME with
 * YEAR_MONTH, and DISPLAY_NAME with its lower-case form.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentValues;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.fetchfilelist.RemoteFileInfo;
import ru.yandex.blackwolf.model.AlbumSet;
import ru.yandex.blackwolf.util.YearMonthUtils;
import ru.yandex.util.FilePath;

public class DiskItemRow implements RemoteFileInfo {
    /**
     * Keys are the column names. A column that is never set is absent from the map, not null, so
     * an insert of the map leaves that column to the table's default.
     */
    private final ContentValues values = new ContentValues();

    /**
     * Private, so PARENT is written only by setPathInfo, together with NAME.
     */
    private DiskItemRow setParent(String parent) {
        values.put("PARENT", parent);
        return this;
    }

    public DiskItemRow setName(String name) {
        values.put("NAME", name);
        return this;
    }

    public ContentValues toContentValues() {
        return values;
    }

    public DiskItemRow setSize(long size) {
        values.put("SIZE", size);
        return this;
    }

    public DiskItemRow setBeauty(Double beauty) {
        values.put("BEAUTY", beauty);
        return this;
    }

    public DiskItemRow setWidth(Integer width) {
        values.put("WIDTH", width);
        return this;
    }

    public DiskItemRow setPath(String path) {
        return setPathInfo(new FilePath(path));
    }

    public DiskItemRow setFullPath(String parent, String name) {
        // Goes through FilePath twice, so PARENT and NAME hold FilePath's split of the joined path
        // rather than the two arguments as given.
        return setPath(new FilePath(parent, name).getPath());
    }

    public DiskItemRow setOfflineMark(FileItem.OfflineMark offlineMark) {
        values.put("OFFLINE_MARK", offlineMark.getCode());
        return this;
    }

    public DiskItemRow setAlbums(AlbumSet albumSet) {
        values.put("ALBUMS_MASK", albumSet.getMask());
        return this;
    }

    public DiskItemRow setPathInfo(FilePath filePath) {
        setParent(filePath.getParentPath());
        setName(filePath.getName());
        return this;
    }

    public DiskItemRow setDirectory(boolean directory) {
        values.put("IS_DIR", directory);
        return this;
    }

    public String getParent() {
        return values.getAsString("PARENT");
    }

    public DiskItemRow setLastModified(long lastModified) {
        // A zero timestamp leaves the column unset
        if (lastModified != 0) {
            values.put("LAST_MODIFIED", lastModified);
        }
        return this;
    }

    public DiskItemRow setHeight(Integer height) {
        values.put("HEIGHT", height);
        return this;
    }

    /**
     * A null id leaves RESOURCE_ID as it was and keeps any earlier value, whereas
     * setResourceId(null) would store null.
     */
    public DiskItemRow setResourceIdIfPresent(String resourceId) {
        return resourceId != null ? setResourceId(resourceId) : this;
    }

    public DiskItemRow setExcludedAlbums(AlbumSet albumSet) {
        values.put("EXCLUDED_ALBUMS_MASK", albumSet.getMask());
        return this;
    }

    public DiskItemRow setShared(boolean shared) {
        values.put("SHARED", shared);
        return this;
    }

    public String getName() {
        return values.getAsString("NAME");
    }

    public DiskItemRow setModifiedTime(long etime) {
        values.put("ETIME", etime);
        // YEAR_MONTH is derived from the same time, so both columns change together; setExifTime
        // also comes through here.
        values.put("YEAR_MONTH", YearMonthUtils.getYearMonthKey(etime));
        return this;
    }

    public DiskItemRow setDuration(Integer duration) {
        values.put("DURATION", duration);
        return this;
    }

    public DiskItemRow setResourceId(String resourceId) {
        values.put("RESOURCE_ID", resourceId);
        return this;
    }

    public DiskItemRow setReadonly(boolean readonly) {
        values.put("READONLY", readonly);
        return this;
    }

    public String getResourceId() {
        return values.getAsString("RESOURCE_ID");
    }

    public DiskItemRow setPhotoSliceTime(long photoSliceTime) {
        values.put("PHOTOSLICE_TIME", photoSliceTime);
        return this;
    }

    public DiskItemRow setDisplayName(String displayName) {
        values.put("DISPLAY_NAME", displayName);
        // A null name stores null in both columns. The lower-case copy follows the default
        // locale's rules.
        String lower = displayName != null ? displayName.toLowerCase() : null;
        values.put("DISPLAY_NAME_TOLOWER", lower);
        return this;
    }

    public DiskItemRow setHasThumbnail(boolean hasThumbnail) {
        values.put("HAS_THUMBNAIL", hasThumbnail);
        return this;
    }

    public DiskItemRow setMimeType(String contentType) {
        values.put("MIME_TYPE", contentType);
        return this;
    }

    public boolean isShared() {
        // Requires setShared to have been called first; the same holds for isReadonly, isDirectory
        // and getSize with their own columns.
        return values.getAsBoolean("SHARED");
    }

    @Override
    public String getPath() {
        // Rebuilt from PARENT and NAME, so it equals the path given to setPath only as far as
        // FilePath keeps it through splitting and joining.
        return new FilePath(getParent(), getName()).getPath();
    }


    public DiskItemRow setMpfsId(String mpfsId) {
        values.put("MPFS_FILE_ID", mpfsId);
        return this;
    }

    public String getMpfsId() {
        return values.getAsString("MPFS_FILE_ID");
    }

    public DiskItemRow setExifTime(long exifTime) {
        // Without an EXIF time (0) the ETIME column keeps its default
        return exifTime != 0 ? setModifiedTime(exifTime) : this;
    }

    public DiskItemRow setEtag(String etag) {
        values.put("ETAG", etag);
        return this;
    }

    public DiskItemRow setPublicUrl(String publicUrl) {
        values.put("PUBLIC_URL", publicUrl);
        return this;
    }

    public boolean isReadonly() {
        return values.getAsBoolean("READONLY");
    }

    public DiskItemRow setMediaType(String mediaType) {
        values.put("MEDIA_TYPE", mediaType);
        return this;
    }

    @Override
    public boolean isDirectory() {
        return values.getAsBoolean("IS_DIR");
    }

    public String getPublicUrl() {
        return values.getAsString("PUBLIC_URL");
    }

    public DiskItemRow putWithEmptyKey(String value) {
        values.put("", value);
        return this;
    }

    public String getEtag() {
        return values.getAsString("ETAG");
    }

    @Override
    public long getSize() {
        return values.getAsLong("SIZE");
    }
}
