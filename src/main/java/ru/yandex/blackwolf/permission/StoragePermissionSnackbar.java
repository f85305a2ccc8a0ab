/*
 * Storage-permission snackbar that can restart uploads when permission is granted or stop a
 * cleanup when it is denied. The factory methods pack the text, the rationale flag and two resume
 * flags into the fragment arguments. onCreate injects the RequestListener and reads those flags
 * back, so they survive fragment recreation. Grant and deny overrides let the parent react first,
 * then send the matching command.
 */
package ru.yandex.blackwolf.permission;

import android.Manifest;
import android.os.Bundle;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.cleanup.command.StopCleanupCommandRequest;
import ru.yandex.blackwolf.permission2.TrashComponentKey;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadCommandRequest;

public class StoragePermissionSnackbar extends PermissionSnackbar {

    /**
     * Filled in onCreate through the fragment's component; it is null before that.
     */
    @Inject
    RequestListener commandExecutor;
    /**
     * Both flags stay false when the fragment has no arguments.
     */
    private boolean resumeUpload;
    private boolean resumeCleanup;

    /**
     * Always asks for WRITE_EXTERNAL_STORAGE. The text, action text and rationale flag go through
     * the parent's createArgs.
     */
    public static StoragePermissionSnackbar create(String text, String actionText, boolean withRationale, boolean resumeUpload, boolean resumeCleanup) {
        return createWithArgs(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                withRationale,
                text,
                actionText,
                resumeUpload,
                resumeCleanup);
    }

    private static StoragePermissionSnackbar createWithArgs(String permission,
                                                            boolean withRationale,
                                                            String text,
                                                            String actionText,
                                                            boolean resumeUpload,
                                                            boolean resumeCleanup) {
        Bundle args = createArgs(permission, withRationale, text, actionText);
        // These keys must match those read in onCreate, otherwise the flags silently default to
        // false.
        args.putBoolean("arg_resume_upload", resumeUpload);
        args.putBoolean("arg_resume_cleanup", resumeCleanup);
        StoragePermissionSnackbar storagePermissionSnackbar = new StoragePermissionSnackbar();
        storagePermissionSnackbar.setArguments(args);
        return storagePermissionSnackbar;
    }

    /**
     * Null text and action text, with both upload resume and cleanup stop turned off.
     */
    public static StoragePermissionSnackbar createDefault(boolean withRationale) {
        return create(null, null, withRationale, false, false);
    }

    @Override
    public void onPermissionGranted(Bundle args) {
        super.onPermissionGranted(args);
        // A grant only ever resumes upload. The cleanup flag is ignored on this path.
        if (resumeUpload) {
            commandExecutor.onRequest(new UploadCommandRequest());
        }
    }

    @Override
    public void onPermissionDenied(Bundle args, boolean rationaleClicked) {
        super.onPermissionDenied(args, rationaleClicked);
        // A denial only ever affects cleanup. The StopCleanupCommandRequest is sent with false,
        // and uploads are not touched.
        if (resumeCleanup) {
            commandExecutor.onRequest(new StopCleanupCommandRequest(false));
        }
    }

    @Override
    protected String getDefaultSnackbarActionText() {
        // createJoinPoints() picks rationale or warning wording; the same choice is made for the
        // message in getDefaultSnackbarText.
        return getString(createJoinPoints() ? R.string.no_storage_permission_rationale_btn : R.string.no_storage_permission_warn_btn);
    }

    @Override
    protected String getDefaultSnackbarText() {
        return getString(createJoinPoints() ? R.string.no_storage_permission_rationale_msg : R.string.no_storage_permission_warn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate and run before any grant or deny callback, because both use
        // commandExecutor.
        TrashComponentKey.INSTANCE.getFromFragment(this).inject(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            resumeUpload = arguments.getBoolean("arg_resume_upload");
            resumeCleanup = arguments.getBoolean("arg_resume_cleanup");
        }
    }

}
