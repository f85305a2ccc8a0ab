/*
 * Persists badge state as rows of a name/value settings table and serves it through the BadgeState
 * interface. Every row is keyed by NAME with SCOPE fixed to "ALL". Reads take the VALUE column of
 * the first matching row, while most writes update an existing row and insert only when none
 * matched. Coordinates are stored as an "x:y:rotation" string and the file list as Moshi JSON.
 * Visibility also depends on a device-support toggle and an experiment flag.
 */
package ru.yandex.blackwolf.gallery.badge

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.experiments.ExperimentsStorage
import ru.yandex.blackwolf.features.BadgeDeviceSupportToggle
import ru.yandex.blackwolf.gallery.data.sync.MinFileBadgeInfo
import ru.yandex.blackwolf.provider.PlainSettingsProvider
import ru.yandex.blackwolf.util.ArrayUtils2

@Singleton
class BadgeSettingsStorage @Inject constructor(
    private val settings: PlainSettingsProvider,
    private val badgeDeviceSupportToggle: BadgeDeviceSupportToggle
) : BadgeState {

    private val badgeExperimentName: String = ExperimentsStorage.keyFor("feature_badge")

    /**
     * Built once and reused for all JSON conversions of the file list.
     */
    private val filesListAdapter = Moshi.Builder()
        .build()
        .adapter<List<MinFileBadgeInfo>>(
            Types.newParameterizedType(
                List::class.java,
                MinFileBadgeInfo::class.java
            )
        )

    private fun stringValues(name: String, value: String): ContentValues =
        baseSettingValues(name).apply {
            put("VALUE", value)
        }

    private fun booleanValues(name: String, value: Boolean) =
        baseSettingValues(name).apply {
            put("VALUE", value)
        }

    /**
     * Updates the row matching the name with scope "ALL" first, and inserts only when the update
     * touched no row.
     */
    private fun saveSetting(name: String, values: ContentValues) {
        val db = settings.getWritableDb()
        val rowsUpdated = db.update(
            "PLAIN_SETTINGS_TABLE", values,
            "NAME = ? AND SCOPE = ?",
            ArrayUtils2.toStrings(name, "ALL")
        )
        if (rowsUpdated == 0) {
            db.insertOrReplace("PLAIN_SETTINGS_TABLE", null, values)
        }
    }

    private fun querySetting(name: String): Cursor {
        val reader = settings.getReadableDb()

        return reader.queryTable(
            "PLAIN_SETTINGS_TABLE",
            ArrayUtils2.toStrings("VALUE"),
            "NAME = ? AND SCOPE = ?",
            ArrayUtils2.toStrings(name, "ALL"),
            null,
            null,
            null
        )
    }

    private fun baseSettingValues(name: String): ContentValues {
        // Capacity 3 fits NAME, SCOPE and the VALUE added by the callers.
        val values = ContentValues(3)

        values.put("NAME", name)
        values.put("SCOPE", "ALL")
        return values
    }

    /**
     * Debug builds skip the lookup. Otherwise the experiment row must exist and hold integer 1; a
     * missing row gives false.
     */
    private fun isBadgeExperimentEnabled(): Boolean {
        if (DebugFlags.DEBUG) {
            return true
        }

        val key = badgeExperimentName

        return querySetting(key).use {
            it.moveToFirst() && it.getInt(0) == 1
        }
    }

    override fun getOverlay(): MoveCoordinates? {
        return querySetting("BADGE_LAST_MOVE_COORDINATES").use { cursor ->
            if (cursor.moveToFirst()) {
                // For example, "656:476:0" becomes MoveCoordinates(656, 476, 0). A non-numeric
                // part makes parseInt throw, and fewer than three parts makes the indexing throw.
                val coords = cursor.getString(0).split(":").map { Integer.parseInt(it) }
                MoveCoordinates(coords[0], coords[1], coords[2])
            } else {
                null
            }
        }
    }

    override fun setName(path: String) {
        val values = stringValues("BADGE_LAST_FILE_CHECKED", path)
        saveSetting("BADGE_LAST_FILE_CHECKED", values)
    }

    override fun setItems(filesList: List<MinFileBadgeInfo>) {
        val json = filesListAdapter.toJson(filesList)
        val values = stringValues("BADGE_FILES_INFO_FOR_CHECK", json)
        // Writes directly with insert and CONFLICT_REPLACE instead of going through saveSetting.
        settings.getWritableDb().insert("PLAIN_SETTINGS_TABLE", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override fun setCoordinates(newCoords: MoveCoordinates) {
        val value = "${newCoords.x}:${newCoords.y}:${newCoords.rotation}"
        val values = stringValues("BADGE_LAST_MOVE_COORDINATES", value)
        saveSetting("BADGE_LAST_MOVE_COORDINATES", values)
    }

    override fun setVisible(visible: Boolean) {
        // The Boolean is written through ContentValues, which SQLite stores as 1 or 0; isVisible
        // reads it back as an integer.
        val values = booleanValues("BADGE_ENABLED", visible)
        saveSetting("BADGE_ENABLED", values)
    }

    override fun getName(): String? {
        return querySetting("BADGE_LAST_FILE_CHECKED").use { cursor ->

            if (cursor.moveToFirst()) {
                cursor.getString(0)
            } else {
                null
            }
        }
    }

    override fun isVisible(): Boolean {
        // The stored flag is read only when both the device toggle and the experiment allow the
        // badge; otherwise the result is false without a query.
        return if (badgeDeviceSupportToggle.enabled && isBadgeExperimentEnabled()) {
            return querySetting("BADGE_ENABLED").use { cursor ->
                cursor.moveToFirst() && cursor.getInt(0) == 1
            }
        } else {
            false
        }
    }

    override fun getItems(): List<MinFileBadgeInfo>? {
        return querySetting("BADGE_FILES_INFO_FOR_CHECK").use { cursor ->
            if (cursor.moveToFirst()) {
                // Returns whatever Moshi's fromJson gives for the stored text; when no row exists,
                // an empty list is returned instead.
                filesListAdapter.fromJson(cursor.getString(0))
            } else {
                emptyList()
            }
        }
    }

}
