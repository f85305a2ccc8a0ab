package com.yandex.pass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ru.yandex.blackwolf.LoginAccountsChangedReceiver;

/**
 * The sign-in tests run the SDK on a plain Application, while the app's accounts-changed receiver (in the
 * manifest) runs only in the app's own process, on DiskApplication: tests that change the accounts take it away.
 */
public final class AppReceivers {

    public static void removeAccountsChangedReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof LoginAccountsChangedReceiver) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
    }
}
