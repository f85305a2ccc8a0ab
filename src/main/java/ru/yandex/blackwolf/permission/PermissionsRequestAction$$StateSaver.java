/*
 * Saves and restores the @State fields of a PermissionsRequestAction across recreation. save
 * writes the base class state first, then each field under a key equal to its field name. restore
 * reads the same keys back in the same order, so the key strings in the two methods must stay in
 * step. A new @State field on the action needs a matching line in each method, or its value is
 * lost after recreation.
 */
package ru.yandex.blackwolf.permission;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

import ru.yandex.blackwolf.commonactions.BaseAction$$StateSaver;

public class PermissionsRequestAction$$StateSaver<T extends PermissionsRequestAction> extends BaseAction$$StateSaver<T> {
    /**
     * Stays empty, so no custom bundlers take part in the helper's reads and writes.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper(
            "ru.yandex.blackwolf.permission.PermissionsRequestAction$$StateSaver",
            BUNDLERS);

    @Override
    public void restore(T ref, Bundle data) {
        // Base class fields are restored before this class's own, mirroring save.
        super.restore(ref, data);
        ref.args = HELPER.getBundle(data, "args");
        ref.openSettingsAnyway = HELPER.getBoolean(data, "openSettingsAnyway");
        ref.permissionGrantedBeforeStop = HELPER.getBoolean(data, "permissionGrantedBeforeStop");
        ref.rationaleDialogMsg = HELPER.getInt(data, "rationaleDialogMsg");
        ref.rationaleDialogNegativeButton = HELPER.getInt(data, "rationaleDialogNegativeButton");
        ref.rationaleDialogPositiveButton = HELPER.getInt(data, "rationaleDialogPositiveButton");
        ref.rationaleDialogTitle = HELPER.getInt(data, "rationaleDialogTitle");
        // Restoring requestCode keeps results delivered after recreation matched to this action. A
        // new code would make onRequestPermissionsResult ignore them.
        ref.requestCode = HELPER.getInt(data, "requestCode");
        // The action's methods pass requestedPermissions through checkNotNull, so it must come
        // back after recreation.
        ref.requestedPermissions = HELPER.getStringArray(data, "requestedPermissions");
        ref.shouldStartOnPermissionGrantCommand = HELPER.getBoolean(data, "shouldStartOnPermissionGrantCommand");
    }

    @Override
    public void save(T ref, Bundle data) {
        super.save(ref, data);
        HELPER.putBundle(data, "args", ref.args);
        HELPER.putBoolean(data, "openSettingsAnyway", ref.openSettingsAnyway);
        HELPER.putBoolean(data, "permissionGrantedBeforeStop", ref.permissionGrantedBeforeStop);
        HELPER.putInt(data, "rationaleDialogMsg", ref.rationaleDialogMsg);
        HELPER.putInt(data, "rationaleDialogNegativeButton", ref.rationaleDialogNegativeButton);
        HELPER.putInt(data, "rationaleDialogPositiveButton", ref.rationaleDialogPositiveButton);
        HELPER.putInt(data, "rationaleDialogTitle", ref.rationaleDialogTitle);
        HELPER.putInt(data, "requestCode", ref.requestCode);
        HELPER.putStringArray(data, "requestedPermissions", ref.requestedPermissions);
        HELPER.putBoolean(data, "shouldStartOnPermissionGrantCommand", ref.shouldStartOnPermissionGrantCommand);
    }
}
