/*
 * Contract for push registration: requesting it, reading the id and state, and unregistering.
 */
package ru.yandex.blackwolf.notifications;

public interface Notifications {

  void requestRegistration();

  String getRegistrationId();

  boolean isRegistered();

  void unregister();
}
