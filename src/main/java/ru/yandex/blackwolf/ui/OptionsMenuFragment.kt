/*
 * A template for fragments that hand their whole options menu to a MenuOptions object. onCreate
 * builds that object through createOptionsMenu and turns the menu on. The fragment menu callbacks
 * then forward creation, preparation, selection and destruction to it. setMenuVisibility and
 * configuration changes enable it or notify it.
 */
package ru.yandex.blackwolf.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment

/**
 * Base for fragments whose options menu is handled by a MenuOptions that each subclass
 * supplies.
 */
abstract class OptionsMenuFragment : Fragment() {

    protected lateinit var optionsMenu: MenuOptions

    /**
     * Called once, from onCreate. Subclasses must not rely on their own views existing yet.
     */
    protected abstract fun createOptionsMenu(): MenuOptions

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads optionsMenu directly, so it assumes onCreate has already run.
        optionsMenu.onConfigurationChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        optionsMenu = createOptionsMenu()
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu.onCreateMenu(inflater, menu)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        // Releases the MenuOptions each time the menu is torn down. A later onCreateOptionsMenu
        // reuses the same instance.
        optionsMenu.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Does not fall back to super, so the MenuOptions result alone decides whether the item
        // was handled.
        return optionsMenu.onItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        optionsMenu.prepareMenu(menu)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Menu visibility can be set before onCreate has created optionsMenu; the check avoids
        // reading the lateinit property too early.
        if (::optionsMenu.isInitialized) {
            optionsMenu.setEnabled(menuVisible)
        }
    }
}
