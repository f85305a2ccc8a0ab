/*
 * Implements PurchaseAction2 so that performing the purchase action opens the feedback screen
 * through the injected MainRouter.
 */
package ru.yandex.blackwolf.navigation

import javax.inject.Inject
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2
import ru.yandex.blackwolf.routers.MainRouter

class PurchaseRouterAdapter @Inject
constructor(private val mMainRouter: MainRouter) : PurchaseAction2 {

    override fun perform() {
        mMainRouter.openFeedback()
    }
}
