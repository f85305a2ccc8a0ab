/*
 * Checks which requested item paths exist under the storage's current directory and posts one
 * FlagsChanged event saying whether any of them exist and whether all of them exist.
 */
package ru.yandex.blackwolf.commonactions

import java.io.File
import javax.inject.Inject

import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.service.Command

internal class CheckCachedFilesCommand @Inject constructor(
    private val storage: Storage,
    private val eventSender: EventSink
) : Command<CheckCachedFilesCommandRequest> {

    override fun execute(request: CheckCachedFilesCommandRequest) {
        val file = storage.getCurrentDir()
        var anyCached = false
        // Starts true, so an empty item list posts anyCached false and allCached true.
        var allCached = true
        for (item in request.items) {
            // The path is resolved against the current directory, and exists() is also true for a
            // directory.
            if (File(file, item.path).exists()) {
                anyCached = true
            } else {
                allCached = false
            }
            // Both flags are settled once a cached and an uncached file were seen
            if (anyCached && !allCached) {
                break
            }
        }
        eventSender.post(Events.FlagsChanged(anyCached, allCached))
    }
}
