package ru.yandex.blackwolf.ui

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.routers.VisibilityListener
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption
import ru.yandex.blackwolf.ui.MenuOptions.OptionItem

class SearchInDiskOption @JvmOverloads constructor(
           private val featureRouter: VisibilityListener,
           private val inlineMode:Boolean = false,
            id:Int = R.id.search_in_disk
)
    : OptionItem(MenuItemOption(id)) {

    override fun onInvoke() {
        featureRouter.openServerSearch(inlineMode)
    }
}
