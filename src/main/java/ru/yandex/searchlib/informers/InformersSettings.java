package ru.yandex.searchlib.informers;

/**
 * Which informers one consumer (the bar, a widget) shows.
 */
public interface InformersSettings {
    boolean isEnabled();

    boolean isInformerEnabled(String informerName);
}
