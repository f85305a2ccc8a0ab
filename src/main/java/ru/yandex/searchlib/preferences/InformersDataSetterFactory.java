package ru.yandex.searchlib.preferences;

/**
 * Given to the local preferences by the app (or the default one); the preferences keep it with
 * their informers data.
 */
public interface InformersDataSetterFactory {
}
