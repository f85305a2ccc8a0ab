/*
 * Event carrying a search task that failed together with the throwable that ended it.
 */
package ru.yandex.blackwolf.search

import ru.yandex.blackwolf.events.Event

class SearchErrorEvent(val request: SearchTask,
                       val error: Throwable) : Event()
