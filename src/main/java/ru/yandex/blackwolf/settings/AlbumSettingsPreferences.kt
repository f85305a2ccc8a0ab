/*
 * Supplies a private SharedPreferences file for album settings, scoped to the current account's
 * uid under the fixed name albumSettings.
 */
package ru.yandex.blackwolf.settings

import android.content.Context
import javax.inject.Inject
import ru.yandex.blackwolf.Credentials2 as AccountRef
import ru.yandex.blackwolf.util.Diagnostics

class AlbumSettingsPreferences @Inject constructor(
    context: Context,
    user: AccountRef,
    diagnostics: Diagnostics
) : UserScopedPreferences("albumSettings", context, user, diagnostics)
