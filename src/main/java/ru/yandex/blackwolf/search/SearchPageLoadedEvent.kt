/*
 * Event reporting a loaded page of a search task, with its counts and a nullable cursor for the
 * next page.
 */
package ru.yandex.blackwolf.search

import ru.yandex.blackwolf.events.Event

class SearchPageLoadedEvent(val nextCursor: String?,
                            val mediaCount: Int,
                            val totalCount: Int,
                            val request: SearchTask) : Event()
