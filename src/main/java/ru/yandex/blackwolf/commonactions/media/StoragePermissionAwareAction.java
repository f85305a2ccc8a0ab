/*
 * Handles activity results for media actions and asks for write access to external storage before
 * handleResult gets a successful result. The check applies only when the returned data has no URI
 * or its URI points at local or media content. The request code and result intent travel in the
 * permission request's arguments, so onPermissionGranted can replay them. A denial or a cancelled
 * result finishes the action.
 */
package ru.yandex.blackwolf.commonactions.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.permission.PermissionUtils;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class StoragePermissionAwareAction extends BaseAction implements PermissionsRequestAction.PermissionRequestListener {

    public StoragePermissionAwareAction(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public StoragePermissionAwareAction(@NonNull Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A null intent skips the permission check and goes straight to handleResult.
            if (needsStoragePermission(data)) {
                new PermissionsRequestAction(getInformer(), this)
                    .setArgs(buildPermissionArgs(requestCode, data))
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .start();
            } else {
                handleResult(requestCode, resultCode, data);
            }
        } else {
            handleCancel(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionGranted(@Nullable Bundle args) {
        // Args are required here, because the replayed request code and intent come only from
        // them.
        args = Preconditions2.checkNotNull(args);
        handleResult(
            args.getInt("request_code"),
            Activity.RESULT_OK,
            args.getParcelable("intent_data")
        );
    }

    @Override
    public void onPermissionDenied(@Nullable Bundle args, boolean showShouldRequestExplanation) {
        finish();
    }

    @Override
    public void onSettingsOpened() {
        /* nop */
    }

    protected abstract void handleResult(int requestCode, int resultCode, @Nullable Intent data);

    protected void handleCancel(int requestCode, int resultCode, @Nullable Intent data) {
        finish();
    }

    /**
     * Examples: data with no URI gives true; a URI that PermissionUtils classes as local or media
     * gives true; any other URI, or null data, gives false.
     */
    private boolean needsStoragePermission(@Nullable Intent data) {
        boolean result = false;
        if (data != null) {
            final Uri uri = data.getData();
            result = (uri == null) || PermissionUtils.isLocalOrMediaUri(uri);
        }
        return result;
    }

    @NonNull
    private Bundle buildPermissionArgs(int requestCode, @Nullable Intent data) {
        final Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        // Tag 0 marks a storage request, so subclasses that route on snackbar_code, such as the
        // camera action, pass it back to this class.
        args.putInt("snackbar_code", 0);
        args.putParcelable("intent_data", data);
        return args;
    }
}
