/*
 * Opens a private SharedPreferences file for each combination of account and name.
 */
package ru.yandex.blackwolf.settings

import android.content.Context
import android.content.SharedPreferences
import ru.yandex.blackwolf.Credentials2 as AccountRef
import ru.yandex.blackwolf.util.Diagnostics

open class UserScopedPreferences(
    private val name: String,
    private val context: Context,
    private val user: AccountRef,
    private val diagnostics: Diagnostics
) {

    /**
     * For uid 42 and name albumSettings the file is user+42+albumSettings. A missing uid is logged
     * and replaced by -1, so every account without a uid shares the same file for a given name.
     */
    fun getPreferences(): SharedPreferences {
        var uid = user.uid
        if (uid == null) {
            diagnostics.log("missing uid")
            uid = -1L
        }
        return context.getSharedPreferences(java.lang.StringBuilder().apply {
            append("user+")
            append(uid)
            append("+")
            append(name)
        }.toString(), Context.MODE_PRIVATE)
    }
}
