/*
 * Gives a PermissionRequestListener whose three callbacks do nothing, for callers that need no
 * reaction or subclasses that override only some events.
 */
package ru.yandex.blackwolf.permission;

import android.os.Bundle;

public class EmptyPermissionsRequestListener implements PermissionsRequestAction.PermissionRequestListener {

    @Override
    public void onPermissionGranted(Bundle args) {

    }

    @Override
    public void onPermissionDenied(Bundle args, boolean rationaleClicked) {

    }

    @Override
    public void onSettingsOpened() {

    }
}
