/*
 * Keeps the support action bar's home/up indicator in step with the back stack of a container
 * fragment. The container is looked up lazily by containerId, and the activity is registered as a
 * back-stack listener on its child fragment manager. That is why the constructor requires the
 * activity to implement that listener. Outside the root, the back icon is shown; at the root, the
 * home icon.
 */
package ru.yandex.blackwolf

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import ru.yandex.blackwolf.app.ActionBarUtils
import ru.yandex.blackwolf.resources.AppResources
import ru.yandex.blackwolf.ui.FragmentStackContainer
import ru.yandex.blackwolf.util.Preconditions2
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.util.Views

class ToolbarNavigationHelper(private val activity: AppCompatActivity,
                              private val containerId: Int) {
    /**
     * The !! makes construction fail if getDrawable returns null.
     */
    private val homeIcon: Drawable = UiTools.getDrawable(activity, AppResources.IconResources.home_as_up_indicator_transparent)!!
    private val backIcon: Drawable = Views.getHomeIndicatorDrawable(activity)

    private var content: FragmentStackContainer? = null

    init {
        if (activity !is FragmentManager.OnBackStackChangedListener) {
            throw IllegalArgumentException("Misuse! Require OnBackStackChangedListener")
        }
    }

    fun toggleHomeIndicator() {
        val isHome = getContent().isRoot
        setHomeIndicator(!isHome)
    }

    fun setHomeIndicator(show: Boolean) {
        val actionBar = ActionBarUtils.getSupportActionBar(activity)
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show)
            actionBar.setHomeButtonEnabled(show)
            actionBar.setHomeAsUpIndicator(if (show) backIcon else homeIcon)
        }
    }

    /**
     * The lookup and listener registration run only once, because content is non-null afterwards.
     * The fragment must already be in the container, or the cast throws.
     */
    fun ensureListening() {
        if (content == null) {
            val fragmentManager = activity.supportFragmentManager
            content = fragmentManager.findFragmentById(containerId) as FragmentStackContainer

            content!!.childFragmentManager.addOnBackStackChangedListener(
                activity as FragmentManager.OnBackStackChangedListener)
        }
    }

    fun getContent(): FragmentStackContainer {
        ensureListening()

        return Preconditions2.checkNotNull<FragmentStackContainer>(content)
    }
}
