/*
 * Builds navigation Intents from the injected Context. Activity targets go through
 * PushTappedActivity, which receives the real destination as an extra. The main-screen helpers all
 * funnel through openMainFragment with a fragment number. Some methods return Intents with no
 * component, leaving the target to the caller. Each call returns a new Intent.
 */
package ru.yandex.blackwolf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

public class NavigationIntents {
    private final Context context;

    @Inject
    public NavigationIntents(Context context) {
        this.context = context;
    }

    // Intent for PushTappedActivity carrying the activity to open as its target
    private Intent intentFor(Class<? extends Activity> clazz) {
        return new Intent(context, PushTappedActivity.class).putExtra("TARGET_ACTIVITY", new ComponentName(context, clazz));
    }

    public Intent openSettings() {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
        return intentFor(SettingsActivity.class)
                .setFlags(805306368);
    }

    /**
     * Every main-screen helper below delegates here. The number goes under the start_fragment
     * extra, and setFlags replaces any existing flags rather than adding to them.
     */
    public Intent openMainFragment(int fragmentNumber) {
        // FLAG_ACTIVITY_CLEAR_TOP
        return intentFor(MainActivity.class)
                .setFlags(67108864)
                .putExtra("start_fragment", fragmentNumber);
    }

    public Intent openRootFragment() {
        return openMainFragment(0);
    }

    public Intent openFragmentTwo() {
        return openMainFragment(2);
    }

    public Intent openFragmentFour() {
        return openMainFragment(4);
    }

    public Intent openFragmentFive() {
        return openMainFragment(5);
    }

    public Intent openFragmentSix() {
        return openMainFragment(6);
    }

    public Intent openLastFragment() {
        return openMainFragment(-1);
    }

    /**
     * Returns an Intent with no component and no flags. It holds only a start_fragment of 2 and
     * the millisecond timestamp, so the caller must set a target before starting it.
     */
    public Intent openDateFilter(long startDateMs) {
        return new Intent()
                .putExtra("start_fragment", 2)
                .putExtra("date_from", startDateMs);
    }

    /**
     * Keeps the root intent's PushTappedActivity target and its CLEAR_TOP flag, and adds only the
     * cleanup extra.
     */
    public Intent openCleanup() {
        return openRootFragment()
                .putExtra("show_cleanup", true);
    }

    public Intent openFeedBlockPopup(long feedBlockId, String blockType) {
        return openMainFragment(0)
                .putExtra("open_feed_block_popup", feedBlockId)
                .putExtra("open_feed_block_popup_type", blockType);
    }

    /**
     * Wraps a whole Intent under EXTRA_TARGET_INTENT, rather than a ComponentName under
     * TARGET_ACTIVITY, and sets no flags.
     */
    public Intent wrapTargetIntent(Intent targetIntent) {
        return new Intent(context, PushTappedActivity.class)
                .putExtra("EXTRA_TARGET_INTENT", targetIntent);
    }

    public Intent openDirectoryWithFocus(String directoryPath, String fileToFocus, boolean resetToRoot) {
        // A null directory selects fragment 4 and any other path selects fragment 1. For example,
        // a path with no focus file gives start_fragment 1 and a null file_to_focus.
        int startFragment = directoryPath == null ? 4 : 1;
        return new Intent()
                .putExtra("start_fragment", startFragment)
                .putExtra("allow_short_navigation", true)
                .putExtra("directory_to_open", directoryPath)
                .putExtra("file_to_focus", fileToFocus)
                .putExtra("reset_to_root", resetToRoot)
                .putExtra("offline_all_items_checked", false);
    }

    public Intent openSharedFolders() {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        return intentFor(SharedFoldersActivity.class)
                .setFlags(335544320);
    }
}
