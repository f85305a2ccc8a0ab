/*
 * Interface supplying one long value through getValue.
 */
package ru.yandex.blackwolf.util;

public interface LongValueSource {
    long getValue();
}
