/*
 * Answers read-only status questions with single-value cursors, chosen by the requested column
 * name. The projection must hold exactly one name. should_autoupload and is_old_disk_installed
 * return 0 or 1 through BooleanIntConverter; master_package_name returns the current service's
 * package name. Any other request gets the shared empty cursor.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.util.BooleanIntConverter;
import ru.yandex.blackwolf.util.CursorUtils;
import ru.yandex.blackwolf.util.SingleValueCursors;

public class StatusProvider extends BaseContentProvider2<DiskContentProvider> {

    private final AutouploadDecider autoUploadSettings;

    private final DiskServicesAnalyzer appInfo;

    /**
     * A non-final copy of the debug flag, read on each query.
     */
    private boolean debugEnabled = DebugFlags.isDebug;

    public StatusProvider(Context context, AutouploadDecider autoUploadSettings, DiskServicesAnalyzer appInfo) {
        super(context);
        this.autoUploadSettings = autoUploadSettings;
        this.appInfo = appInfo;
    }

    private Cursor createIsOldDiskInstalledCursor() {
        return SingleValueCursors.singleValueCursor("is_old_disk_installed",
                BooleanIntConverter.toInt(appInfo.isEnabled()));
    }

    private Cursor createMasterPackageCursor() {
        return SingleValueCursors.singleValueCursor("master_package_name",
                appInfo.getCurrentService().getPackageName());
    }

    private Cursor createShouldAutoUploadCursor() {
        return SingleValueCursors.singleValueCursor("should_autoupload",
                BooleanIntConverter.toInt(autoUploadSettings.isAutouploadEnabled()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Projections that are null or hold more than one column skip the switch and return
        // EMPTY_CURSOR.
        if (projection != null && projection.length == 1) {
            switch (projection[0]) {
                case "should_autoupload":
                    return createShouldAutoUploadCursor();
                case "master_package_name":
                    return createMasterPackageCursor();
                case "is_old_disk_installed":
                    return createIsOldDiskInstalledCursor();
                default:
                    // An unknown column throws only in debug; otherwise it falls through the
                    // switch to the empty cursor.
                    if (debugEnabled) {
                        throw new RuntimeException("Unsupported operation!");
                    }
            }
        }
        return CursorUtils.EMPTY_CURSOR;
    }
}
