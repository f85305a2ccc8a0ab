package ru.yandex.blackwolf.experiments;

/**
 * Assigns the config field of the list fragment directly.
 */
public final class ExperimentListFragmentInjector {
    public static void injectConfig(ExperimentListFragment instance, ExperimentConfig config) {
        instance.config = config;
    }
}
