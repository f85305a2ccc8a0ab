/*
 * Stand-in for com.yandex.courier.client.CMRegistrar of the maker's cloud-messaging client (not in the
 * source). Written from CMBroadcastReceiver, its one caller: keeps the class name of the receiver that
 * registration retries are sent to.
 */
package com.yandex.courier.client;

public final class CMRegistrar {

    private static volatile String retryReceiverClassName;

    private CMRegistrar() {
    }

    public static void setRetryReceiverClassName(String className) {
        retryReceiverClassName = className;
    }
}
