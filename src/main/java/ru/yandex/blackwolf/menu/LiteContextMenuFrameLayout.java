/*
 * Shows a child view's context menu as a PopupMenu anchored to that view. showContextMenuForChild
 * builds the popup, lets the view add its items through ContextMenuWrapper, and shows it only if
 * some item is visible. Selections go to the hosting activity's Window.Callback as
 * FEATURE_CONTEXT_MENU selections, unless the window is destroyed. The popup last shown is kept so
 * it can be dismissed when this layout leaves the window.
 */
package ru.yandex.blackwolf.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import ru.yandex.blackwolf.util.Throwables;

public class LiteContextMenuFrameLayout extends FrameLayout {

    /**
     * Replaced each time a menu is shown, so only the most recent popup is dismissed on detach.
     */
    private PopupMenu menuPopup;

    public LiteContextMenuFrameLayout(Context context) {
        super(context);
    }

    public LiteContextMenuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteContextMenuFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private synchronized void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * Requires the view's context to be an Activity; any other context makes this cast throw
     * ClassCastException.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }

    public boolean isActivityDestroyed() {
        // Window.isDestroyed() is hidden, so it is called through reflection
        try {
            return (Boolean) Window.class.getDeclaredMethod("isDestroyed").invoke(getActivity().getWindow());
        } catch (Exception e) {
            return (Boolean) Throwables.unwrap(e);
        }
    }

    public Window.Callback getCallback() {
        return (Window.Callback) getActivity();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the last popup so it does not outlive the window it was anchored in.
        dismissMenu();
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // A new popup is built per request; createContextMenu runs the view's context menu
        // listeners, which add their items into the popup's menu through the wrapper.
        final PopupMenu menuPopup = new PopupMenu(getContext(), originalView);
        ContextMenuWrapper menu = new ContextMenuWrapper(menuPopup.getMenu());
        originalView.createContextMenu(menu);

        // With no visible items the popup is neither stored nor shown, and false is returned so
        // the request counts as unhandled.
        if (menu.hasVisibleItems()) {
            menu.setCallback(new LiteContextMenuFrameLayout.ContextMenuCallback());
            this.menuPopup = menuPopup;
            menuPopup.show();
            return true;
        } else {
            return false;
        }
    }

    private class ContextMenuCallback implements MenuBuilder.Callback {

        @Override
        public void onMenuModeChange(MenuBuilder menu) {
        }

        @Override
        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
            Window.Callback callback = getCallback();
            // The click counts as handled only when a callback exists, the activity window is not
            // destroyed, and the activity itself handles the item.
            return callback != null && !isActivityDestroyed()
                    && callback.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
        }
    }
}
