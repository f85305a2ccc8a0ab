/*
 * Implements a read-only content provider that answers fixed paths under an authority built from
 * the host package name. onCreate stores the context and builds a static UriMatcher. The first
 * query lazily fetches the account retriever and analytics reporter from the component holder.
 * query dispatches on the matched code to build in-memory MatrixCursors: account rows with three
 * or five columns, the package name, or the library version. Every write operation throws.
 */
package com.yandex.auth.sync;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.AccountRow;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.app.util.AppMetaData;

import app.logging.Helpers;

import java.util.List;
import java.util.Locale;

public abstract class AccountProvider extends ContentProvider {

    /**
     * These codes are the values the matcher returns for the fragments below. query switches on
     * them.
     */
    public static final int URI_CODE_ACCOUNT = 0;
    public static final int URI_CODE_ACCOUNT_EXTENDED = 1;
    public static final int URI_CODE_PACKAGE = 2;
    /**
     * Internal library version.
     */
    public static final int URI_CODE_LIB = 3;
    public static final int URI_CODE_RETAIL = 4;

    public static final String URI_FRAGMENT_ACCOUNT = "account";
    public static final String URI_FRAGMENT_ACCOUNT_EXTENDED = "account_extended";
    public static final String URI_FRAGMENT_PACKAGE = "package";
    public static final String URI_FRAGMENT_LIB = "lib";
    public static final String URI_FRAGMENT_RETAIL = "retail";

    /**
     * For package "a.b" this gives "com.yandex.auth.a.b.YandexAccountProvider", and Locale.US
     * keeps the formatting independent of the device locale.
     */
    public static final String AUTHORITY_TEMPLATE = "com.yandex.auth.%1$s.YandexAccountProvider";

    public static String getAccountProviderAuthority(String packageName) {
        return String.format(Locale.US, AUTHORITY_TEMPLATE, packageName);
    }

    /**
     * Column name for the account.
     */
    public static final String NAME = "name";
    /**
     * Column name for the token value.
     */
    public static final String XTOKEN = "xtoken";

    /**
     * Column name for the account type.
     */
    public static final String TYPE = "type";

    /**
     * Extended column with the account's affinity.
     */
    public static final String AFFINITY = "affinity";

    /**
     * Extended column with the account's extra data.
     */
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Column name for the build type.
     */
    public static final String BUILD_TYPE = "build_type";
    /**
     * Value for the {@link #BUILD_TYPE}.
     */
    public static final int BUILD_TYPE_RELEASE = 1;

    /**
     * queryAccounts compares the default array by reference, so callers must pass this exact array
     * to get the three short columns.
     */
    public static final String[] DEFAULT_DB_COMPATIBILITY_PROJECTION = new String[] { NAME, XTOKEN, TYPE };
    public static final String[] EXTENDED_DB_COMPATIBILITY_PROJECTION = new String[] { NAME, XTOKEN, TYPE, AFFINITY, EXTRA_DATA };

    // Creating the UriMatcher
    public static volatile UriMatcher matcher;
    public Context context;
    public AnalyticsReporter analyticsTrackerWrapper;
    public AccountsRetriever accountsRetriever;
    /**
     * Set once injectSelf has filled accountsRetriever and analyticsTrackerWrapper. Both stay null
     * until the first query.
     */
    public boolean injected;

    private void injectSelf() {
        if (!injected) {
            Component component = ComponentHolder.get();
            accountsRetriever = component.getAccountsRetriever();
            analyticsTrackerWrapper = component.getAnalyticsReporter();
            injected = true;
        }
    }

    /**
     * Lists the accounts in the given projection.
     *
     * @return Cursor contained list of accounts and some additional info
     */
    @Nullable
    private Cursor queryAccounts(@NonNull String[] projection) {
        // Identity check: only the default array itself selects the short rows.
        final boolean isDefaultProjection = projection == DEFAULT_DB_COMPATIBILITY_PROJECTION;
        // The cursor's columns follow the projection exactly as passed, including names that a
        // caller supplied.
        final MatrixCursor cursor = new MatrixCursor(projection);

        try {
            // If retrieval or row building throws, the error is logged and reported. The cursor is
            // still returned with the rows added before the failure, which may be none.
            final List<MasterAccount> accounts = accountsRetriever.retrieve().getMasterAccounts();
            for (MasterAccount masterAccount : accounts) {
                AccountRow accountRow = masterAccount.toMasterAccountData();
                final Object[] values;
                if (isDefaultProjection) {
                    values = new Object[]{
                        accountRow.getName(),
                        accountRow.getMasterTokenValue(),
                        accountRow.getLegacyAccountType()};
                } else {
                    values = new Object[]{
                        accountRow.getName(),
                        accountRow.getMasterTokenValue(),
                        accountRow.getLegacyAccountType(),
                        accountRow.getLegacyAffinity(),
                        accountRow.getLegacyExtraDataBody()};
                }
                // A row whose length equals the projection is stored by position without matching
                // names. Other lengths, such as a three-name caller projection against a
                // five-value row, go through selectColumns.
                cursor.addRow(values.length == projection.length ? values : selectColumns(projection, values));
            }
        } catch (Exception e) {
            Logger2.error("Failed to retrieve accounts from system", e);
            analyticsTrackerWrapper.reportException(e);
        }
        return cursor;
    }

    @NonNull
    private static Object[] selectColumns(@NonNull String[] projection, @NonNull Object[] values) {
        // For each requested name, this copies the value at that name's index in the extended
        // column list. Unknown names stay null. For example, {TYPE, NAME} gives {values[2],
        // values[0]}, and a repeated name is filled each time.
        final Object[] selected = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            for (int j = 0; j < EXTENDED_DB_COMPATIBILITY_PROJECTION.length; j++) {
                if (EXTENDED_DB_COMPATIBILITY_PROJECTION[j].equals(projection[i])) {
                    selected[i] = values[j];
                }
            }
        }
        return selected;
    }

    @Nullable
    private Cursor queryLibVersion() {
        // Result of the version request.
        MatrixCursor cursor = new MatrixCursor(
                new String[]{NAME, BUILD_TYPE});
        // The version is read as a float from the package's metadata, and the build type is always
        // BUILD_TYPE_RELEASE.
        final float version =
            AppMetaData.getAuthVersion(context.getPackageManager(), context.getPackageName());
        int type = BUILD_TYPE_RELEASE;
        Logger2.debug("version: " + version + " type: " + type);
        cursor.addRow(new Object[]{version, type});
        return cursor;
    }

    @Nullable
    private Cursor queryPackage() {
        // Result of the package request.
        MatrixCursor cursor = new MatrixCursor(new String[]{NAME});
        // One row with one column: this provider's own package name.
        cursor.addRow(new Object[]{context.getPackageName()});
        return cursor;
    }

    /**
     * This replaces the shared static matcher on every call. A URI matching none of the five paths
     * returns NO_MATCH and reaches query's default branch.
     */
    private void initializeMatcher(@NonNull String accountProviderAuthority) {
        Logger2.debug("Initialize matcher with authority: " + accountProviderAuthority);
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(accountProviderAuthority, URI_FRAGMENT_ACCOUNT, URI_CODE_ACCOUNT);
        matcher.addURI(accountProviderAuthority, URI_FRAGMENT_ACCOUNT_EXTENDED, URI_CODE_ACCOUNT_EXTENDED);
        matcher.addURI(accountProviderAuthority, URI_FRAGMENT_PACKAGE, URI_CODE_PACKAGE);
        matcher.addURI(accountProviderAuthority, URI_FRAGMENT_LIB, URI_CODE_LIB);
        matcher.addURI(accountProviderAuthority, URI_FRAGMENT_RETAIL, URI_CODE_RETAIL);
    }

    @Override
    public boolean onCreate() {
        Logger2.debug("Start onCreate()");
        // A provider without a context cannot build its authority, so creation fails here rather
        // than at the first query.
        context = getContext();
        if (context == null) {
            throw new RuntimeException("There's no context inside provider");
        }
        initializeMatcher(getAccountProviderAuthority(context.getPackageName()));
        Logger2.debug("Finish onCreate()");
        return true;
    }

    /**
     * The provider is read-only. This override and the update, delete and getType overrides throw
     * UnsupportedOperationException on every call.
     */
    @Override
    public Uri insert(@NonNull Uri url, ContentValues values) {
        // Not implemented.
        throw new UnsupportedOperationException(
                "Attempt to insert values " + values + " into " + url);
    }

    @Override
    public int update(
            @NonNull Uri url, ContentValues values, String selection, String[] selectionArgs) {
        // Not implemented.
        throw new UnsupportedOperationException("Attempt to update " + selection + "(" + (selectionArgs == null ? null : selectionArgs) + ")");
    }

    @Override
    public int delete(@NonNull Uri url, String selection, String[] selectionArgs) {
        // Not implemented.
        throw new UnsupportedOperationException("Attempt to delete " + selection + " values from " + url);
    }

    @Override
    public String getType(@NonNull Uri url) {
        // Not implemented.
        throw new UnsupportedOperationException();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void logQueryInfo(@NonNull Uri uri) {
        Logger2.debug("query: " + uri);
    }

    /**
     * @inheritDoc
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // This must run before queryAccounts, which dereferences accountsRetriever and
        // analyticsTrackerWrapper.
        injectSelf();
        logQueryInfo(uri);

        switch (matcher.match(uri)) {
        case URI_CODE_ACCOUNT:
            // The plain account path ignores the caller's projection and always returns the three
            // default columns.
            return queryAccounts(DEFAULT_DB_COMPATIBILITY_PROJECTION);
        case URI_CODE_ACCOUNT_EXTENDED:
            // A null projection falls back to all five extended columns. Any other projection goes
            // through the column selection in queryAccounts.
            return queryAccounts(projection == null ? EXTENDED_DB_COMPATIBILITY_PROJECTION : projection);
        case URI_CODE_PACKAGE:
            return queryPackage();
        case URI_CODE_LIB:
            return queryLibVersion();
        // Retail requests are logged and answered with a null cursor, as unknown URIs are.
        case URI_CODE_RETAIL:
            Helpers.logMessage("Ignoring uri: ", uri);
            return null;
        default:
            Logger2.error("Unknown uri: " + uri);
            return null;
        }
    }
}
