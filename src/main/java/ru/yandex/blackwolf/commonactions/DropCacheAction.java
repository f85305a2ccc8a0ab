/*
 * Asks the user to confirm freeing space and, once confirmed, runs Storage.migrateToOffline in the
 * background behind a progress dialog, then reports to an optional DropCacheCallback. onAttached
 * shows the confirmation dialog; its positive button leads to dropCache, while its negative button
 * or a cancellation leads to onCancel. A successful migration ends in onDropped, and a background
 * error or a refusal ends in onCancelled, each followed by finish.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.blackwolf.util.SmartAsyncTask;

public class DropCacheAction extends BaseAction {
    /**
     * May be null, and every use is guarded.
     */
    private DropCacheCallback callback;

    public DropCacheAction(final FragmentActivity activity) {
        this(activity, null);
    }

    public DropCacheAction(final FragmentActivity activity, DropCacheCallback callback) {
        super(activity);
        this.callback = callback;
    }

    private void dropCache() {
        new SmartAsyncTask() {
            @Override
            protected Object computeResult() throws Exception {
                return runDrop();
            }

            // Set by onError and read in onFinished to choose between the success path and the
            // cancel path.
            private boolean failed;

            protected Void runDrop() throws Exception {
                Storage.getInstance(DropCacheAction.this.getAppContext()).migrateToOffline();
                return null;
            }

            @Override
            protected void onError(Exception e) {
                AppLog.exception("DropCacheAction", e);
                failed = true;
            }

            @Override
            protected void onFinished() {
                FragmentActivity activity = DropCacheAction.this.getActivity();
                // With the activity gone, nothing runs here: neither callback fires and this task
                // does not call finish.
                if (activity != null) {
                    ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DropCacheProgressDialog")).dismiss();
                    if (failed) {
                        // An error is reported the same way as a user refusal.
                        onCancel((DialogInterface) null);
                    } else {
                        onDropFinished();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                ProgressDialogFragment progressFragment = new ProgressDialogFragment();
                progressFragment.setProgressStyle(1);
                progressFragment.setMessage(R.string.disk_space_alert_progress_message);
                // Shown under the tag that onFinished uses to find and dismiss it.
                progressFragment.show(DropCacheAction.this.getActivity().getSupportFragmentManager(), "DropCacheProgressDialog");
            }
        }.execute(new Void[0]);
    }

    private void onDropFinished() {
        if (callback != null) {
            callback.onDropped();
        }
        finish();
    }

    private void onConfirmed() {
        dropCache();
    }

    private void onDialogButton(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onConfirmed();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // The negative button and a dialog cancellation share the onCancel path.
                onCancel((DialogInterface) null);
                break;
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        FragmentActivity activity = getActivity();
        // Skips showing when a dialog with this tag already exists, such as one restored with the
        // activity, so it never appears twice.
        if (activity.getSupportFragmentManager().findFragmentByTag("SpaceStorageAlertDialog") == null) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity, "SpaceStorageAlertDialog");
            builder.setTitleId(R.string.disk_space_alert_title).setMessageId(R.string.disk_space_alert_message)
              .setCancelable(true)
              .setOnCancelListener(getCancelListener())
              .setNegativeButton(R.string.disk_space_alert_cancel, getClickListener())
              .setPositiveButton(R.string.disk_space_alert_ok, getClickListener());
            builder.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancelled();
        }
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog routed here must be a DialogFragment for this cast; clicks from dialogs with
        // another tag are ignored.
        String tag = ((DialogFragment) dialog).getTag();
        if (tag.equals("SpaceStorageAlertDialog")) {
            onDialogButton(which);
        }
    }

    public interface DropCacheCallback {
        void onDropped();
        void onCancelled();
    }
}
