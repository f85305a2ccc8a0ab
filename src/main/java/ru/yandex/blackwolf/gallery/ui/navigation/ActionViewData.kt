/*
 * Pairs a content source to view with an optional package name.
 */
package ru.yandex.blackwolf.gallery.ui.navigation

import ru.yandex.blackwolf.domain.gallery.ContentSource

data class ActionViewData(val content: ContentSource, val packageName: String?)
