/*
 * Static setters that assign developer settings and a view factory directly to an
 * ExperimentsFragment's non-private fields, without going through any constructor or setter on the
 * fragment.
 */
package ru.yandex.blackwolf.experiments;

import ru.yandex.blackwolf.DeveloperSettings;

public final class ExperimentFragmentInjector {
    public static void injectSettings(ExperimentsFragment instance, DeveloperSettings value) {
        instance.developerSettings = value;
    }

    public static void injectConfig(ExperimentsFragment instance, ExperimentViewFactory value) {
        instance.viewFactory = value;
    }
}
