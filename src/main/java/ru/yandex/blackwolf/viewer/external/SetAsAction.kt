/*
 * Opens the selected item's source through the navigator, and is enabled only when exactly one
 * image is selected. onAttached fetches the component from the context and injects the router, so
 * attachment must come before invocation.
 */
package ru.yandex.blackwolf.viewer.external

import javax.inject.Inject
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.di.ViewerInjector
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator

class SetAsAction(optionView: MenuOptions.OptionTarget) : OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>>(optionView) {
    override fun isEnabled(): Boolean {
        return isAllowed()
    }
    
    override fun isAllowed(): Boolean {
        // Because count is checked to be 1 first, last() is the single selected item and cannot
        // fail on an empty list.
        return count == 1 && items.last().source.isImage
    }

    /**
     * Injected in injectDependencies; onInvoke must not run before injection, or the
     * lateinit router throws.
     */
    @Inject
    lateinit var router: ViewerNavigator

    override fun onInvoke() {
        router.openSource(items.last().source)
    }

    override fun onAttached() {
        ViewerInjector.instance.getFromContext(context).injectExternalViewer(this)
    }
}
