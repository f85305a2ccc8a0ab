/*
 * Single static helper that assigns a view factory directly to an ExperimentsSearchFragment's
 * field.
 */
package ru.yandex.blackwolf.experiments;

public final class ExperimentListFragmentInjector {
    public static void injectConfig(ExperimentsSearchFragment instance, ExperimentViewFactory config) {
        instance.viewFactory = config;
    }
}
