package ru.yandex.searchlib.deeplinking;

import android.net.Uri;

/**
 * Finds the handler of a searchlib:// link by its host.
 */
public interface DeepLinkHandlerManager {
    DeepLinkHandler findHandler(Uri uri);

    void registerHandler(String authority, DeepLinkHandler handler);
}
