/*
 * Injects a BrowserAuthorizer into an OpenUrlInWebAction by writing its resolver field directly.
 */
package ru.yandex.blackwolf.feed;

public final class OpenUrlInWebActions {
    public static void setSource(final OpenUrlInWebAction action, final ru.yandex.blackwolf.feed.BrowserAuthorizer source) {
        action.resolver = source;
    }
}
