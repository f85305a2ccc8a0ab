/*
 * Treats a feature or an informer as enabled only when both the InformersConfig and the wrapped
 * settings report it as enabled; the config is checked first and short-circuits the second check.
 */
package ru.yandex.searchlib.informers;

public class FilteredInformersSettings implements InformersSettings {
    private final InformersConfig config;
    private final InformersSettings settings;

    public FilteredInformersSettings(final InformersConfig config, final InformersSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public boolean isEnabled() {
        return config.isEnabled() && settings.isEnabled();
    }

    @Override
    public boolean isInformerEnabled(final String informerId) {
        return config.isInformerEnabled(informerId) && settings.isInformerEnabled(informerId);
    }
}
