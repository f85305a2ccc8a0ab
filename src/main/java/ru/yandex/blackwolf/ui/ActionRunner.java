/*
 * Single-method contract for anything that can be started through run().
 */
package ru.yandex.blackwolf.ui;

public interface ActionRunner {
    void run();
}
