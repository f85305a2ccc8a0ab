/*
 * Shows a rationale dialog explaining why permissions are needed, and reports the user's choice
 * back to the hosting activity. newInstance stores an array of string resource ids and a settings
 * flag in the fragment arguments. onCreateDialog joins those messages and adds either a single OK
 * button or a Settings/Cancel pair. Every button and cancel path casts getActivity() to Listener,
 * so onActivityCreated makes the host's implementation of Listener a hard requirement.
 */
package ru.yandex.searchlib.search.voice.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import ru.yandex.searchlib.search.ui.R;
import ru.yandex.searchlib.util.ArrayUtils;

public class PermissionsRationaleDialogFragment extends DialogFragment {
    /**
     * Each dialog outcome maps to one callback. OK calls onOkClicked, Settings calls
     * onSettingsRequested, and Cancel reaches onRationaleCancelled through onCancel.
     */
    interface Listener {
        void onOkClicked();
        void onSettingsRequested();
        void onRationaleCancelled();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!(getActivity() instanceof Listener)) {
            throw new IllegalStateException("Activity must implement " + Listener.class.getSimpleName());
        }
    }

    /**
     * Resolves each id to its text and joins them with '\n', with no separator after the last one.
     * For example, ids {a, b} give "textA\ntextB". trim only strips whitespace at the two ends of
     * the joined result.
     */
    private String buildMessage(int[] rationales) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rationales.length; ++i) {
            sb.append(getResources().getString(rationales[i]));
            if (i < rationales.length - 1) {
                sb.append('\n');
            }
        }
        return sb.toString().trim();
    }

    /**
     * The arguments survive fragment re-creation. A null or empty rationales array makes
     * onCreateDialog throw.
     */
    public static PermissionsRationaleDialogFragment newInstance(int[] rationales,
                                                                 boolean enableSettings) {
        Bundle args = new Bundle();
        args.putBoolean("show_settings", enableSettings);
        args.putIntArray("rationale_messages", rationales);
        PermissionsRationaleDialogFragment f = new PermissionsRationaleDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the Cancel button calls dialog.cancel(). Button handlers use dismiss()
        // instead, so they never reach this path.
        super.onCancel(dialog);
        ((Listener) getActivity()).onRationaleCancelled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] rationales = getArguments().getIntArray("rationale_messages");
        if (ArrayUtils.isEmpty(rationales)) {
            throw new IllegalArgumentException("Parameter must not be null: rationale_messages");
        }
        boolean enableSettings = getArguments().getBoolean("show_settings", false);
        String message = buildMessage(rationales);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false);
        // With settings enabled, the positive button opens app settings and the negative one
        // cancels. Otherwise only an OK button is offered, and it leads the host to retry the
        // permission request.
        if (enableSettings) {
            builder.setPositiveButton(R.string.searchlib_settings_label, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((Listener) getActivity()).onSettingsRequested();
                }
            }).setNegativeButton(R.string.voice_search_dialog_cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        } else {
            builder.setPositiveButton(R.string.searchlib_permission_rationale_button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((Listener) getActivity()).onOkClicked();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Together with setCancelable(false), this means the dialog closes only through its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
