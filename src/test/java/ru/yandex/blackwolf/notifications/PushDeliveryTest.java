/*
 * Drives push messages through the app under Robolectric the way a device receives them, then
 * checks the subscriptions and notifications that result. Each test begins with Firebase running,
 * a stored token of t1 and a signed-in user. A test either starts the token-refresh service
 * directly, or broadcasts a message and then builds and runs the service that the broadcast
 * started. Subscribing, delivery and posting finish asynchronously, so a shared polling helper
 * pumps the main looper until a condition holds. Notifications are read back from the shadow
 * NotificationManager, either by id or as the first one posted.
 */
package ru.yandex.blackwolf.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.yandex.pass.map.SuspiciousEnterActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.BuildConfig;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.remote.SubscriptionIdBase;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.CursorRow;

/**
 * Pushes as a device delivers them: Firebase starts from its provider, a token refresh subscribes the
 * device, and messages come to the receivers the manifest registers and on to the app's handling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PushDeliveryTest {

    private final DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();

    @Before
    public void startFirebaseAndSignIn() throws Exception {
        // The device token given here, t1, is the one the token-refresh test later expects inside
        // the WebDAV subscription token.
        FirebaseOnDevice.start(app, "YOUR_FCM_SENDER_ID|*", "t1");
        // Registered for pushes with that token, and Alice (uid 42) signed in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("FCM_TOKEN", "t1").commit();
        SignedInStartTest.signIn();
        // Sign-in completes asynchronously and the user component stays anonymous until it does,
        // so every test starts with a signed-in user.
        await(() -> !app.getUserComponent().isAnonymous());
    }

    @After
    public void tearDown() throws Exception {
        // Stops Firebase so the next test's @Before can start it again.
        FirebaseOnDevice.stop();
    }

    /**
     * Polls up to 1200 times, 50 ms apart (about 60 seconds), idling the main looper each round so
     * posted work runs. On timeout it returns quietly and leaves the failure to the assertion that
     * follows.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A message as the push service broadcasts it; the service it starts gets it. */
    private void deliver(Intent message) throws InterruptedException {
        // The push service's send permission is granted first so that a receiver requiring it from
        // the sender accepts this broadcast.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        // A one-element array lets the lambda store the started service's intent, since a lambda
        // cannot assign a local variable.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        // Robolectric only records started services, so the service is built from the captured
        // intent and its start command is run by hand.
        Robolectric.buildService(PushListenerService.class, started[0]).create().startCommand(0, 1);
    }

    private Notification notification(int id) throws InterruptedException {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for a notification with this id to be posted; if the wait times out, the lookup
        // below returns null.
        await(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void tokenRefreshSubscribesTheDeviceToItsPushes() throws Exception {
        UserSettings settings = app.getUserComponent().settingsManager();
        // Runs the instance-id service as the token-refresh event would start it, without going
        // through a broadcast.
        Robolectric.buildService(InstanceIDListenerService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The WebDAV push subscription, then the notification and data-sync subscriptions, whose ids are kept.
        await(() -> settings.getSubscriptionIds() != null);
        SubscriptionIdBase subscribed = settings.getSubscriptionIds();
        assertNotNull(subscribed);
        assertNotNull(subscribed.getShortMessagesSubscriptionId());
        assertNotNull(subscribed.getDataSyncSubscriptionId());
        // The WebDAV token must carry the device token as its "t" field; the failure message shows
        // the actual token.
        assertTrue(subscribed.getWebdavToken(), subscribed.getWebdavToken().contains("\"t\":\"t1\""));
    }

    @Test
    public void photoSelectionPushFetchesItsBlock() throws Exception {
        // A photo of a past day on the store, which makes its selection (read from the feed's database there).
        Path photo = Files.write(StartTest.fileStore.disk().resolve("day.jpg"), FilesScreenTest.picture(Bitmap.CompressFormat.JPEG, Color.RED));
        // A fixed modification time in the past puts the photo on a past day, which is what
        // produces a selection block.
        Files.setLastModifiedTime(photo, FileTime.fromMillis(1_600_000_000_000L));
        // A fresh OAuth token of the signed-in account is used to read the feed database on the
        // store directly, outside the app.
        String token = app.getMainComponent().getCredentialsManager().refreshToken(null, app.getMainComponent().getCredentialsManager().getActiveCredentials());
        Request feed = new Request.Builder().header("Authorization", "OAuth " + token)
                .url(StartTest.fileStore.restUrl() + "v1/data/app/databases/.ext.lenta@lenta_blocks/snapshot").build();
        // The record id of the first item in the block snapshot is the block that the push will
        // name.
        String block = new JSONObject(new OkHttpClient().newCall(feed).execute().body().string()).getJSONObject("records")
                .getJSONArray("items").getJSONObject(0).getString("record_id");
        // The uid of 42 matches the signed-in user, and action_data carries the block id as a
        // small JSON object.
        deliver(new Intent().putExtra("t", "notification_mobile_v2").putExtra("uid", "42").putExtra("group_type", "photo_selection")
                .putExtra("action_type", "photo_selection").putExtra("text", "Your day").putExtra("action_data", "{\"block-id\":\"" + block + "\"}"));
        // The block is not on the device yet: the feed's block list is fetched, and the notification opens that block.
        Intent open = shadowOf(notification(NotificationId.SHORT_MESSAGE_PHOTO_SELECTION.getId()).contentIntent).getSavedIntent();
        // The feed's database file for user 42 exists only once the block list has been fetched to
        // the device.
        assertTrue(app.getDatabasePath("APP_42_.ext.lenta@lenta_blocks.db").exists());
        try (CursorRow<FeedBlock> fetched = app.getMainComponent().getFeedBlockDao().blocksByRemoteId(block)) {
            // The notification's intent must carry the local row id of the fetched block; 0 is
            // read if the extra is missing, which fails the comparison.
            assertEquals(fetched.getSingleOrNull().getId(), open.getLongExtra("open_feed_block_popup", 0));
        }
    }

    @Test
    public void securityPushShowsTheSignInPrompt() throws Exception {
        // A secure push with no comp_version extra, so no version filter applies.
        deliver(new Intent().putExtra("t", "secure_push").putExtra("uid", "42").putExtra("push_id", "p1")
                .putExtra("timestamp", "1700000000").putExtra("browser_name", "Firefox").putExtra("location", "Kazan"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification prompt = shadowOf(notifications).getAllNotifications().get(0);
        // The prompt uses the sign-in library's channel id, and its content intent opens
        // SuspiciousEnterActivity.
        assertEquals("com.yandex.pass", prompt.getChannelId());
        assertEquals(SuspiciousEnterActivity.class.getName(), shadowOf(prompt.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushMeantForThisAndEarlierVersionsIsShown() throws Exception {
        // "-N": version N and all earlier ones, this app among them.
        deliver(new Intent().putExtra("t", "secure_push").putExtra("uid", "42").putExtra("push_id", "p2")
                .putExtra("timestamp", "1700000000").putExtra("browser_name", "Firefox").putExtra("location", "Kazan")
                .putExtra("comp_version", "-" + BuildConfig.VERSION_CODE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Exactly one notification: the version filter let the message through, and it was posted
        // only once.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void courierMessageReachesThePushHandling() throws Exception {
        // A courier message needs no sender-permission grant; it is broadcast straight to the
        // app's package.
        app.sendBroadcast(new Intent("com.yandex.courier.client.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("t", "share_invite_new").putExtra("uid", "42").putExtra("m", "Anna invites you to Photos"));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        // The courier receiver hands the message to CMIntentService rather than to the Firebase
        // listener service.
        assertEquals("ru.yandex.blackwolf.CMIntentService", started[0].getComponent().getClassName());
        Robolectric.buildService(ru.yandex.blackwolf.CMIntentService.class, started[0]).create().startCommand(0, 1);
        // The "m" extra of the message becomes the notification's text.
        assertEquals("Anna invites you to Photos", String.valueOf(notification(NotificationId.SHARE_INVITE_NEW.getId())
                .extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
