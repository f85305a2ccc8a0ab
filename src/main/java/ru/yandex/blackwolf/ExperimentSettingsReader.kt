/*
 * Reads one experiment's on/off state directly from the plain settings database and passes it to a
 * factory supplied by the caller, which decides what object the flag becomes.
 */
package ru.yandex.blackwolf

import android.content.Context
import ru.yandex.blackwolf.provider.PlainSettingsProvider

class ExperimentSettingsReader(private val context: Context) {

    fun <T> readExperiment(experimentName: String, experimentFactory: (Boolean) -> T): T {
        // The use blocks close both the cursor and the database, and the factory runs while the
        // database is still open. A missing row reads as disabled; only a stored value of 1 counts
        // as enabled.
        PlainSettingsProvider(context).readableDb.use { db ->
            val enabled = db.rawQuery(experimentQuery(experimentName), null).use { cursor ->
                cursor.moveToFirst() && cursor.getInt(0) == 1
            }

            return experimentFactory(enabled)
        }
    }

    // Quotes in the name are doubled so it stays inside the SQL string literal
    private fun experimentQuery(name: String) =
        "SELECT VALUE " +
                "FROM PLAIN_SETTINGS_TABLE " +
                "WHERE NAME = 'experiments_${name.replace("'", "''")}'"
}
