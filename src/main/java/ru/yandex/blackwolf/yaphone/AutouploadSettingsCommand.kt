/*
 * Fetches the phone's auto-upload mode when the marker store is active or the request forces it.
 * When the fetch reports that settings were applied, it clears the marker, so later requests
 * without the enabled flag skip the fetch.
 */
package ru.yandex.blackwolf.yaphone

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.settings.prefs.ToggleStore
import ru.yandex.blackwolf.util.Throwables
import rx.functions.Action1

internal class AutouploadSettingsCommand @Inject constructor(
    private val yaphoneAutouploadMarkers: ToggleStore,
    private val yaphoneSettings: YaphoneSettingsRepository
) :
    Command<CheckYandexPhoneAutouploadSettingsCommandRequest> {

    override fun execute(request: CheckYandexPhoneAutouploadSettingsCommandRequest) {
        if (yaphoneAutouploadMarkers.isActive || request.isEnabled()) {
            // The subscription is not kept. A failure is handed to Throwables.throwIfFatal, and
            // the marker is not touched.
            yaphoneSettings.fetchAutoUploadMode().subscribe(Action1 { applied: Boolean ->
                if (applied) {
                    if (DebugFlags.isDebuggable) {
                        AppLog.verbose("CheckYandexPhoneAutouploadSettingsCmd", "Yaphone settings applied")
                    }
                    // Deactivating only when the result is true leaves the marker active after a
                    // false result, so a later request tries again.
                    yaphoneAutouploadMarkers.deactivate()
                }
            }, Action1 { e: Throwable -> Throwables.throwIfFatal(e) })
        }
    }
}
