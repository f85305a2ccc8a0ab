package ru.yandex.blackwolf.routers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.a.a.f_2

/**
 * Lets callers run code that needs the current fragment.
 */
class FragmentActionRouter : f_2() {

    fun runWithFragment(block: (Fragment) -> Unit) {
        a(FragmentCallbackCommand(block))
    }


    private class FragmentCallbackCommand(
        private val block: (Fragment) -> Unit
    ) : RouterCommand {

        override fun showFragment(activity: FragmentActivity, currentFragment: Fragment?) {
            // Throws if executed without a current fragment.
            block(currentFragment!!)
        }
    }
}
