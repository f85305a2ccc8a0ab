/*
 * Resolves each requested path to a database item and drops paths with no match. It then hands the
 * found items to the delete-locally command as a single new request through the dispatcher.
 */
package ru.yandex.blackwolf.commonactions

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.service.RequestListener

class DeleteFileLocallyByPathCommandHandler @Inject constructor(
    commandStarter: RequestListener,
    eventSender: EventSink,
    private val diskDatabase: DiskDatabase
) : BlocksInvalidatingCommand<DeleteFileLocallyByPathCommandRequest>(commandStarter, eventSender) {
    override fun execute(request: DeleteFileLocallyByPathCommandRequest) {
        val fileItems = request.paths.mapNotNull {
            diskDatabase.findItem(it)
        }
        // When no path matches, nothing is dispatched.
        if (fileItems.isNotEmpty()) {
            commandDispatcher.onRequest(DeleteFileLocallyCommandRequest(fileItems))
        }
    }

}
