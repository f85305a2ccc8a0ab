/*
 * Floating action mode for the code input that offers a paste item at a given point.
 * onCreateActionMode adds the paste item through ConfirmationCodeInput, and onGetContentRect
 * places the menu at the stored anchor. A click on paste copies the clipboard into the input
 * before the mode closes.
 */
package com.yandex.pass.app.widget;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.yandex.pass.internal.widget.ConfirmationCodeInput;

public class CodeActionModeCallback extends ActionMode.Callback2 {
    public final ConfirmationCodeInput input;
    public final float anchorTop;
    public final float anchorLeft;

    public CodeActionModeCallback(ConfirmationCodeInput input, float anchorTop, float anchorLeft) {
        this.input = input;
        this.anchorTop = anchorTop;
        this.anchorLeft = anchorLeft;
    }

    @Override
    public void onGetContentRect(android.view.ActionMode mode, android.view.View view, Rect outRect) {
        // Only top and left are set; right and bottom keep what the framework passed in, and the
        // float anchors are truncated toward zero.
        outRect.top = (int) anchorTop;
        outRect.left = (int) anchorLeft;
    }

    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        ConfirmationCodeInput.addPasteMenuItemTo(input, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {

    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.paste) {
            ConfirmationCodeInput.pasteFromClipboard(input);
        }
        // The mode finishes for any clicked item, paste or not, and returning true marks the click
        // as handled.
        mode.finish();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        return true;
    }
}
