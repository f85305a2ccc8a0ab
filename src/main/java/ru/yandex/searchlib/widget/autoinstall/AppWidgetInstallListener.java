package ru.yandex.searchlib.widget.autoinstall;

/**
 * Told how an attempt to place a widget ended.
 */
public interface AppWidgetInstallListener {
    /**
     * @param result         0 on success, otherwise an error code
     * @param addedWidgetIds the ids of the widgets that appeared, or null
     * @param replacing      the widget took the place of an existing one
     */
    void onInstallResult(String providerPackage, String providerClass, int result,
                         int[] addedWidgetIds, boolean replacing);
}
