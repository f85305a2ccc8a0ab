/*
 * Contract for writing batches of DownloadedPreview rows and emptying them.
 */
package ru.yandex.blackwolf.gallery.data.database;

import java.util.List;

public abstract class MediaDownloadDao {
    public abstract void insert(List<DownloadedPreview> downloadedPreview);

    public abstract void clear();
}
