/*
 * Callback notified when an ad block changes; it takes no arguments.
 */
package ru.yandex.blackwolf.ads;

public interface AdBlockListener {

    void onChanged();
}
