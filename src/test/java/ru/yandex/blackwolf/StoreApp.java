package ru.yandex.blackwolf;

import android.preference.PreferenceManager;

import com.yandex.pass.LocalSignIn;

import java.nio.file.Files;

import server.filestore.FileStore;
import server.signin.SignInServer;

/**
 * The app against the stand-ins on this machine: the file store (a fresh tree, named through the developer settings
 * before the app starts) and the sign-in backend, where Alice (uid 42, the account SignedInStartTest signs in) has
 * signed in, so the app's requests carry a client token the file store accepts.
 */
public class StoreApp extends StartTest.App {
    public static FileStore store;
    public static SignInServer signIn;

    @Override
    public void onCreate() {
        try {
            signIn = LocalSignIn.server();
            store = new FileStore(Files.createTempDirectory("store"), signIn::issued);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("webdav_url", store.webdavUrl())
                    .putString("rest_url", store.restUrl()).commit();
            super.onCreate();
            LocalSignIn.saveAlice(LocalSignIn.init(signIn));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Alice's token, as the app's own requests carry it. */
    public static String token() {
        DiskApplication app = (DiskApplication) org.robolectric.RuntimeEnvironment.getApplication();
        return app.getMainComponent().getCredentialsManager().refreshToken(null, new Credentials2("alice", 42L, "Alice"));
    }
}
