/*
 * Holds one settings row of uid, prefix, key and value, filled from a Cursor row. Each setter
 * returns the entry itself, so calls can be chained. equals and hashCode both use all four fields,
 * so equal entries hash alike as set members or map keys.
 */
package com.yandex.settings.provider;

import android.database.Cursor;

public final class SettingEntry {
    private String prefix;
    private String key;
    private String value;
    private long uid;

    /**
     * Reads only the columns the cursor has: a missing column (getColumnIndex gives -1) leaves
     * that field at its default, 0 for uid and null for the strings. The cursor must already be on
     * a row.
     */
    public static SettingEntry fromCursor(Cursor cursor) {
        SettingEntry config = new SettingEntry();

        int i = cursor.getColumnIndex("uid");
        if (i != -1) {
            config.setUid(cursor.getLong(i));
        }

        i = cursor.getColumnIndex("prefix");
        if (i != -1) {
            config.setPrefix(cursor.getString(i));
        }

        i = cursor.getColumnIndex("key");
        if (i != -1) {
            config.setKey(cursor.getString(i));
        }

        i = cursor.getColumnIndex("value");
        if (i != -1) {
            config.setValue(cursor.getString(i));
        }

        return config;
    }

    public SettingEntry setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public SettingEntry setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public String getValue() {
        return value;
    }

    public SettingEntry setKey(String key) {
        this.key = key;
        return this;
    }

    public SettingEntry setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits by XORing its two halves, then mixes in each string by
        // multiplying by 31, counting null as 0.
        int result = (int) (uid ^ (uid >>> 32));
        result = result * 31 + (prefix != null ? prefix.hashCode() : 0);
        result = result * 31 + (key != null ? key.hashCode() : 0);
        result = result * 31 + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingEntry that = (SettingEntry) o;

        if (uid != that.uid) return false;
        if (prefix != null ? !prefix.equals(that.prefix) : that.prefix != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }
}
