/*
 * Each put turns its value into a string with String.valueOf and passes it through putString to
 * the store. Each get reads the string back with a null default so that it can tell a missing
 * setting from a stored one. Only then does it parse the string, catching parse failures.
 */
package ru.yandex.blackwolf.util;

import androidx.annotation.Nullable;

import ru.yandex.blackwolf.provider.PreferenceStore;

/**
 * Typed values over the string settings of one scope of the PreferenceStore. Values are kept as
 * their string forms; a missing or unparsable value gives the default.
 */
public class TypedPreferences {

    private final PreferenceStore store;
    /**
     * Passed with every store call, so instances with different scopes do not see each other's
     * settings.
     */
    private final String scope;

    public TypedPreferences(PreferenceStore store, String scope) {
        this.store = store;
        this.scope = scope;
    }

    @Nullable
    public String getString(String name, @Nullable String defaultValue) {
        return store.getSetting(scope, name, defaultValue);
    }

    /**
     * A null value removes the setting.
     */
    public void putString(String name, @Nullable String value) {
        if (value == null) {
            remove(name);
        } else {
            store.storeSetting(scope, name, value);
        }
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getString(name, null);
        // parseBoolean never throws. Any text other than "true" in any case gives false, not the
        // default; for example, a stored "yes" reads as false.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public void putBoolean(String name, boolean value) {
        putString(name, String.valueOf(value));
    }

    public int getInt(String name, int defaultValue) {
        String value = getString(name, null);
        try {
            // The parse sits inside the try, so text such as "1.5" or " 7" gives the default,
            // because parseInt does not trim.
            return value != null ? Integer.parseInt(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putInt(String name, int value) {
        putString(name, String.valueOf(value));
    }

    public long getLong(String name, long defaultValue) {
        String value = getString(name, null);
        try {
            // Text beyond the long range, such as "9223372036854775808", throws
            // NumberFormatException and gives the default.
            return value != null ? Long.parseLong(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putLong(String name, long value) {
        putString(name, String.valueOf(value));
    }

    public float getFloat(String name, float defaultValue) {
        String value = getString(name, null);
        try {
            // parseFloat trims whitespace and accepts "NaN" and "Infinity", so these come back as
            // values rather than as the default.
            return value != null ? Float.parseFloat(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putFloat(String name, float value) {
        putString(name, String.valueOf(value));
    }

    public void remove(String name) {
        store.removeSetting(scope, name);
    }

    /**
     * Drops every setting of this scope.
     */
    public void clear() {
        // This goes through invalidateAsync for the whole scope rather than calling removeSetting
        // once per name.
        store.invalidateAsync(scope);
    }
}
