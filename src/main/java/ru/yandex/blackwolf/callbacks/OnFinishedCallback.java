/*
 * Callback contract with a single no-argument method, onFinished, that returns nothing.
 */
package ru.yandex.blackwolf.callbacks;

public interface OnFinishedCallback {
  void onFinished();
}
