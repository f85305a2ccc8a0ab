/*
 * Runs a WRITE_EXTERNAL_STORAGE request through PermissionsRequestAction and reports back only
 * through the activity result. A denial or opening the settings closes the activity without
 * setting a result.
 */
package ru.yandex.blackwolf.permission;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.yandex.blackwolf.AlbumsModule;
import ru.yandex.blackwolf.stats.TechEventsAgent;

/**
 * Asks for storage access and closes with RESULT_OK when it is granted.
 */
public class LollipopRequestStoragePermissionsActivity extends AppCompatActivity
        implements PermissionsRequestAction.PermissionRequestListener {

    TechEventsAgent techEventsAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before the request starts, so techEventsAgent is set by the time it
        // runs.
        AlbumsModule.INSTANCE.getFromContext(this).inject(this);
        // A recreated activity has saved state, so this check keeps a second request from
        // starting.
        if (savedInstanceState == null) {
            new PermissionsRequestAction(this, this).buildStatsParams(Manifest.permission.WRITE_EXTERNAL_STORAGE).start();
        }
    }

    @Override
    public void onPermissionGranted(Bundle args) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPermissionDenied(Bundle args, boolean rationale) {
        finish();
    }

    @Override
    public void onSettingsOpened() {
        finish();
    }
}
