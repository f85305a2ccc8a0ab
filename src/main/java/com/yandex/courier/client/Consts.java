/*
 * Courier client log tag and a debug switch taken from BuildConfig.
 */
package com.yandex.courier.client;

public class Consts {
    public static final boolean DEBUG = BuildConfig.COURIER_DEBUG;
    public static final String LOG_TAG = "CourierClient";
}
