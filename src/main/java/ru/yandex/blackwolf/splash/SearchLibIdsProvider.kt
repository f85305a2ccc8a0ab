/*
 * Supplies the search library's device id and UUID by reading them from the settings manager on
 * every call, without caching.
 */
package ru.yandex.blackwolf.splash

import javax.inject.Inject
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.searchlib.IdsProvider

class SearchLibIdsProvider @Inject constructor(private val applicationSettings: SettingsManager) : IdsProvider {

    override fun getDeviceId(): String {
        return applicationSettings.deviceId
    }

    override fun getUuid(): String {
        return applicationSettings.uuid
    }
}
