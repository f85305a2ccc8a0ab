/*
 * Holds the content sources of a request to send several items.
 */
package ru.yandex.blackwolf.gallery.ui.navigation

import ru.yandex.blackwolf.domain.gallery.ContentSource

data class ActionSendMultipleData(val contents: List<ContentSource>)
