/*
 * Two-call contract for turning media monitoring on and off.
 */
package ru.yandex.blackwolf.monitoring;

public interface MediaMonitor {
    void start();

    void stop();
}
