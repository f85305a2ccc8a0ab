/*
 * Dialog fragment base that also acts as a DialogInterface, forwarding cancel and dismiss to its
 * dialog. A cancel listener is stored as the target fragment, together with a flag in the
 * arguments, so after recreation onCancel can find it again through getTargetFragment. View
 * creation and destruction are passed to a DialogContentReleaser that holds this fragment.
 */
package ru.yandex.blackwolf.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment implements DialogInterface {
    /**
     * Set only in setOnCancelListener; the callbacks below read the target fragment instead of
     * this field.
     */
    DialogInterface.OnCancelListener cancelListener;
    private final androidx.fragment.app.DialogContentReleaser dialogDelegate = new androidx.fragment.app.DialogContentReleaser(this);

    // The listener must be a Fragment: it is kept as the target fragment to survive recreation
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        // getArguments() must already return a bundle here, so arguments have to be set before
        // this call. Passing null records false and clears the target.
        getArguments().putBoolean("onCancelSet", listener != null);
        setTargetFragment((Fragment) listener, 0);
    }

    @Override
    public void cancel() {
        // Both cancel and dismiss need getDialog() to be non-null, that is, the dialog must be
        // created and not yet torn down.
        getDialog().cancel();
    }

    @Override
    public void dismiss() {
        getDialog().dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Bundle arguments = getArguments();

        // The flag in the arguments survives recreation while the field does not, so the callback
        // relies on the flag and the target.
        if (arguments != null && arguments.getBoolean("onCancelSet")) {
            ((DialogInterface.OnCancelListener) getTargetFragment()).onCancel(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delegate is called after super has destroyed the view.
        this.dialogDelegate.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // super runs first, so the base class handling comes before the forwarded callback.
        super.onDismiss(dialogInterface);
        Bundle arguments = getArguments();

        // Reads its own flag from the arguments; when the flag is true, the target fragment must
        // implement OnDismissListener.
        if (arguments != null && arguments.getBoolean("onDismissSet")) {
            ((DialogInterface.OnDismissListener) getTargetFragment()).onDismiss(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.dialogDelegate.onViewCreated(view, bundle);
    }
}
