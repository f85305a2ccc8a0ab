/*
 * On a provisioning check, if the device reports that it is provisioned, queues a forced
 * auto-upload settings request and then unregisters the observer. Later setting changes then
 * trigger no further checks.
 */
package ru.yandex.blackwolf.yaphone

import javax.inject.Inject
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener

internal class ProvisioningCommand @Inject constructor(
    private val provisionObserver: YaphoneSettings,
    private val commandStarter: RequestListener
) : Command<CheckYandexPhoneProvisioningCommandRequest> {
    override fun execute(request: CheckYandexPhoneProvisioningCommandRequest) {
        if (provisionObserver.isDeviceProvisioned) {
            commandStarter.onRequest(CheckYandexPhoneAutouploadSettingsCommandRequest(true))
            provisionObserver.stop()
        }
    }
}
