package ru.yandex.searchlib.widget.autoinstall;

import android.content.Context;

/**
 * Asks the device's launcher to place an app widget on the home screen.
 */
public interface AppWidgetInstaller {
    /**
     * Sends the install request; negative (or zero, for spans and sizes) values mean "not given".
     * @return {@code true} when the launcher accepted the request
     */
    boolean installWidget(Context context, String packageName, String className,
                          int screenNum, int cellX, int cellY, int spanX, int spanY, int w, int h);
}
