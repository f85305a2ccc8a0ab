/*
 * Functional interface for a no-argument computation that returns a T.
 */
package ru.yandex.blackwolf.util;

@FunctionalInterface
public interface Producer<T> {
  T apply();
}
