/*
 * Shares every selected item's source. onInvoke first records an analytics event, then hands the
 * sources to the navigator, then calls exitOrEnter on the fragment's component when the fragment
 * is a ComponentHolder. The injected fields are filled in onAttached from the fragment's
 * component, so they are available only after attachment.
 */
package ru.yandex.blackwolf.viewer.external

import android.app.KeyguardManager
import javax.inject.Inject
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.ComponentHolder
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.di.ViewerInjector
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator

class ShareAction(
    optionView: MenuOptions.OptionTarget
) : OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>>(optionView) {
    @Inject
    lateinit var viewerRouter: ViewerNavigator
    @Inject
    lateinit var analyticsAgent: AnalyticsAgent
    @Inject
    lateinit var keyguardManager: KeyguardManager
    
    override fun onInvoke() {
        // A menu-item target logs the list_actions path; any other target logs the viewer_actions
        // path.
        val isDialog = target is MenuOptions.MenuItemOption
        analyticsAgent.track(getAnalyticsPath(isDialog))
        viewerRouter.openContents(
            items.map { it.source }
        )
        (fragment as? ComponentHolder)?.component?.exitOrEnter()
    }
    
    override fun isEnabled(): Boolean {
        return isAllowed()
    }

    override fun isAllowed(): Boolean {
        // Unlike the single-image actions, this accepts any number of items, whatever their type,
        // as long as there is at least one.
        return count > 0           
    }
    
    override fun onAttached() {
        ViewerInjector.instance.getFromFragment(fragment).injectDependencies(this)
    }
    
    private fun getAnalyticsPath(actionMode: Boolean): String = if (actionMode) {
        "gallery/list_actions/shared"
    } else {
        "gallery/viewer_actions/shared"
    }
}
