/*
 * Starts the signed-in main screen, asks through PermissionsRequestAction for camera and storage
 * in one request, and answers with the camera denied and storage granted. Both the listener and
 * the result callback record what they hear into one list, which must end up holding only one
 * denial from each. Running actions are forgotten before and after each test so that none carries
 * over.
 */
package ru.yandex.blackwolf.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.commonactions.RunningActions;

/**
 * A request of two permissions (the badge's camera and storage) that the user answers in part: the requester hears one
 * answer, the denial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PermissionsRequestActionTest {

    /**
     * Each round sleeps 50 ms and advances the main looper's clock by 50 ms, so delayed posts
     * become due and run.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Before
    @After
    public void forgetRunningActions() throws ReflectiveOperationException {
        RunningActions.forget();
    }

    @Test
    public void aRequestDeniedInPartIsAnsweredOnceAsDenied() throws Exception {
        MainActivity main = SignedInStartTest.startSignedIn();
        // Window focus is given so the activity behaves as a shown screen before the request
        // starts.
        main.onWindowFocusChanged(true);
        idle(10);
        List<String> answers = new ArrayList<>();
        PermissionsRequestAction action = new PermissionsRequestAction(main, new PermissionsRequestAction.PermissionRequestListener() {
            @Override public void onPermissionGranted(Bundle args) { answers.add("granted"); }
            @Override public void onPermissionDenied(Bundle args, boolean rationale) { answers.add("denied"); }
            @Override public void onSettingsOpened() { answers.add("settings"); }
        });
        action.setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        action.setCallback(new PermissionsRequestAction.PermissionResultCallback() {
            @Override public void onPermissionsGranted() { answers.add("callback granted"); }
            @Override public void onPermissionsDenied() { answers.add("callback denied"); }
        });
        // start sends the request through the activity; the idle rounds let it be issued.
        action.start();
        idle(5);

        // the camera denied, the storage granted
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Both permissions go out in a single request, in the order setPermissions was given them.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Storage is also granted on the shadow application, so later permission checks agree with
        // the result array.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Results follow the requested order: camera denied, storage granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle(5);

        // A request denied in part yields no granted or settings answer, just one denial from the
        // listener and then one from the callback.
        assertEquals(Arrays.asList("denied", "callback denied"), answers);
    }
}
