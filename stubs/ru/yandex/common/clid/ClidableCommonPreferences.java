/*
 * Stand-in for ru.yandex.common.clid.ClidableCommonPreferences of the maker's search-clid library (not
 * served). Written from its caller (ru.yandex.searchlib.notification.NotificationPreferences): a
 * CommonPreferences set that also keeps one ClidItem per clid type. removeKey(type) is the callers'
 * name for reading the item of a type (NotificationPreferences.getClidItem); the Editor's removeClid
 * drops it.
 */
package ru.yandex.common.clid;

import android.content.Context;
import android.content.SharedPreferences;

public class ClidableCommonPreferences extends CommonPreferences {

    private static final String CLID_PREFIX = "clid-item-";

    public ClidableCommonPreferences(Context context, String name, SyncPreferencesStrategy syncStrategy) {
        super(context, name, syncStrategy);
    }

    /** The stored clid item of the type, or null. */
    public ClidItem removeKey(String type) {
        String prefix = CLID_PREFIX + type + "-";
        if (!preferences.contains(prefix + "clid")) {
            return null;
        }
        return new ClidItem(preferences.getString(prefix + "identity", null),
                preferences.getString(prefix + "application", null), type,
                preferences.getInt(prefix + "version", 0), preferences.getLong(prefix + "time", 0L),
                preferences.getString(prefix + "clid", null));
    }

    public Editor newEditor() {
        return new Editor(preferences.edit());
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putClid(ClidItem item) {
            String prefix = CLID_PREFIX + item.getType() + "-";
            editor.putString(prefix + "identity", item.getIdentity())
                    .putString(prefix + "application", item.getApplication())
                    .putInt(prefix + "version", item.getVersion())
                    .putLong(prefix + "time", item.getTime())
                    .putString(prefix + "clid", item.getClid());
            return this;
        }

        public Editor removeClid(String type) {
            String prefix = CLID_PREFIX + type + "-";
            for (String field : new String[]{"identity", "application", "version", "time", "clid"}) {
                editor.remove(prefix + field);
            }
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
