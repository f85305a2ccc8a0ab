package ru.yandex.blackwolf.ui

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.util.Sized

/**
 * Sets titles straight on the activity; every other controller call is a no-op or returns a fixed
 * default.
 */
internal class ActivityTitleSetter(private val activity: Activity) :
    ActionBarController {
    override fun setTitleRes(fragment: Fragment, titleRes: Int) {
        activity.setTitle(titleRes)
    }

    override fun setTitleText(fragment: Fragment, title: CharSequence) {
        activity.title = title
    }

    /**
     * A null item leaves the current title unchanged.
     */
    override fun setTitleFromItem(item: Sized?) {
        if (item != null) {
            activity.setTitle(item.size2())
        }
    }

    /**
     * Back is never enabled and no menu resource is supplied (0).
     */
    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun setNavigationVisible(visible: Boolean) {

    }

    override fun setBottomBarVisible(visible: Boolean) {

    }

    override fun setProgressVisible(visible: Boolean) {

    }

    override fun setTargetView(targetView: View?) {

    }

    override fun resetTitle() {

    }

    override fun hideProgress() {

    }

    override fun clearFocus() {
    }

    override fun getView(): View? {
        return null
    }
}
