/*
 * SQLite helper for the download queue, kept as one instance under injection and built with the
 * database name and schema version 2.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

@Singleton
public class DownloadQueueDatabase extends SqlOpenHelper {
    @Inject
    public DownloadQueueDatabase(Context context) {
        super(context, "download_queue", 2);
    }
}
