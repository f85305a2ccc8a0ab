/*
 * Static provider methods of the badge component; each builds or casts one dependency from its
 * arguments, and the module keeps no state. Some need the results of others: the device support
 * toggle takes the SharedPreferences, and the CredentialProvider takes the PlainSettingsProvider,
 * so those must be provided first. The bind methods only widen a concrete object to the interface
 * the badge code asks for.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.FeatureToggleModule;
import ru.yandex.blackwolf.features.BadgeDeviceSupportToggle;
import ru.yandex.blackwolf.gallery.badge.BadgeAvailabilityChecker;
import ru.yandex.blackwolf.gallery.badge.BadgeDataProvider;
import ru.yandex.blackwolf.gallery.badge.BadgeSettingsStorage;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.gallery.badge.CredentialsLoader;
import ru.yandex.blackwolf.provider.CredentialProvider;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.ExifTimeSource;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.SystemInfo;

/**
 * Bindings of the badge component; the factories of this package call these. Method names do not
 * match what they provide, so go by the return type.
 */
final class BadgeModule {
    private BadgeModule() {
    }

    /** The handler of the main looper (the badge shower's main-thread handler). */
    static Handler provideMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** The handler of a background thread of its own (the badge shower's worker handler). */
    static Handler provideWatcherHandler() {
        // Each call starts a new background-priority thread named badge. Work posted to the
        // returned handler runs on that thread in the order it was posted, off the main thread.
        HandlerThread thread = new HandlerThread("badge", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return new Handler(thread.getLooper());
    }

    static SystemInfo provideThreadScheduler() {
        // Returns the static default instance, so every call gives the same object.
        return SystemInfo.DEFAULT;
    }

    static Clock provideSystemClock() {
        return Clock.DEFAULT;
    }

    static SharedPreferences providePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    static BadgeDeviceSupportToggle provideBadgeWatcher(Context context, SharedPreferences preferences) {
        // The support check gets the context and developer settings built from the same
        // preferences that are passed in.
        return FeatureToggleModule.provideDeviceSupportFlag(new BadgeAvailabilityChecker(context, new DeveloperSettings(preferences)));
    }

    static PlainSettingsProvider provideSettingsDataHolder(Context context) {
        return new PlainSettingsProvider(context);
    }

    static CredentialProvider provideSettingsProvider(Context context, PlainSettingsProvider provider) {
        return new CredentialProvider(context, provider);
    }

    static WindowManager provideWindowManager(Context context) {
        // The cast holds because WINDOW_SERVICE yields a WindowManager.
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    static FileSizeProvider bindStorage(ExifTimeSource timeSource) {
        // The argument is returned as it is; this compiles only while ExifTimeSource implements
        // FileSizeProvider.
        return timeSource;
    }

    static BadgeState bindBadgeSettings(BadgeSettingsStorage storage) {
        return storage;
    }

    static BadgeDataProvider bindBadgeSource(CredentialsLoader loader) {
        return loader;
    }
}
