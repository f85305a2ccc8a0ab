/*
 * Stores booleans in the app's default SharedPreferences under the given key; apply() saves
 * asynchronously, and getBoolean returns defaultValue when the key is absent.
 */
package com.yandex.pal

import android.content.Context
import android.preference.PreferenceManager

internal class PreferenceStore(context: Context): KeyValueStore {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    override fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

}
