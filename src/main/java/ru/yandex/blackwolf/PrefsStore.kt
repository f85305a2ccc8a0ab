package ru.yandex.blackwolf

import android.content.SharedPreferences

/**
 * A store of string values backed by shared preferences.
 */
class PrefsStore(private val prefs: SharedPreferences) {

  /**
   * A missing key reads as an empty string, never null.
   */
  fun getString(key: String) = prefs.getString(key, "")!!

  /**
   * A null value removes the key, so a later read returns the empty string.
   */
  fun putString(key: String, value: String?) =
    (if (value != null) prefs.edit().putString(key, value) else prefs.edit().remove(key)).apply()
}
