/*
 * Callback receiving a boolean each time a visibility state changes.
 */
package ru.yandex.blackwolf.utils.activity;

public interface VisibilityListener {

    void onVisibilityChanged(boolean isVisible);
}
