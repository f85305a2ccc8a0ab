/*
 * Keeps deep link handlers keyed by URI authority and looks one up only for URIs whose scheme is
 * exactly "searchlib". Other schemes get null.
 */
package ru.yandex.searchlib.deeplinking;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.searchlib.util.Log;

public class DeepLinkHandlerManagerImpl implements DeepLinkHandlerManager {

    private final Map<String, DeepLinkHandler> handlers = new HashMap<>();

    @Override
    public DeepLinkHandler findHandler(Uri uri) {
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();

        if (!"searchlib".equals(scheme)) {
            return null;
        }

        Log.suppressLogging2("DeepLinkHandlerManager", "Trying to get handler for " + uri.toString());
        // Returns null when no handler is registered for this authority.
        return handlers.get(authority);
    }

    @Override
    public void registerHandler(String authority, DeepLinkHandler handler) {
        // The first handler registered for an authority wins. Later registrations are logged and
        // dropped, never replacing it.
        if (handlers.containsKey(authority)) {
            Log.suppressLogging3("DeepLinkHandlerManager", "Handler for authority " + authority + " already registered.");
            return;
        }

        Log.suppressLogging2("DeepLinkHandlerManager", "Register deep link handler for authority " + authority);

        handlers.put(authority, handler);
    }
}
