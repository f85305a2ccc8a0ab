/*
 * Fragment that watches the storage permission while resumed and shows or hides a permission
 * snackbar. On resume it registers for bus events and posts a check. With permission held, it
 * stores that in preferences, sends a grant command if permission was missing at the last pause,
 * and dismisses the snackbar. Without permission, it counts uploading items off the main thread. A
 * positive count shows a forced snackbar; otherwise enabled photo auto-upload shows a normal one,
 * or the snackbar is dismissed. onPause undoes registration and pending work and remembers the
 * permission state.
 */
package ru.yandex.blackwolf.permission;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.common.eventbus.Subscribe;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.data.command.OnPermissionGrantedCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.permission2.TrashComponentKey;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.ui.snackbar.SnackbarFragment;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.Throwables;

public class StoragePermissionWatcher extends Fragment implements Subscriber2 {
    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only to defer the
     * resume-time check.
     */
    private final Handler handler = new Handler();
    /**
     * Holds in-flight count queries so onPause can cancel them before a result reaches a paused
     * fragment.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    @Inject
    UserSettings uploadSettings;
    @Inject
    SharedPreferences preferences;
    @Inject
    EventRegistrar busRegistry;
    @Inject
    UploadQueue uploadCounter;
    @Inject
    RequestListener commandExecutor;
    /**
     * Reference to the snackbar currently shown by this watcher, or null after a dismiss.
     */
    private SnackbarFragment snackbar;
    /**
     * Starts true, so the first resume never sends a grant command; onPause refreshes it.
     */
    private boolean wasGranted = true;

    /**
     * For example, 3 uploading items gives true and 0 gives false. A null count would fail when
     * unboxed.
     */
    private static Boolean isPositiveCount(Integer count) {
        return count > 0;
    }

    private void onPermissionChecked() {
        if (PermissionUtils.hasStoragePermission(requireContext())) {
            // Sends the grant command only on a change from not granted at the last pause to
            // granted now.
            if (!wasGranted) {
                sendPermissionGranted();
            }
            savePermissionGranted();
            dismissSnackbar();
        } else {
            checkAutoUploadPermission();
        }
    }

    /**
     * true means items are waiting to upload. That shows the cleanup-flavoured snackbar even when
     * auto-upload is off.
     */
    private void handleRequest(boolean shouldShow) {
        if (shouldShow) {
            showSnackbar(true);
        } else if (uploadSettings.getPromoSettings().isPhotoUploadEnabled()) {
            showSnackbar(false);
        } else {
            dismissSnackbar();
        }
    }

    private void checkAutoUploadPermission() {
        // Each query is added to subscriptions so it can be cancelled in onPause.
        subscriptions.add(createPermissionObservable().subscribe(shouldShow -> handleRequest(shouldShow), (rx.functions.Action1<Throwable>) Throwables::unwrap));
    }

    private void showSnackbar(boolean forceShow) {
        // Checked again because permission may have been granted while the count query ran.
        if (PermissionUtils.hasStoragePermission(requireContext())) {
            return;
        }
        // The preference defaults to true, so rationale wording appears only after false has been
        // stored under the permission name. savePermissionGranted writes true.
        boolean shouldShowRationale = !preferences.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        int messageId;
        int actionId;
        // For example, forceShow true with no stored false gives the cleanup message with the
        // plain button. forceShow false with a stored false gives both rationale strings.
        if (forceShow) {
            messageId = R.string.cleanup_grant_permisson_message;
        } else {
            messageId = shouldShowRationale ? R.string.no_storage_permission_for_autoupload_rationale : R.string.no_storage_permission_for_autoupload;
        }
        actionId = shouldShowRationale ? R.string.no_storage_permission_for_autoupload_rationale_btn : R.string.no_storage_permission_for_autoupload_btn;
        // A snackbar that is still showing is kept as is, so repeated checks do not stack a second
        // one even if the wording would differ.
        if (snackbar == null || !snackbar.isShowing()) {
            String message = getString(messageId);
            String actionText = getString(actionId);
            // resumeUpload is always true here, and resumeCleanup follows forceShow.
            snackbar = StoragePermissionSnackbar.create(message, actionText, shouldShowRationale,
                    true, forceShow).showIn(requireActivity());
        }
    }

    /**
     * Resets the flag that showSnackbar reads to pick rationale wording.
     */
    private void savePermissionGranted() {
        preferences.edit().putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true).apply();
    }

    private void sendPermissionGranted() {
        commandExecutor.onRequest(new OnPermissionGrantedCommandRequest(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
    }

    private rx.Observable<Boolean> createPermissionObservable() {
        // countUploading runs on the io scheduler. The boolean is delivered on the main thread,
        // where the fragment and snackbar are touched.
        return rx.Observable.fromCallable((Callable<Integer>) () -> countPhotos())
                .map(count -> isPositiveCount(count))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
            // Cleared so a later showSnackbar builds a new snackbar instead of checking the
            // dismissed one.
            snackbar = null;
        }
    }

    private Integer countPhotos() throws Exception {
        return uploadCounter.countUploading();
    }

    @Subscribe
    public void on(Events.SettingChanged event) {
        // Only the PHOTO_AUTO_UPLOAD key matters. Turning it on reruns the count check, and
        // turning it off hides the snackbar.
        if (TextUtils.equals(event.getKey(), "PHOTO_AUTO_UPLOAD")) {
            if (uploadSettings.getPromoSettings().isPhotoUploadEnabled()) {
                checkAutoUploadPermission();
            } else {
                dismissSnackbar();
            }
        }
    }

    @Subscribe
    public void on(Events.ModeSwitched event) {
        // Mode 0 hides the snackbar; any other mode leaves it as it is.
        if (event.getMode() == 0) {
            if (snackbar != null) {
                dismissSnackbar();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onResume uses busRegistry and the posted check reads
        // the other fields.
        TrashComponentKey.INSTANCE.getFromFragment(this).inject(this);
    }

    @Override
    public void onPause() {
        // Cancels pending queries and the posted check before unregistering, so none of them runs
        // while the fragment is paused.
        subscriptions.clear();
        handler.removeCallbacksAndMessages(null);
        busRegistry.unregister(this);
        // Sampled at pause so the next resume can detect a grant that happened in between.
        wasGranted = PermissionUtils.hasStoragePermission(requireContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        busRegistry.register(this);
        // Posting defers the check to a later pass of the handler's loop, after onResume has
        // returned.
        handler.post(() -> onPermissionChecked());
    }

}
