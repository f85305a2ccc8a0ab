package ru.yandex.blackwolf.routers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.a.a.f_2

/**
 * Lets callers run code that needs the activity.
 */
class ActivityRouter : f_2() {

    fun runWithActivity(block: (FragmentActivity) -> Unit) {
        // The block runs only when the command is executed, not at this call.
        a(ActivityCallbackCommand(block))
    }


    private class ActivityCallbackCommand(
        private val block: (FragmentActivity) -> Unit
    ) : RouterCommand {

        override fun showFragment(activity: FragmentActivity, currentFragment: Fragment?) {
            block(activity)
        }
    }
}
