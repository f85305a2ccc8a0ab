/*
 * Router that runs a block against the activity. The block is wrapped in a FragmentNavigator
 * command and passed to executeCommands, so it runs when the attached navigator dispatches that
 * command.
 */
package ru.yandex.blackwolf.routers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.zenvinex.Router

class ActivityRouter : Router() {

    fun runWithActivity(block: (FragmentActivity) -> Unit) {
        executeCommands(ActivityCallbackCommand(block))
    }


    private class ActivityCallbackCommand(
        private val block: (FragmentActivity) -> Unit
    ) : FragmentNavigator {

        override fun showFragment(activity: FragmentActivity, currentFragment: Fragment?) {
            // The current fragment is ignored; only the activity reaches the block.
            block(activity)
        }
    }
}
