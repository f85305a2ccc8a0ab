package ru.yandex.blackwolf.permission

import android.Manifest
import android.content.res.Resources
import ru.yandex.blackwolf.R

/**
 * Snackbar shown after the camera permission was denied; its action asks for the permission again
 * (or opens the app settings when no rationale can be shown).
 */
class CameraPermissionSnackbar : PermissionSnackbar() {

    companion object {
        fun create(withRationale: Boolean, resources: Resources): CameraPermissionSnackbar {
            val actionText = resources.getString(
                if (withRationale) R.string.no_storage_permission_rationale_btn else R.string.no_storage_permission_warn_btn)
            return CameraPermissionSnackbar().apply {
                arguments = createArgs(Manifest.permission.CAMERA, withRationale,
                    resources.getString(R.string.no_camera_permission_warn), actionText)
            }
        }
    }
}
