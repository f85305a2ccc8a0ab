package ru.yandex.blackwolf.ui.filter

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.ui.MenuOptions

abstract class FilterMenuFragment(iconRes: Int) : MenuOptions.OptionItem(MenuOptions.ViewOption(iconRes)) {
    private var panel: FilterPanelController? = null
    private var selectedItem: FilterPanelItem? = null
    private var panelShown = false
    private var visibleToUser = true

    /**
     * Without a selected item nothing happens and panelShown is left unchanged.
     */
    private fun updatePanel(add: Boolean) {
        val i = selectedItem
        if (i == null) return

        if (add) panel?.addItem(i)
        else panel?.removeItem(i)

        // Set even when panel is null, so it tracks the requested state rather than what a panel
        // actually shows.
        panelShown = add
    }

    private fun refreshPanelState() {
        // The item is shown only while the option is enabled and the fragment is visible to the
        // user.
        val shouldToggle = isEnabled() && visibleToUser
        if (shouldToggle != panelShown) {
            updatePanel(shouldToggle)
        }
    }

    @CallSuper
    protected override fun clearTarget() {
        super.clearTarget()
        // The item is taken out before the reference is dropped, or it would stay stranded in the
        // panel.
        if (panelShown) updatePanel(false)
        panel = null
    }

    @CallSuper
    protected fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        visibleToUser = isVisibleToUser
        refreshPanelState()
    }

    override fun setTargetVisible(isVisible: Boolean) {
        super.setTargetVisible(isVisible)
        refreshPanelState()
    }

    @CallSuper
    protected override fun bindMenu(menu: Menu) {
        super.bindMenu(menu)
        if (selectedItem == null) {
            // Throws NoSuchElementException if the menu has no item with optionId.
            val idx = (0 until menu.size()).first { menu.getItem(it).itemId == id }
            val item = menu.getItem(idx)
            // The menu index becomes the priority, so panel order follows menu order.
            selectedItem = FilterPanelItem(id,
                    idx,
                    item.icon, getMenuItemTitle(item)) {
                invokeIfReady()
            }
        }
    }

    @CallSuper
    protected override fun attachFragment(fragment: Fragment) {
        super.attachFragment(fragment)
        val newPanel = (fragment.activity as? FilterSource)?.getFilter()
        if (newPanel != panel) {
            // Remove the item from the old panel before switching to the new one
            if (panelShown) updatePanel(false)
            panel = newPanel
        }
    }

    override fun refresh() {
        super.refresh()
        refreshPanelState()
    }

    internal fun clearSelection() {
        if (panelShown) {
            updatePanel(false)
        }
        // Cleared after removal, since updatePanel needs the item to remove it; the next
        // bindMenu rebuilds it.
        selectedItem = null
    }

    fun isSelected(): Boolean {
        return panelShown;
    }

    internal open fun getMenuItemTitle(menuItem: MenuItem): CharSequence {
        return menuItem.title
    }
}
