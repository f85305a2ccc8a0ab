/*
 * Shows and dismisses DialogFragments for a BaseAction through the host activity's fragment
 * manager. Tags are built from a prefix, and the last shown tag survives recreation through the
 * state saver. canShowDialog is false from the moment a show is requested until a dismiss runs.
 * restoreState dismisses the previous dialog whenever canShowDialog is true, and a commit callback
 * on each show dismisses that dialog again if a dismiss happened before the show committed.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.injection.ServiceComponentLocator;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.TraceInfo;

public class DialogShowHelper {
    private final String tagPrefix;
    private final Diagnostics errorReporter;
    private final BaseAction action;
    /**
     * Holds the full prefixed tag. A null value makes dismissLastShown fall back to the bare
     * prefix.
     */
    @State String lastShownDialogTag;
    /**
     * Starts true and is not saved, so after recreation restoreState always dismisses the restored
     * dialog.
     */
    private boolean canShowDialog = true;

    public DialogShowHelper(BaseAction action, String dialogTagPrefix) {
        this.action = action;
        this.tagPrefix = dialogTagPrefix;
        errorReporter = ServiceComponentLocator.locate(action.getAppContext()).getCommonUtils();
    }

    public void restoreState(Bundle state) {
        if (state != null) {
            StateSaver.restoreInstanceState(this, state);
        }
        if (canShowDialog) {
            dismissLastShown();
        }
    }

    public void saveState(Bundle state) {
        StateSaver.saveInstanceState(this, state);
    }

    public void showDialog(final DialogFragment dialog) {
        showInternal(dialog, tagPrefix);
    }

    public void showDialogWithTag(final DialogFragment dialog, final String nonPrefixedTag) {
        showInternal(dialog, prefixTag(nonPrefixedTag));
    }

    public void dismissDialog(String nonPrefixedTag) {
        dismissWithTag(prefixTag(nonPrefixedTag));
    }

    public DialogFragment getCurrentDialog() {
        return findDialogByTag(tagPrefix);
    }

    public DialogFragment findDialog(String nonPrefixedTag) {
        return findDialogByTag(prefixTag(nonPrefixedTag));
    }

    private void showInternal(final DialogFragment dialog, final String tag) {
        // When a dialog with this tag already exists, pending transactions are flushed first so a
        // removal already queued takes effect before the check below.
        if (findDialogByTag(tag) != null) {
            FragmentActivity activity = action.getActivity();
            if (activity != null) {
                activity.getSupportFragmentManager().executePendingTransactions();
            }
        }

        DialogFragment dialogFragment = findDialogByTag(tag);
        if (dialogFragment != null) {
            // An existing dialog under the same tag is reported and dismissed, so at most one
            // dialog per tag remains.
            errorReporter.logError("Only one dialog can be shown in same time. tag: " + tag + " lastShownDialogTag: " + lastShownDialogTag, new TraceInfo());
            dialogFragment.dismissAllowingStateLoss();
        }

        if (DebugFlags.LOGGING) {
            AppLog.verbose("DialogShowHelper", "showInternal: " + tag);
        }
        // The show itself is deferred until the action is started, but the tag and flag are
        // updated right away. A dismiss that arrives before the show is then still tracked.
        action.runWhenStarted(() -> showDialogNow(dialog, tag));
        lastShownDialogTag = tag;
        canShowDialog = false;
    }

    private void showDialogNow(final DialogFragment dialog, final String tag) {
        FragmentActivity activity = action.getActivity();
        if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            dialog.show(transaction, tag);
            // If a dismiss ran between the request and the commit, canShowDialog is true again and
            // this callback removes the dialog that was just shown.
            transaction.runOnCommit(() -> onDialogDismissed(dialog));
        }
    }

    private void onDialogDismissed(DialogFragment dialog) {
        dismissIfAllowed(dialog);
    }

    public void dismissLastShown() {
        dismissWithTag(lastShownDialogTag);
    }

    private void dismissWithTag(String tag) {
        dismissInternal(tag == null ? tagPrefix : tag);
    }

    private void dismissInternal(String tag) {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("DialogShowHelper", "dismissInternal: " + tag);
        }
        DialogFragment dialog = findDialogByTag(tag);
        if (DebugFlags.LOGGING) {
            AppLog.verbose("DialogShowHelper", "dialog: " + dialog);
        }
        if (dialog != null) {
            dismissSafely(dialog);
        }
        // The flag is reset even when no dialog with the tag was found.
        canShowDialog = true;
    }

    boolean hasDialog(String tag) {
        return findDialogByTag(tag) != null;
    }

    private void dismissIfAllowed(DialogFragment dialog) {
        if (canShowDialog) {
            dismissSafely(dialog);
        }
    }

    String prefixTag(String tag) {
        // Example: prefix "delete" and tag "confirm" give "delete:confirm". showDialog without a
        // tag uses the bare prefix.
        return tagPrefix + ':' + tag;
    }

    private DialogFragment findDialogByTag(String tag) {
        FragmentActivity activity = action.getActivity();
        if (activity != null) {
            // Returns null when there is no activity.
            return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return null;
    }

    private void dismissSafely(DialogFragment dialog) {
        // The dismissal is skipped when the fragment manager has already saved its state.
        if (!Preconditions2.checkNotNull(dialog.getActivity()).getSupportFragmentManager().isStateSaved()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
