/*
 * Runs once per install to pull state from another installed disk service: selected settings rows,
 * and queue entries flagged as autoupload that are in one given state. execute checks a preference
 * flag and takes the first service the scanner reports as other. It copies the settings and then
 * the queue through ProviderCopier subclasses, announces the install by broadcast, and only then
 * sets the flag. Each copier queries the neighbour's provider directly through DiskProvider and
 * bulk-inserts the rows through the injected ContentOperations. A ContentProviderException stops
 * the run before the flag is set, so the next execute tries again.
 */
package ru.yandex.blackwolf.replication;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.app.DiskServiceInfo;
import ru.yandex.blackwolf.app.DiskServicesScanner;
import ru.yandex.blackwolf.provider.ContentProviderException;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.provider.PreferenceStore;
import ru.yandex.blackwolf.provider.DiskContracts;
import ru.yandex.blackwolf.provider.QueueCursor;
import ru.yandex.blackwolf.provider.SettingsRow;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.sql.SqlFragments;

public class FirstStartSettingsSync implements Command<SyncDataOnFirstStartCommandRequest> {
    private final SharedPreferences prefs;
    private final DiskProvider provider;
    private final DiskServicesScanner neighborRegistry;
    /**
     * Every copied batch, settings and queue alike, goes through this store's bulkInsert with the
     * copier's target table.
     */
    private final ContentOperations settingsStore;
    /**
     * Setting names that may be copied; they become the IN list of the settings query.
     */
    private final List<String> allowedNames;
    private final Context context;

    @Inject
    FirstStartSettingsSync(SharedPreferences prefs, DiskProvider provider, DiskServicesScanner neighborRegistry,
                           ContentOperations settingsStore,
                           List<String> allowedNames,
                           Context context) {
        this.prefs = prefs;
        this.provider = provider;
        this.neighborRegistry = neighborRegistry;
        this.settingsStore = settingsStore;
        this.allowedNames = allowedNames;
        this.context = context;
    }

    private void sendInstalledBroadcast() {
        final Uri packageUri = new Uri.Builder().scheme("package").build();
        // The intent's action is the one PackagesBroadcastReceiver handles by invalidating its
        // service list.
        final Intent intent = new Intent("ru.yandex.blackwolf.DISK_PACKAGE_INSTALLED", packageUri);
        context.sendBroadcast(intent);
    }

    private void copyDiskQueueFrom(String neighbor) throws ContentProviderException {
        new DiskQueueCopier(neighbor).copy();
    }

    private void syncWithNeighbors() throws ContentProviderException {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("FetchSettingFirstStart", "syncWithNeighbors: getting settings ");
        }
        // Only the first entry is used, even when several other services exist. With none, nothing
        // is copied, but execute still broadcasts and sets the flag.
        final List<DiskServiceInfo> neighbors = neighborRegistry.getOtherServices();
        if (neighbors.isEmpty()) {
            if (DebugFlags.LOGGING) {
                AppLog.verbose("FetchSettingFirstStart", "syncWithNeighbors: no neighbors!");
            }
            return;
        }
        final String neighbor = neighbors.get(0).getPackageName();
        if (DebugFlags.LOGGING) {
            AppLog.verbose("FetchSettingFirstStart", "syncWithNeighbors: neighbor package = " + neighbor);
        }
        // Settings are copied before the queue; if the settings copy throws, the queue copy is
        // skipped.
        copySettingsFrom(neighbor);
        copyDiskQueueFrom(neighbor);
    }

    private void copySettingsFrom(String neighbor) throws ContentProviderException {
        new SettingsCopier(neighbor).copy();
    }

    @Override
    public void execute(SyncDataOnFirstStartCommandRequest request) {
        // The flag defaults to false, so a fresh install goes ahead with the copy.
        if (prefs.getBoolean("is_settings_fetched_on_first_start", false)) {
            if (DebugFlags.LOGGING) {
                AppLog.verbose("FetchSettingFirstStart", "execute: settings already fetched!");
            }
            return;
        }
        try {
            syncWithNeighbors();
            sendInstalledBroadcast();
            // The flag is set only after both copies and the broadcast returned without a
            // ContentProviderException; apply writes it asynchronously.
            prefs.edit().putBoolean("is_settings_fetched_on_first_start", true).apply();
        } catch (ContentProviderException e) {
            // The exception is logged and not rethrown. The flag stays unset, so a later execute
            // repeats the whole copy.
            AppLog.logException("FetchSettingFirstStart", e);
        }
    }

    // Reads rows from a neighbour's provider and bulk-inserts them into the local store.
    private abstract class ProviderCopier<T> {
        /**
         * Package name of the neighbour, not yet an authority; copy appends the fixed suffix.
         */
        private final String authority;

        ProviderCopier(String authority) {
            this.authority = authority;
        }

        protected abstract ContentValues toValues(T value);

        protected abstract T fromCursor(Cursor x);

        /**
         * Template method: subclasses supply the source table, filter, row wrapper and column
         * mapping, while copy owns the query, the walk over rows and the single bulkInsert.
         */
        void copy() throws ContentProviderException {
            final String authorityUri = authority + ".minidisk";
            final Uri src = Uri.parse("content://" + authorityUri + "/" + sourceTable());
            // try-with-resources closes the cursor on every path and skips the close when query
            // returned null. Projection, selection args and sort order are all null, so the filter
            // must be complete in the selection text.
            try (Cursor srcCursor = provider.query(src, null, selection(), null, null)) {
                // A null or empty cursor ends the copy without touching the local store and
                // without an error, so execute still marks the sync done.
                if (srcCursor == null || !srcCursor.moveToFirst()) {
                    if (DebugFlags.LOGGING) {
                        AppLog.verbose("FetchSettingFirstStart", "copyProviderData: cursor is null or empty");
                    }
                    return;
                }
                // Sized from getCount; all rows are collected before the single bulkInsert.
                final List<ContentValues> values = new ArrayList<>(srcCursor.getCount());
                ContentValues current;
                // The wrapper is built once over the same cursor and handed to toValues at every
                // row while moveToNext advances the underlying cursor.
                T item = fromCursor(srcCursor);
                do {
                    current = toValues(item);
                    if (DebugFlags.LOGGING) {
                        AppLog.verbose("FetchSettingFirstStart", "copyProviderData: queue item " + current);
                    }
                    values.add(current);
                } while (srcCursor.moveToNext());
                // One bulkInsert for the whole batch; an empty batch never reaches here because of
                // the earlier check.
                settingsStore.bulkInsert(targetTable(), values.toArray(new ContentValues[values.size()]));
            }
        }

        protected abstract String sourceTable();

        protected abstract String targetTable();

        protected abstract String selection();

    }

    /**
     * Copies rows of the plain settings table into the same table name locally, limited to the
     * allowed setting names.
     */
    private class SettingsCopier extends ProviderCopier<PreferenceStore.SettingsCursor> {

        SettingsCopier(String authority) {
            super(authority);
        }

        @Override
        protected ContentValues toValues(PreferenceStore.SettingsCursor value) {
            // Capacity 3 matches the SCOPE, NAME and VALUE columns read from the SettingsRow.
            final ContentValues values = new ContentValues(3);
            final SettingsRow row = value.toSettingsRow();
            values.put("SCOPE", row.getScope());
            values.put("NAME", row.getName());
            values.put("VALUE", row.getValue());
            return values;
        }

        @Override
        protected PreferenceStore.SettingsCursor fromCursor(Cursor x) {
            return new PreferenceStore.SettingsCursor(x);
        }

        @Override
        protected String sourceTable() {
            return "PLAIN_SETTINGS_TABLE";
        }

        @Override
        protected String targetTable() {
            return "PLAIN_SETTINGS_TABLE";
        }

        @Override
        protected String selection() {
            // Rebuilt on every call from allowedNames. Each name is wrapped in double quotes
            // before SqlFragments.inList turns the list into the clause appended after NAME.
            List<String> quotedAllowed = new LinkedList<>();
            for (String name : allowedNames) {
                quotedAllowed.add("\"" + name + "\"");
            }
            return "NAME" + SqlFragments.inList(quotedAllowed);
        }
    }

    /**
     * Copies queue rows that match selection from the neighbour's queue path into the local
     * disk_queue table.
     */
    private class DiskQueueCopier extends ProviderCopier<AutoUploadCursor> {
        DiskQueueCopier(String authority) {
            super(authority);
        }

        @Override
        protected ContentValues toValues(AutoUploadCursor value) {
            final ContentValues values = new ContentValues();
            values.put("", value.getId());
            values.put("src_name", value.getSrcName());
            values.put("is_dir", value.isDirectory());
            values.put("state", value.getState());
            values.put("uploaded_size", value.getUploadedSize());
            values.put("dest_dir", value.getDestDir());
            values.put("dest_name", value.getDestName());
            values.put("SIZE", value.getSize());
            values.put("MEDIA_TYPE", value.getMediaType());
            values.put("", value.getMd5());
            values.put("md5_size", value.getMd5());
            values.put("md5_time", value.getMd5Time());
            values.put("from_autoupload", value.isFromAutoupload());
            values.put("sha256", value.getSha256());
            values.put("date", value.getDate());
            values.put("ETIME", value.getEtime());
            values.put("uploaded_time", value.getUploadedTime());
            values.put("error_reason", value.getErrorReason());
            values.put("user", value.getUser());
            values.put("src_name_tolower", value.getSrcNameToLower());
            return values;
        }

        @Override
        protected AutoUploadCursor fromCursor(Cursor x) {
            return new AutoUploadCursor(x);
        }

        @Override
        protected String sourceTable() {
            // The returned string is appended after the neighbour authority and a slash in copy.
            return DiskContracts.DiskQueueContract.getQueueUri(null);
        }

        @Override
        protected String targetTable() {
            return "disk_queue";
        }

        @Override
        protected String selection() {
            // The values are written into the SQL text, which matches copy passing null selection
            // args.
            return "from_autoupload = 1 AND state = 3";

        }
    }

    /**
     * Extends QueueCursor with a reader for the from_autoupload column. Its index is looked up
     * once when the wrapper is built, so the cursor must already contain that column.
     */
    private class AutoUploadCursor extends QueueCursor {
        private final int autoUploadIndex = getColumnIndex("from_autoupload");

        public AutoUploadCursor(Cursor cursor) {
            super(cursor);
        }

        public boolean isFromAutoupload() {
            // True only for the stored value 1; 0 or any other number reads as false.
            return getInt(autoUploadIndex) == 1;
        }
    }
}
