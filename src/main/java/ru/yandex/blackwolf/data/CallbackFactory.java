/*
 * Dagger factory whose get builds a new EmptyCallback on each call, while create always returns
 * one shared factory.
 */
package ru.yandex.blackwolf.data;

public final class CallbackFactory implements dagger.internal.Factory {
  private static final CallbackFactory INSTANCE = new CallbackFactory();

  @Override
  public EmptyCallback get() {
    return newInstance();
  }

  public static EmptyCallback newInstance() {
    return new EmptyCallback();
  }

  public static CallbackFactory create() {
    return INSTANCE;
  }
}
