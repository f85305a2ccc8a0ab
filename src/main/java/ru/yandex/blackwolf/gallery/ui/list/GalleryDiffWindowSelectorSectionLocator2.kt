/*
 * Keeps a file-private function reference to Section's totalIndex member.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.model.Section

private val GalleryDiffWindowSelectorSectionLocator2 = Section::totalIndex
