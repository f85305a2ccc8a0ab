package ru.yandex.searchlib.informers;

/**
 * Which informers the app lets the library show at all.
 */
public interface InformersConfig {
    boolean isEnabled();

    boolean isInformerEnabled(String informerName);
}
