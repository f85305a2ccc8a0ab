package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the content view a dialog fragment created and takes it out of the dialog's window when
 * the fragment's view is destroyed, so a dialog that outlives the fragment does not hold the old
 * view hierarchy.
 */
public final class DialogContentReleaser {
    private final DialogFragment fragment;
    private View contentView;

    public DialogContentReleaser(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.contentView = view;
    }

    public void onDestroyView() {
        final View view = this.contentView;
        this.contentView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
