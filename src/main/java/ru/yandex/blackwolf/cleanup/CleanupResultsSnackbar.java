/*
 * Builds a snackbar fragment that reports a cleanup result. The text is chosen by size first: a
 * positive size gives the freed amount in human-readable units plus a follow-up line, and
 * otherwise networkProblem picks the network or generic error message. The text and a duration of
 * 7000 are put into the fragment's arguments bundle under arg_text and arg_duration.
 */
package ru.yandex.blackwolf.cleanup;

import android.content.Context;
import android.os.Bundle;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.snackbar.SnackbarFragment;
import ru.yandex.blackwolf.util.UiTools;

public class CleanupResultsSnackbar extends SnackbarFragment {

    public static CleanupResultsSnackbar create(Context context, long size, boolean networkProblem) {
        Bundle args = new Bundle();
        final String textStr;
        // A positive size takes this branch even when networkProblem is true, so the error
        // messages are used only for a size of 0 or less.
        if (size > 0L) {
            Object[] formatArgs = new Object[]{UiTools.getHumanSize(context, size)};
            String title = context.getString(R.string.cleanup_notification_result_title, formatArgs);
            String message = context.getString(R.string.cleanup_notification_result_msg);
            textStr = title + "\n" + message;
        } else if (networkProblem) {
            textStr = context.getString(R.string.cleanup_notification_network_error_msg);
        } else {
            textStr = context.getString(R.string.cleanup_notification_generic_error_msg);
        }
        args.putString("arg_text", textStr);
        args.putInt("arg_duration", 7000);
        CleanupResultsSnackbar fragment = new CleanupResultsSnackbar();
        fragment.setArguments(args);
        return fragment;
    }
}
