package ru.yandex.blackwolf.gallery.ui.list

/**
 * Base header row: the view model it shows and whether it stays expanded.
 */
abstract class HeaderData {
    abstract val viewModel: GalleryHeaderViewModel

    abstract val expanded: Boolean
}
