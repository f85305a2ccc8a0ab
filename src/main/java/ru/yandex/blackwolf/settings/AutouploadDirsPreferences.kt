/*
 * Supplies a private SharedPreferences file named autouploadDirsPreferences, scoped to the current
 * account's uid.
 */
package ru.yandex.blackwolf.settings

import android.content.Context
import javax.inject.Inject
import ru.yandex.blackwolf.Credentials2 as AccountRef
import ru.yandex.blackwolf.util.Diagnostics

class AutouploadDirsPreferences @Inject constructor(
    context: Context,
    user: AccountRef,
    diagnostics: Diagnostics
) : UserScopedPreferences("autouploadDirsPreferences", context, user, diagnostics)
