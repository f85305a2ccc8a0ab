/*
 * Lets a type report an int size through a single method.
 */
package ru.yandex.blackwolf.util;

public interface Sized {
  int size();
}
