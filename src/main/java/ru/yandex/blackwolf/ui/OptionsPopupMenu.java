/*
 * Shows a MenuOptions set in a popup menu anchored to a view. Construction builds the popup and
 * runs onCreateMenu at once, show runs prepareMenu before each display, and each click is handed
 * to onItemSelected.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

public class OptionsPopupMenu {
    private final PopupMenu popupMenu;
    private final MenuOptions options;
    private boolean showing;

    public OptionsPopupMenu(MenuOptions options, View anchor) {
        this(options, anchor, -1);
    }

    public OptionsPopupMenu(MenuOptions options, View anchor, int themeId) {
        this.options = options;
        Context context = options.getActivity();
        // -1 keeps the activity context; any other value wraps it in that theme.
        if (themeId != -1) {
            context = new ContextThemeWrapper(options.getActivity(), themeId);
        }
        popupMenu = new PopupMenu(context, anchor);
        popupMenu.setOnMenuItemClickListener(item -> onItemClicked(options, item));
        options.onCreateMenu(popupMenu.getMenuInflater(), popupMenu.getMenu());
    }

    private void onDismissed(PopupMenu.OnDismissListener listener, PopupMenu menu) {
        listener.onDismiss(menu);
        showing = false;
    }

    /**
     * Reports the click as handled even when no option matches the item.
     */
    private static boolean onItemClicked(MenuOptions options, MenuItem item) {
        options.onItemSelected(item);
        return true;
    }


    public void show() {
        options.prepareMenu(popupMenu.getMenu());
        popupMenu.show();
        showing = true;
    }

    public void setOnDismissListener(PopupMenu.OnDismissListener listener) {
        // showing returns to false only through this wrapper, so isShowing stays true after a
        // dismissal unless a listener was set.
        popupMenu.setOnDismissListener(menu-> onDismissed(listener, menu));
    }

    public void dismiss() {
        options.release();
    }

    public boolean isShowing() {
        return showing;
    }

}
