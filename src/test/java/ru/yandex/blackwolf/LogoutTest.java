package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings' "log out" for a signed-in user: the account is gone and the launcher hands over to the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class LogoutTest {

    @Test
    public void logoutDropsTheAccountAndTheLauncherOpensLogin() throws InterruptedException {
        SignedInStartTest.startSignedIn();
        DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();
        CredentialsManager credentials = app.getMainComponent().getCredentialsManager();

        // As the settings' LogoutAsyncTask does it, off the main thread; the account queue runs the logout command inline.
        Thread logout = new Thread(() -> credentials.logout(CredentialsManager.LogoutCause.SETTINGS));
        logout.start();
        logout.join();

        assertFalse(credentials.isLoggedIn());
        assertTrue(app.getUserComponent().isAnonymous());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
