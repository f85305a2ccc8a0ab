/*
 * Callback contract with a single no-argument method, onApplicationStarted, that returns nothing.
 */
package ru.yandex.blackwolf.callbacks;

public interface ApplicationStartedListener {
  void onApplicationStarted();
}
