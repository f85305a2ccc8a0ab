/*
 * Serves settings as string values keyed by scope and name, reading and writing through
 * SettingsStore and keeping results in an in-memory cache. Public reads take the shared read lock
 * and, on a cache miss, query the store through the dispatcher. Writes, removals and invalidation
 * take the exclusive write lock and update the cache directly. A content observer on the settings
 * table refreshes single cached rows from the local database and tells listeners and the event
 * sink about each change.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.replication.SettingsStore;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.NullSafe;
import ru.yandex.blackwolf.util.Preconditions2;
import rx.functions.Func0;

@Singleton
public final class PreferenceStore {

    private final SettingsStore replication;
    private final ContentResolver resolver;
    private final EventSink eventBus;
    private final PlainSettingsProvider databaseHelper;
    private final Set<ValueSink> listeners;
    /**
     * A ConcurrentHashMap is needed because several readers holding the shared read lock can add
     * entries at the same time.
     */
    private final Map<CacheKey, CacheEntry> cache;
    private final StrictModeController dispatcher;
    /**
     * Readers share this lock, while store, remove, invalidate and observer updates take the write
     * side, so a cache fill never overlaps one of those changes.
     */
    private final ReadWriteLock lock;
    private final String authority;

    @Inject
    public PreferenceStore(SettingsStore replication, ContentResolver resolver, String authority,
                    EventSink eventBus, PlainSettingsProvider databaseHelper,
                    StrictModeController dispatcher, Set<ValueSink> listeners) {
        this.replication = replication;
        this.resolver = resolver;
        this.authority = authority;
        this.eventBus = eventBus;
        this.databaseHelper = databaseHelper;
        this.listeners = listeners;
        this.cache = new ConcurrentHashMap();
        this.dispatcher = dispatcher;
        this.lock = new ReentrantReadWriteLock();
        // Called after every field is set, because the observer's callbacks read cache, listeners
        // and eventBus.
        registerObserver();
    }

    /**
     * Holds the lock for the action and releases it in finally even when the action throws. The
     * action's result, possibly null, is returned.
     */
    private <T> T withLock(Lock lock, Func0<T> action) {
        try {
            lock.lock();
            return action.call();
        } finally {
            lock.unlock();
        }
    }

    private void registerObserver() {
        // Observing with notifyForDescendants set to true also delivers row uris below this one,
        // which the observer handles one row at a time.
        Uri baseUri = Uri.parse("content://" + authority + "/" + "PLAIN_SETTINGS_TABLE");
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("Settings", "observeProviderChanges: observe on " + baseUri);
        }
        resolver.registerContentObserver(baseUri, true, new SettingsObserver(listeners));
    }

    /**
     * A cache hit returns at once, even when the cached value is null. So a missing setting is
     * queried once and then served as null until its entry is replaced or removed, or the cache is
     * cleared.
     */
    private String lookup(String scope, String name) {
        CacheKey key = CacheKey.of(scope, name);
        CacheEntry entry = cache.get(key);
        if (entry != null) {
            return entry.value;
        }
        String value = loadValue(scope, name);
        cache.put(key, new CacheEntry(value));
        return value;
    }

    private void invalidateScope(String scope) {
        // Clears the whole cache, not just this scope, because cache keys are not grouped by
        // scope.
        withLock(lock.writeLock(), () -> {
            replication.clearScope(scope);
            cache.clear();
            return null;
        });
    }

    private String loadValue(String scope, String name) {
        return dispatcher.callMuted(() -> loadRaw(scope, name));
    }

    private void storeValueAsync(String scope, String name, String value) {
        dispatcher.runMuted(() -> writeValue(scope, name, value));
    }

    private void invalidate(String scope) {
        invalidateScope(scope);
    }

    private void removeAsync(String scope, String name) {
        dispatcher.runMuted(() -> removeRow(scope, name));
    }

    private void writeRemote(String scope, String name, String value) {
        replication.save(scope, name, value);
    }

    private Cursor queryCursor(String scope, String name) {
        // A null cursor from the store fails this check instead of reaching readRawValue.
        return Preconditions2.checkNotNull(dispatcher.callMuted(() -> queryRow(scope, name)));
    }

    private String readValue(String scope, String name, String defaultValue) {
        // The default is used when the cached or loaded value is null, and the default itself is
        // never cached.
        return NullSafe.firstNonNull(lookup(scope, name), defaultValue);
    }

    private String readRawValue(String scope, String name) {
        try (Cursor cursor = queryCursor(scope, name)) {
            // Takes column 0 of the first row; no rows and a SQL NULL both give null. The cursor
            // is closed by try-with-resources.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        }
    }

    private void writeValue(String scope, String name, String value) {
        writeRemote(scope, name, value);
    }

    // Writes through to the store and updates the cache right away.
    private void storeValue(String value, String scope, String name) {
        // Null values are rejected here, before anything reaches the dispatcher or the cache. Note
        // the argument order is value, scope, name, unlike the other helpers.
        Preconditions2.checkNotNull(value);
        storeValueAsync(scope, name, value);
        // The cache takes the new value right after the write is handed to dispatcher.runMuted, so
        // later reads under the read lock see it.
        cache.put(CacheKey.of(scope, name), new CacheEntry(value));
    }

    private void deleteRow(String scope, String name) {
        replication.remove(scope, name);
    }

    private Cursor queryRemote(String scope, String name) {
        return replication.query(scope, name);
    }

    private Cursor queryRow(String scope, String name) {
        return queryRemote(scope, name);
    }

    private void removeRow(String scope, String name) {
        deleteRow(scope, name);
    }

    private String loadRaw(String scope, String name) {
        return readRawValue(scope, name);
    }

    private void removeValue(String scope, String name) {
        removeAsync(scope, name);
        // Dropping the entry makes the next read query the store again, rather than caching
        // anything now.
        cache.remove(CacheKey.of(scope, name));
    }

    public void invalidateAsync(String scope) {
        // Only the call is passed to dispatcher.runMuted here; the write lock is taken inside
        // invalidateScope.
        dispatcher.runMuted(() -> invalidate(scope));
    }

    public void removeSetting(String scope, String name) {
        withLock(lock.writeLock(), () -> {
            removeValue(scope, name);
            return null;
        });
    }

    public void storeSetting(String scope, String name, String value) {
        withLock(lock.writeLock(), () -> {
            storeValue(value, scope, name);
            return null;
        });
    }

    public String getSetting(String scope, String name, String defaultValue) {
        return withLock(lock.readLock(), () -> readValue(scope, name, defaultValue));
    }

    static class CacheKey {
        private final String scope;

        private final String name;

        public CacheKey(String scope, String name) {
            this.scope = scope;
            this.name = name;
        }

        public static CacheKey of(String scope, String name) {
            return new CacheKey(scope, name);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey cacheKey = (CacheKey) o;

            return scope.equals(cacheKey.scope)
                    && name.equals(cacheKey.name);
        }

        @Override
        public int hashCode() {
            int result = scope.hashCode();
            result = 31 * result + name.hashCode();
            return result;
        }
    }

    /**
     * Wraps the value so that a null setting can be cached, since ConcurrentHashMap refuses null
     * values.
     */
    private static class CacheEntry {
        private final String value;

        private CacheEntry(String value) {
            this.value = value;
        }
    }

    // Keeps the cache in sync with changes made to the settings table through the provider.
    private final class SettingsObserver extends ContentObserver {
        private final Set<ValueSink> listeners;

        SettingsObserver(Set<ValueSink> listeners) {
            // With no Handler, onChange runs on whichever thread delivers the notification.
            super(null);
            this.listeners = listeners;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        private void refreshRow(long rowId) {
            // Reads the row from the local settings database by rowid, not from SettingsStore. A
            // found row updates its cache entry, calls each listener with name, value and scope in
            // that order, then posts a SettingChanged event. A missing row, such as one just
            // deleted, clears the whole cache and posts an empty event.
            try (SettingsCursor cursor = queryRowById(rowId)) {
                if (cursor.moveToFirst()) {
                    SettingsRow row = cursor.toSettingsRow();
                    String scope = row.getScope();
                    String name = row.getName();
                    String value = row.getValue();
                    CacheKey key = CacheKey.of(scope, name);
                    cache.put(key, new CacheEntry(value));
                    notifyListeners(scope, name, value);
                    eventBus.post(new Events.SettingChanged(scope, name, value));
                } else {
                    cache.clear();
                    eventBus.post(new Events.SettingChanged());
                }
            }
        }

        private SettingsCursor queryRowById(long rowId) {
            DatabaseWrapper db = databaseHelper.getWritableDb();
            Cursor cursor = db.query("PLAIN_SETTINGS_TABLE", ArrayUtils2.toStrings(new String[]{}), "rowid = ?", ArrayUtils2.toStrings(new Object[]{rowId}), null, null, null);
            return new SettingsCursor(cursor);
        }

        // A uri ending with a row id refreshes that row only, any other uri drops the whole cache.
        private void refreshFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // For a uri whose path is the table name followed by 42, the segments are those two,
            // so only row 42 is refreshed. A non-numeric second segment makes Long.valueOf throw.
            if (segments.size() == 2) {
                refreshRow(Long.valueOf(segments.get(1)));
            } else {
                cache.clear();
            }
        }

        private void notifyListeners(String scope, String name, String value) {
            for (
                    ValueSink value1 : listeners) {
                value1.accept(name, value, scope);
            }
        }

        private void handleChange(Uri uri) {
            refreshFromUri(uri);
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("Settings", "onChange: uri = " + uri);
            }
            // Takes the write lock so refreshes never interleave with reads filling the cache, or
            // with stores and removals.
            withLock(lock.writeLock(), () -> {
                handleChange(uri);
                return null;
            });
        }
    }

    public static class SettingsCursor extends CursorRow {
        public SettingsCursor(Cursor cursor) {
            super(cursor);
        }

        @Override
        public Object resolveItem() {
            return toSettingsRow();
        }

        /**
         * Column indexes are looked up once per row object, while each getter reads the cursor at
         * call time. Values therefore follow the cursor's current position rather than being
         * copied.
         */
        public SettingsRow toSettingsRow() {
            return new SettingsRow() {
                int scopeColumn = getColumnIndex("SCOPE");
                int nameColumn = getColumnIndex("NAME");
                int valueColumn = getColumnIndex("VALUE");

                @Override
                public String getScope() {
                    return getString(scopeColumn);
                }

                @Override
                public String getName() {
                    return getString(nameColumn);
                }

                @Override
                public String getValue() {
                    return getString(valueColumn);
                }
            };
        }
    }
}
