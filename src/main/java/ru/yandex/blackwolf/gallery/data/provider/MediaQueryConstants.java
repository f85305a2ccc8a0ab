/*
 * Groups the column lists and sort orders used when querying MediaStore's external images and
 * videos tables. Image and video variants differ only in their content URI and in the full video
 * projection adding duration. All values are built once at class load, and the sort orders and
 * bucket aggregates take their SQL text from SqlFragments.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import android.net.Uri;
import android.provider.MediaStore;

import ru.yandex.blackwolf.sql.SqlFragments;

/**
 * Содержит константы для выборки из MediaStore.
 */
public final class MediaQueryConstants {
    private static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final Uri getImagesUri() {
        return IMAGES_URI;
    }

    private static final String[] IMAGE_PROJECTION = new String[]{"_data", "bucket_id", "bucket_display_name", "datetaken", "date_added", "date_modified", "_size", "mime_type", "_id"};

    /**
     * Returns the shared array itself rather than a copy, as every projection getter here does, so
     * callers must not write into it or every later query would see the change.
     */
    public static final String[] getImageProjection() {
        return IMAGE_PROJECTION;
    }

    /**
     * date_added is multiplied by 1000 because MediaStore keeps it in seconds while datetaken is
     * in milliseconds, which puts both arguments of the coalesce fragment on one scale: date_added
     * 1234 becomes 1234000; DESC puts the largest values first.
     */
    private static final String IMAGE_SORT_ORDER = SqlFragments.coalesce("datetaken", "date_added*1000") + " DESC";

    public static final String getImageSortOrder() {
        return IMAGE_SORT_ORDER;
    }

    private static final Uri VIDEOS_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    public static final Uri getVideosUri() {
        return VIDEOS_URI;
    }

    /**
     * Same columns as the image projection plus duration, placed just before _id.
     */
    private static final String[] VIDEO_PROJECTION = new String[]{"_data", "bucket_id", "bucket_display_name", "datetaken", "date_added", "date_modified", "_size", "mime_type", "duration", "_id"};

    public static final String[] getVideoProjection() {
        return VIDEO_PROJECTION;
    }

    private static final String VIDEO_SORT_ORDER = SqlFragments.coalesce("datetaken", "date_added*1000") + " DESC";

    public static final String getVideoSortOrder() {
        return VIDEO_SORT_ORDER;
    }

    /**
     * count(*) is aliased Count and the maxOf fragment over date_modified is aliased back to
     * date_modified, so code reading bucket rows finds that column under its usual name; both are
     * per group of whatever grouping the query applies.
     */
    private static final String[] IMAGE_BUCKET_PROJECTION = new String[]{"bucket_id", "bucket_display_name", "count(*) AS Count", SqlFragments.maxOf("date_modified") + " AS date_modified", "_data"};

    public static final String[] getImageBucketProjection() {
        return IMAGE_BUCKET_PROJECTION;
    }

    private static final String[] VIDEO_BUCKET_PROJECTION = new String[]{"bucket_id", "bucket_display_name", "count(*) AS Count", SqlFragments.maxOf("date_modified") + " AS date_modified", "_data"};

    public static final String[] getVideoBucketProjection() {
        return VIDEO_BUCKET_PROJECTION;
    }

    private static final String[] IMAGE_METADATA_PROJECTION = new String[]{"_data", "mime_type", "datetaken", "date_added"};

    public static final String[] getImageMetadataProjection() {
        return IMAGE_METADATA_PROJECTION;
    }

    private static final String[] VIDEO_METADATA_PROJECTION = new String[]{"_data", "mime_type", "datetaken", "date_added"};

    public static final String[] getVideoMetadataProjection() {
        return VIDEO_METADATA_PROJECTION;
    }

    /**
     * The id projection carries the dates and MIME type alongside _id but not _data, so rows
     * fetched with it hold no file path.
     */
    private static final String[] IMAGE_ID_PROJECTION = new String[]{"_id", "datetaken", "date_added", "mime_type"};

    public static final String[] getImageIdProjection() {
        return IMAGE_ID_PROJECTION;
    }

    private static final String[] VIDEO_ID_PROJECTION = new String[]{"_id", "datetaken", "date_added", "mime_type"};

    public static final String[] getVideoIdProjection() {
        return VIDEO_ID_PROJECTION;
    }

    /**
     * A single-column projection: a cursor built from it yields only the _data path.
     */
    private static final String[] IMAGE_DATA_PROJECTION = new String[]{"_data"};

    public static final String[] getImageDataProjection() {
        return IMAGE_DATA_PROJECTION;
    }

    private static final String[] VIDEO_DATA_PROJECTION = new String[]{"_data"};

    public static final String[] getVideoDataProjection() {
        return VIDEO_DATA_PROJECTION;
    }
}
