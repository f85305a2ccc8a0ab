/*
 * Single-method source of an on/off flag read through isEnabled().
 */
package ru.yandex.blackwolf;

public interface BooleanSource {

    boolean isEnabled();
}
