package ru.yandex.blackwolf.viewer.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.widget.LinearLayout
import ru.yandex.blackwolf.ui.AdapterProvider
import ru.yandex.blackwolf.ui.OptionsMenuController

abstract class ActionModeOptionsDialogFragment : OptionsDialogFragment() {

    /**
     * The layout from getHeaderLayoutRes is inflated into the container before the base class appends
     * one row per matching menu item.
     */
    override fun onCreateContent(contentContainer: LinearLayout, inflater: LayoutInflater) {
        inflater.inflate(getHeaderLayoutRes(), contentContainer)
        super.onCreateContent(contentContainer, inflater)
    }

    override fun createOptionsMenu() = createMenuPresenter()

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Without this, onCreateOptionsMenu, onPrepareOptionsMenu and onDestroyOptionsMenu are
        // never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu.onCreateMenu(inflater, menu)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        optionsMenu.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        optionsMenu.prepareMenu(menu)
    }

    override fun initOptionsMenu() {
        // Through createOptionsMenu, so a dialog that adds its own options there (delete confirmation) has them.
        optionsMenu = createOptionsMenu()
    }

    /**
     * The controller gets this fragment, the menu resource from getMenuRes and the aggregator
     * provider; subclasses may add options to it.
     */
    open fun createMenuPresenter() = OptionsMenuController(this, getMenuRes(), aggregatorProvider)

    abstract fun getHeaderLayoutRes(): Int

    abstract val aggregatorProvider: AdapterProvider<*>
}
