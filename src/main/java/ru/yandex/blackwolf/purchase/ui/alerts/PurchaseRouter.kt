/*
 * Routes purchase-flow navigation. An OpenScreenCommand is handled locally through showScreen, and
 * every other command is passed on to ScreenStackRouter.dispatch. createFragment maps each screen
 * key to a new fragment or alert, and it serves both showScreen and the base router. createIntent
 * returns null for every key, so no screen here is opened as an activity.
 */
package ru.yandex.blackwolf.purchase.ui.alerts

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.zenvinex.command.RouterCommand
import ru.yandex.blackwolf.purchase.ui.AlertDialogs
import ru.yandex.blackwolf.purchase.ui.BuySpaceFragment
import ru.yandex.blackwolf.purchase.ui.PurchaseLoadingFragment
import ru.yandex.blackwolf.purchase.ui.SubscriptionsFragment
import ru.yandex.blackwolf.routers.ScreenStackRouter

class PurchaseRouter(activity: FragmentActivity, private val containerId: Int) : ScreenStackRouter(activity, containerId) {
    private val manager = activity.supportFragmentManager

    // Replaces the container content unless a fragment with this key is already present
    private fun showScreen(key: String) {
        // The key doubles as the fragment tag given to replace below. This means that dispatching
        // the key of a screen that is already in the manager does nothing.
        val fragment = manager.findFragmentByTag(key)
        if (fragment == null) {
            val newFragment = createFragment(key, null)
            manager.beginTransaction()
                    .replace(containerId, newFragment, key)
                    .commit()
        }
    }

    override fun createIntent(context: Context, screenKey: String, data: Any?): Intent? {
        return null
    }

    /**
     * Any key not listed here throws IllegalArgumentException, so a new screen key must be added
     * before anything dispatches it.
     */
    override fun createFragment(screenKey: String, data: Any?): Fragment = when (screenKey) {
        "loading" -> PurchaseLoadingFragment()
        "buy_space" -> BuySpaceFragment()
        "subscription_settings" -> SubscriptionsFragment()
        "married_with_another" -> AlertDialogs.INSTANCE.marriedWithAnotherAlert()
        "purchased_deferred_error" -> AlertDialogs.INSTANCE.deferredAlert()
        "unauthorized" -> AlertDialogs.INSTANCE.unauthorizedAlert()
        else -> throw IllegalArgumentException("Unknown key $screenKey")
    }

    override fun dispatch(command: RouterCommand) {
        if (command is OpenScreenCommand) showScreen(command.key)
        else super.dispatch(command)
    }
}
