package ru.yandex.blackwolf.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.map.SuspiciousEnterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.StartTest;

import server.signin.SignInServer;

/**
 * Pushes as a device delivers them: Firebase starts from its provider, a token refresh subscribes the
 * device, and messages come to the receivers the manifest registers and on to the app's handling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushDeliveryTest.App.class)
public class PushDeliveryTest {

    static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    /** The app with its servers on this machine, named through the developer settings before it starts. */
    public static class App extends StartTest.App {
        static HttpServer server;

        @Override
        public void onCreate() {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            server.createContext("/", exchange -> {
                REQUESTS.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("webdav_url", base).putString("rest_url", base).commit();
            super.onCreate();
        }
    }

    private final DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();

    @Before
    public void startFirebaseAndSignIn() throws Exception {
        FirebaseOnDevice.start(app, "YOUR_FCM_SENDER_ID|*", "t1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("FCM_TOKEN", "t1").commit();
        ContentValues row = new ContentValues();
        row.put("USER", "user");
        row.put("UID", "42");
        row.put("TOKEN", "token");
        row.put("IS_LOGGED", 0);
        app.getMainComponent().getContentOperations2().insert("creds", row);
        // Signed in, the app subscribes with its token.
        await(() -> REQUESTS.stream().anyMatch(r -> r.startsWith("POST /v1/batch/request")));
        REQUESTS.clear();
    }

    @After
    public void tearDown() throws Exception {
        FirebaseOnDevice.stop();
        App.server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A message as the push service broadcasts it; the service it starts gets it. */
    private void deliver(Intent message) throws InterruptedException {
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        Robolectric.buildService(PushListenerService.class, started[0]).create().startCommand(0, 1);
    }

    private Notification notification(int id) throws InterruptedException {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void tokenRefreshSubscribesTheDeviceToItsPushes() throws Exception {
        Robolectric.buildService(InstanceIDListenerService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        await(() -> REQUESTS.size() >= 2);
        assertTrue(REQUESTS.get(0), REQUESTS.get(0).startsWith("POST /?push=subscribe&token=") && REQUESTS.get(0).contains("%22t%22%3A%22t1%22"));
        assertTrue(REQUESTS.get(1), REQUESTS.get(1).startsWith("POST /v1/batch/request")
                && REQUESTS.get(1).contains("notifications\\/subscriptions\\/app?app_name=ru.yandex.blackwolf&platform=gcm&events=notification_mobile_v2")
                && REQUESTS.get(1).contains("registration_token=t1&databases_ids=.ext.lenta@lenta_blocks,.ext.yanotes@notes"));
    }

    @Test
    public void photoSelectionPushFetchesItsBlock() throws Exception {
        deliver(new Intent().putExtra("t", "notification_mobile_v2").putExtra("uid", "42").putExtra("group_type", "photo_selection")
                .putExtra("action_data", "{\"block-id\":\"b7\"}"));
        // The block is not on the device yet: the feed's block list is fetched first.
        await(() -> REQUESTS.contains("PUT /v1/data/app/databases/.ext.lenta@lenta_blocks "));
        assertTrue(REQUESTS.toString(), REQUESTS.contains("PUT /v1/data/app/databases/.ext.lenta@lenta_blocks "));
    }

    @Test
    public void securityPushShowsTheSignInPrompt() throws Exception {
        SignInServer signIn = LocalSignIn.server();
        LocalSignIn.saveAlice(LocalSignIn.init(signIn));
        deliver(new Intent().putExtra("t", "secure_push").putExtra("uid", "42").putExtra("push_id", "p1")
                .putExtra("timestamp", "1700000000").putExtra("browser_name", "Firefox").putExtra("location", "Kazan"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification prompt = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("com.yandex.pass", prompt.getChannelId());
        assertEquals(SuspiciousEnterActivity.class.getName(), shadowOf(prompt.contentIntent).getSavedIntent().getComponent().getClassName());
        signIn.stop();
    }

    @Test
    public void courierMessageReachesThePushHandling() throws Exception {
        app.sendBroadcast(new Intent("com.yandex.courier.client.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("t", "share_invite_new").putExtra("uid", "42").putExtra("m", "Anna invites you to Photos"));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("ru.yandex.blackwolf.CMIntentService", started[0].getComponent().getClassName());
        Robolectric.buildService(ru.yandex.blackwolf.CMIntentService.class, started[0]).create().startCommand(0, 1);
        assertEquals("Anna invites you to Photos", String.valueOf(notification(NotificationId.SHARE_INVITE_NEW.getId())
                .extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
