/*
 * Opens the buy-space screen through the main router whenever an ad block reports a change.
 */
package ru.yandex.blackwolf.ads

import javax.inject.Inject
import ru.yandex.blackwolf.routers.MainRouter

class MainRouterNavigator @Inject constructor(
    private val mainRouter: MainRouter
) : AdBlockListener {

    override fun onChanged() {
        mainRouter.openBuySpace()
    }
}
