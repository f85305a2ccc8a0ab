/*
 * Handles deep links carrying show_bar=true by asking InstallManager to install the bar at once
 * and then schedule the delayed bar and widget install.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ru.yandex.searchlib.InstallManager;
import ru.yandex.searchlib.util.Uris;

public final class CommonSearchlibDeepLinkHandler implements DeepLinkHandler {
    private final InstallManager installManager;

    public CommonSearchlibDeepLinkHandler(InstallManager installManager) {
        this.installManager = installManager;
    }

    @Override
    public final boolean handle(Context context, Uri uri, Bundle extras) {
        boolean showBar = Uris.getBooleanQueryParameter(uri, "show_bar", false);

        if (showBar) {
            installManager.installBar(true, -1);
            installManager.installBarAndWidgetDelayed();
            return true;
        }

        // Returning false leaves links without show_bar unhandled by this handler.
        return false;
    }
}
