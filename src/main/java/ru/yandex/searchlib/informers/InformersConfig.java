package ru.yandex.searchlib.informers;

/**
 * Which informers the app lets the library show at all.
 */
public interface InformersConfig extends InformersSettings {
}
