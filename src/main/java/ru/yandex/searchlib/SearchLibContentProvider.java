/*
 * Content provider under the authority "<package>.searchlib.provider" that serves the bar clid
 * list at path get/clids as a six-column cursor. It also answers call("GET_COMMON_PREFERENCES") by
 * exporting preferences into a Bundle. Each overridden entry point except onCreate first calls
 * DiskApplication.tryMarkFirstComponentUse(this). onCreate registers the single URI pattern whose
 * match code 0 query checks, so it must run before any query. Reading clids waits for library
 * initialisation off the main thread, then may restart the notification starter when this app is
 * the active bar app and the caller holds no clid. Insert, update, delete and getType change
 * nothing.
 */
package ru.yandex.searchlib;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.common.clid.ClidItem;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.common.clid.CommonPreferences;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.notification.NotificationStarterHelper;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.TimeLogger;
import ru.yandex.searchlib.util.Utils;

public class SearchLibContentProvider extends ContentProvider {

    /**
     * Appended to a package name to form the authority, and buildAuthorityUri, buildClidsUri and
     * onCreate must all use it; for example, package com.example.app gives authority
     * com.example.app.searchlib.provider.
     */
    private static final String AUTHORITY_SUFFIX = ".searchlib.provider";

    /**
     * Built with NO_MATCH, so any URI other than the one pattern added in onCreate matches -1, and
     * query then returns null.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static Uri buildAuthorityUri(String packageName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(packageName + AUTHORITY_SUFFIX).build();
    }

    /**
     * Returns the bar clid items after waiting for initialisation. The caller check in between can
     * only trigger a notification restart and never changes the returned list.
     */
    private List<ClidItem> getClids() {
        TimeLogger.start("SearchLibContentProvider.getClids");
        try {
            waitForInit();
            Context context = getContext();
            ClidManager clidManager = SearchLibInternalCommon.getClidManager();

            if (context != null) {
                String callingPackage = getCallingPackageCompat();
                TimeLogger.start("SearchLibContentProvider.ensureReady");
                try {
                    String activeBarApp = clidManager.getBarClid();
                    // A null caller, as on API levels below 19, is never permitted.
                    boolean permitCommunication = callingPackage != null && clidManager.hasClid(callingPackage);

                    Log.d("[SL:SearchLibProvider]", "ensureReady: Active bar application – " + activeBarApp);
                    Log.d("[SL:SearchLibProvider]", "ensureReady: calling package – " + callingPackage
                            + " trusted – " + permitCommunication);
                    // The restart happens only when this app itself is the active bar app and the
                    // caller is untrusted; a trusted caller, or another bar app, skips it.
                    if (context.getPackageName().equals(activeBarApp) && !permitCommunication) {
                        NotificationStarterHelper.restart(context);
                    }
                } catch (InterruptedException e) {
                    // Ignore
                } finally {
                    TimeLogger.logElapsed("SearchLibContentProvider.ensureReady");
                }
            }
            return clidManager.getBarClidItems();
        } catch (InterruptedException e) {
            throw new RuntimeException("Should not ever happen", e);
        } finally {
            TimeLogger.logElapsed("SearchLibContentProvider.getClids");
        }
    }

    public static Uri buildClidsUri(String packageName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(packageName + AUTHORITY_SUFFIX).appendEncodedPath("get/clids").build();
    }

    /**
     * Blocks on the library's init latch only when called off the main thread; on the main thread
     * it returns at once without waiting.
     */
    private static void waitForInit() {
        try {
            if (!Utils.isMainThread()) {
                new StringBuilder("Thread: ").append(Thread.currentThread().getName());
                SearchLibInternalCommon.waitForInit();
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Should not ever happen", e);
        }
    }

    /**
     * getCallingPackage exists from API 19 (KitKat); on older releases null is returned, which
     * getClids treats as an untrusted caller.
     */
    private String getCallingPackageCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getCallingPackage();
        } else {
            return null;
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(String authority, ArrayList operations) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(authority, operations);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList operations) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(operations);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.bulkInsert(uri, values);
    }

    /**
     * Only method GET_COMMON_PREFERENCES with arg NOTIFICATION_PREFERENCES or PREFERENCES_MANAGER
     * yields a Bundle; any other method or arg, or a null context, returns null. Initialisation is
     * awaited before the preferences are created.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        DiskApplication.tryMarkFirstComponentUse(this);
        SearchLibInternalCommon.logEvent("SearchLibContentProvider", "call", method);
        CommonPreferences preferences;
        Context context = getContext();
        if (context != null) {
            new StringBuilder("SearchLibContentProvider.call ").append(context.getPackageName());
            if ("GET_COMMON_PREFERENCES".equals(method)) {
                waitForInit();
                preferences = null;
                if ("NOTIFICATION_PREFERENCES".equals(arg)) {
                    preferences = NotificationPreferences.createPreferences(context);
                } else if ("PREFERENCES_MANAGER".equals(arg)) {
                    preferences = PreferencesManager.createCommonPreferences(context);
                }
                if (preferences != null) {
                    Bundle bundle = new Bundle();
                    preferences.exportToBundle(bundle);
                    return bundle;
                }
            }
        }
        return null;
    }

    @Override
    public Bundle call(String method, String arg, String extras, Bundle bundle) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(method, arg, extras, bundle);
    }

    @Override
    public Uri canonicalize(Uri url) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.canonicalize(url);
    }

    /**
     * Writes are not supported: delete, update and insert change nothing and report 0 rows or a
     * null URI.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return 0;
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.getStreamTypes(uri, mimeTypeFilter);
    }

    @Override
    public String getType(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return null;
    }

    /**
     * Registers the clids pattern with match code 0; a null context here throws rather than
     * leaving the matcher empty.
     */
    @Override
    public boolean onCreate() {
        UriMatcher uriMatcher = this.uriMatcher;
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Null context, cannot happen after onCreate");
        }
        uriMatcher.addURI(context.getPackageName() + AUTHORITY_SUFFIX, "get/clids", 0);
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, mode);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, mode, signal);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openFile(uri, mode);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openFile(uri, mode, signal);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
    }

    @SuppressLint("NewApi")
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    /**
     * Handles only the get/clids URI and ignores projection, selection, selectionArgs and
     * sortOrder. Each ClidItem becomes one row, so two items give a cursor of two rows with six
     * columns; any other URI returns null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DiskApplication.tryMarkFirstComponentUse(this);
        SearchLibInternalCommon.logUri("SearchLibContentProvider", "query", uri);
        Context context = getContext();
        if (context != null) {
            new StringBuilder("SearchLibContentProvider.query ").append(context.getPackageName()).append(" from ")
                    .append(getCallingPackageCompat());
        }
        if (this.uriMatcher.match(uri) == 0) {
            List<ClidItem> clidItems = getClids();
            // The item count is only the initial capacity; the rows are added below.
            MatrixCursor matrixCursor = new MatrixCursor(Clids.columnNames, clidItems.size());
            for (ClidItem item : clidItems) {
                MatrixCursor.RowBuilder builder = matrixCursor.newRow();
                // Value order must follow Clids.columnNames: IDENTITY, APPLICATION, TYPE, VERSION,
                // TIME, CLID. Version and time are boxed to Integer and Long.
                builder.add(item.getIdentity()).add(item.getApplication()).add(item.getType()).add(Integer.valueOf(item.getVersion())).add(Long.valueOf(item.getTime())).add(item.getClid());
            }
            return matrixCursor;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean refresh(Uri url, Bundle extras, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.refresh(url, extras, cancellationSignal);
    }

    @Override
    public Uri uncanonicalize(Uri url) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.uncanonicalize(url);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return 0;
    }

    public interface Clids {

        /**
         * This column order is shared with the row builder in query; reordering one without the
         * other misplaces every value.
         */
        String[] columnNames = new String[]{"IDENTITY", "APPLICATION", "TYPE", "VERSION", "TIME", "CLID"};

    }
}
