package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings' "log out" for a signed-in user: the account is gone, the home screen closes and the login screen comes next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class LogoutTest {

    @Test
    public void logoutDropsTheAccountAndTheHomeScreenHandsOverToLogin() throws InterruptedException {
        MainActivity main = SignedInStartTest.startSignedIn();
        DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();
        CredentialsManager credentials = app.getMainComponent().getCredentialsManager();

        // As the settings' LogoutAsyncTask does it, off the main thread; the account queue runs the logout command inline.
        Thread logout = new Thread(() -> credentials.logout(CredentialsManager.LogoutCause.SETTINGS));
        logout.start();
        logout.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertFalse(credentials.isLoggedIn());
        assertTrue(app.getUserComponent().isAnonymous());
        // The home screen closes on the logout event and opens anew, which, signed out, hands over to the login screen.
        assertTrue(main.isFinishing());
        Activity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
