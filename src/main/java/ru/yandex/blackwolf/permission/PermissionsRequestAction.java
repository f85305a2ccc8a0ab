/*
 * Runs one runtime permission request for a fragment or activity and reports the result. Once
 * created or attached, it picks a path: report success right away, show the system request, show a
 * rationale dialog, open the app's settings page, or report denial. Each result ends in
 * notifyGranted or finish(boolean), which notify the listener, an optional callback and an
 * optional fallback action, and send a command for grants that were newly obtained. Per-permission
 * flags in SharedPreferences remember whether the last denial still allowed asking. setPermissions
 * must be called before the request starts, because later steps require requestedPermissions.
 */
package ru.yandex.blackwolf.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ad.AppResources;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.DialogShowHelper;
import ru.yandex.blackwolf.data.command.OnPermissionGrantedCommandRequest;
import ru.yandex.blackwolf.injection.ActionInjectorLocator;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;

public class PermissionsRequestAction extends BaseAction {

    /**
     * Shared by every instance in the process; each init takes the next value, so the first action
     * gets 1 and results meant for other actions can be told apart by code.
     */
    private static final AtomicInteger requestCodeSource = new AtomicInteger(0);

    @Inject
    SharedPreferences preferences;

    /**
     * The rationale dialog is shown only when both this title id and the message id are greater
     * than zero.
     */
    @State
    int rationaleDialogTitle;
    @State
    int rationaleDialogMsg;
    @State
    Bundle args;
    /**
     * When no rationale dialog is configured, true sends the user to app settings instead of
     * reporting denial.
     */
    @State
    boolean openSettingsAnyway;
    @State
    String[] requestedPermissions;
    @State
    int requestCode;
    /**
     * Starts as true so that runStartCallback does nothing until onStop has recorded that
     * permissions were missing.
     */
    @State
    boolean permissionGrantedBeforeStop = true;
    @Inject
    RequestListener commandBus;
    @State
    boolean shouldStartOnPermissionGrantCommand;
    @State
    int rationaleDialogPositiveButton = AppResources.StringIds.ok;
    @State
    int rationaleDialogNegativeButton = AppResources.StringIds.cancel;

    /**
     * Tracks the dialog it shows, so saveState and restoreState can carry it across recreation and
     * runStartCallback can dismiss it.
     */
    private final DialogShowHelper dialogHelper = new DialogShowHelper(this, "PermissionsRequestAction");
    /**
     * Not saved state, so after recreation findListener and findCallback fall back to the owner.
     */
    private PermissionRequestListener listener;
    private PermissionResultCallback callback;

    public PermissionsRequestAction(Fragment owner) {
        super(owner);
        init(owner, owner.requireActivity(), null, true);
    }

    public PermissionsRequestAction(Fragment owner, PermissionRequestListener listener) {
        super(owner);
        init(owner, owner.requireActivity(), listener, true);
    }

    public PermissionsRequestAction(FragmentActivity owner, PermissionRequestListener listener) {
        super(owner);
        init(owner, owner, listener, true);
    }

    private void startRequest() {
        // Below Android M there are no runtime requests, so success is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = Preconditions2.checkNotNull(requestedPermissions);
            // Reads the stored flags, not the system: true unless a flag was saved as false, so a
            // permission last denied without rationale skips the system dialog and goes to the
            // rationale or settings path.
            if (allGranted(permissions)) {
                requestSystemPermissions();
            } else {
                showRationaleOrSettings();
            }
        } else {
            notifyGranted();
        }
    }

    private void showRationaleOrSettings() {
        String[] permissions = Preconditions2.checkNotNull(requestedPermissions);

        // A permission granted in the meantime is accepted and its flag reset to true before
        // anything is shown.
        if (areAllGranted(permissions)) {
            saveGrants(permissions, true);
            notifyGranted();
        } else if (rationaleDialogTitle > 0 && rationaleDialogMsg > 0) {
            showRationaleDialog();
        } else if (openSettingsAnyway) {
            openAppSettings();
        } else {
            if (DebugFlags.ENABLED) {
                AppLog.warning("PermissionRequestAction", "Unable to show Rationale Dialog");
            }
            // Reports denial with rationale true when neither a dialog nor settings can be
            // offered.
            finish(true);
        }
    }

    private void showRationaleDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogInterface.OnClickListener listener = getClickListener();
            // The dialog is not cancelable, so it ends only through one of its two buttons.
            AlertDialogFragment fragment = new AlertDialogFragment.Builder(activity, "RationaleDialog")
                    .setTitleId(rationaleDialogTitle)
                    .setMessage(Html.fromHtml(getString(rationaleDialogMsg)))
                    .setPositiveButton(rationaleDialogPositiveButton, listener)
                    .setNegativeButton(rationaleDialogNegativeButton, listener)
                    .setCancelable(false)
                    .build();
            dialogHelper.showDialog(fragment);
        }
    }

    @TargetApi(23)
    private void requestSystemPermissions() {
        String[] permissions = Preconditions2.checkNotNull(requestedPermissions);
        if (areAllGranted(permissions)) {
            notifyGranted();
        } else if (informer != null) {
            // The answer comes back through onRequestPermissionsResult with this requestCode.
            informer.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The listener, callback and fallback action are looked up before finish(), which may detach
     * this action from its owner. They are notified afterwards.
     */
    private void notifyGranted() {
        PermissionRequestListener listener = findListener();
        PermissionResultCallback callback = findCallback();
        BaseAction action = getFallbackAction();
        finish();

        if (listener != null) {
            listener.onPermissionGranted(args);
        }
        if (callback != null) {
            callback.onPermissionsGranted();
        }
        if (action != null) {
            action.start();
        }
        // Set only when setPermissions found something missing, so the command is sent only for
        // grants newly obtained.
        if (shouldStartOnPermissionGrantCommand) {
            commandBus.onRequest(new OnPermissionGrantedCommandRequest(Preconditions2.checkNotNull(requestedPermissions)));
        }
    }

    /**
     * Lookup order: the listener given to the constructor, then the owner fragment, then the
     * activity.
     */
    private PermissionRequestListener findListener() {
        if (listener != null) {
            return listener;
        }

        Fragment ownerFragment = getOwnerFragment();
        if (ownerFragment instanceof PermissionRequestListener) {
            return (PermissionRequestListener) ownerFragment;
        }

        FragmentActivity ownerActivity = getActivity();
        if (ownerActivity instanceof PermissionRequestListener) {
            return (PermissionRequestListener) ownerActivity;
        }

        if (DebugFlags.ENABLED) {
            AppLog.warning("PermissionRequestAction", "Unable to get PermissionRequestListener");
        }
        return null;
    }

    /**
     * Same lookup order as findListener, applied to the result callback.
     */
    private PermissionResultCallback findCallback() {
        if (callback != null) {
            return callback;
        }

        Fragment ownerFragment = getOwnerFragment();
        if (ownerFragment instanceof PermissionResultCallback) {
            return (PermissionResultCallback) ownerFragment;
        }

        FragmentActivity ownerActivity = getActivity();
        if (ownerActivity instanceof PermissionResultCallback) {
            return (PermissionResultCallback) ownerActivity;
        }

        if (DebugFlags.ENABLED) {
            AppLog.warning("PermissionRequestAction", "Unable to get PermissionRequestListener");
        }
        return null;
    }

    private void openAppSettings() {
        Context context = getAppContext();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.
                fromParts("package", context.getPackageName(), null));
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; the other two flags keep the settings screen out of history and
        // the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);

        PermissionRequestListener listener = findListener();
        if (listener != null) {
            listener.onSettingsOpened();
        }
        // Ends without a denial notice; the result callback is not told anything on this path.
        finish();
    }

    private void checkListenerAvailable(Object owner) {
        // Only the owner passed here is checked: for a fragment owner, an activity that implements
        // the listener does not satisfy it.
        if (listener == null && !(owner instanceof PermissionRequestListener)) {
            throw new IllegalArgumentException("You have to provide PermissionRequestListener " +
                    "or implement PermissionRequestListener in your Activity/Fragment");
        }
    }
    private void init(Object owner, Context context, PermissionRequestListener listener, boolean checkListener) {
        // Injection comes first, so preferences and commandBus are set before any request step
        // uses them.
        ActionInjectorLocator.locate(context).injectPermissionsRequestAction(this);
        requestCode = requestCodeSource.incrementAndGet();
        this.listener = listener;
        // Every constructor passes true.
        if (checkListener) {
            checkListenerAvailable(owner);
        }
    }

    private void saveGrant(String permission, boolean result) {
        saveGrants(new String[] {permission}, result);
    }

    private void saveGrants(String[] permissions, boolean result) {
        SharedPreferences.Editor e = preferences.edit();
        for (String permission : permissions) {
            e.putBoolean(permission, result);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        e.apply();
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean isGranted(String permission) {
        return preferences.getBoolean(permission, true);
    }

    /**
     * Checks the real system state; an empty array counts as all granted.
     */
    private boolean areAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(getAppContext(), permission)) {
                return false;
            }
        }
        return true;
    }

    private void onRationaleDismissed(boolean positive) {
        // positive true reports denial with rationale false, and false reports rationale true.
        finish(!positive);
    }

    public PermissionsRequestAction setRationaleDialog(int title, int message) {
        this.rationaleDialogTitle = title;
        this.rationaleDialogMsg = message;
        return this;
    }

    public PermissionsRequestAction setArgs(Bundle args) {
        this.args = args;
        return this;
    }

    public interface PermissionRequestListener {
        void onPermissionGranted(Bundle args);
        void onPermissionDenied(Bundle args, boolean rationale);
        void onSettingsOpened();
    }

    public interface PermissionResultCallback {
        void onPermissionsGranted();
        void onPermissionsDenied();
    }

    public PermissionsRequestAction setPermissions(String... permissions) {
        this.requestedPermissions = permissions;
        // Evaluated at call time; if everything is already granted, notifyGranted will not post
        // the command.
        this.shouldStartOnPermissionGrantCommand = !areAllGranted(permissions);
        return this;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FragmentActivity activity = getActivity();
        // Results carrying another action's code, or arriving while no activity is attached, are
        // ignored.
        if (this.requestCode != requestCode || activity == null) {
            return;
        }

        // An empty result means the request was interrupted, so it starts over once the host is
        // resumed.
        if (permissions.length == 0) {
            runWhenResumed(PermissionsRequestAction.this::startRequest);
            return;
        }

        boolean allGranted = true;
        boolean canAskAgain = true;
        // Only result entries that match a requested permission count, and granted ones leave
        // their stored flag unchanged. Example: CAMERA denied while the system would still show a
        // rationale stores true and keeps canAskAgain true; CAMERA denied with no rationale stores
        // false, which later sends startRequest down the rationale or settings path.
        for (String requestedPermission : Preconditions2.checkNotNull(requestedPermissions)) {
            for (int i = 0, length = permissions.length; i < length; i++) {
                String permission = permissions[i];
                if (permission.equals(requestedPermission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = activity.shouldShowRequestPermissionRationale(permission);
                        saveGrant(permission, showRationale);
                        // A single denial without rationale makes canAskAgain false for the whole
                        // result.
                        canAskAgain &= showRationale;
                        allGranted = false;
                    }
                }
            }
        }

        // The grant or denial path runs once, after the host is resumed, and notifies the callback.
        if (allGranted) {
            runWhenResumed(PermissionsRequestAction.this::notifyGranted);
        } else {
            // Copied into an effectively final local so the lambda can capture it; true here leads
            // onRationaleDismissed to report denial with rationale false.
            boolean rationale = canAskAgain;
            runWhenResumed(() -> onRationaleDismissed(rationale));
        }
    }

    public void setCallback(PermissionResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        // The positive button of the rationale dialog sends the user to app settings.
        openAppSettings();
    }

    protected BaseAction getFallbackAction() {
        // Subclasses can return an action to start after a grant; null means none.
        return null;
    }

    public PermissionsRequestAction setRationaleButtons(int positiveLabel, int negativeLabel) {
        this.rationaleDialogPositiveButton = positiveLabel;
        this.rationaleDialogNegativeButton = negativeLabel;
        return this;
    }

    public PermissionsRequestAction buildStatsParams(String permission) {
        // Requests just that one permission and recomputes the grant-command flag.
        setPermissions(permission);
        return this;
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);
        dialogHelper.saveState(state);
    }

    @Override
    protected void onNegativeButton(AlertDialogFragment dialog) {
        // The negative button reports denial with rationale true.
        finish(true);
    }

    /**
     * finish() is called before the listeners, just as in notifyGranted.
     */
    protected void finish(boolean rationale) {
        PermissionRequestListener listener = findListener();
        PermissionResultCallback callback = findCallback();
        finish();
        if (listener != null) {
            listener.onPermissionDenied(args, rationale);
        }
        if (callback != null) {
            callback.onPermissionsDenied();
        }
    }

    public PermissionsRequestAction setOpenSettingsAnyway(boolean openSettingsAnyway) {
        this.openSettingsAnyway = openSettingsAnyway;
        return this;
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        dialogHelper.restoreState(state);
    }

    @Override
    public void runStartCallback() {
        super.runStartCallback();

        String[] permissions = Preconditions2.checkNotNull(requestedPermissions);
        // Both conditions must hold: the permissions are granted now, and they were missing at the
        // last onStop, for example after the user granted them on the settings page. The dialog
        // last shown by the helper is then closed, the stored flags are reset and the grant is
        // reported.
        if (areAllGranted(permissions) && !permissionGrantedBeforeStop) {
            dialogHelper.dismissLastShown();
            saveGrants(permissions, true);
            notifyGranted();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the state that runStartCallback compares against when the host starts again.
        permissionGrantedBeforeStop = areAllGranted(Preconditions2.checkNotNull(requestedPermissions));
    }

    @Override
    protected void onCreated() {
        // Same entry point as onAttached.
        startRequest();
    }
}
