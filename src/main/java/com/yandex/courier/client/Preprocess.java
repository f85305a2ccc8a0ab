/*
 * Copies BuildConfig's version number and names, build number, build date and debug flag into
 * constants of its own, which callers can read from here.
 */
package com.yandex.courier.client;

public class Preprocess {
    public static final int VERSION_NUMBER = BuildConfig.VERSION_NUMBER;
    public static final String VERSION_APP = BuildConfig.VERSION_APP;
    public static final String VERSION_NAME =  BuildConfig.VERSION_NAME;
    public static final int BUILD_NUMBER = BuildConfig.BUILD_NUMBER;
    public static final String BUILD_DATE = BuildConfig.BUILD_DATE;
    public static final boolean DEBUG = BuildConfig.DEBUG;
}
