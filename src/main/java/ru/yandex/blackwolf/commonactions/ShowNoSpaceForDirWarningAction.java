/*
 * Shows an alert dialog with the path as its message argument and acts on the reply. The positive
 * button opens settings. The negative button tracks an analytics event and sends a
 * MarkOfflineCommandRequest for that single path. Either button, or cancelling the dialog,
 * finishes the action.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SettingsActivity;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.offline.MarkOfflineCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.CollectionUtils2;

public class ShowNoSpaceForDirWarningAction extends BaseAction {
    private final String path;

    @Inject
    RequestListener commandService;
    @Inject
    AnalyticsAgent statsReporter;

    public ShowNoSpaceForDirWarningAction(FragmentActivity activity, String path) {
        super(activity);
        this.path = path;
        // Injection happens in the constructor, so commandService and statsReporter are set before
        // onAttached or onClick can use them.
        FilesComponentHolder.instance.getFromAction(this).inject(this);
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // onClick switches on this tag; if the two strings differ, clicks go unhandled and the
        // action never finishes.
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity(), "no_space_for_dir_dialog");
        builder
                .setTitleId(R.string.settings_disk_clear_offline_title)
                .setMessageId(R.string.dialog_not_enough_space_for_dir)
                .setMessageArgs(new String[]{path})
                .setOnCancelListener(getCancelListener())
                .setNegativeButton(R.string.dialog_not_enough_space_for_dir_negative, getClickListener())
                .setPositiveButton(R.string.dialog_not_enough_space_for_dir_positive, getClickListener());
        builder.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clicks from a dialog with any other tag do nothing, not even finish().
        switch (((androidx.fragment.app.DialogFragment) dialog).getTag()) {
            case "no_space_for_dir_dialog":
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        SettingsActivity.start(getActivity());
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        statsReporter.track("folder_unmark_offline_from_alert");
                        commandService.onRequest(new MarkOfflineCommandRequest(false, CollectionUtils2.singletonList(path), false, true));
                        break;
                }
                // Reached for every button of this dialog, including any other than positive or
                // negative.
                finish();
                break;
        }

    }

}
