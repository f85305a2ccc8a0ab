/*
 * Opens the purchase screen for a session by asking the activity router for an activity and
 * starting a PurchaseAction built from the session and that activity.
 */
package ru.yandex.blackwolf.purchase.navigation

import javax.inject.Inject

import ru.yandex.blackwolf.purchase.action.PurchaseAction
import ru.yandex.blackwolf.purchase.platform.PurchaseSession
import ru.yandex.blackwolf.routers.ActivityRouter

class ActivityPurchaseNavigator @Inject constructor(
    private val activityRouter: ActivityRouter
) : PurchaseNavigator {

    override fun navigate(session: PurchaseSession) {
        activityRouter.runWithActivity { PurchaseAction(session, it).start() }
    }
}
