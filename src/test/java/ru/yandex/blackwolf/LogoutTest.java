package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yandex.pass.internal.ui.router.RouterActivity;

import java.time.Duration;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings' "log out" for a signed-in user: the account is gone, the home screen closes and the login screen comes next,
 * which no longer signs the account in by itself but opens the sign-in screens.
 */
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
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen's auto-login finds the account logged out: the sign-in screens come next.
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        for (int i = 0; i < 600 && shadowOf(loginScreen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(RouterActivity.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCredentialsReadDuringLogoutDoesNotSignTheAccountInAgain() throws InterruptedException {
        SignedInStartTest.startSignedIn();
        CredentialsManager credentials = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getCredentialsManager();
        // Another part of the app asks for the credentials while the logout marks the account's rows logged out.
        Handler reader = new Handler() {
            @Override public void publish(LogRecord record) {
                if ("set logged out!".equals(record.getMessage())) credentials.getActiveCredentials();
            }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Logger.getLogger("ru.yandex.blackwolf").addHandler(reader);
        try {
            Thread logout = new Thread(() -> credentials.logout(CredentialsManager.LogoutCause.SETTINGS));
            logout.start();
            logout.join();
        } finally {
            Logger.getLogger("ru.yandex.blackwolf").removeHandler(reader);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The launcher hands over to the login screen.
        Activity launcher = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create().get();
        assertTrue(launcher.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
