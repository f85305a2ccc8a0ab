package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.api.Passport;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.internal.ui.domik.DomikActivity;
import com.yandex.pass.internal.ui.router.RouterActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.notifications.FirebaseOnDevice;
import ru.yandex.blackwolf.provider.DiskProcessContentProvider;
import ru.yandex.blackwolf.remote.RemoteEnv;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.HandlerExecutor;
import ru.yandex.blackwolf.widget.TileView;
import server.filestore.FileStore;
import server.signin.SignInServer;

/**
 * The README's start: the sign-in and file-store stand-ins on this machine, one account and a few files seeded, the app
 * pointed at them; the launcher's sign-in screen is printed, the README's login and password typed into it, and the home
 * screen printed on its Files tab once the root folder's listing, fetched with the token the sign-in issued, is in the
 * file database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class StartTest {

    public static SignInServer signIn;
    public static FileStore fileStore;
    /** The tokens the file store was asked with. */
    public static final List<String> tokens = new CopyOnWriteArrayList<>();
    /** The hosts the app connected to: OkHttp and URLConnection ask the JVM's proxy selector for each new route. */
    public static final List<String> hosts = new CopyOnWriteArrayList<>();

    /**
     * The app's static state as a new process starts with it: Robolectric keeps it from one test's app to the next.
     * No screen action runs (earlier tests' home screens are never destroyed, so an unanswered permission request of
     * theirs stayed registered, and a new screen's request was skipped as already running), and the app's shared
     * seldom_operations thread is its own (start work an earlier app left queued can run there after its test's end,
     * where Robolectric's context is gone, and throw, which ends that thread for every later test).
     */
    static void newProcess() {
        try {
            Field running = BaseAction.class.getDeclaredField("runningActions");
            running.setAccessible(true);
            ((Map<?, ?>) running.get(null)).clear();
            Field handler = HandlerExecutor.class.getDeclaredField("handler");
            handler.setAccessible(true);
            ((android.os.Handler) handler.get(AppExecutors.seldomExecutor)).getLooper().quitSafely();
            handler.set(AppExecutors.seldomExecutor, handler.get(new HandlerExecutor("seldom_operations")));
            // no player state yet: an earlier test's song left playing or paused has no playlist in this app
            Field playerState = ru.yandex.blackwolf.audioplayer.AudioPlayerPresenter.class.getDeclaredField("stateSubject");
            playerState.setAccessible(true);
            ((rx.subjects.BehaviorSubject<ru.yandex.blackwolf.audio.Player.State>) playerState.get(null))
                    .onNext(ru.yandex.blackwolf.audio.Player.State.STOPPED);
            // no Firebase app yet: the one an earlier app started holds that app's context
            FirebaseOnDevice.clear();
            // no Glide yet: the one an earlier app built holds that app's caches and components
            com.bumptech.glide.Glide.tearDown();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The manifest's providers that Android creates before the application's onCreate (Robolectric, when first asked). */
    static void providers(Application app) {
        new DiskProcessContentProvider().onCreate();
        try {
            new FirebaseInitProvider().attachInfo(app, app.getPackageManager().getProviderInfo(new ComponentName(app, FirebaseInitProvider.class), 0));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's screens that are still open when its test ends lose their windows, as at a process's end: Robolectric
     * keeps them, and a frame for one of them ran its layout listeners in the next test's setup, before that test's
     * app was there.
     */
    static class Screens implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> open = new ArrayList<>();

        void close() {
            for (Activity screen : open) {
                if (screen.getWindow().getDecorView().isAttachedToWindow()) {
                    screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            open.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            open.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }

    /**
     * The app, with the disk-process and Firebase init providers created first, as Android does,
     * and the sign-in library's component, which its ':passport' process builds (Robolectric runs one process).
     */
    public static class App extends DiskApplication {
        private final Screens screens = new Screens();

        @Override
        public void onCreate() {
            newProcess();
            registerActivityLifecycleCallbacks(screens);
            providers(this);
            super.onCreate();
            ComponentHolder.init(this, YandexMetricaInternal.getReporter(this, "key"),
                    new AccountProperties(Collections.emptyMap(), null, null, null, null));
        }

        @Override
        public void onTerminate() {
            screens.close();
            super.onTerminate();
        }
    }

    /**
     * The same against the stand-ins (started here, stopped when the app ends): the developer settings name the file
     * store's servers, and the sign-in library gets the app's credentials with the sign-in stand-in's HTTP client
     * builder, as PassportModule.initialize hands in the app's, and the stand-in's address for its pages.
     */
    public static class Start extends DiskApplication {
        private final ProxySelector system = ProxySelector.getDefault();
        private final Screens screens = new Screens();

        @Override
        public void onCreate() {
            newProcess();
            registerActivityLifecycleCallbacks(screens);
            tokens.clear();
            hosts.clear();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    hosts.add(uri.getHost());
                    return system.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                    system.connectFailed(uri, address, e);
                }
            });
            try {
                signIn = new SignInServer(new SignInServer.Account("alice", "wonderland", 42, "Alice"));
                fileStore = new FileStore(Files.createTempDirectory("disk"), token -> tokens.add(token) && signIn.issued(token));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            // The antiblock probe stays off: it asks outside hosts whether the default API host is reachable.
            settings.edit().putString("webdav_url", fileStore.webdavUrl()).putString("rest_url", fileStore.restUrl())
                    .putString("antiblock_mode", "OFF").commit();
            providers(this);
            super.onCreate();
            RemoteEnv env = new DeveloperSettings(settings).getRemoteEnv();
            ComponentHolder.init(this, YandexMetricaInternal.getReporter(this, "key"), AccountProperties.fromPassport(
                    Passport.createPassportPropertiesBuilder().addCredentials(PassportModule.environmentFor(env), PassportModule.credentialsFor(env))
                            .setOkHttpClientBuilder(signIn.client()).setFrontendUrl(signIn.url()).build()));
            // Glide now, from this app: work an earlier app left queued on the shared threads can still ask for Glide
            // with its own context, and the Glide it built would keep that app's stopped servers
            // after the image cache clearing that the start posts to the seldom thread: it asks for Glide, and an ask
            // while Glide.init replaces Glide can return null
            java.util.concurrent.CountDownLatch seldom = new java.util.concurrent.CountDownLatch(1);
            AppExecutors.seldomExecutor.execute(seldom::countDown);
            try {
                seldom.await(60, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            com.bumptech.glide.Glide.init(this, new com.bumptech.glide.GlideBuilder());
        }

        @Override
        public void onTerminate() {
            screens.close();
            ProxySelector.setDefault(system);
            signIn.stop();
            fileStore.stop();
            super.onTerminate();
        }
    }

    @Test
    public void signInThroughTheScreensAndListTheFiles() throws Exception {
        Files.createDirectories(fileStore.disk().resolve("Documents"));
        Files.createDirectories(fileStore.disk().resolve("Photos"));
        Files.write(fileStore.disk().resolve("Documents/plan.txt"), "Plan".getBytes(StandardCharsets.UTF_8));
        Files.write(fileStore.disk().resolve("notes.txt"), "Notes".getBytes(StandardCharsets.UTF_8));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        // No account on a fresh install: the launcher hands over to the login screen, which opens the sign-in screens.
        assertTrue(main.isFinishing());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
        idle();
        Intent routerIntent = next(login, RouterActivity.class);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, routerIntent).setup().get();
        idle();
        Intent domikIntent = next(router, DomikActivity.class);
        DomikActivity domik = Robolectric.buildActivity(DomikActivity.class, domikIntent).setup().get();
        idle();
        System.out.println("sign-in screen: " + domik.getClass().getName());
        print(domik.getWindow().getDecorView(), "");

        type(domik, com.yandex.pass.R.id.edit_login, "alice");
        type(domik, com.yandex.pass.R.id.edit_password, "wonderland");
        // The results go back as Android hands them: the sign-in screens to the router, the router to the login screen.
        shadowOf(router).receiveResult(domikIntent, shadowOf(domik).getResultCode(), shadowOf(domik).getResultIntent());
        shadowOf(login).receiveResult(routerIntent, shadowOf(router).getResultCode(), shadowOf(router).getResultIntent());
        idle();

        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
        idle();
        assertFalse(home.isFinishing());
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.files);
        // The Files tab fetches the root folder's listing from the file store and shows it.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 600 && names.size() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            names.clear();
            TileView list = SignedInStartTest.find(home.getWindow().getDecorView());
            for (int row = 0; list != null && row < list.getChildCount(); row++) {
                names.add(String.valueOf(((TextView) list.getChildAt(row).findViewById(R.id.file_name)).getText()));
            }
        }
        System.out.println("home screen: " + home.getClass().getName());
        print(home.getWindow().getDecorView(), "");

        assertEquals(Arrays.asList("Documents", "Photos", "notes.txt"), names);
        // Every request went to the stand-ins, the file store's with a token the sign-in issued.
        assertEquals(Collections.singleton("127.0.0.1"), new HashSet<>(hosts));
        assertFalse(tokens.isEmpty());
        for (String token : tokens) {
            assertTrue(token, signIn.issued(token));
        }
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity activity, int field, String text) throws InterruptedException {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(com.yandex.pass.R.id.button_next).performClick();
        idle();
    }

    /** The sign-in requests run on the library's threads. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.VISIBLE) System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
