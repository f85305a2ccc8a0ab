/*
 * Supplies the FragmentRouterFactory that builds a MainNavigator for an activity.
 */
package ru.yandex.blackwolf.routers.navigator

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import ru.yandex.blackwolf.routers.BaseFragmentRouter
import ru.yandex.blackwolf.routers.FragmentRouterFactory

class DefaultNavigatorFactory @Inject constructor() : FragmentRouterFactory {
    /**
     * Each call builds a new MainNavigator bound to the given activity.
     */
    override fun createRouter(activity: FragmentActivity): BaseFragmentRouter = MainNavigator(activity)
}
