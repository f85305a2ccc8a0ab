/*
 * Keeps per-key string overrides for experiment flags in a private SharedPreferences file, which
 * ExperimentFlags consults before stored experiment values.
 */
package com.yandex.pass.auth.experiments

import android.content.Context
import android.content.SharedPreferences

class ExperimentsOverrides(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("experiments_overrides", Context.MODE_PRIVATE)

    fun getOverride(key: String): String? {
        return preferences.getString(key, null)
    }

    fun setOverride(key: String, value: String?) {
        // A null value removes the key, so reads fall back to the stored experiment.
        if (value == null) {
            preferences.edit().remove(key).apply()
        } else {
            preferences.edit().putString(key, value).apply()
        }
    }

    fun setOverrides(map: Map<String, String?>) {
        // Each entry is applied as its own separate edit.
        for ((key, value) in map) {
            setOverride(key, value)
        }
    }
}
