/*
 * Writes a FirebasePushEngine straight into PushListenerService's pushEngine field, with no null
 * check.
 */
package ru.yandex.blackwolf.notifications;

public final class PushListenerMembersInjector {

  public static void injectPushListenerService(PushListenerService instance,
      FirebasePushEngine pushEngine) {
    instance.pushEngine = pushEngine;
  }
}
