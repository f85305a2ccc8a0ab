/*
 * Sets the push engine field on an InstanceIDListenerService instance during injection.
 */
package ru.yandex.blackwolf.notifications;

public final class FirebaseInstanceIdServiceInjector {
    public static void injectPushEngine(InstanceIDListenerService instance, FirebasePushEngine pushEngine) {
        instance.pushEngine = pushEngine;
    }
}
