/*
 * Provides the text action mode of a confirmation code input on systems without the floating
 * toolbar. Creating the menu asks ConfirmationCodeInput to add its paste item, and choosing that
 * item pastes the clipboard into the same input.
 */
package com.yandex.pass.app.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.yandex.pass.internal.widget.ConfirmationCodeInput;

/**
 * Text action menu before Android M (no floating mode): offers only paste.
 */
public class ActionModeCallback implements ActionMode.Callback {
    public final ConfirmationCodeInput input;

    public ActionModeCallback(ConfirmationCodeInput input) {
        this.input = input;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ConfirmationCodeInput.addPasteMenuItemTo(input, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning true keeps the menu exactly as onCreateActionMode built it.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.paste) {
            ConfirmationCodeInput.pasteFromClipboard(input);
        }
        // The mode closes after any item is chosen, pasted or not.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
