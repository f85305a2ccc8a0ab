/*
 * Drives the settings screen and its neighbours as a signed-in user. Each test starts from
 * SignedInStartTest.startSignedIn, opens a screen with PinLockTest.open, taps rows and checks the
 * started intents, shown fragments, stored preferences or cache directory. waitFor polls a
 * condition while advancing the main looper, and click spaces taps one frame apart. openSettings
 * also clears intents queued by the start, so later getNextStartedActivity calls see what the
 * test's own taps opened. The bad-karma test installs its file-store handler before signing in, so
 * the first listing already fails.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import ru.yandex.blackwolf.feedback.FeedbackActivity;
import ru.yandex.blackwolf.feedback.form.FeedbackFormFragment;
import ru.yandex.blackwolf.menu.sync.ContextMenuMode;
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgeFragment;
import ru.yandex.blackwolf.profile.ProfileActivity;
import ru.yandex.blackwolf.purchase.ui.SubscriptionSettingsActivity;
import ru.yandex.blackwolf.settings.DefaultPartitionSettingsFragment;
import ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragment;
import ru.yandex.blackwolf.ui.DiskAboutActivity;

/**
 * The settings screen's rows, its About screen, the profile's feedback topics, the debug screens' entry and the bad-karma
 * answer's dialog, used as a signed-in user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class SettingsScreensTest {

    /**
     * The cast holds only while the configured StartTest.Start is a DiskApplication. A new
     * instance is read per test.
     */
    private final DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();

    /**
     * Same poll as the other tests: up to 1200 rounds of a 50 ms real sleep plus 100 ms of looper
     * time. On timeout it returns without failing, so most calls are followed by an assertion on
     * the same condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A tap, then a frame: the rows take one tap a frame (until then they ignore the next). */
    private static void click(android.app.Activity screen, int row) {
        screen.findViewById(row).performClick();
        // The 100 ms frame passes before the next tap or before the caller reads the started
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Alice (uid 42) signed in, in the library and the app, on the stand-ins' servers. */
    private static MainActivity signIn() {
        // Returns the home screen so the bad-karma test can drive its bottom navigation.
        return SignedInStartTest.startSignedIn();
    }

    private static SettingsActivity openSettings() throws Exception {
        signIn();
        // open runs setup and one frame, so the rows already accept clicks when this returns.
        SettingsActivity settings = PinLockTest.open(SettingsActivity.class, new Intent());
        // The screen's router runs once the window has focus; the home screen's start had routed its promo there.
        settings.onWindowFocusChanged(true);
        shadowOf(settings).clearNextStartedActivities();
        return settings;
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingsActivity settings = openSettings();
        // Shortcut rows track their clicks under the screen's analytics root.
        click(settings, R.id.notes_shortcut_enable);

        // Each tap starts one activity and getNextStartedActivity pops it, so each check follows
        // its own tap.
        click(settings, R.id.settings_activity_about);
        assertEquals(DiskAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.settings_short_messages);
        // The notifications row opens the system's per-app notification settings by action, not by
        // component.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        click(settings, R.id.subscriptionSettings);
        assertEquals(SubscriptionSettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.settings_autoupload_container);
        // The autoupload and default-partition rows swap fragments inside fragment_container
        // instead of starting activities.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AutouploadSettingsFragment);
        // Back pops the autoupload fragment before the next row is tapped.
        settings.onBackPressed();
        click(settings, R.id.settings_default_partition);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DefaultPartitionSettingsFragment);
    }

    @Test
    public void cameraBadgeSwitchOpensTheBadgeOnboarding() throws Exception {
        // The developer setting that offers the badge on any device.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_camera_badge_for_any_device", true).commit();
        // commit writes the flag synchronously, so the screen opened next already sees it.
        SettingsActivity settings = openSettings();
        CompoundButton badge = settings.findViewById(R.id.settings_badge);
        // The container shows asynchronously; the click below relies on this wait having
        // succeeded.
        waitFor(() -> settings.findViewById(R.id.settings_badge_container).isShown());

        // Switched on, it asks for the badge's permissions through its onboarding screen.
        badge.performClick();
        // OnboardingActivity picks its step from the fragment_class extra, so the badge fragment's
        // class name identifies this flow.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(OnboardingBadgeFragment.class.getName(), opened.getStringExtra("fragment_class"));
    }

    @Test
    public void offlineSyncNetworkChoiceShowsInItsRow() throws Exception {
        // The sync settings are kept for the sign-in library's account.
        SettingsActivity settings = openSettings();
        View row = settings.findViewById(R.id.settings_disk_offline_sync_mode);
        // Building the row's context menu by hand and firing the SYNC_ON_WIFI_ONLY id replaces
        // opening the menu and picking the Wi-Fi item.
        ContextMenuBuilder menu = new ContextMenuBuilder(settings);
        row.createContextMenu(menu);
        menu.performIdentifierAction(ContextMenuMode.SYNC_ON_WIFI_ONLY, 0);

        TextView label = settings.findViewById(R.id.settings_disk_offline_sync_mode_text);
        String wifiOnly = settings.getString(R.string.settings_wifi);
        // The label updates after the choice is stored, so it is polled. contains allows other
        // text around the Wi-Fi wording.
        waitFor(() -> label.getText().toString().contains(wifiOnly));
        // The label text is the assertion message, so a failure shows what the row said.
        assertTrue(label.getText().toString(), label.getText().toString().contains(wifiOnly));
    }

    @Test
    public void storageSectionsAndSyncRowsShowTheirHeadings() throws Exception {
        SettingsActivity settings = openSettings();
        // The headings are compared with English strings, so the test assumes English resources.
        assertEquals("Sync offline files", heading(settings, R.id.settings_disk_offline_sync_mode));
        assertEquals("Sync photos", heading(settings, R.id.settings_disk_photoslice_sync_mode));
        assertEquals("Offline files", heading(settings, R.id.settings_section_offline));
        assertEquals("Cache", heading(settings, R.id.settings_section_cache));
        assertEquals("Image cache", heading(settings, R.id.settings_section_bitmap_cache));
    }

    /** A row's or section's first line, its heading; it must show. */
    private static String heading(android.app.Activity screen, int row) {
        // Assumes the row is a ViewGroup whose child 0 is a TextView. Another layout fails with
        // ClassCastException rather than an assertion.
        TextView first = (TextView) ((ViewGroup) screen.findViewById(row)).getChildAt(0);
        assertTrue(first.isShown());
        return first.getText().toString();
    }

    @Test
    public void aboutPrivacyLinkOpensTheProjectsPage() throws Exception {
        signIn();
        DiskAboutActivity about = PinLockTest.open(DiskAboutActivity.class, new Intent());
        click(about, R.id.about_privacy_policy);
        // The expected query ends with the current default language code, for example lang=en
        // under an English locale.
        assertEquals("https://disk.example/legal/confidential/?lang=" + Locale.getDefault().getLanguage(),
                String.valueOf(shadowOf(about).getNextStartedActivity().getData()));
    }

    @Test
    public void profileFeedbackRowOpensTheFeedbackTopics() throws Exception {
        signIn();
        ProfileActivity profile = PinLockTest.open(ProfileActivity.class, new Intent());
        click(profile, R.id.feedbackContainer);
        // Robolectric only records started activities, so the feedback screen is built from the
        // profile's queued intent.
        FeedbackActivity feedback = PinLockTest.open(FeedbackActivity.class, shadowOf(profile).getNextStartedActivity());
        // The topics are bound after start, so the test waits for exactly three rows before
        // comparing their order.
        waitFor(() -> topics(feedback).size() == 3);
        assertEquals(Arrays.asList("Report a problem", "Suggest an improvement", "Need help?"), topics(feedback));

        // "Report a problem" opens the form.
        ((RecyclerView) feedback.findViewById(R.id.menuView)).getChildAt(0).performClick();
        waitFor(() -> feedback.getSupportFragmentManager().findFragmentById(R.id.feedback_root) instanceof FeedbackFormFragment);
        assertTrue(feedback.getSupportFragmentManager().findFragmentById(R.id.feedback_root) instanceof FeedbackFormFragment);
    }

    /**
     * Reads the label of each attached child of menuView. A missing list yields an empty list, so
     * the wait above keeps polling instead of failing.
     */
    private static List<String> topics(android.app.Activity feedback) {
        List<String> shown = new ArrayList<>();
        RecyclerView list = feedback.findViewById(R.id.menuView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.menuViewItem)).getText().toString());
        }
        return shown;
    }

    @Test
    public void debugEntryPreparesTheAppForTestingAndOpensTheStatusScreen() throws Exception {
        signIn();
        shadowOf(app).grantPermissions("android.permission.DUMP");
        // An explicit broadcast to StatusActivity.Starter by class name, with DUMP granted just
        // before. The checks below read back the developer settings it writes and the activity it
        // starts.
        app.sendBroadcast(new Intent().setClassName(app, StatusActivity.Starter.class.getName()));
        DeveloperSettings developer = new DeveloperSettings(PreferenceManager.getDefaultSharedPreferences(app));
        // The wait keys on the free-space limit reaching 1. The skip-notifications check assumes
        // it was written by then.
        waitFor(() -> developer.getMinLimitFreeSpace() == 1);

        assertTrue(developer.isSkipNotifications());
        assertEquals(1, developer.getMinLimitFreeSpace());
        // The status screen is started on the application, so its intent is read from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void badKarmaAnswerShowsItsDialogToASignedInUser() throws Exception {
        // The file store refuses this account's listings with 402 (bad karma).
        StartTest.fileStore.rest.createContext("/v1/disk/resources", exchange -> {
            byte[] body = "{\"error\":\"PaymentRequiredError\",\"description\":\"bad karma\"}".getBytes(StandardCharsets.UTF_8);
            // sendResponseHeaders needs the exact byte length before the body is written. close
            // ends the exchange so the client gets a complete reply.
            exchange.sendResponseHeaders(402, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        MainActivity main = signIn();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.files);
        // The dialog is found by the tag string exactly as spelled in the app code.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BadCarmaDialogFragment") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("BadCarmaDialogFragment") instanceof BadCarmaDialogFragment);
    }

    /** The pictures Glide's disk cache holds. */
    private long cachedPictures() {
        // Walks bitmapCache under the app's external files directory and counts files whose names
        // end in .0 as cached pictures.
        try (Stream<Path> files = Files.walk(app.getExternalFilesDir(null).toPath().resolve("bitmapCache"))) {
            return files.filter(file -> file.toString().endsWith(".0")).count();
        } catch (IOException gone) {
            // A missing directory, before anything is cached or after clearing removes it, counts
            // as zero, so waitFor can keep polling.
            return 0;
        }
    }

    @Test
    public void clearCacheAlsoClearsTheCachedPictures() throws Exception {
        // A red JPEG goes into the account's files; opening the Files tab loads its thumbnail,
        // which fills the cache.
        Files.write(FilesScreenTest.disk().resolve("red.jpg"), FilesScreenTest.picture(Bitmap.CompressFormat.JPEG, Color.RED));
        FilesScreenTest.filesTab();
        waitFor(() -> cachedPictures() > 0);
        assertTrue(cachedPictures() > 0);
        // Settings opens directly and gets focus as in openSettings, but without signing in again
        // or clearing started intents.
        SettingsActivity settings = PinLockTest.open(SettingsActivity.class, new Intent());
        settings.onWindowFocusChanged(true);
        click(settings, R.id.settings_section_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing finishes in the background, so the count is polled down to zero.
        waitFor(() -> cachedPictures() == 0);
        assertEquals(0, cachedPictures());
    }
}
