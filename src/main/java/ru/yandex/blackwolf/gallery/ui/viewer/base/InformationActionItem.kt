/*
 * Menu view option for the information action that keeps a separate right-margin view from the
 * fragment's layout shown or hidden in step with itself.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.base

import android.view.View
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.views.setVisible

internal class InformationActionItem : MenuOptions.ViewOption(GalleryIds.action_information) {

    /**
     * Found in bindFragment. It stays null until then, or when the fragment has no view, and every
     * use is null-safe.
     */
    private var rightMarginView: View? = null

    /**
     * Toggles the margin together with the option and requests a layout, so the spacing follows
     * the new visibility.
     */
    override fun setVisible(active: Boolean) {
        super.setVisible(active)
        rightMarginView?.setVisible(active)
        rightMarginView?.requestLayout()
    }

    override fun onDetach() {
        rightMarginView?.requestLayout()
    }

    override fun bindFragment(fragment: Fragment) {
        super.bindFragment(fragment)
        val root = fragment.view
        rightMarginView = root?.findViewById(GalleryIds.action_information_right_margin)
    }

}
