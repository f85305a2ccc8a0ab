/*
 * Serves a content provider that reports, for this app's own widget provider classes, how many
 * widget instances of each class are placed, as rows of class name and count. onCreate registers
 * two URI patterns under the authority derived from the app's package. query matches the URI and
 * then either counts one named class or walks every installed widget provider whose package equals
 * the app's. buildUri and authorityFor build the matching URIs for callers. Every overridden
 * provider method except onCreate first calls DiskApplication.tryMarkFirstComponentUse, and the
 * write operations defined here change nothing and report zero or null.
 */
package ru.yandex.searchlib.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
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
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;

public class WidgetInfoContentProvider extends ContentProvider {

    /**
     * Column order must match the array built by loadWidgetInfoRow: class name first,
     * placed-instance count second.
     */
    private static final String[] columnNames = { "class", "count" };

    /**
     * Starts empty and gets its two patterns only in onCreate; before that every match returns
     * NO_MATCH.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public WidgetInfoContentProvider() {
    }

    /**
     * Used by onCreate and query to obtain a non-null Context, throwing IllegalStateException
     * instead of letting a null reach package-name or AppWidgetManager calls.
     */
    private Context requireProviderContext() {
        final Context context = getContext();
        if (context == null) {
            // Cannot happen once onCreate() has been called.
            throw new IllegalStateException("Null context, cannot happen after onCreate");
        }

        return context;
    }

    /**
     * Returns a cursor with one row per class that could be counted, or null rather than an empty
     * cursor when nothing qualifies; a null or empty widgetClass selects the all-providers branch.
     */
    private Cursor queryWidgetInfos(Context context, String widgetClass) {
        MatrixCursor result = null;

        if (!TextUtils.isEmpty(widgetClass)) {
            final Object[] row = loadWidgetInfoRow(context, widgetClass);

            // A failed or empty lookup leaves result null, so a single-class query whose lookup
            // fails yields a null cursor.
            if (row != null) {
                result = new MatrixCursor(columnNames);
                result.addRow(row);
            }
        } else {
            // Query all installed widget providers of this package.

            List<AppWidgetProviderInfo> widgetInfos = null;

            // Any exception from the manager is logged and treated like an empty provider list, so
            // the method returns null instead of failing the query.
            try {
                widgetInfos = AppWidgetManager.getInstance(getContext()).getInstalledProviders();
            } catch (Exception exc) {
                Log.e("[SL:WidgetInfoContentProvider]", "", exc);
            }

            if (widgetInfos != null && !widgetInfos.isEmpty()) {
                String thisPackageName = context.getPackageName();

                for (AppWidgetProviderInfo widgetInfo : widgetInfos) {
                    String packageName = widgetInfo.provider.getPackageName();
                    // Only providers declared by this app's package are counted, and other apps'
                    // widgets are skipped.
                    if (thisPackageName.equals(packageName)) {
                        final Object[] row = loadWidgetInfoRow(context, widgetInfo.provider.getClassName());

                        if (row != null) {
                            // The cursor is created on the first successful row, so no matching
                            // provider leaves result null; e.g. two own providers with 2 and 0
                            // placed widgets give rows (A, 2) and (B, 0).
                            if (result == null) {
                                result = new MatrixCursor(columnNames);
                            }
                            result.addRow(row);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds an URI that can be used to query either list of infos for all installed widgets of the
     * given package, or a single info for the given installed widget.
     * @param widgetPackage Package from which to retrieve the infos.
     * @param widgetClass Specific widget in the given package for which to retrieve info. Might be <code>null</code>
     *                    to retrieve infos for all installed widgets.
     * @return URI to query for infos.
     */
    public static Uri buildUri(String widgetPackage, String widgetClass) {
        final Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authorityFor(widgetPackage));

        if (TextUtils.isEmpty(widgetClass)) {
            uriBuilder.path("infos");
        } else {
            uriBuilder.path("info")
                    .appendPath(widgetClass);
        }

        return uriBuilder.build();
    }

    /**
     * The authority is the package name with ".widget.info" appended, and onCreate derives it the
     * same way, so both sides agree for a given package.
     */
    public static String authorityFor(String widgetPackage) {
        return widgetPackage + ".widget.info";
    }

    /**
     * Returns {class, count}, where count is the number of widget ids the manager reports for that
     * class and may be 0. Returns null for an empty class name or when the lookup throws.
     */
    private static Object[] loadWidgetInfoRow(Context context, String widgetClass) {
        if (widgetClass.isEmpty()) {
            return null;
        }

        int[] appWidgetIds;

        try {
            // ComponentName(context, widgetClass) resolves against the context's package, so the
            // class must belong to this app.
            appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, widgetClass));
        } catch (Exception exc) {
            Log.e("[SL:WidgetInfoContentProvider]", "", exc);
            return null;
        }

        return new Object[]{ widgetClass, appWidgetIds.length };
    }

    /**
     * Each override from here on calls DiskApplication.tryMarkFirstComponentUse before delegating
     * to the superclass or answering itself.
     */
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

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(method, arg, extras);
    }

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(authority, method, arg, extras);
    }

    @Override
    public Uri canonicalize(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.canonicalize(uri);
    }

    /**
     * Deletion is not supported: nothing is removed and 0 rows are reported.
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

    /**
     * No MIME type is declared for either URI pattern.
     */
    @Override
    public String getType(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return null;
    }

    /**
     * Inserts are ignored and no new URI is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return null;
    }

    /**
     * Runs with a context available, so requireProviderContext cannot throw here.
     */
    @Override
    public boolean onCreate() {
        // Code 0 is the all-infos path and 1 the single-class path, matching the switch in query;
        // "*" matches exactly one segment, so the class name must contain no slash.
        uriMatcher.addURI(authorityFor(requireProviderContext().getPackageName()), "infos", 0);
        uriMatcher.addURI(authorityFor(requireProviderContext().getPackageName()), "info/*", 1);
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

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    /**
     * Only this overload dispatches by URI. Projection, selection and sort order are ignored, and
     * the fixed two-column cursor is returned.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DiskApplication.tryMarkFirstComponentUse(this);
        SearchLibInternalCommon.logUri("WidgetInfoContentProvider", "query", uri);

        switch (uriMatcher.match(uri)) {
            case 0:
                return queryWidgetInfos(requireProviderContext(), null);
            case 1:
                // The last path segment is the widget class name appended by buildUri.
                return queryWidgetInfos(requireProviderContext(), uri.getLastPathSegment());
        }

        // Unmatched URIs, including other authorities, yield a null cursor.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public boolean refresh(Uri uri, Bundle args, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.refresh(uri, args, cancellationSignal);
    }

    @Override
    public Uri uncanonicalize(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.uncanonicalize(uri);
    }

    /**
     * Updates are ignored and 0 rows are reported.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return 0;
    }
}
