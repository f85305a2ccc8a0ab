/*
 * Base for screen-stack routers where no screen key maps to a fragment by default.
 * FragmentNavigator commands, such as those from ActivityRouter, run directly with the activity.
 */
package ru.yandex.blackwolf.routers

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.zenvinex.command.RouterCommand

abstract class BaseFragmentRouter(
        private val activity: FragmentActivity,
        @IdRes containerId: Int = 0
) : ScreenStackRouter(activity, containerId) {

    override fun createFragment(screenKey: String, data: Any?): Fragment {
        // Subclasses must override this for every key they forward to; otherwise forwarding throws
        // here.
        throw UnsupportedOperationException("Unknown screenKey=$screenKey")
    }

    override fun dispatch(command: RouterCommand) {
        if (command is FragmentNavigator) {
            // Null is passed as the current fragment, so only commands that do not need one should
            // be routed here.
            command.showFragment(activity, null)
        } else {
            super.dispatch(command)
        }
    }
}
