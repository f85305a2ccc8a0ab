package com.yandex.pass.app.util;

/**
 * The library's switchable features. The web view's check that every url it loads is a legal
 * sign-in url is on.
 */
public final class Features {

    public static volatile boolean urlCheckEnabled = true;

    private Features() {
    }

    public static boolean isUrlCheckEnabled() {
        return urlCheckEnabled;
    }
}
