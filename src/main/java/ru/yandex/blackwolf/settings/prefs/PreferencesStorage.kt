/*
 * Backs three preference interfaces with one SharedPreferences instance, each getter and setter
 * pair sharing a single key; writes use apply(), so they land in memory at once and reach disk
 * asynchronously.
 */
package ru.yandex.blackwolf.settings.prefs

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferencesStorage @Inject constructor(private val prefs: SharedPreferences) : AutouploadPrefs, VideoPrefs, ToggleStore {

    /**
     * Returns -1 when the key was never written.
     */
    override fun getMode() = prefs.getInt("albums_readiness2", -1)

    override fun setMode(mode: Int) = prefs.edit().putInt("albums_readiness2", mode).apply()

    override fun isEnabled() = prefs.getBoolean("should_albums_be_opened_as_gallery", false)

    override fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean("should_albums_be_opened_as_gallery", enabled).apply()

    override fun isVideoAllowed() = prefs.getBoolean("LoggedInBackground", false)

    override fun setVideoAllowed(enabled: Boolean) = prefs.edit().putBoolean("LoggedInBackground", enabled).apply()

    /**
     * Defaults to true until deactivate() runs; no method here sets it back.
     */
    override fun isActive() = prefs.getBoolean("should_fetch_yaphone_autoupload_setting", true)

    override fun deactivate() = prefs.edit().putBoolean("should_fetch_yaphone_autoupload_setting", false).apply()
}
