/*
 * Writes injected dependencies into PermissionsRequestAction fields. Each method is a single field
 * assignment, so the order between them is free. Both must run before the action reads those
 * fields.
 */
package ru.yandex.blackwolf.permission;

import android.content.SharedPreferences;

import ru.yandex.blackwolf.service.RequestListener;

public final class PermissionsRequestActionInjector {
    public static void injectPreferences(PermissionsRequestAction permissionsRequestAction, SharedPreferences preferences) {
        permissionsRequestAction.preferences = preferences;
    }

    public static void injectCommandExecutor(PermissionsRequestAction permissionsRequestAction, RequestListener commandExecutor) {
        // The RequestListener passed in is stored in the field named commandBus.
        permissionsRequestAction.commandBus = commandExecutor;
    }
}
