/*
 * Kinds of trigger for an ad block update: view hidden, pause, refresh.
 */
package ru.yandex.blackwolf.ads;

public enum AdBlockUpdateTrigger {
    VIEW_HIDDEN,
    PAUSE,
    REFRESH
}
