/*
 * Callback that receives one value of type T per accept call.
 */
package ru.yandex.blackwolf.util.observable;

public interface Consumer<T> {

    void accept(T value);
}
