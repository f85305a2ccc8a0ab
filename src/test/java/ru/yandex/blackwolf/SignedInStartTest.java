/*
 * Signs the app in and checks which tab the home screen opens on under Robolectric. signIn saves
 * an account through the sign-in library, then logs the app's credentials manager in with that
 * account's name and uid. launchHome pauses frame callbacks and builds MainActivity from a
 * launcher intent, and startSignedIn runs the two in that order; other test classes reuse these
 * helpers. A ContentResolver shadow stubs the sync-status listener calls, and find searches a view
 * tree for a shown TileView.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.app.util.StringUtils2;
import com.yandex.pass.core.di.ComponentHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;

import ru.yandex.blackwolf.feed.FeedPartition;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.notes.NotesPartition;
import ru.yandex.blackwolf.ui.FilesPartition;
import ru.yandex.blackwolf.widget.TileView;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class SignedInStartTest {

    /** The sync-status listener the sync settings register: Robolectric has no content service for it. */
    @Implements(ContentResolver.class)
    public static class SyncStatusShadow extends ShadowContentResolver {
        /**
         * Hands back the callback itself as the handle. Nothing is registered, so observers never
         * hear of status changes.
         */
        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            return callback;
        }

        /**
         * The matching no-op: there is no registration to undo.
         */
        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }
    }

    /**
     * Alice signs in as the login screen has her do it: the sign-in library keeps her account (through the sign-in
     * stand-in), and the app's credentials take the login the library hands back (LoginActivity.onActivityResult).
     */
    public static AppComponent signIn() {
        MasterAccount alice;
        try {
            // Any failure of the library save becomes an AssertionError, which fails the test
            // without callers having to declare checked exceptions.
            alice = LocalSignIn.saveAlice(ComponentHolder.get());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();
        // The account name is normalized before login, and the uid is unwrapped to its raw value.
        app.getMainComponent().getCredentialsManager().login(StringUtils2.normalize(alice.getAccount().name), alice.getUid().getValue());
        // Runs after login, so the start work sees signed-in credentials.
        app.onAppStart();
        return app.getMainComponent();
    }

    /** Signed in, the launcher's home screen. */
    public static MainActivity startSignedIn() {
        signIn();
        return launchHome();
    }

    /** The launcher's home screen. */
    public static MainActivity launchHome() {
        // Frames only on demand: the feed's loading animation runs until its blocks arrive.
        ShadowChoreographer.setPaused(true);
        // A bare launcher intent with no class name; compare the gallery test, which names a
        // component.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // idle runs only the main-looper tasks due now; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void signedInLauncherOpensHomeOnItsFirstTab() {
        MainActivity main = startSignedIn();

        // No hand-over to the login screen: the home screen stays, on its first tab (the feed).
        assertFalse(main.isFinishing());
        // The first tab is the feed, and no login hand-over happened.
        assertEquals(R.id.feed, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // showPrompt() is read as the partition currently shown.
        assertTrue(main.showPrompt() instanceof FeedPartition);
        View list = main.findViewById(R.id.swipe_container);
        assertNotNull(list);
        assertTrue(list.isShown());
    }

    @Test
    public void eachBottomTabOpensItsPartition() {
        MainActivity main = startSignedIn();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // The two arrays are parallel: index i pairs a tab id with its expected partition class.
        // The feed comes last, so the loop switches away from the starting tab and then back to
        // it.
        int[] tabs = {R.id.files, R.id.gallery, R.id.notes, R.id.albums, R.id.feed};
        Class<?>[] partitions = {FilesPartition.class, GalleryPartition.class, NotesPartition.class, AlbumsPartition.class,
                FeedPartition.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.setSelectedItemId(tabs[i]);
            // 100 ms of looper time lets the work posted by the tab switch run before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertEquals(tabs[i], bar.getSelectedItemId());
            assertEquals(partitions[i], main.showPrompt().getClass());
            // Checks visibility as well as the class, so a partition that was created but left
            // hidden fails.
            assertTrue(main.showPrompt().isVisible());
        }
        // The Gallery tab's storage request, denied: a request left open stays running for the next home screen's tab.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // One result per requested permission, each filled with PERMISSION_DENIED.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    }

    @Test
    public void galleryLauncherIconOpensHomeOnTheGalleryTab() {
        signIn();
        // The same set-up as launchHome, written out inline because the intent differs.
        ShadowChoreographer.setPaused(true);
        // MainActivity is built with an intent whose component names the gallery activity, so the
        // home screen must choose its tab from that class name.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "ru.yandex.blackwolf.gallery.ui.activity.GalleryActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.gallery, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(main.showPrompt() instanceof GalleryPartition);
    }

    /**
     * A depth-first, pre-order search that returns the first TileView for which isShown() is true,
     * so both the view and all its ancestors are visible. A view that is not a shown TileView but
     * is a ViewGroup has its children searched; the result is null when none matches.
     */
    static TileView find(View view) {
        if (view instanceof TileView && view.isShown()) return (TileView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TileView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
