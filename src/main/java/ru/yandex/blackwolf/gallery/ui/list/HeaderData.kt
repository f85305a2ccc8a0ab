package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.model.ListItem2

/**
 * A header row (view type 2): the model it shows and whether its text is expanded.
 */
abstract class HeaderData : ListItem2(2) {
    abstract val viewModel: GalleryHeaderViewModel
    abstract val expanded: Boolean
}
