package ru.yandex.searchlib.preferences;

/**
 * The default informers data setter factory.
 */
public class InformersDataSetterFactoryImpl implements InformersDataSetterFactory {
}
