/*
 * Wraps an ActionMode.Callback and forwards all four callbacks to it unchanged. After the wrapped
 * callback creates or prepares the menu, every icon the menu holds at that moment is recolored.
 */
package ru.yandex.blackwolf.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/**
 * Passes every call to the wrapped callback and tints the action mode's menu icons with one color.
 */
public class TintingActionModeCallback implements ActionMode.Callback {
    private final ActionMode.Callback callback;
    private final int iconColor;

    public TintingActionModeCallback(ActionMode.Callback callback, int iconColor) {
        this.callback = callback;
        this.iconColor = iconColor;
    }

    private void tintIcons(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate gives this icon its own drawable state, so the filter does not spread to
                // other uses of the same drawable. SRC_IN keeps the icon's shape (its alpha) and
                // paints it in iconColor.
                icon.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The wrapped callback runs first, so items or icons it adds to the menu are tinted too;
        // the result it returned is passed on unchanged.
        boolean created = callback.onCreateActionMode(mode, menu);
        tintIcons(menu);
        return created;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Tinting again on every prepare covers icons that were added or replaced since the mode
        // was created.
        boolean changed = callback.onPrepareActionMode(mode, menu);
        tintIcons(menu);
        return changed;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }
}
