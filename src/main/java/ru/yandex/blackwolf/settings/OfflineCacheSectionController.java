/*
 * Settings row for offline files. Tapping it shows a dialog offering either to drop every offline
 * file or to choose files to remove. The fragment is the dialog's listener, and the pressed button
 * index arrives at onClearOfflineDialogClick. Dropping runs DropOfflineAction, which deletes all
 * storage entries on the io scheduler. Back on the main thread, it sends a mark-offline command,
 * shows a toast, restarts the fragment's loaders if possible, and finishes.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import javax.inject.Inject;

import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.offline.MarkOfflineCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Throwables;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public class OfflineCacheSectionController {
    private final SettingsFragment fragment;

    public void onClearOfflineDialogClick(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dropOfflineCache();
                break;

            // The negative button opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which reuses a
            // running instance in the task and closes the activities above it. The extras tell
            // MainActivity which screen to start on and ask it to remove files from the cache when
            // they are unmarked.
            case DialogInterface.BUTTON_NEGATIVE:
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("start_fragment", 4)
                        .putExtra("offline_remove_from_cache_on_unmark", true);
                fragment.getActivity().startActivity(intent);
                break;
            // Any other button value is ignored.
            default:
                break;
        }
    }

    OfflineCacheSectionController(SettingsFragment fragment, View view) {
        this.fragment = fragment;
        // Delegates to a static helper that needs only the fragment, not controller state.
        view.setOnClickListener(v -> showClearOfflineDialog(fragment, v));
    }

    public static class DropOfflineAction extends BaseAction {

        @Inject
        Storage storage;

        @Inject
        RequestListener commandService;

        /**
         * Private, so only dropOfflineCache creates it; start() leads to onAttached.
         */
        private DropOfflineAction(SettingsFragment fragment) {
            super(fragment);
            SettingsComponentHolder.INSTANCE.getFromAction(this).inject(this);
        }

        @Override
        public void onAttached() {
            super.onAttached();
            // deleteAllEntries runs on an io thread, and its Boolean comes back on the main
            // thread, where the toast and the fragment calls are made.
            Single.fromCallable(storage::deleteAllEntries)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onOfflineDropped, Throwables::unwrap);
        }

        private void onOfflineDropped(Boolean result) {
            // The mark-offline command is sent before the result is checked, so it goes out
            // whether deletion reported success or not.
            commandService.onRequest(new MarkOfflineCommandRequest(true, (String) null, false, false));
            final Context context = getAppContext();
            int messageId;
            if (result) {
                messageId = R.string.settings_disk_drop_offline_done;
            } else {
                messageId = R.string.settings_disk_drop_offline_error;
            }
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
            // getOwnerFragment may be null once the fragment is gone; then only the toast is shown
            // before finishing.
            final SettingsFragment f = (SettingsFragment) this.getOwnerFragment();
            if (f != null) {
                f.initLoaders();
            }
            finish();
        }
    }

    private void dropOfflineCache() {
        new DropOfflineAction(fragment).start();
    }

    private static void showClearOfflineDialog(SettingsFragment fragment, View v) {
        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(fragment.getActivity(),
                "DIALOG_CLEAR_OFFLINE")
                .setTitleId(R.string.settings_disk_clear_offline_title)
                .setMessageId(R.string.settings_disk_clear_offline_message)
                .setNegativeButton(R.string.settings_disk_clear_offline_choose_files, fragment)
                .setPositiveButton(R.string.settings_disk_clear_offline_drop_all, fragment);
        builder.show();
    }
}
