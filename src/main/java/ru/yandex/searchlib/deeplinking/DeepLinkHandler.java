package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Handles the searchlib:// links of one host (searchui, notification, widget, navigation).
 */
public interface DeepLinkHandler {
    /**
     * @return whether the link was handled
     */
    boolean handle(Context context, Uri uri, Bundle extras);
}
