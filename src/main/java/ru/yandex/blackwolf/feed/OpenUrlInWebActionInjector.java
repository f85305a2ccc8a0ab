package ru.yandex.blackwolf.feed;

/**
 * Sets the package-private injected field of OpenUrlInWebAction for the component.
 */
public final class OpenUrlInWebActionInjector {

    public static void injectResolver(OpenUrlInWebAction instance, BrowserAuthorizer resolver) {
        instance.resolver = resolver;
    }
}
