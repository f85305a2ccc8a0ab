/*
 * Reads and writes rows of the plain settings table through two ContentOperations stores. Reads
 * and scope clears use only the remote store. Saves and single removals always go to the remote
 * store, and also to the local store when the name is in the allowed list, the same list
 * FirstStartSettingsSync copies from a neighbour.
 */
package ru.yandex.blackwolf.replication;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.util.StringArrays;
import ru.yandex.blackwolf.util.CursorUtils;

@Singleton
public class SettingsStore {
    private final ContentOperations localStore;
    private final ContentOperations remoteStore;
    private final List<String> allowedNames;

    @Inject
    public SettingsStore(ContentOperations localStore, ContentOperations remoteStore, List<String> allowedNames) {
        this.allowedNames = allowedNames;
        this.localStore = localStore;
        this.remoteStore = remoteStore;
    }

    private ContentValues buildValues(String scope, String name, String value) {
        ContentValues values = new ContentValues(3);
        values.put("NAME", name);
        values.put("VALUE", value);
        values.put("SCOPE", scope);
        return values;
    }

    private boolean isAllowed(String name) {
        return allowedNames.contains(name);
    }


    /**
     * Only the VALUE column is selected, matched by name and scope; the argument order, key then
     * scope, matches the placeholders.
     */
    public Cursor query(String scope, String key) {
        final Cursor queryResult = remoteStore.query(
                "PLAIN_SETTINGS_TABLE",
                StringArrays.of("VALUE"),
                "NAME = ? AND SCOPE = ?",
                StringArrays.of(key, scope),
                null
        );
        // A null result becomes CursorUtils.EMPTY_CURSOR, so callers never receive null.
        return queryResult != null ? queryResult : CursorUtils.EMPTY_CURSOR;
    }

    /**
     * Clears the scope only in the remote store; local rows for allowed names stay.
     */
    public void clearScope(String scope) {
        remoteStore.delete(
                "PLAIN_SETTINGS_TABLE",
                "SCOPE = ?",
                StringArrays.of(scope)
        );
    }

    public void save(String scope, String name, String value) {
        final ContentValues values = buildValues(scope, name, value);
        final String[] whereArgs = StringArrays.of(name, scope);
        // The local write comes first and the remote write second; for a name outside the list
        // only the remote store changes. Both use update, matched by name and scope.
        if (isAllowed(name)) {
            localStore.update(
                    "PLAIN_SETTINGS_TABLE",
                    values,
                    "NAME = ? AND SCOPE = ?",
                    whereArgs
            );
        }
        remoteStore.update(
                "PLAIN_SETTINGS_TABLE",
                values,
                "NAME = ? AND SCOPE = ?",
                whereArgs
        );
    }

    public void remove(String scope, String name) {
        if (isAllowed(name)) {
            localStore.delete(
                    "PLAIN_SETTINGS_TABLE",
                    "NAME = ? AND SCOPE = ?",
                    StringArrays.of(name, scope)
            );
        }
        remoteStore.delete(
                "PLAIN_SETTINGS_TABLE",
                "NAME = ? AND SCOPE = ?",
                StringArrays.of(name, scope)
        );
    }


}
