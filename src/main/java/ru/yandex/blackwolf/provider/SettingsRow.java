/*
 * Read-only view of one settings row: its scope, name and value.
 */
package ru.yandex.blackwolf.provider;

public interface SettingsRow {
    String getScope();

    String getName();

    String getValue();
}
