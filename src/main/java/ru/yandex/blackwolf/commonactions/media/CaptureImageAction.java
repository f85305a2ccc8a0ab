/*
 * Launches the system camera to write a photo to a file path that the subclass supplies, first
 * asking for the camera permission when it is missing. onAttached gets the path from
 * attachInformer, then either opens the camera or starts a PermissionsRequestAction tagged with
 * snackbar_code 1. The permission callbacks route on that tag: camera grants open the camera, and
 * other grants go to the parent. The path lives in the @State field filename so it survives
 * recreation while the camera app is in front.
 */
package ru.yandex.blackwolf.commonactions.media;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ad.R;
import ru.yandex.blackwolf.permission.CameraPermissionSnackbar;
import ru.yandex.blackwolf.permission.PermissionUtils;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;

public abstract class CaptureImageAction extends StoragePermissionAwareAction {

    /**
     * attachInformer throws this when it cannot make a temporary file name; onAttached then
     * finishes the action without opening the camera.
     */
    public static class TemporaryImageNameGenerationFailedException extends Exception {}

    @State String filename;

    public CaptureImageAction(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public CaptureImageAction(@NonNull Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        try {
            // The path must be set before attachToUi, because attachToUi builds the output URI
            // from it.
            filename = attachInformer();
        } catch (TemporaryImageNameGenerationFailedException e) {
            finish();
            return;
        }

        if (PermissionUtils.hasCameraPermission(getAppContext())) {
            attachToUi();
        } else {
            new PermissionsRequestAction(getInformer(), this)
                .setArgs(buildCameraPermissionArgs())
                .setPermissions(Manifest.permission.CAMERA)
                .start();
        }
    }

    @Override
    public void onPermissionGranted(@Nullable Bundle args) {
        // The camera request (code 1) opens the camera; a storage request replays the camera's result
        if (args != null && args.getInt("snackbar_code") == 1) {
            attachToUi();
        } else {
            super.onPermissionGranted(args);
        }
    }

    @Override
    public void onPermissionDenied(@Nullable Bundle args, boolean showShouldRequestExplanation) {
        // Only a denied camera request (tag 1) that still lacks the permission shows the snackbar;
        // a denied storage request (tag 0) goes straight to the parent.
        boolean origConditionNeedsSnackbar;

        if ((args != null) && args.getInt("snackbar_code") == 1) {
            origConditionNeedsSnackbar = !PermissionUtils.hasCameraPermission(getAppContext());
        } else {
            origConditionNeedsSnackbar = false;
        }

        final boolean needsSnackbar = origConditionNeedsSnackbar;

        if (needsSnackbar) {
            FragmentActivity activity = requireActivity();
            CameraPermissionSnackbar.Companion.create(
                    showShouldRequestExplanation,
                    activity.getResources()
            ).showIn(activity);
        }

        // The parent finishes the action on any denial, so this runs after the snackbar has been
        // shown.
        super.onPermissionDenied(args, showShouldRequestExplanation);
    }

    /**
     * Subclasses return the file path the photo should be written to, or throw to abort the
     * action.
     */
    protected abstract @NonNull String attachInformer()
                    throws TemporaryImageNameGenerationFailedException;

    protected String getFilename() {
        return filename;
    }

    // Marks the request so that a denial shows the camera permission snackbar
    private Bundle buildCameraPermissionArgs() {
        final Bundle args = new Bundle();
        args.putInt("snackbar_code", 1);
        return args;
    }

    private void attachToUi() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final Uri.Builder builder = new Uri.Builder();
        // Builds a file-scheme URI from filename; the camera app gets it as EXTRA_OUTPUT and
        // writes the full image there.
        final Uri uri = builder.scheme("file").authority("").path(filename).build();
        if (DebugFlags.ENABLED) {
            AppLog.verbose("CaptureImageAction", "Capture photo to " + uri);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            // Request code 200 comes back through the parent's onActivityResult, which checks
            // storage access before handleResult.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            if (DebugFlags.ENABLED) {
                AppLog.warning("CaptureImageAction", "Camera not found");
            }
            showToastRes(R.string.error_msg_no_camera);
            finish();
        }
    }
}
