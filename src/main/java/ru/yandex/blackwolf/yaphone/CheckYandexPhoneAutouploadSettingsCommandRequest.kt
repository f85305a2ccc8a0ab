/*
 * Request for the auto-upload settings command; enabled, false by default, forces a fetch even
 * when the marker is inactive.
 */
package ru.yandex.blackwolf.yaphone

import ru.yandex.blackwolf.service.CommandRequest

internal class CheckYandexPhoneAutouploadSettingsCommandRequest @JvmOverloads constructor(private val enabled: Boolean = false) : CommandRequest() {
    fun isEnabled(): Boolean {
        return enabled
    }
}
