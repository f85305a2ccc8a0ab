package ru.yandex.searchlib.widget.autoinstall;

import android.content.Context;

/**
 * Samsung launcher of 2016, on the newer broadcast format. Its receiver class is not known, so
 * this installer reports itself as not supported, as for an unknown launcher.
 */
final class Samsung2016AppWidgetInstaller extends BaseSamsungNewAppWidgetInstaller {

    @Override
    public boolean isSupported(final Context context) {
        return false;
    }

    @Override
    protected String getWidgetClassName() {
        return null;
    }
}
