/*
 * Builds a dialog that shows a progress bar above its message. The static show method creates the
 * fragment, passes the title, message and indeterminate flag through the setters, makes it
 * non-cancelable and shows it under the given tag. When the dialog is built, applyDialogArguments
 * reads the style and flag back from the arguments and adds the matching bar.
 */
package ru.yandex.blackwolf.util;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * An AlertDialogFragment with a progress bar above its message. Like the other setters, the
 * progress settings are kept in the arguments Bundle so that the dialog survives recreation.
 */
public class ProgressDialogFragment extends AlertDialogFragment {
    /** The spinner style; 1 is the horizontal bar, as in android.app.ProgressDialog. */
    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;

    public static ProgressDialogFragment show(FragmentActivity activity, String tag, int titleId,
                                              int messageId, boolean indeterminate) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // A titleId of -1 means no title, so setTitleId is not called.
        if (titleId != -1) {
            fragment.setTitleId(titleId);
        }
        fragment.setMessageId(messageId);
        fragment.setIndeterminate(indeterminate);
        // Back press and outside taps cannot dismiss it, so the caller must dismiss the returned
        // fragment.
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), tag);
        return fragment;
    }

    /**
     * This is read back in applyDialogArguments and only affects STYLE_HORIZONTAL, because a
     * spinner is made indeterminate either way.
     */
    public void setIndeterminate(boolean indeterminate) {
        getArguments().putBoolean("indeterminate", indeterminate);
    }

    /**
     * Any value other than STYLE_HORIZONTAL gives a spinner.
     */
    public void setProgressStyle(int style) {
        getArguments().putInt("progress_style", style);
    }

    /**
     * This and the next three setters are aliases that forward to the base class's title and
     * message setters.
     */
    public void setTitleRes(int titleId) {
        setTitleId(titleId);
    }

    public void setMessageRes(int messageId) {
        setMessageId(messageId);
    }

    public void setMessage(int messageId) {
        setMessageId(messageId);
    }

    public void setMessage(CharSequence message) {
        setMessageText(message);
    }

    @Override
    protected void applyDialogArguments(AlertDialog dialog, Bundle savedInstanceState) {
        super.applyDialogArguments(dialog, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing key reads as STYLE_SPINNER.
        boolean horizontal = arguments.getInt("progress_style", STYLE_SPINNER) == STYLE_HORIZONTAL;
        ProgressBar progressBar = horizontal
                ? new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(getContext());
        // A spinner has no value to show, so it is always indeterminate.
        progressBar.setIndeterminate(!horizontal || arguments.getBoolean("indeterminate", false));
        // The base content layout is cast to LinearLayout. When it exists, the bar goes in at
        // index 0, above the message, at full width; otherwise the bar becomes the dialog's only
        // view.
        LinearLayout content = (LinearLayout) getContentLayout();
        if (content != null) {
            content.addView(progressBar, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            dialog.setView(progressBar);
        }
    }
}
