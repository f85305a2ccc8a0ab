/*
 * Like ActivityRouter, but the queued command runs the block on the current fragment. The
 * executing navigator must therefore supply a non-null fragment, as FragmentCommandExecutor does.
 */
package ru.yandex.blackwolf.routers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.zenvinex.Router

class FragmentActionRouter : Router() {

    fun runWithFragment(block: (Fragment) -> Unit) {
        executeCommands(FragmentCallbackCommand(block))
    }


    private class FragmentCallbackCommand(
        private val block: (Fragment) -> Unit
    ) : FragmentNavigator {

        override fun showFragment(activity: FragmentActivity, currentFragment: Fragment?) {
            // Throws NullPointerException when the navigator passes no fragment.
            block(currentFragment!!)
        }
    }
}
