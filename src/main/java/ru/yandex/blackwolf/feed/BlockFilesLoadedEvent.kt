/*
 * Event carrying the file items read for one block, posted once loading completes.
 */
package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.events.Event

class BlockFilesLoadedEvent(val files: List<DiskFileItem>)
    : Event()
