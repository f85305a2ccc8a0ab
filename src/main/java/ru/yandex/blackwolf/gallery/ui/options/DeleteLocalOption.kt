package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.ui.MenuOptions

class DeleteLocalOption(optionView: MenuOptions.OptionTarget) : DeleteOptionBase(optionView) {

    override fun isAllowed(): Boolean {
        // && binds tighter than ||: secondary-only alone enables it, otherwise it needs an
        // item to upload again on a selection that is not primary-only.
        return source.isSecondaryOnly || source.hasReuploadableItems && !source.isPrimaryOnly
    }

}
