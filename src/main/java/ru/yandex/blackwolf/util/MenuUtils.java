/*
 * Lets a menu item that has a submenu act as a single click when its submenu shows at most one
 * visible item. attachSubMenuListeners installs the handler on each such top-level item. On a
 * click, the handler finds the one visible child, hides every child while recording its
 * visibility, and reports that child's id to the listener. It then posts a restore of the recorded
 * visibility 100 ms later on the given Handler.
 */
package ru.yandex.blackwolf.util;

import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public final class MenuUtils {

    public interface OnSingleGroupItemClickListener {
        void onSingleGroupItemClicked(int itemId);
    }

    private static MenuItem.OnMenuItemClickListener createItemClickListener(
            final Handler postHandler, final OnSingleGroupItemClickListener clickListener) {

        // Each submenu item gets its own lambda capturing the same handler and listener.
        return menuItem -> onSubMenuItemClicked(clickListener, postHandler, menuItem);
    }

    /**
     * Only top-level items with a submenu get a listener, and it replaces any listener already set
     * on them. Nested submenus are not visited.
     */
    public static void attachSubMenuListeners(
            Menu menu, Handler postHandler, OnSingleGroupItemClickListener clickListener) {

        final int size = menu.size();
        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = menu.getItem(i);
            if (menuItem.hasSubMenu()) {
                menuItem.setOnMenuItemClickListener(createItemClickListener(postHandler, clickListener));
            }
        }
    }

    /**
     * saved must hold at least as many entries as the submenu has items, indexed in the same
     * order.
     */
    private static void applyVisibility(SubMenu subMenu, boolean[] saved) {
        final int size = subMenu.size();
        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = subMenu.getItem(i);
            menuItem.setVisible(saved[i]);
        }
    }

    /**
     * Stops as soon as a second visible item is seen. An empty menu or one with a single visible
     * item returns false.
     */
    public static boolean hasMultipleVisibleItems(Menu menu) {
        final int size = menu.size();
        int visible = 0;
        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = menu.getItem(i);
            if (menuItem.isVisible()) {
                visible++;
            }
            if (visible > 1) {
                return true;
            }
        }
        return false;
    }

    // A submenu with only one visible item is handled as a direct click on that item
    private static boolean onSubMenuItemClicked(OnSingleGroupItemClickListener clickListener,
                                                Handler postHandler, MenuItem menuItem) {
        final SubMenu subMenu = menuItem.getSubMenu();
        if (hasMultipleVisibleItems(subMenu)) {
            // Returning false leaves the click unhandled, so the submenu opens normally.
            return false;
        }
        final int firstVisibleItemId = getFirstVisibleItemId(subMenu);
        // No visible child at all (an empty or fully hidden submenu) also falls back to normal
        // handling.
        if (firstVisibleItemId == -1) {
            return false;
        }
        // Visibility is recorded before hiding, so the restore puts back the original state,
        // including items that were already hidden.
        final boolean[] saved = hideItemsAndSaveVisibility(subMenu);

        clickListener.onSingleGroupItemClicked(firstVisibleItemId);

        // The restore runs 100 ms later on the handler's thread; until then every child of this
        // submenu is hidden.
        postHandler.postDelayed(() -> restoreVisibility(subMenu, saved), 100);

        // True consumes the click, so the submenu is not opened.
        return true;
    }

    private static boolean[] hideItemsAndSaveVisibility(SubMenu subMenu) {
        final int size = subMenu.size();
        final boolean[] saved = new boolean[size];
        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = subMenu.getItem(i);
            saved[i] = menuItem.isVisible();
            menuItem.setVisible(false);
        }
        return saved;
    }

    /**
     * Returns -1 when no item is visible, and the caller treats that value as no item.
     */
    private static int getFirstVisibleItemId(Menu menu) {
        final int size = menu.size();
        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = menu.getItem(i);
            if (menuItem.isVisible()) {
                return menuItem.getItemId();
            }
        }
        return -1;
    }

    private static void restoreVisibility(SubMenu subMenu, boolean[] saved) {
        applyVisibility(subMenu, saved);
    }
}
