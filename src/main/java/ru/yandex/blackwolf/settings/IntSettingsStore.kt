/*
 * Reads and writes integer settings by key in SharedPreferences, returning 3 for any key that has
 * never been written.
 */
package ru.yandex.blackwolf.settings

import android.content.SharedPreferences
import javax.inject.Inject

class IntSettingsStore @Inject constructor(
    private val preferences: SharedPreferences
) {

    companion object {
        private const val DEFAULT_PIN_SETTINGS = 3
    }

    fun readInt(path: String): Int {
        return preferences.getInt(path, DEFAULT_PIN_SETTINGS)
    }

    /**
     * apply() makes the value visible to readInt at once, before it reaches disk.
     */
    fun writeInt(path: String, v: Int) {
        preferences.edit()
            .putInt(path, v)
            .apply()
    }
}
