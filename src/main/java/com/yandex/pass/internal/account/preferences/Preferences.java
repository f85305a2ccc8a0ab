package com.yandex.pass.internal.account.preferences;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * What the app lets the library do on this device: the system syncs the library's accounts
 * through its sync adapter only when the app holds the sync settings permissions.
 */
public class Preferences {

    @NonNull
    private final Context context;

    public Preferences(@NonNull Context context) {
        this.context = context;
    }

    public boolean hasSyncPermissions() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SYNC_SETTINGS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SYNC_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }
}
