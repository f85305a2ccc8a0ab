package ru.yandex.blackwolf.experiments;

import ru.yandex.blackwolf.DeveloperSettings;

/**
 * Assigns injected fields directly; fields must stay non-private and package-visible.
 */
public final class ExperimentFragmentInjector {
    public static void injectSettings(ExperimentFragment instance, DeveloperSettings value) {
        instance.settings = value;
    }

    public static void injectConfig(ExperimentFragment instance, ExperimentConfig value) {
        instance.config = value;
    }
}
