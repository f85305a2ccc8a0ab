/*
 * Contract for objects that refresh, told whether the user asked.
 */
package ru.yandex.blackwolf.loaders;

public interface Refreshable {
    void refresh(boolean userInitiated);
}
