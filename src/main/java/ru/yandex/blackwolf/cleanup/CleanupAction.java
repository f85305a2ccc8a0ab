/*
 * Guides the user to the cleanup dialog as a BaseAction. The action registers on the event bus
 * when attached and unregisters in finishAction. Attachment calls openCleanupDialog, which
 * branches on whether any upload is enabled and whether the storage permission is held. A positive
 * button on either preliminary dialog does one of two things. It may refresh startup settings and
 * finish, or it may start a permission request whose args record which dialog asked. A granted
 * permission then shows the cleanup dialog or starts an autoupload mode change, and the later
 * ModeSwitched event decides between the cleanup dialog and finishing.
 */
package ru.yandex.blackwolf.cleanup;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.common.eventbus.Subscribe;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.StartupFlowController;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.SingletonHolder;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.permission.PermissionUtils;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction;
import ru.yandex.blackwolf.settings.LegacyChangeAutouploadModeAction;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;

/**
 * Opens the cleanup dialog. If no upload is enabled it first offers to turn autoupload on; if the
 * storage permission is missing it first asks for it. Every path ends in finish().
 */
public class CleanupAction extends BaseAction implements Subscriber2, PermissionsRequestAction.PermissionRequestListener {

    /**
     * The constructor does not set the injected fields. They must be populated before initialize
     * reads settingsProvider.
     */
    @Inject UserSettings settingsProvider;
    @Inject EventRegistrar eventBus;
    @Inject AnalyticsAgent statsLogger;
    @Inject AutoUploadModeToggle featureFlags;
    @Inject SeparatedAutouploadToggle storagePermissions;
    @Inject StartupFlowController autoUploadToggler;
    /**
     * Copied into the cleanup dialog's arguments under arg_from_push.
     */
    private boolean fromPush;

    /**
     * Fragment tags. In onPositiveButton, the tag of the pressed dialog decides the
     * enableAutoupload flag.
     */
    private static final class TAGS {
        static final String CLEANUP_DIALOG = "dialog_cleanup";
        static final String CLEANUP_ENABLE_AUTOUPLOAD = "dialog_cleanup_autoupload";
        static final String CLEANUP_GRANT_PERMISSION = "dialog_cleanup_permission";

        private TAGS(){}
    }

    /**
     * Fetched once in initialize. openCleanupDialog reads it on every attach.
     */
    private AutoUploadSettings autoUploadSettings;

    public CleanupAction(FragmentActivity activity) {
        this(activity, false);
    }

    public CleanupAction(FragmentActivity activity, boolean fromPush) {
        super(activity);

        initialize(fromPush);
    }

    // Opens the cleanup dialog, or first asks to enable autoupload or to grant the storage permission
    private void openCleanupDialog() {
        // Example: uploads on and no WRITE_EXTERNAL_STORAGE gives the grant-permission dialog.
        // Uploads off gives the enable-autoupload dialog, whatever the permission state.
        if (autoUploadSettings.isAnyUploadEnabled()) {
            if (PermissionUtils.hasPermission(getAppContext(), WRITE_EXTERNAL_STORAGE)) {
                showCleanupDialog();
            } else {
                showGrantPermissionDialog();
            }
        } else {
            showEnableAutouploadDialog();
        }
    }

    private void showEnableAutouploadDialog() {
        new AlertDialogFragment.Builder(Preconditions2.checkNotNull(getActivity()), TAGS.CLEANUP_ENABLE_AUTOUPLOAD)
            .setTitleId(R.string.cleanup_dialog_default_title)
            .setMessageId(R.string.cleanup_enable_autoupload_message)
            .setNegativeButton(R.string.cleanup_enable_autoupload_not_now, getClickListener())
            .setPositiveButton(R.string.cleanup_enable_autoupload_enable, getClickListener())
            .setOnCancelListener(getCancelListener())
            .show();

        // Only this preliminary dialog logs an analytics event when shown.
        statsLogger.track("clean_local_gallery_dialog/autoupload_disabled/show");
    }

    private void showGrantPermissionDialog() {
        new AlertDialogFragment.Builder(Preconditions2.checkNotNull(getActivity()), TAGS.CLEANUP_GRANT_PERMISSION)
            .setTitleId(R.string.cleanup_dialog_default_title)
            .setMessageId(R.string.cleanup_grant_permisson_message)
            .setNegativeButton(R.string.cleanup_grant_permisson_not_now, getClickListener())
            .setPositiveButton(R.string.cleanup_grant_permisson, getClickListener())
            .setOnCancelListener(getCancelListener())
            .show();
    }

    private void showCleanupDialog() {
        FragmentManager fm = Preconditions2.checkNotNull(getActivity()).getSupportFragmentManager();
        // If a dialog with this tag is already attached, no second one is created. The action
        // still finishes.
        if (fm.findFragmentByTag(TAGS.CLEANUP_DIALOG) == null) {
            CleanupDialogFragment dialogFragment = new CleanupDialogFragment();
            Bundle bundle = new Bundle();
            // The fragment receives fromPush under this key.
            bundle.putBoolean("arg_from_push", fromPush);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(fm, TAGS.CLEANUP_DIALOG);
        }
        // The action finishes right after the handoff, whether or not a new dialog was shown.
        finish();
    }

    private void initialize(boolean fromPush) {
        this.fromPush = fromPush;
        // Must run before the next line, which reads the @Inject field settingsProvider that the
        // constructor never assigns.
        SingletonHolder.INSTANCE.getFromAction(this).handleCleanup(this);
        autoUploadSettings = settingsProvider.getPromoSettings();
    }

    @Override protected void onAttached() {
        super.onAttached();
        // Registration happens before the dialog opens, so a ModeSwitched event can reach on.
        // finishAction undoes it.
        eventBus.register(this);
        openCleanupDialog();
    }

    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling any preliminary dialog ends the action.
        finish();
    }

    @Override public void onPermissionGranted(Bundle args) {
        // Null args, or a missing flag, count as false and lead straight to the cleanup dialog.
        if (args != null && args.getBoolean("enableAutoupload")) {
            FragmentActivity act = Preconditions2.checkNotNull(getActivity());
            // The result arrives later through the ModeSwitched event, which decides between
            // showCleanupDialog and finish.
            ChangeAutouploadModeAction.Settings settings = new ChangeAutouploadModeAction.Settings(
                1,
                0,
                storagePermissions.getEnabled() ? 1 : 0
            );

            // The toggle only picks which mode-change implementation runs. Both receive the same
            // activity and settings.
            if (featureFlags.getEnabled()) {
                new ChangeAutouploadModeAction(act, settings).start();
            } else {
                new LegacyChangeAutouploadModeAction(act, settings).start();
            }
        } else {
            showCleanupDialog();
        }
    }

    @Override public void onPermissionDenied(Bundle args, boolean neverAskAgain) {
        // Denial ends the action, whether or not never-ask-again was chosen.
        finish();
    }

    @Override protected void onPositiveButton(AlertDialogFragment fragment) {
        // When this toggle is enabled, no permission request is made. Startup settings are
        // refreshed and the action finishes.
        if (storagePermissions.getEnabled()) {
            autoUploadToggler.onSettingsChanged();
            finish();
        } else {
            Bundle bundle = new Bundle();
            // Example: positive on the enable-autoupload dialog stores true, so a granted
            // permission starts the mode change. Positive on the grant-permission dialog stores
            // false, so a granted permission goes straight to the cleanup dialog.
            bundle.putBoolean("enableAutoupload", TAGS.CLEANUP_ENABLE_AUTOUPLOAD.equals(fragment.getTag()));
            new PermissionsRequestAction(Preconditions2.checkNotNull(getActivity()), this)
                .buildStatsParams(WRITE_EXTERNAL_STORAGE)
                .setArgs(bundle)
                .startIfNotRunning();
        }
    }

    @Override public void finishAction(boolean result) {
        // Pairs with the register in onAttached. It runs before the base class completes the
        // finish.
        eventBus.unregister(this);
        super.finishAction(result);
    }

    @Override public void onSettingsOpened() {
        // Opening settings ends the action.
        finish();
    }

    @Subscribe public void on(Events.ModeSwitched e) {
        // Only wifi-or-always modes count as enabled. Any other mode finishes without tracking.
        boolean enabled = AutoUploadSettings.isWifiOrAlways(e.getMode());
        if (enabled) statsLogger.track("clean_local_gallery_dialog/autoupload_disabled/enable");
        if (enabled) showCleanupDialog(); else finish();
    }

}
