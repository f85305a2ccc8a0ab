/*
 * Shows titles directly on the host Activity and has no action bar of its own. Only the three
 * title methods do anything. The others are empty, report no mode, or return null, so callers can
 * use it where no action bar is managed.
 */
package ru.yandex.blackwolf.ui

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.util.Sized

internal class ActivityTitleSetter(private val activity: Activity) :
    ActionBarController {
    /**
     * The fragment argument is ignored. Every fragment writes to the same activity title, so the
     * last call wins.
     */
    override fun setFragmentValue(fragment: Fragment, titleRes: Int) {
        activity.setTitle(titleRes)
    }

    override fun setFragmentTitle(fragment: Fragment, title: CharSequence) {
        activity.title = title
    }

    override fun setListener(item: Sized?) {
        // A null item leaves the current title unchanged.
        if (item != null) {
            activity.setTitle(item.size())
        }
    }

    /**
     * Home is never enabled and the mode is 0.
     */
    override fun isHomeEnabled(): Boolean {
        return false
    }

    override fun getMode(): Int {
        return 0
    }

    override fun setHomeEnabled(visible: Boolean) {

    }

    override fun setMenuEnabled(visible: Boolean) {

    }

    override fun setTitleVisible(visible: Boolean) {

    }

    override fun setTargetView(targetView: View?) {

    }

    override fun reset() {

    }

    override fun hideActionBar() {

    }

    override fun refresh() {
    }

    override fun getView(): View? {
        return null
    }
}
