/*
 * Menu option for the delete button that also shows or hides a separate right-margin view beside
 * it. bindFragment must run after the fragment's view exists to find that margin view; until then
 * setVisible and refresh affect only the button.
 */
package ru.yandex.blackwolf.viewer.ui.actions

import android.view.View

import androidx.fragment.app.Fragment

import ru.yandex.blackwolf.extensions.setVisible
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.viewer.ResourceIds

internal class DeleteAction : MenuOptions.ViewOption(ResourceIds.ViewIds.action_delete) {
    private var rightMarginView: View? = null

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        // The margin view follows the button's visibility and is re-laid out so neighbouring views
        // shift with it.
        rightMarginView?.setVisible(visible)
        rightMarginView?.let {
            it.requestLayout()
        }
    }

    fun refresh() {
        rightMarginView?.let {
            it.requestLayout()
        }
    }

    override fun bindFragment(fragment: Fragment) {
        super.bindFragment(fragment)
        rightMarginView = fragment.view?.findViewById(ResourceIds.ViewIds.action_delete_right_margin)
    }
}
