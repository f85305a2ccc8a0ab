/*
 * Builds disk item objects from several sources and funnels them all into one nested
 * implementation class. The sources are explicit field values, a bare path, two kinds of data
 * records and a disk client ListItem. The implementation stores the file metadata and exposes it
 * through getters, filling gaps where a source lacks a field: a missing name is taken from the
 * path, and missing excluded albums become an empty set. It can be passed between components as a
 * Parcelable, where the CREATOR must read fields back in exactly the order writeToParcel writes
 * them, and it is also Serializable. Static helpers strip id or path prefixes around colons.
 */
package ru.yandex.blackwolf;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.disk.client.ListItem;

import java.io.File;
import java.io.Serializable;

import ru.yandex.blackwolf.domain.disk.DiskItemData;
import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData;
import ru.yandex.blackwolf.model.AlbumSet;
import ru.yandex.blackwolf.model.SliceAlbumId;
import ru.yandex.blackwolf.util.StringUtils2;

public final class DiskItemFactory {


    /** A resource id reads "uid:fileId"; the MPFS file id is the part after the colon. */
    public static String toMpfsId(String resourceId) {
        // Only the first colon counts, so "a:b:c" yields "b:c"; with no colon indexOf gives -1,
        // the +1 turns it into 0 and the whole id comes back unchanged.
        return resourceId != null ? resourceId.substring(resourceId.indexOf(':') + 1) : null;
    }

    /**
     * @return ParcelableDiskItem
     */
    public static ParcelableDiskItem createNamed(String name) {
        // The one-argument constructor passes its argument on as a path, so createNamed("a/b.jpg")
        // gives path "a/b.jpg" and both name and display name "b.jpg"; a null argument throws
        // NullPointerException from the File constructor, and sizes, dates and flags stay zero or
        // false.
        return new DiskItemImpl(name);
    }

    public static ParcelableDiskItem create(String displayName, String name, String path, String resourceId,
                                            long fileSize, long lastUpdated, boolean isDir, String eTag,
                                            String mimeType, boolean isShared, boolean isReadonly, String publicUrl,
                                            long etime, String mediaType, String eTagLocal, FileItem.OfflineMark offline,
                                            String mpfsFileId, boolean hasThumbnail, int size) {
        // The size parameter is stored as the aspect ratio; the six trailing nulls leave album
        // type, excluded albums, width, height, beauty and duration unset, and getExcludedAlbums
        // later turns the null album set into an empty one.
        return new DiskItemImpl(displayName, name, path, resourceId, fileSize, lastUpdated,
                isDir, eTag, mimeType, isShared, isReadonly, publicUrl, etime, mediaType, eTagLocal,
                offline, mpfsFileId, hasThumbnail, size, null, null, null, null, null, null);
    }

    public static ParcelableDiskItem createFromPath(final String path, String etag, String mediaType, boolean readOnly) {
        // Only path, both names, eTag, mediaType and readonly get values; every other field keeps
        // its Java default of null, 0 or false, including a null offline mark.
        return new DiskItemImpl(path, etag, mediaType, readOnly);
    }

    /**
     * @param data PhotosliceDiskItemData
     * @return ParcelableDiskItem
     */
    public static ParcelableDiskItem fromData(PhotosliceDiskItemData data) {
        // Name and resource id are passed as null, so getName falls back to the last path segment
        // and getResourceId returns null; the photoslice time is what fills etime.
        return create(data.getDisplayName(),
                null,
                data.getServerPath(),
                null,
                data.getSize(),
                data.getLastModified(),
                data.isDir(),
                data.getServerETag(),
                data.getMimeType(),
                data.getShared(),
                data.getReadOnly(),
                data.getPublicUrl(),
                data.getPhotosliceTime(),
                data.getMediaType(),
                data.getETagLocal(),
                FileItem.OfflineMark.valueOf(data.getOffline()),
                data.getMpfsFileId(),
                data.getHasThumbnail(),
                data.getAspectRatio()
        );
    }

    /**
     * @param data DiskItemData
     * @return DiskFileItem
     */
    public static DiskFileItem fromRecord(DiskItemData data) {
        // Same mapping as fromData but using the record's path, eTag and etime; returning create's
        // ParcelableDiskItem as a DiskFileItem compiles only because the first type is assignable
        // to the second.
        return create(data.getDisplayName(),
                null,
                data.getPath(),
                null,
                data.getSize(),
                data.getLastModified(),
                data.isDir(),
                data.getETag(),
                data.getMimeType(),
                data.getShared(),
                data.getReadOnly(),
                data.getPublicUrl(),
                data.getETime(),
                data.getMediaType(),
                data.getETagLocal(),
                FileItem.OfflineMark.valueOf(data.getOffline()),
                data.getMpfsFileId(),
                data.getHasThumbnail(),
                data.getAspectRatio()
        );
    }

    /**
     * @param item ListItem
     * @return DiskItemInfo
     */
    public static DiskItemInfo fromListItem(ListItem item) {
        // Unlike create, this route also fills album type, excluded albums, width, height, beauty
        // and video duration from the list item.
        return new DiskItemImpl(item);
    }

    /**
     * The four identity fields are final; within this file the other fields are assigned only in
     * constructors, so an instance does not change after it is built.
     */
    static class DiskItemImpl implements Serializable, ParcelableDiskItem, DiskItemInfo {
        private final String displayName;
        private final String name;
        private final String path;
        private final String resourceId;

        private long fileSize;
        private long lastUpdated;
        private boolean isDir;
        private String eTag;
        private String mimeType;
        private boolean shared;
        private boolean readonly;
        private String publicUrl;

        private long etime;

        private String mediaType;

        private String eTagLocal;
        private FileItem.OfflineMark offline;
        private String mpfsFileId;

        private boolean hasThumbnail;

        /**
         * Filled from create's size parameter and from the records' getAspectRatio; the ListItem
         * constructor leaves it at 0.
         */
        private int aspectRatio;

        private String photosliceAlbumType;
        private AlbumSet excludedAlbums;

        /**
         * Boxed so an absent value stays null; writeValue and readValue carry that null through a
         * parcel.
         */
        private Integer width;
        private Integer height;
        private Double beauty;
        private Integer duration;

        DiskItemImpl(final ListItem item) {
            this.displayName = item.getDisplayName();
            this.name = item.getName();
            this.path = item.getFullPath();
            this.resourceId = item.getResourceId();
            this.fileSize = item.getContentLength();
            this.lastUpdated = item.getLastUpdated();
            this.isDir = item.isCollection();
            this.eTag = item.getEtag();
            this.mimeType = item.getContentType();
            this.shared = item.isShared();
            this.readonly = item.isReadOnly();
            this.publicUrl = item.getPublicUrl();
            // Scaled by 1000 with a long literal so the product is computed in long arithmetic;
            // for example 1700 becomes 1700000.
            this.etime = item.getEtime() * 1000L;
            this.mediaType = item.getMediaType();
            // The list item supplies no offline state here, so the mark starts as NOT_MARKED while
            // eTagLocal and aspectRatio keep their defaults.
            this.offline = FileItem.OfflineMark.NOT_MARKED;
            this.mpfsFileId = item.getMpfsFileId();
            this.hasThumbnail = item.hasThumbnail();
            this.photosliceAlbumType = item.getPhotosliceAlbumType();
            this.excludedAlbums = parseAlbums(item.getAlbumsExclusions());
            this.width = item.getWidth();
            this.height = item.getHeight();
            this.beauty = item.getBeauty();
            this.duration = item.getVideoDuration();
        }

        DiskItemImpl(final String displayName) {
            // Goes to the path constructor (null eTag and media type, not readonly), so the
            // display name is treated as a path and cut down to its last segment.
            this(displayName, null, null, false);
        }

        DiskItemImpl(final String displayName, final String name, final String path, final String resourceId,
                     final long fileSize, final long lastUpdated, final boolean isDir, final String eTag,
                     final String mimeType, final boolean shared, final boolean readonly, final String publicUrl,
                     long etime, String mediaType,
                     String eTagLocal, FileItem.OfflineMark offline, String mpfsFileId, boolean hasThumbnail, int aspectRatio,
                     String photosliceAlbumType, AlbumSet excludedAlbums, Integer width, Integer height, Double beauty, Integer duration) {
            this.displayName = displayName;
            this.name = name;
            this.path = path;
            this.resourceId = resourceId;
            this.fileSize = fileSize;
            this.lastUpdated = lastUpdated;
            this.isDir = isDir;
            this.eTag = eTag;
            this.mimeType = mimeType;
            this.shared = shared;
            this.readonly = readonly;
            this.publicUrl = publicUrl;
            this.etime = etime;
            this.mediaType = mediaType;
            this.eTagLocal = eTagLocal;
            this.offline = offline;
            this.mpfsFileId = mpfsFileId;
            this.hasThumbnail = hasThumbnail;
            this.aspectRatio = aspectRatio;
            this.photosliceAlbumType = photosliceAlbumType;
            this.excludedAlbums = excludedAlbums;
            this.width = width;
            this.height = height;
            this.beauty = beauty;
            this.duration = duration;
        }

        DiskItemImpl(String path, String eTag, String mediaType, boolean readonly) {
            // File.getName keeps the text after the last separator, so "/disk/a/b.jpg" gives
            // "b.jpg"; a null path throws NullPointerException here.
            final String name = new File(path).getName();
            this.path = path;
            this.displayName = name;
            this.name = this.displayName;
            // resourceId is final, so this constructor must assign it explicitly even though the
            // value is null.
            resourceId = null;

            this.eTag = eTag;
            this.mediaType = mediaType;
            this.readonly = readonly;
        }

        @Override
        public String getResourceId() {
            return resourceId;
        }

        /**
         * When a name is stored, or there is no path, the field is returned as is, so a null name
         * with a null path yields null; otherwise the path "/disk/a.txt" gives "a.txt".
         */
        public String getName() {
            // Rows read back from the file list carry no name (DiskItemCursor.toDiskItem): it is the path's last segment
            return name != null || path == null ? name : new File(path).getName();
        }

        @Override
        public String getMpfsFileId() {
            return mpfsFileId;
        }

        @Override
        public String getPublicUrl() {
            return publicUrl;
        }

        @Override
        public int getAspectRatio() {
            return aspectRatio;
        }

        @Override
        public int describeContents() {
            // Zero declares that the parcelled form contains no file descriptors.
            return 0;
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
            return lastUpdated;
        }

        @Override
        public boolean isDirectory() {
            return isDir;
        }

        @Override
        public String getParentPath() {
            // Example: "/disk/a/b.jpg" gives "/disk/a", "/disk" gives the empty string because the
            // slash sits at index 0, and a path with no slash comes back unchanged; a null path
            // throws.
            final int i = getPath().lastIndexOf("/");
            return i != -1 ? getPath().substring(0, i) : getPath();
        }

        @Override
        public String getETag() {
            return eTag;
        }

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public boolean isShared() {
            return shared;
        }

        @Override
        public boolean isReadonly() {
            return readonly;
        }

        @Override
        public long getEtime() {
            return etime;
        }

        @Override
        public FileItem.OfflineMark getOfflineMark() {
            return offline;
        }

        @Override
        public String getETagLocal() {
            return eTagLocal;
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
            return fileSize;
        }

        @Override
        public String getPhotosliceAlbumType() {
            return photosliceAlbumType;
        }

        @Override
        public String toString() {
            // The label reads FileItem, and aspectRatio is not among the printed fields.
            return "FileItem{" +
                    "displayName='" + displayName + '\'' +
                    ", name='" + name + '\'' +
                    ", path='" + path + '\'' +
                    ", resourceId=" + resourceId +
                    ", fileSize='" + fileSize + '\'' +
                    ", lastUpdated='" + lastUpdated + '\'' +
                    ", isDir=" + isDir +
                    ", eTag=" + eTag +
                    ", eTagLocal=" + eTagLocal +
                    ", mimeType=" + mimeType +
                    ", publicUrl=" + publicUrl +
                    ", shared=" + shared +
                    ", readonly=" + readonly +
                    ", offline=" + offline +
                    ", mpfsFileId=" + mpfsFileId +
                    ", hasThumbnail=" + hasThumbnail +
                    ", photosliceAlbumType=" + photosliceAlbumType +
                    ", excludedAlbums=" + excludedAlbums +
                    ", width=" + width +
                    ", height=" + height +
                    ", beauty=" + beauty +
                    ", duration=" + duration +
                    '}';
        }

        @Override
        public AlbumSet getExcludedAlbums() {
            // When no set was stored, a new empty AlbumSet is built on each call; it is not saved
            // on the item.
            return excludedAlbums == null ? new AlbumSet() : excludedAlbums;
        }

        @Override
        public Integer getWidth() {
            return width;
        }

        @Override
        public Integer getHeight() {
            return height;
        }

        private static AlbumSet parseAlbums(String albumsString) {
            if(albumsString == null) return new AlbumSet();

            // The string is split on commas and each piece goes through
            // SliceAlbumId.parseSliceAlbumId, so "x,y" yields two ids; unknown ids are dropped.
            return new AlbumSet(kotlin.collections.ArraysKt.mapNotNull(albumsString.split(","), SliceAlbumId.Companion::parseSliceAlbumId));
        }


        /**
         * Must read fields in exactly the order writeToParcel writes them and with the same
         * widths: isDir as an int, shared, readonly and hasThumbnail as bytes, and offline as its
         * int code.
         */
        public static final Parcelable.Creator<DiskFileItem> CREATOR = new Parcelable.Creator<DiskFileItem>() {
            @Override
            public DiskFileItem createFromParcel(final Parcel source) {
                return readItem(source);
            }

            @Override
            public DiskFileItem[] newArray(final int size) {
                return newItemArray(size);
            }

            DiskFileItem readItem(Parcel source) {
                // This loader is used only by readValue for the boxed Integer and Double values,
                // which are platform types; excludedAlbums is read with AlbumSet's own loader.
                final ClassLoader loader = Class.class.getClassLoader();
                // Java evaluates arguments from left to right, so the reads happen in the
                // constructor's parameter order, and that order matches the order of the writes.
                return new DiskItemImpl(source.readString(), source.readString(), source.readString(),
                        source.readString(), source.readLong(), source.readLong(),
                        source.readInt() == 1, source.readString(), source.readString(),
                        source.readByte() > 0, source.readByte() > 0, source.readString(),
                        source.readLong(), source.readString(), source.readString(),
                        FileItem.OfflineMark.valueOf(source.readInt()), source.readString(),
                        source.readByte() > 0, source.readInt(), source.readString(), (AlbumSet) source
                        .readParcelable(AlbumSet.class.getClassLoader()),
                        (Integer) source.readValue(loader), (Integer) source.readValue(loader), (Double) source.readValue(loader), (Integer) source.readValue(loader));
            }

            DiskFileItem[] newItemArray(final int size) {
                return new DiskFileItem[size];
            }
        };

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(displayName);
            dest.writeString(name);
            dest.writeString(path);
            dest.writeString(resourceId);
            dest.writeLong(fileSize);
            dest.writeLong(lastUpdated);
            dest.writeInt(isDir ? 1 : 0);
            dest.writeString(eTag);
            dest.writeString(mimeType);
            dest.writeByte((byte) (shared ? 1 : 0));
            dest.writeByte((byte) (readonly ? 1 : 0));
            dest.writeString(publicUrl);
            dest.writeLong(etime);
            dest.writeString(mediaType);
            dest.writeString(eTagLocal);
            // A null offline mark, as left by the path constructors, is written as NOT_MARKED's
            // code, so the reader always gets a code to convert.
            dest.writeInt((offline == null ? FileItem.OfflineMark.NOT_MARKED : offline).getCode());
            dest.writeString(mpfsFileId);
            dest.writeByte((byte) (hasThumbnail ? 1 : 0));
            dest.writeInt(aspectRatio);
            dest.writeString(photosliceAlbumType);
            // writeParcelable accepts a null set; after reading, getExcludedAlbums still
            // substitutes an empty set for null.
            dest.writeParcelable(excludedAlbums, flags);
            // writeValue tags each value with its type, so a null width, height, beauty or
            // duration is read back as null.
            dest.writeValue(width);
            dest.writeValue(height);
            dest.writeValue(beauty);
            dest.writeValue(duration);
        }

        @Override
        public Double getBeauty() {
            return beauty;
        }

        @Override
        public Integer getDuration() {
            return duration;
        }
    }

    public static String escapeColons(final String fromPath) {
        // Delegates to StringUtils2.splitSecond with a colon as the separator; the splitting rule
        // lives in that helper.
        return StringUtils2.splitSecond(fromPath, ":");
    }
}
