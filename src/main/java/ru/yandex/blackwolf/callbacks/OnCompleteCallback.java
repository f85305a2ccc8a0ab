/*
 * Callback contract with a single no-argument method, onComplete, that returns nothing.
 */
package ru.yandex.blackwolf.callbacks;

public interface OnCompleteCallback {
  void onComplete();
}
