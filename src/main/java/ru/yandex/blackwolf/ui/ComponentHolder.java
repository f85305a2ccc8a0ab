/*
 * Interface for objects that expose an ActionModeHelper through getComponent.
 */
package ru.yandex.blackwolf.ui;

public interface ComponentHolder {
    ActionModeHelper getComponent();
}
