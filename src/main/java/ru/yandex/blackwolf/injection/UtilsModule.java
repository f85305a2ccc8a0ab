package ru.yandex.blackwolf.injection;

import ru.yandex.blackwolf.util.ConsoleLogger;
import ru.yandex.blackwolf.util.Labeled;
import ru.yandex.blackwolf.util.LocaleProvider;
import ru.yandex.blackwolf.util.ValueListener;

/**
 * Binds the small utilities that the purchase and API layers take by their interfaces: the
 * locale label and the console logger.
 */
public final class UtilsModule {

    private UtilsModule() {
    }

    static Labeled provideUtilBinding(LocaleProvider localeProvider) {
        return localeProvider;
    }

    static ValueListener provideLogger() {
        return new ConsoleLogger();
    }
}
