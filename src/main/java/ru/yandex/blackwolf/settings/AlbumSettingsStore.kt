/*
 * Stores AlbumSettings as Moshi JSON strings in SharedPreferences, keyed by each album id's
 * typeName. Reads parse the stored string, and updateAlbumSettings runs a read, a caller-supplied
 * transform and a write under the instance lock. Listeners wrap the preferences change callback
 * and turn changed keys back into album ids.
 */
package ru.yandex.blackwolf.settings

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import javax.inject.Inject
import ru.yandex.blackwolf.model.AlbumId

class AlbumSettingsStore @Inject constructor(
    private val preferences: SharedPreferences
) {

    private val adapter: JsonAdapter<AlbumSettings>

    init {
        val moshi = Moshi.Builder().build()
        adapter = moshi.adapter(AlbumSettings::class.java)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a following
     * getAlbumSettings already sees the new value.
     */
    private fun putAlbumSettings(albumId: AlbumId, albumSettings: AlbumSettings?) {
        preferences.edit()
            .putString(albumId.typeName, adapter.toJson(albumSettings))
            .apply()
    }

    /**
     * Returns null when no string is stored under the album's key.
     */
    fun getAlbumSettings(albumId: AlbumId): AlbumSettings? {
        val string = preferences.getString(albumId.typeName, null)
        return if (string != null) adapter.fromJson(string) else null
    }

    /**
     * Synchronized so two concurrent updates on this store cannot both read the same old value and
     * lose one change.
     */
    @Synchronized
    fun updateAlbumSettings(albumId: AlbumId, modify: (AlbumSettings?) -> AlbumSettings?) {
        val albumSettings = getAlbumSettings(albumId)
        val updated = modify.invoke(albumSettings)
        putAlbumSettings(albumId, updated)
    }

    fun addListener(listener: AlbumSettingsListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun removeListener(listener: AlbumSettingsListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    abstract class AlbumSettingsListener : SharedPreferences.OnSharedPreferenceChangeListener {

        abstract fun onAlbumChanged(albumId: AlbumId?)

        final override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            // A null key, or a key that findAlbumId cannot map, is ignored.
            val albumId = key?.let { AlbumId.CREATOR.findAlbumId(it) }
            if (albumId != null) {
                onAlbumChanged(albumId)
            }
        }
    }
}
