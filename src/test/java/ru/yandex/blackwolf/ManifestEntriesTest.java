/*
 * Exercises, under Robolectric, the manifest-declared entry points the system reaches directly:
 * the content providers for cached, downloaded and gallery files, the copy-link share target, the
 * notification trampoline, the account-change broadcast, the notification-tap receiver, the push
 * service and the onboarding activity. Each test builds its input with the app's own helpers and
 * hands it over the way the system would: a content resolver query, package manager resolution, a
 * broadcast, or an activity or service controller. It then asserts the visible result. Tests that
 * need an account switch to StartTest.Start through a per-method Config and call signIn first.
 * Asynchronous results are polled with await.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;

import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportUid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.commonactions.FileUriProvider;
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource;
import ru.yandex.blackwolf.gallery.data.mediastore.GalleryMediaProvider;
import ru.yandex.blackwolf.onboarding.albums.OnboardingAlbumsFragment;
import ru.yandex.blackwolf.notifications.NotificationInteractionReceiver;
import ru.yandex.blackwolf.notifications.PushListenerService;
import ru.yandex.blackwolf.provider.CacheContentProvider;

/** Jobs that start at an entry point the manifest declares: the system finds it there and it does its work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class ManifestEntriesTest {

    /**
     * The cast requires both Config applications used here, StartTest.App and StartTest.Start, to
     * be DiskApplication subclasses.
     */
    private final DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();

    /**
     * Delegates to the shared helper; every caller here runs under StartTest.Start with the
     * sync-status shadow, which the sign-in relies on.
     */
    private void signIn() {
        SignedInStartTest.signIn();
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 50 ms, up to 1200 rounds (about
     * a minute), so that background work posting back to the main thread can finish; on timeout it
     * returns silently and the caller's assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Creates missing parent folders, which the disk/ subfolder of the download test needs. Writes
     * UTF-8, so an ASCII text's byte count equals its length. Returns the same file so the call
     * can nest.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void cachedFileIsServedOnlyFromTheCache() throws Exception {
        // The app readies the cache on a background executor at start; the provider waits for that.
        Storage storage = Storage.getInstance(app);
        storage.init();
        File cached = write(new File(storage.prepareCacheDir(), "song.mp3"), "tune");
        // The content URI path is the file's absolute path minus its leading slash, appended to
        // the provider's base URI.
        Uri uri = Uri.withAppendedPath(CacheContentProvider.CacheContract.CONTENT_URI, cached.getPath().substring(1));

        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            // Column 0 holds the file name and column 2 the size: "tune" encodes to 4 bytes.
            assertEquals("song.mp3", row.getString(0));
            assertEquals(4L, row.getLong(2));
        }
        // A file in the files directory lies outside the cache, so the provider must answer with a
        // null cursor rather than a row.
        File outside = write(new File(app.getFilesDir(), "secret.txt"), "x");
        assertNull(app.getContentResolver().query(
                Uri.withAppendedPath(CacheContentProvider.CacheContract.CONTENT_URI, outside.getPath().substring(1)), null, null, null, null));
    }

    @Test
    public void downloadedFileIsHandedOutThroughTheFileProvider() throws Exception {
        File downloaded = write(new File(Storage.getInstance(app).prepareCacheDir(), "disk/report.txt"), "report");
        Uri uri = new FileUriProvider().getFileUri(app, downloaded);
        // The URI must carry this authority, so the manifest's file provider serves it.
        assertEquals("ru.yandex.blackwolf.fileprovider", uri.getAuthority());
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            // Columns are looked up by name here; "report" encodes to 6 bytes.
            assertEquals("report.txt", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(6L, row.getLong(row.getColumnIndex("_size")));
        }
    }

    /** Stands for the system media store, which Robolectric lacks: names each item after the id it is asked for. */
    public static class MediaStoreDouble extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every URI reports the same type.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Ignores projection, selection and order and always returns one row; for a URI ending in
         * 7 the name is IMG_7.jpg.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {"IMG_" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryPhotoIsSharedThroughTheGalleryProvider() {
        // Registers the double under the "media" authority so that the gallery URI's query can be
        // answered from it.
        Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
        // Item id 7 is what the double sees as the last path segment, hence the IMG_7.jpg asserted
        // below.
        Uri shared = GalleryMediaProvider.Companion.toDiskUri(new MediaStoreContentSource(7L, "image/jpeg", null));

        assertEquals("ru.yandex.blackwolf.gallery", shared.getAuthority());
        assertEquals("image/jpeg", app.getContentResolver().getType(shared));
        try (Cursor row = app.getContentResolver().query(shared, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("IMG_7.jpg", row.getString(0));
        }
    }

    @Test
    public void copyLinkIsOfferedToTheShareSheetAndCopiesTheLink() {
        Intent chooser = CustomChooserActivity.createCopyLinkChooser(app, R.string.app_name,
                app.getSharedPreferences("test", Context.MODE_PRIVATE),
                new Intent(Intent.ACTION_SEND).setType("text/plain"), "https://disk.example/d/abc");
        // The chooser carries the original share intent in EXTRA_INTENT; resolving that intent
        // tests the manifest's filter, not the chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(share, 0);
        assertEquals(CopyLinkActivity.class.getName(), targets.get(0).activityInfo.name);

        // Pointing the intent explicitly at the resolved class makes create start exactly that
        // activity; creating it is enough to put the link on the clipboard.
        share.setClassName(app, targets.get(0).activityInfo.name);
        Robolectric.buildActivity(CopyLinkActivity.class, share).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://disk.example/d/abc", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void notificationRouteOpensItsScreenThroughTheTrampoline() {
        Intent route = new NavigationIntents(app).openSharedFolders();
        // The trampoline acts in create: it reads the route and starts the target screen, recorded
        // by the shadow rather than shown.
        PushTappedActivity trampoline = Robolectric.buildActivity(PushTappedActivity.class, route).create().get();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(SharedFoldersActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
    public void removedSystemAccountStartsTheLogout() throws Exception {
        signIn();
        CredentialsManager credentials = app.getMainComponent().getCredentialsManager();
        assertNotNull(credentials.getActiveCredentials());

        // The user removes the account from the system; another app of the account family announces the change.
        Passport.createPassportApi(app).removeAccount(PassportUid.Factory.from(Passport.PASSPORT_ENVIRONMENT_PRODUCTION, 42));
        // Sent with a receiver permission, so the app's receiver gets the broadcast only if the
        // app holds that permission.
        app.sendBroadcast(new Intent("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED"), "com.yandex.permission.READ_CREDENTIALS_W");
        // CheckAccountCommand finds no system account and logs out; the logout first stops the media monitor.
        Intent[] stopped = new Intent[1];
        // The one-element array lets the lambda keep the stopped-service intent it polls for, so
        // the assertion below can inspect it.
        await(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(MediaMonitoringService.class.getName(), stopped[0].getComponent().getClassName());
    }

    @Test
    @Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
    public void tappingTheNewAutouploadFolderNotificationClosesIt() throws Exception {
        signIn();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a bare notification under the id the tap intent names, so the receiver has
        // something to cancel.
        notifications.notify(NotificationId.NEW_AUTOUPLOADS_DIR.getId(), new Notification());

        // Fires the pending intent the app builds for a tap; the receiver's work finishes
        // asynchronously, so the test waits until no notification is left.
        NotificationInteractionReceiver.createTappedIntent(app, NotificationId.NEW_AUTOUPLOADS_DIR).send();
        await(() -> shadowOf(notifications).size() == 0);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    @Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
    public void pushedShareInvitationIsShownAsANotification() throws Exception {
        signIn();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("FCM_TOKEN", "token").commit();
        // Resolving the messaging action within this package checks that the manifest routes
        // pushes to PushListenerService.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(PushListenerService.class.getName(), services.get(0).serviceInfo.name);

        // t selects the share-invite kind, uid matches the account uid 42 used in these tests, and
        // m becomes the notification text asserted below.
        Bundle push = new Bundle();
        push.putString("t", "share_invite_new");
        push.putString("uid", "42");
        push.putString("m", "Anna invites you to Photos");
        // The service is created through its controller and called directly; no system delivery
        // takes place.
        Robolectric.buildService(PushListenerService.class).create().get().onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).size() > 0);
        assertEquals("Anna invites you to Photos", String.valueOf(shadowOf(notifications)
                .getNotification(NotificationId.SHARE_INVITE_NEW.getId()).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    @Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
    public void onboardingScreenOpensInItsOwnActivity() {
        signIn();
        // A plain fragment host stands in for whichever screen starts onboarding.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnboardingActivity.Companion.start(host, OnboardingAlbumsFragment.class, false);
        Intent next = shadowOf(host).getNextStartedActivity();
        // Resolved through the package manager, so the test fails unless the manifest declares
        // OnboardingActivity for this intent.
        assertEquals(OnboardingActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).create().get();
        // Runs the transaction committed during create now, so the lookup by class-name tag finds
        // the fragment.
        onboarding.getSupportFragmentManager().executePendingTransactions();
        assertTrue(onboarding.getSupportFragmentManager().findFragmentByTag(OnboardingAlbumsFragment.class.getName())
                instanceof OnboardingAlbumsFragment);
    }
}
