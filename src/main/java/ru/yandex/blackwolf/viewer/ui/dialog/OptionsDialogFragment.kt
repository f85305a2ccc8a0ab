/*
 * Shows a menu resource as rows in a bottom sheet. onCreate builds optionsMenu through
 * initOptionsMenu; onCreateContent inflates the menu into a detached MenuBuilder, adds a row for
 * each item optionsMenu has an option for, and then has optionsMenu create and prepare against
 * that menu, which fills the rows. The rows must be attached to their options before that binding
 * step. optionsMenu is released in onDestroy.
 */
package ru.yandex.blackwolf.viewer.ui.dialog

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.widget.LinearLayout
import androidx.appcompat.view.menu.MenuBuilder
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.viewer.R

abstract class OptionsDialogFragment : BaseBottomSheetFragment() {
    /**
     * Resolved on first use from the host activity, so the fragment must be attached by then.
     */
    private val menuInflater by lazy { requireActivity().menuInflater }
    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var optionsMenu: MenuOptions
    /**
     * Assigned only at the end of onCreateContent.
     */
    lateinit var menu: Menu

    @SuppressLint("RestrictedApi")
    override fun onCreateContent(contentContainer: LinearLayout, inflater: LayoutInflater) {
        val menu = MenuBuilder(context)
        menuInflater.inflate(getMenuRes(), menu)
        val size = menu.size()
        // Add a dialog row for every menu item that has a matching option
        for (i in 0 until size) {
            val item = menu.getItem(i)
            val option = optionsMenu.getOption(item.itemId)
            // Menu items with no matching option get no row.
            if (option != null) {
                val view = inflater.inflate(R.layout.part_menu_item, contentContainer, false)
                (option.target as DialogOptionView).setView(view)
                contentContainer.addView(view)
            }
        }
        this.menu = menu
        // Runs after all rows are attached, so each option's bindMenu sees its row.
        optionsMenu.onCreateMenu(menuInflater, this.menu)
        optionsMenu.prepareMenu(this.menu)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        optionsMenu.onConfigurationChanged()
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        initOptionsMenu()
    }


    override fun onDestroy() {
        super.onDestroy()
        optionsMenu.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Open so a subclass can build the controller differently; runs during onCreate.
     */
    open fun initOptionsMenu() {
        optionsMenu = createOptionsMenu()
    }

    abstract fun getMenuRes(): Int

    abstract fun createOptionsMenu(): MenuOptions
}
