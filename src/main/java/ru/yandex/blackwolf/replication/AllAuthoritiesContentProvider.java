/*
 * Repeats content operations on the providers of every other installed disk service, so a change
 * made here reaches each neighbour. Each write builds a URI from a neighbour package's authority
 * and the given table, sends it through the shared DiskProvider, and keeps the first neighbour's
 * result. A failure is reported or logged and replaced by a default, so the remaining neighbours
 * still run. Queries go only to the first neighbour. The instance's own authority is skipped in
 * every loop, so it never calls back into itself.
 */
package ru.yandex.blackwolf.replication;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.app.DiskServiceInfo;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.provider.ContentProviderException;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Throwables;

@Singleton
public class AllAuthoritiesContentProvider extends BaseProviderAccessor {
    /**
     * Source of the installed disk services; getServices is asked again at each operation, so the
     * targets follow whatever it reports at that moment.
     */
    private final DiskServicesAnalyzer neighbors;
    private final AnalyticsAgent stats;

    @Inject
    public AllAuthoritiesContentProvider(String authority, DiskProvider provider,
                                         DiskServicesAnalyzer neighbors, AnalyticsAgent stats) {
        super(authority, provider);

        this.neighbors = neighbors;
        this.stats = stats;
    }

    /**
     * The five helpers below differ only in the DiskProvider method they call. Each one turns a
     * neighbour authority and a table into a full URI with buildUri and passes the other arguments
     * through unchanged.
     */
    private Cursor queryAuthority(String uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String authority) throws ContentProviderException {
        return provider.query(buildUri(authority, uri), projection, selection, selectionArgs, sortOrder);
    }

    private Uri insertAuthority(String uri, ContentValues values, String authority) throws ContentProviderException {
        return provider.insert(buildUri(authority, uri), values);
    }

    private Integer updateAuthority(String uri, ContentValues values, String where, String[] selectionArgs, String authority) throws ContentProviderException {
        return provider.update(buildUri(authority, uri), values, where, selectionArgs);
    }

    private Integer deleteAuthority(String uri, String where, String[] selectionArgs, String authority) throws ContentProviderException {
        return provider.delete(buildUri(authority, uri), where, selectionArgs);
    }

    private Integer bulkInsertAuthority(String uri, ContentValues[] values, String authority) throws ContentProviderException {
        return provider.bulkInsert(buildUri(authority, uri), values);
    }

    /**
     * Lets the single loop in forEachNeighbor carry any of the five operations; the argument is
     * the target authority.
     */
    private interface ProviderCall<A, R> {
        R call(A a) throws ContentProviderException;
    }

    // Runs the call against every other authority and returns the result of the first one.
    private <T> T forEachNeighbor(ProviderCall<String, T> call, T defaultValue) {
        // Example with services ordered self, B, C: B is called, then C, and B's result is
        // returned even if C returns something else. If B fails, the default is returned although
        // C still ran. With no other services, defaultValue comes back unchanged.
        T result = defaultValue;
        boolean isInited = false;
        for (DiskServiceInfo neighbor : neighbors.getServices()) {
            final String addressee = authorityFor(neighbor);
            if (addressee.equals(authority)) {
                continue;
            }
            // Runs before the isInited check, so later neighbours are still written after the
            // first result is fixed.
            final T current = callSafely(call, addressee, defaultValue);
            if (!isInited) {
                result = current;
                isInited = true;
            }
        }
        return result;
    }

    /**
     * Catches every Throwable, not only ContentProviderException. When stats reporting is on, each
     * failure is sent as an error and counted. Otherwise only a ContentProviderException caused by
     * an IllegalArgumentException is logged as a warning, and anything else goes to
     * Throwables.unwrap. Whenever that handling returns, the caller gets defaultValue.
     */
    private <T> T callSafely(ProviderCall<String, T> call, String addressee, T defaultValue) {
        T result;
        try {
            result = call.call(addressee);
        } catch (Throwable e) {
            if (DebugFlags.REPORT_TO_STATS) {
                stats.reportError("duplication_failed", e);
                stats.reportEvent("duplication_failed_counter");
            } else if (e instanceof ContentProviderException && e.getCause() instanceof IllegalArgumentException) {
                AppLog.warning("AllAuthoritiesPC", "problem with " + call + " execution: " + e.getMessage());
            } else {
                Throwables.unwrap(e);
            }
            result = defaultValue;
        }
        return result;
    }

    /**
     * Uses the same filter and order as forEachNeighbor, so query targets the neighbour whose
     * result forEachNeighbor would keep; returns null when no other service exists.
     */
    private String firstAuthority() {
        for (DiskServiceInfo neighbor : neighbors.getServices()) {
            String authority = authorityFor(neighbor);
            if (authority.equals(this.authority)) {
                continue;
            }
            return authority;
        }
        return null;
    }

    /**
     * The authority is the package name plus a fixed suffix. FirstStartSettingsSync builds
     * neighbour URIs the same way, so both must change together.
     */
    private String authorityFor(DiskServiceInfo neighbor) {
        return neighbor.getPackageName() + ".minidisk";
    }

    @Override
    public int update(String uri, ContentValues values, String where, String[] selectionArgs) {
        // Returns the first neighbour's row count, or 0 when there is no neighbour or the first
        // one failed; the same holds for delete and bulkInsert.
        return forEachNeighbor(authority -> updateAuthority(uri, values, where, selectionArgs, authority), 0);
    }

    @Override
    public int delete(String uri, String where, String[] selectionArgs) {
        return forEachNeighbor(authority -> deleteAuthority(uri, where, selectionArgs, authority), 0);
    }

    @Override
    public int bulkInsert(String uri, ContentValues[] values) {
        return forEachNeighbor(authority -> bulkInsertAuthority(uri, values, authority), 0);
    }

    // Only the first other authority is queried.
    @Override
    public Cursor query(String uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String initialAuthority = firstAuthority();
        if (initialAuthority == null) {
            return null;
        }
        // A failed query yields null, the same as having no neighbour, so callers must handle a
        // null cursor.
        return callSafely(authority -> queryAuthority(uri, projection, selection, selectionArgs, sortOrder, authority), initialAuthority, null);
    }

    @Override
    public Uri insert(String uri, ContentValues values) {
        // Null when no neighbour exists or the first neighbour fails.
        return forEachNeighbor(authority -> insertAuthority(uri, values, authority), null);
    }

}
