/*
 * Answers a power-connected request by issuing an ObtainItemsHashCommandRequest, so items that got
 * only cached hashes on battery can be fully hashed.
 */
package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener

class ServiceCommand @Inject constructor(private val commandStarter: RequestListener) :
    Command<OnPowerConnectedCommandRequest> {

    override fun execute(request: OnPowerConnectedCommandRequest) {
        commandStarter.onRequest(ObtainItemsHashCommandRequest())
    }

}
