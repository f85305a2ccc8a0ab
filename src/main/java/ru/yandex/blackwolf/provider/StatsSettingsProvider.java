/*
 * Wraps provider operations so that each insert, update and delete on settings is also reported as
 * a statistics event. Each override runs the delegate first. Then, in a finally block, it resolves
 * the calling package on the current thread and posts the logging work to
 * AppExecutors.seldomExecutor. There a payload map is built and sent to TechEventsAgent.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.ProcessNames;

public class StatsSettingsProvider extends DelegatingProviderOperations {
    /**
     * Package names keyed by calling uid. A uid whose lookup gave "unknown" is never stored, so it
     * is looked up again on the next call.
     */
    private final SparseArray<String> uidNames = new SparseArray();
    private final Context context;
    private final TechEventsAgent stats;

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The event is logged whether the delegate returns or throws, and the delegate's result or
        // exception is passed on unchanged.
        try {
            return super.update(uri, values, selection, selectionArgs);
        }
        finally {
            logUpdateAsync(values);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        }
        finally {
            logDeleteAsync(selectionArgs);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            return super.insert(uri, values);
        }
        finally {
            logInsertAsync(values);
        }
    }

    private String toLowerKey(String key) {
        return (key != null) ? key.toLowerCase() : null;
    }

    /**
     * Each ContentValues key becomes a lowercase map key, so a VALUE column arrives as value, and
     * caller_info holds the calling package.
     */
    private Map<String, Object> buildValuesPayload(String caller, ContentValues values) {
        Map<String, Object> map = new HashMap();
        for (String key : values.keySet()) {
            map.put(toLowerKey(key), values.get(key));
        }
        addCaller(caller, map);
        return map;
    }

    // Selection args are expected as (name, scope).
    private Map<String, Object> buildNamePayload(String caller, String[] args) {
        Map<String, Object> map = new HashMap();
        // Any other args shape, null included, leaves only caller_info in the payload. With two
        // args, the first is logged as name and the second as scope.
        if (args != null && args.length == 2) {
            map.put(toLowerKey("NAME"), args[0]);
            map.put(toLowerKey("SCOPE"), args[1]);
        }
        addCaller(caller, map);
        return map;
    }

    private void logUpdateAsync(ContentValues values) {
        // The caller is resolved before handing off, because Binder.getCallingUid reports the
        // remote caller only on the thread serving the incoming call.
        String caller = resolveCaller();
        AppExecutors.seldomExecutor.execute(() -> logUpdate(caller, values));
    }

    private void addCaller(String caller, Map<String, Object> map) {
        map.put("caller_info", caller);
    }

    private void logDeleteAsync(String[] args) {
        String caller = resolveCaller();
        AppExecutors.seldomExecutor.execute(() -> logDelete(caller, args));
    }

    // Caches the caller's package name per uid, unless it could not be resolved.
    private String resolveCaller() {
        int callingUid = Binder.getCallingUid();
        String caller = (String) uidNames.get(callingUid);
        if (caller == null) {
            caller = ProcessNames.packageNameForUid(context, Binder.getCallingUid());
            if (!caller.equals("unknown")) {
                uidNames.put(callingUid, caller);
            }
        }
        return caller;
    }

    private void logInsertAsync(ContentValues values) {
        String caller = resolveCaller();
        AppExecutors.seldomExecutor.execute(() -> logInsert(caller, values));
    }

    private void logInsert(String caller, ContentValues values) {
        // Event names differ per operation. Inserted and updated events carry the written columns,
        // while deleted events carry only the selection args.
        stats.logEvent("disk_settings_inserted", buildValuesPayload(caller, values));
    }

    private void logDelete(String caller, String[] args) {
        stats.logEvent("disk_settings_deleted", buildNamePayload(caller, args));
    }

    private void logUpdate(String caller, ContentValues values) {
        stats.logEvent("disk_settings_updated", buildValuesPayload(caller, values));
    }

    StatsSettingsProvider(ProviderOperations delegate, TechEventsAgent stats, Context context) {
        super(delegate);
        this.stats = stats;
        this.context = context;
    }
}
