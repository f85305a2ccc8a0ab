/*
 * Keeps a file-private function reference to Section's countBefore member.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.model.Section

private val GalleryDiffWindowSelectorSectionLocator1 = Section::countBefore
