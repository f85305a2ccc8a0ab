/*
 * Gathers the informer settings of each consumer into one CombinedInformersSettings. getSettings
 * always returns that same object, so settings added later are also seen through earlier
 * references.
 */
package ru.yandex.searchlib.informers;

public class InformersConsumers {

    private final CombinedInformersSettings settings =
            new CombinedInformersSettings();

    public InformersSettings getSettings() {
        return settings;
    }

    public void addSettings(final InformersSettings settings) {
        this.settings.settingsList.add(settings);
    }
}
