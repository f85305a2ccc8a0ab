/*
 * Wires a settings row so that tapping it opens a confirmation dialog for dropping the cache, and
 * runs DropCache once the positive button is confirmed. The SettingsFragment is set as the
 * dialog's click and show listener. onClearCacheDialogClick takes the pressed button and
 * configureDialog takes the shown dialog. applySettings decides beforehand whether the dialog
 * carries a checkbox, and that checkbox's state at confirmation decides whether import storage is
 * cleared too. When the task ends, a toast reports the outcome and the fragment's loaders are
 * started again if it is still attached.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.AsyncFragmentTask;

class CacheSectionController {
    private SettingsFragment fragment;
    private final AnalyticsAgent statsTracker;
    
    /**
     * Set only by applySettings and read each time the dialog is built, so a change affects the
     * next tap and not a dialog that is already open.
     */
    private boolean showCheckbox;

    /**
     * Typed on SettingsFragment so the result step can reach the fragment again; its Boolean
     * result is whatever migrateToOffline returns.
     */
    private static class DropCache extends AsyncFragmentTask<Boolean, SettingsFragment> {
        private boolean clearDiskCache;

        public DropCache(SettingsFragment f, boolean clearDiskCache) {
            super(f);
            this.clearDiskCache = clearDiskCache;
        }

        /**
         * Steps run in a fixed order: optional import storage, then Glide's disk cache, then
         * migrateToOffline. An exception from any step skips the steps after it.
         */
        protected Boolean dropAndCheck() throws Exception {
            Context context = getAppContext();
            Storage storage = Storage.getInstance(context);
            // True only when the dialog had the checkbox and the user ticked it.
            if (clearDiskCache) {
                DiskApplication.getApplication(context).getMainComponent().getImportStorageService().clear();
            }
            // Glide's disk cache goes too (this task runs off the main thread, as clearDiskCache needs).
            DiskApplication.getApplication(context).getMainComponent().getGlide().clearDiskCache();
            return storage.migrateToOffline();
        }

        @Override
        protected Boolean computeResult() throws Exception {
            return dropAndCheck();
        }

        @Override
        protected void onError(Exception e) {
            AppLog.error("CacheSectionController", "unexpected", e);
        }

        /**
         * true selects the done message and false the error message. The toast uses the
         * application context, so it appears even if the fragment has gone.
         */
        protected void showResultToast(Boolean result) {
            Context context = getAppContext();
            int messageId;
            if (result) {
                messageId = R.string.settings_disk_drop_cache_done;
            } else {
                messageId = R.string.settings_disk_drop_cache_error;
            }
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
            // getFragment throws FragmentDeattachedException when the fragment is no longer
            // attached; the reload is then skipped.
            try {
                SettingsFragment f = getFragment();
                f.initLoaders();
            } catch (AsyncFragmentTask.FragmentDeattachedException e) {
                // Do nothing.
            }
        }

        @Override
        protected void onResult(Boolean result) {
            showResultToast(result);
        }
    }

    /**
     * A fresh task is built for each confirmation, carrying the checkbox state read at that
     * moment.
     */
    private void dropCache(boolean clearDiskCache) {
        final DropCache task = new DropCache(fragment, clearDiskCache);
        task.execute();
    }

    private View.OnClickListener clearCacheClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The negative button has no listener, so cancelling only closes the dialog; only the
            // positive button reaches the fragment.
            final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(fragment.getActivity(),
                    "DIALOG_CLEAR_CACHE")
                    .setTitleId(R.string.settings_disk_drop_cache_title)
                    .setMessageId(R.string.settings_disk_drop_cache_message)
                    .setNegativeButton(R.string.settings_disk_drop_cache_cancel, null)
                    .setPositiveButton(R.string.settings_disk_drop_cache_ok, fragment)
                    .setOnShowListener(fragment);
            // Without this layout, android.R.id.checkbox is absent, so configureDialog does
            // nothing and the click handler treats the box as unticked.
            if (showCheckbox) {
                builder.setViewId(R.layout.single_checkbox);
            }
            builder.show();
        }
    };

    /**
     * The whole section view acts as the button that opens the dialog.
     */
    CacheSectionController(SettingsFragment fragment, View view, AnalyticsAgent statsTracker) {
        this.fragment = fragment;
        this.statsTracker = statsTracker;
        view.setOnClickListener(clearCacheClickListener);
    }

    /**
     * The null check covers dialogs built without the single_checkbox layout.
     */
    void configureDialog(AlertDialog d) {
        final CheckBox checkbox = (CheckBox) d.findViewById(android.R.id.checkbox);
        if (checkbox != null) {
            checkbox.setText(R.string.settings_disk_drop_cache_clear_imports);
        }
    }

    void applySettings(SettingsData data) {
        showCheckbox = data.isFlag();
    }

    /**
     * Only BUTTON_POSITIVE acts; any other value falls through the switch. The event is reported
     * before the task starts.
     */
    void onClearCacheDialogClick(AlertDialogFragment dialogFragment, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                statsTracker.reportEvent("drop_cache");
                final CheckBox checkbox = (CheckBox) dialogFragment.getAlertDialog().findViewById(android.R.id.checkbox);
                // A missing checkbox counts as unticked, so import storage is kept.
                boolean clearDiskCache = checkbox != null && checkbox.isChecked();
                dropCache(clearDiskCache);
        }
    }
}
