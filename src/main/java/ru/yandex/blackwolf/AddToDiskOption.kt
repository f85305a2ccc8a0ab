/*
 * Provides the "add to disk" floating action button: its inner view option finds the host
 * fragment's FAB, sets its icon and description, and shows it once, and invoking the option opens
 * AddToDiskDialogFragment. Callers set the selection and auto-upload flags beforehand, and they
 * pass straight through to the dialog with the root directory. Subclasses can override the root
 * directory and analytics event name.
 */
package ru.yandex.blackwolf

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.FabAnimator
import ru.yandex.blackwolf.ui.FabExtractor
import ru.yandex.blackwolf.ui.FabVisibilityController
import ru.yandex.blackwolf.ui.MenuOptions

open class AddToDiskOption @Inject constructor(private val analyticsAgent: AnalyticsAgent) : FabVisibilityController(AddToDiskFabOption()) {

    /**
     * Keeps the FAB setup to one run until clearTarget() clears it.
     */
    private var addInProgress = false
    private var hasSelection = false
    private var resetState = false

    /**
     * Builds the dialog from the current flags, shows it in the fragment's child manager, then
     * reports analyticsEventName, which is "feed_add_tapped" unless overridden.
     */
    override fun onInvoke() {
        // The third argument is the value stored by setWithAutoUpload, not the clearTarget()
        // method.
        val dialogFragment = AddToDiskDialogFragment.newInstance(rootDir, hasSelection, resetState)
        dialogFragment.showIfNotShown(fragment.childFragmentManager)
        analyticsAgent.sendEvent(analyticsEventName)
    }

    /**
     * Resetting addInProgress lets the next findView() call set up and animate the FAB again.
     */
    override fun clearTarget() {
        super.clearTarget()
        addInProgress = false
    }

    fun setWithAutoUpload(withAutoUpload: Boolean) {
        resetState = withAutoUpload
    }

    fun setWithSelection(withSelection: Boolean) {
        hasSelection = withSelection
    }

    protected open val rootDir: DirInfo
        get() = DirInfo.DEFAULT_PATH

    protected open val analyticsEventName: String
        get() = "feed_add_tapped"

    private class AddToDiskFabOption : MenuOptions.ViewOption(R.id.fab_add) {

        override fun findView(fragment: Fragment): View? {
            // Both casts assume the item is an AddToDiskOption and the fragment implements
            // FabExtractor; otherwise they throw ClassCastException.
            val option = item as AddToDiskOption
            val fabExtractor = fragment as FabExtractor
            val fabView = fabExtractor.getFabView()
            // The view is returned whether or not it was set up here, and may be null.
            if (fabView is FloatingActionButton && !option.addInProgress) {
                val description = option.context.getString(R.string.actionbar_add_to_disk)
                fabView.contentDescription = description
                fabView.setImageResource(R.drawable.ic_menu_plus)
                FabAnimator.show(fabView)
                option.addInProgress = true
            }
            return fabView
        }
    }
}
