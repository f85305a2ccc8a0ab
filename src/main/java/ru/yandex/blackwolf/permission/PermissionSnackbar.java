/*
 * Base for snackbar fragments whose action button asks for one runtime permission. Subclasses
 * build their arguments with createArgs, and onCreate reads the permission and rationale flag
 * back. A click on the action starts a PermissionsRequestAction for that permission, with this
 * fragment as its listener and opening settings allowed. Whichever result arrives (granted, denied
 * or settings opened), the snackbar dismisses itself.
 */
package ru.yandex.blackwolf.permission;

import android.os.Bundle;

import ru.yandex.blackwolf.ui.snackbar.SnackbarFragment;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class PermissionSnackbar extends SnackbarFragment implements PermissionsRequestAction.PermissionRequestListener {

    private static final String ARG_PERMISSION = "arg_permission";
    private static final String ARG_TEXT = "arg_text";
    private static final String ARG_ACTION_TEXT = "arg_action_text";
    private static final String ARG_HAS_ACTION = "arg_has_action";
    private static final String ARG_RATIONALE = "arg_rationale";

    private String permission;
    private boolean rationale;

    /**
     * The has-action flag is always stored as true, so snackbars built from these arguments always
     * carry an action.
     */
    protected static Bundle createArgs(String permission, boolean rationale, String text, String actionText) {
        Bundle args = new Bundle();
        args.putString(ARG_PERMISSION, permission);
        args.putString(ARG_TEXT, text);
        args.putString(ARG_ACTION_TEXT, actionText);
        args.putBoolean(ARG_HAS_ACTION, true);
        args.putBoolean(ARG_RATIONALE, rationale);
        return args;
    }

    private void requestPermission() {
        // Passes the action constructor's listener check because this class implements
        // PermissionRequestListener.
        new PermissionsRequestAction(this)
                .buildStatsParams(permission)
                .setOpenSettingsAnyway(true)
                .startIfNotRunning();
    }
    @Override
    public void onPermissionGranted(Bundle args) {
        dismissSelf();
    }

    public boolean createJoinPoints() {
        // Returns false when the fragment had no arguments.
        return rationale;
    }

    @Override
    public void onPermissionDenied(Bundle args, boolean rationale) {
        dismissSelf();
    }

    @Override
    public void onSettingsOpened() {
        dismissSelf();
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        requestPermission();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // checkNotNull fails fast when arguments exist but lack a permission; without
            // arguments the field stays null.
            permission = Preconditions2.checkNotNull(args.getString(ARG_PERMISSION));
            rationale = args.getBoolean(ARG_RATIONALE);
        }
    }
}
