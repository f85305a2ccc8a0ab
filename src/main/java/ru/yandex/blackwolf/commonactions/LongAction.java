/*
 * Base for actions that keep dialogs through a DialogShowHelper whose tags carry a per-class
 * prefix, so dialogs of different action classes stay apart. The helper's state is saved and
 * restored with the action's own. Finishing dismisses the last shown dialog.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.util.AlertDialogFragment;

public class LongAction extends BaseAction {
    private DialogShowHelper dialogHelper;

    public LongAction(Fragment app) {
        super(app);
        initDialogHelper();
    }

    public LongAction(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        initDialogHelper();
    }

    private void initDialogHelper() {
        // For example, class a.b.Foo gives "LongAction:a.b.Foo". Classes without a canonical name,
        // such as anonymous ones, give "LongAction:null".
        String dlgKeyPrefix = "LongAction:" + getClass().getCanonicalName();
        dialogHelper = new DialogShowHelper(this, dlgKeyPrefix);
    }

    protected AlertDialogFragment getCurrentDialog() {
        return (AlertDialogFragment) dialogHelper.getCurrentDialog();
    }

    protected void detachInformer() {
        // Dismisses only the most recently shown dialog, not all tracked ones.
        dialogHelper.dismissLastShown();
    }

    protected void showDialog(AlertDialogFragment dialog, String fragmentTag) {
        dialogHelper.showDialogWithTag(dialog, fragmentTag);
    }

    @Override
    public void finishAction(boolean cancellation) {
        // The dialog is dismissed before the base finish runs.
        detachInformer();
        super.finishAction(cancellation);
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        dialogHelper.saveState(outState);
    }

    /**
     * Dismisses the dialog with the given tag.
     */
    protected void dismissDialog(String tag) {
        dialogHelper.dismissDialog(tag);
    }

    protected AlertDialogFragment findDialog(String tag) {
        return (AlertDialogFragment) dialogHelper.findDialog(tag);
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        dialogHelper.restoreState(savedState);
    }

    protected void registerDialog(AlertDialogFragment dialog) {
        // Shows the dialog without an explicit tag, unlike showDialog.
        dialogHelper.showDialog(dialog);
    }

    protected boolean isDialogShown(String dialogTag) {
        return dialogHelper.hasDialog(dialogTag);
    }

    protected String getDialogKey(String tag) {
        return dialogHelper.prefixTag(tag);
    }
}
