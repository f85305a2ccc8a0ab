/*
 * Immutable pair of flags for images and videos, with equality and hashing over both.
 */
package ru.yandex.blackwolf.gallery.data.database;

public final class MediaCounts {
    private final boolean images;
    private final boolean videos;

    public MediaCounts(boolean images, boolean videos) {
        this.images = images;
        this.videos = videos;
    }

    public final boolean isImages() {
        return images;
    }

    public final boolean isVideos() {
        return videos;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MediaCounts) {
                MediaCounts other = (MediaCounts) o;
                if (images == other.images && videos == other.videos) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each flag becomes 1 or 0 before combining with 31, so (false,false), (false,true),
        // (true,false) and (true,true) hash to 0, 1, 31 and 32.
        return (images ? 1 : 0) * 31 + (videos ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ItemsToUpload(images=" + images + ", videos=" + videos + ")";
    }
}
