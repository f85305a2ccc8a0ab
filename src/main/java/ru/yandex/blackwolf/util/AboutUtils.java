package ru.yandex.blackwolf.util;

import android.content.res.Resources;

import ru.yandex.blackwolf.BuildConfig;
import ru.yandex.blackwolf.R;

/**
 * Version and build lines of the about screen, error reports and the start log.
 */
public final class AboutUtils {
    private AboutUtils() {
    }

    public static String getVersionString(Resources resources) {
        return resources.getString(R.string.about_version, BuildConfig.VERSION_NAME);
    }

    public static String getBuildString(Resources resources) {
        return resources.getString(R.string.about_build_number, BuildConfig.BUILD_NUMBER);
    }

    public static String getAboutText(Resources resources) {
        return getVersionString(resources) + ", " + getBuildString(resources);
    }
}
