/*
 * Reads every file of the requested block and posts them as a BlockFilesLoadedEvent.
 */
package ru.yandex.blackwolf.feed

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.service.Command

class LoadBlockFilesCommandHandler @Inject constructor(
        private val feedDatabase: FeedBlockDao,
        private val eventSender: EventSink)
    : Command<LoadBlockFilesCommandRequest> {

    override fun execute(request: LoadBlockFilesCommandRequest) {
        // use closes the cursor after toList, even if reading throws.
        val files = feedDatabase.cursorOfBlock(request.blockId).use { it.toList() }
        eventSender.post(BlockFilesLoadedEvent(files))
    }

}
