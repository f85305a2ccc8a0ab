package ru.yandex.blackwolf.provider;

/**
 * Hears changes of one stored setting: its key, new value and the account scope it belongs to.
 */
public interface AutouploadContentProvider {
    void onChange(String key, String value, String account);
}
